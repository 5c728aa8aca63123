/*
 * Wraps a comparator and, when it reports a tie, orders Pairs by their second element, the match
 * score, highest first; findGameForChannel wraps the status-rank comparator with it.
 */
package com.torverex.sports;

import java.util.Comparator;

import kotlin.Pair;

import kotlin.comparisons.ComparisonsKt;

public final class ThenMatchScoreDescComparator<T> implements Comparator {
    final Comparator comparator;

    public ThenMatchScoreDescComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override // java.util.Comparator
    public final int compare(Object t, Object t2) {
        int compare = this.comparator.compare(t, t2);
        return compare != 0 ? compare : ComparisonsKt.compareValues((Comparable) ((Pair) t2).getSecond(), (Comparable) ((Pair) t).getSecond());
    }
}

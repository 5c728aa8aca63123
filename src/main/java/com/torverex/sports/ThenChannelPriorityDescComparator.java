/*
 * Wraps a comparator and, when it reports a tie, orders Triples by their third element, the brand
 * priority rank, highest first; matchChannels wraps the score comparator with it.
 */
package com.torverex.sports;

import java.util.Comparator;

import kotlin.Triple;

import kotlin.comparisons.ComparisonsKt;

public final class ThenChannelPriorityDescComparator<T> implements Comparator {
    final Comparator comparator;

    public ThenChannelPriorityDescComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override // java.util.Comparator
    public final int compare(Object t, Object t2) {
        int compare = this.comparator.compare(t, t2);
        return compare != 0 ? compare : ComparisonsKt.compareValues((Comparable) ((Triple) t2).getThird(), (Comparable) ((Triple) t).getThird());
    }
}

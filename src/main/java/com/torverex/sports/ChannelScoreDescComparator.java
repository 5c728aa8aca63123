/*
 * Orders scored channel Triples by their second element, the score, highest first, by swapping the
 * arguments passed to compareValues.
 */
package com.torverex.sports;

import java.util.Comparator;

import kotlin.Triple;

import kotlin.comparisons.ComparisonsKt;

public final class ChannelScoreDescComparator<T> implements Comparator {

    @Override // java.util.Comparator
    public final int compare(Object t, Object t2) {
        return ComparisonsKt.compareValues((Comparable) ((Triple) t2).getSecond(), (Comparable) ((Triple) t).getSecond());
    }
}

/*
 * Orders (game, score) Pairs by the GameStatusHelper sortRank of the game, ascending;
 * findGameForChannel wraps it so that equal ranks fall back to the score.
 */
package com.torverex.sports;

import java.util.Comparator;

import kotlin.Pair;

import kotlin.comparisons.ComparisonsKt;

public final class GameStatusRankComparator<T> implements Comparator {

    @Override // java.util.Comparator
    public final int compare(Object t, Object t2) {
        return ComparisonsKt.compareValues(GameStatusHelper.INSTANCE.sortRank((GameEntry) ((Pair) t).getFirst()), GameStatusHelper.INSTANCE.sortRank((GameEntry) ((Pair) t2).getFirst()));
    }
}

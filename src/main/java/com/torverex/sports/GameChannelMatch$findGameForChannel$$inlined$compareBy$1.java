package com.torverex.sports;

import java.util.Comparator;

import r3.l_2;

import u3.a_2;

public final class GameChannelMatch$findGameForChannel$$inlined$compareBy$1<T> implements Comparator {

    @Override // java.util.Comparator
    public final int compare(Object t, Object t2) {
        // Orders pairs by GameStatusHelper.sortRank of the game held as the pair's first
        // component.
        return a_2.a(GameStatusHelper.INSTANCE.sortRank((GameEntry) ((l_2) t).c()), GameStatusHelper.INSTANCE.sortRank((GameEntry) ((l_2) t2).c()));
    }
}

package com.torverex.sports;

import java.util.Comparator;

import r3.q_2;

import u3.a_2;

public final class GameChannelMatch$matchChannels$$inlined$compareByDescending$1<T> implements Comparator {

    @Override // java.util.Comparator
    public final int compare(Object t, Object t2) {
        // The operands are swapped, so entries order by their second component in descending
        // order.
        return a_2.a((Comparable) ((q_2) t2).b(), (Comparable) ((q_2) t).b());
    }
}

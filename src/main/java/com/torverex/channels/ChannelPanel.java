/*
 * Holds a panel's key, title and item list in final fields. The constructor rejects null for any
 * of the three, and the list reference is stored as passed, without a copy.
 */
package com.torverex.channels;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ChannelPanel {
    private final String key;
    private final String title;
    private final List<ChannelPanelItem> items;

    public ChannelPanel(String key, String title,
                        List<ChannelPanelItem> items) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(items, "items");
        this.key = key;
        this.title = title;
        this.items = items;
    }

    public List<ChannelPanelItem> getItems() { return items; }

    public String getKey() { return key; }

    public String getTitle() { return title; }
}

/*
 * Process-wide holder for one ChannelCatalog. The volatile static field is null until set, and a
 * write is seen by readers on any thread.
 */
package com.torverex.channels;

public final class CatalogHolder {
    public static final CatalogHolder INSTANCE = new CatalogHolder();
    public static volatile ChannelCatalog catalog;

    private CatalogHolder() {}

    public static ChannelCatalog getCatalog() { return catalog; }

    public final void setCatalog(ChannelCatalog c) { catalog = c; }
}

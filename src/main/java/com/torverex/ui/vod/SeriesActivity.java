/*
 * Series variant of the movies screen: everything comes from MoviesActivity except the category
 * label, the header and background resources and the reported screen name.
 */
package com.torverex.ui.vod;

import app.res.ResourceIds;

public final class SeriesActivity extends MoviesActivity {

    @Override
    protected String getCategory() {
        return "S\u00c9RIES";
    }

    @Override
    protected int getHeaderResId() {
        return ResourceIds.seriesHeader;
    }

    @Override
    protected int getBackgroundResId() {
        return ResourceIds.seriesBackground;
    }

    @Override
    public String getScreenName() {
        return "SERIES";
    }
}

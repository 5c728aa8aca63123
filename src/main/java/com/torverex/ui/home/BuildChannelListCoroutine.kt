/*
 * Turns the channels TvEmAltaSelector picks from the catalog into home-screen cards, one per pick,
 * keeping the selector's order.
 */
package com.torverex.ui.home

import app.player.TvCard

import com.torverex.channels.ChannelCatalog
import com.torverex.channels.ProgramArtOverrides
import com.torverex.channels.TvEmAltaSelector

internal fun HomeActivity.buildChannelList(
    selected: ChannelCatalog,
    serverFeaturedArt: Map<String, String>,
): List<TvCard> {
    val top = TvEmAltaSelector.select(selected)
    // The backdrop comes from the local override for the program name, and only when that is null
    // from the server map keyed "chid|programName", e.g. "12|Jornal".
    return top.map { featured ->
        TvCard(
            channelId = featured.channel.chid,
            channel = featured.channel,
            programName = featured.programName,
            cleanChannelName = featured.cleanChannelName,
            channelLogoUrl = featured.channel.logoUrl,
            backdropUrl = ProgramArtOverrides.artFor(featured.programName)
                ?: serverFeaturedArt["${featured.channel.chid}|${featured.programName}"],
        )
    }
}

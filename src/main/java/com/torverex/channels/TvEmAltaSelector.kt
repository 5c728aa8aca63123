/*
 * Builds a short list of channels that are on air now, taking at most one channel for each entry
 * in BRANDS, in that list's order. For each brand, it keeps the catalog's visible channels that
 * were not already picked, whose names match the brand, that have a usable source and that have a
 * non-blank current program. The channel with the highest score is chosen. usedChannelIds stops
 * one channel from serving two brands whose keywords overlap, as the two telecine entries can.
 */
package com.torverex.channels

object TvEmAltaSelector {

    fun select(
        catalog: ChannelCatalog,
        now: Long = System.currentTimeMillis(),
        limit: Int = 12
    ): List<TvEmAltaChannel> {
        val selectedChannels = ArrayList<TvEmAltaChannel>()
        val usedChannelIds = linkedSetOf<Int>()

        for (brand in BRANDS) {
            // The limit is checked before each brand, so a limit of 0 returns an empty list, and
            // the result never has more than 20 entries, one per brand.
            if (selectedChannels.size >= limit) break

            val channel = catalog.visibleChannels.asSequence()
                .filter { it.chid !in usedChannelIds }
                .filter { matches(it, brand) }
                .filter { hasSource(it) }
                .mapNotNull { candidate ->
                    val programName = catalog.currentProgram(candidate.chid, now)
                        ?.name
                        ?.trim()
                        ?.takeIf { it.isNotBlank() }
                        ?: return@mapNotNull null
                    candidate to programName
                }
                .sortedByDescending { (candidate, _) -> score(candidate, brand) }
                .firstOrNull()
                ?: continue

            usedChannelIds += channel.first.chid
            selectedChannels += TvEmAltaChannel(
                channel = channel.first,
                programName = channel.second
            )
        }

        return selectedChannels
    }

    /**
     * This is false when sources is null or when every address is null or blank.
     */
    private fun hasSource(channel: Channel): Boolean =
        channel.sources?.any { !it.address.isNullOrBlank() } == true

    /**
     * Matching is a plain substring test on the lowercased name, so keywords and avoid terms must
     * be lowercase to match at all.
     */
    private fun matches(channel: Channel, brand: Brand): Boolean {
        val name = channel.displayName.lowercase()
        return brand.keywords.all { keyword -> name.contains(keyword) } &&
            brand.avoid.none { blocked -> name.contains(blocked) }
    }

    /**
     * Example for the Globo brand, whose prefer list has 3 entries: "globo sp fhd" scores 3000 +
     * 30 - 12 = 3018, and "globo rj hd" scores 2000 + 20 - 11 = 2009.
     */
    private fun score(channel: Channel, brand: Brand): Int {
        val name = channel.displayName.lowercase()
        var value = 0
        // Earlier entries in the preference list weigh more
        brand.prefer.forEachIndexed { index, preferred ->
            if (name.contains(preferred)) {
                value += (brand.prefer.size - index) * 1000
            }
        }
        // Because of the leading space, " hd" does not match inside "fhd", but it does match "full
        // hd".
        if ("fhd" in name) value += 30
        else if (" hd" in name) value += 20
        // Subtracting the name length breaks ties in favour of shorter, plainer names.
        value -= name.length
        return value
    }

    private data class Brand(
        val keywords: List<String>,
        val prefer: List<String> = emptyList(),
        val avoid: List<String> = emptyList()
    )

    /**
     * The order of this list sets both the selection priority and the order of the output.
     */
    private val BRANDS = listOf(
        Brand(
            keywords = listOf("globo"),
            prefer = listOf("globo sp", "globo rj", "globo rio"),
            avoid = listOf("globonews", "globo news", "internacional")
        ),
        Brand(
            keywords = listOf("record"),
            prefer = listOf("record sp", "record rj", "record rio"),
            avoid = listOf("record news")
        ),
        Brand(
            keywords = listOf("sbt"),
            prefer = listOf("sbt sp", "sbt rj", "sbt rio")
        ),
        Brand(
            keywords = listOf("band"),
            prefer = listOf("band sp", "band rj"),
            avoid = listOf("bandnews", "band news", "bandsports")
        ),
        Brand(
            keywords = listOf("telecine", "premium")
        ),
        Brand(
            keywords = listOf("telecine", "pipoca")
        ),
        Brand(keywords = listOf("warner")),
        Brand(
            keywords = listOf("tnt"),
            avoid = listOf("novelas")
        ),
        Brand(keywords = listOf("megapix")),
        Brand(keywords = listOf("space")),
        Brand(
            keywords = listOf("universal"),
            avoid = listOf("studios")
        ),
        Brand(keywords = listOf("paramount", "network")),
        Brand(keywords = listOf("axn")),
        Brand(keywords = listOf("sony")),
        Brand(
            keywords = listOf("fx"),
            avoid = listOf("fox sports")
        ),
        Brand(
            keywords = listOf("discovery"),
            avoid = listOf("kids")
        ),
        Brand(keywords = listOf("animal planet")),
        Brand(
            keywords = listOf("history"),
            avoid = listOf("h2")
        ),
        Brand(keywords = listOf("gnt")),
        Brand(keywords = listOf("multishow"))
    )
}

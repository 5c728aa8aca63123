package com.torverex.channels

/**
 * The channel list and its EPG, as [ChannelRepository] downloads them. [ChannelCatalogStore]
 * caches it with Gson, which writes only the two constructor fields; everything else is derived.
 *
 * Channels whose names differ only in a trailing quality tag ("Globo SP", "Globo SP HD") are
 * variants of one channel. The first of them in list order is the principal one, and only
 * principal channels appear in channel lists. Each channel tag is a group, keyed by its id. A
 * tag whose sid is the id of another tag is a sub-group of it, and a group with sub-groups is a
 * panel whose items are those sub-groups.
 */
class ChannelCatalog(
    val channels: List<Channel>,
    private val epg: Map<Int, List<EpgProgram>>,
) {
    /** Built on first use. Gson skips it when writing, and reading leaves it null. */
    @Transient
    @Volatile
    private var index: Index? = null

    private fun index(): Index = index ?: Index(channels).also { index = it }

    /** Principal channels, without the adult ones, in list order. */
    val visibleChannels: List<Channel>
        get() = index().visible

    /** Top-level groups, adult ones included, in the order they first appear. */
    val visibleTagGroups: List<ChannelGroupInfo>
        get() = index().groups

    val adultTagGroups: List<ChannelGroupInfo>
        get() = index().groups.filter { AdultContent.isAdult(it.title) }

    /** Every chid maps to the variants of its channel, the principal one first. */
    val variantsByChid: Map<Int, List<ChannelVariant>>
        get() = index().variants

    fun findChannel(chid: Int): Channel? = index().byChid[chid]

    /** An unknown chid is its own principal. */
    fun principalChid(chid: Int): Int = variantsByChid[chid]?.firstOrNull()?.channel?.chid ?: chid

    /** An unknown key, such as the overlay's "all" category, gives every visible channel. */
    fun channelsInGroup(key: String): List<Channel> = index().groupChannels[key] ?: visibleChannels

    fun favoriteChannels(ids: Set<Int>): List<Channel> = index().principals.filter { it.chid in ids }

    fun isPanelKey(key: String): Boolean = key in index().panels

    fun panel(key: String): ChannelPanel? = index().panels[key]

    /** Null when key is not a panel item. */
    fun panelItemChannels(key: String): List<Channel>? =
        if (key in index().panelOfItem) index().groupChannels[key].orEmpty() else null

    fun panelKeyOfItem(key: String): String? = index().panelOfItem[key]

    /** Programmes by start time. A variant without its own EPG shows its principal's. */
    fun epgFor(chid: Int): List<EpgProgram> = epg[chid] ?: epg[principalChid(chid)].orEmpty()

    /** The last programme started by nowMillis, if it has not ended; a missing end never ends. */
    fun currentProgram(chid: Int, nowMillis: Long = System.currentTimeMillis()): EpgProgram? =
        epgFor(chid).lastOrNull { (it.time ?: Long.MAX_VALUE) <= nowMillis }
            ?.takeIf { (it.endTime ?: Long.MAX_VALUE) > nowMillis }

    private class Index(channels: List<Channel>) {
        val byChid = LinkedHashMap<Int, Channel>()
        val variants = HashMap<Int, List<ChannelVariant>>()
        val principals = ArrayList<Channel>()
        val visible: List<Channel>
        val groups: List<ChannelGroupInfo>
        val groupChannels = HashMap<String, List<Channel>>()
        val panels = HashMap<String, ChannelPanel>()
        val panelOfItem = HashMap<String, String>()

        init {
            // A chid listed twice keeps its first channel.
            for (ch in channels) byChid.putIfAbsent(ch.chid, ch)
            val byBaseName = LinkedHashMap<String, MutableList<Channel>>()
            for (ch in byChid.values) {
                byBaseName.getOrPut(ch.displayName.replace(QUALITY_SUFFIX, "").trim().lowercase()) { ArrayList() } += ch
            }
            for (members in byBaseName.values) {
                principals += members[0]
                val list = members.map { ChannelVariant(qualityOf(it), it) }
                for (ch in members) variants[ch.chid] = list
            }
            visible = principals.filter { !isAdult(it) }

            // Tags with a name, the first copy of each id, in the order they first appear.
            val tags = LinkedHashMap<Int, ChannelTag>()
            val members = HashMap<Int, MutableSet<Int>>()
            for (ch in principals) for (tag in ch.tags.orEmpty()) {
                if (tag.name?.init.isNullOrBlank()) continue
                tags.putIfAbsent(tag.id, tag)
                members.getOrPut(tag.id) { HashSet() } += ch.chid
            }
            fun parentOf(tag: ChannelTag): Int? = tag.sid?.takeIf { it != tag.id && it in tags }
            fun channelsOf(chids: Set<Int>): List<Channel> = principals.filter { it.chid in chids }

            val topLevel = tags.values.filter { parentOf(it) == null }
            for (tag in tags.values) groupChannels[tag.id.toString()] = channelsOf(members[tag.id].orEmpty())
            for (tag in topLevel) {
                val key = tag.id.toString()
                val children = tags.values.filter { parentOf(it) == tag.id }
                if (children.isEmpty()) continue
                // A panel holds its own channels and those of its sub-groups.
                groupChannels[key] = channelsOf(children.flatMapTo(HashSet(members[tag.id].orEmpty())) { members[it.id].orEmpty() })
                val items = children.map {
                    panelOfItem[it.id.toString()] = key
                    ChannelPanelItem(it.id.toString(), titleOf(it), members[it.id].orEmpty().size)
                }
                panels[key] = ChannelPanel(key, titleOf(tag), items)
            }
            groups = topLevel.map { ChannelGroupInfo(it.id.toString(), titleOf(it)) }
        }

        private fun titleOf(tag: ChannelTag): String = tag.name?.init.orEmpty().trim()

        private fun qualityOf(ch: Channel): String =
            QUALITY_SUFFIX.find(ch.displayName)?.groupValues?.get(1)?.uppercase()?.replace(Regex("""\s+"""), " ")
                ?: DEFAULT_QUALITY

        private fun isAdult(ch: Channel): Boolean =
            AdultContent.isAdult(ch.displayName) || ch.tags.orEmpty().any { AdultContent.isAdult(it.name?.init) }
    }

    companion object {
        private val QUALITY_SUFFIX = Regex("""(?i)\s+(FULL\s?HD|UHD|FHD|HD|SD|4K|ALT)\s*$""")
        private val PPV = Regex("""(?i)\bPPV\b""")

        /** Label of a variant whose name has no quality tag. */
        private const val DEFAULT_QUALITY = "PADRÃO"

        /** A pay-per-view channel has "PPV" as a word in its name or in one of its tags. */
        fun isPpvChannel(channel: Channel): Boolean =
            PPV.containsMatchIn(channel.displayName) ||
                channel.tags.orEmpty().any { PPV.containsMatchIn(it.name?.init.orEmpty()) }
    }
}

/*
 * Builds ChannelCatalog objects from small channel lists and per-chid EPG maps, then checks what
 * they expose: visible channels, quality variants and their principal channel, tag groups and
 * panels, the current programme and pay-per-view detection. It also checks that EpochMillisAdapter
 * gives correct results under concurrent use. The helpers fill every field a test does not need
 * with null.
 */
package com.torverex.channels

import com.google.gson.JsonPrimitive
import java.time.Instant
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** How the channel list is grouped, merged into variants and paired with its EPG. */
class ChannelCatalogTest {
    private fun tag(id: Int, name: String, sid: Int? = null) = ChannelTag(id, sid, null, null, ChannelTagName(name), null)

    private fun channel(chid: Int, name: String, vararg tags: ChannelTag) =
        Channel(chid, ChannelName(name), null, tags.toList(), null)

    private fun program(start: Long, end: Long?) = EpgProgram("p$start", "P", start, end, null)

    @Test
    fun qualityVariantsShowOnceUnderTheirFirstChannel() {
        val catalog = ChannelCatalog(
            listOf(channel(1, "Globo SP"), channel(2, "Globo SP  Full HD"), channel(3, "Canal Adulto"), channel(4, "SporTV")),
            mapOf(1 to listOf(program(0, null))),
        )
        // Channel 2 folds into channel 1 as a variant, even with the run of spaces in its name,
        // and channel 3 is not listed.
        assertEquals(listOf(1, 4), catalog.visibleChannels.map { it.chid })
        // The variant without a quality suffix is labelled PADRÃO and comes first.
        assertEquals(listOf("PADRÃO" to 1, "FULL HD" to 2), catalog.variantsByChid[2]!!.map { it.quality to it.channel.chid })
        // A variant maps to the first channel of its group, while an unknown chid such as 99 maps
        // to itself.
        assertEquals(1, catalog.principalChid(2))
        assertEquals(99, catalog.principalChid(99))
        // Only chid 1 has programmes, so the single programme returned for chid 2 shows that the
        // guide is looked up through the principal channel.
        assertEquals(1, catalog.epgFor(2).size)
    }

    @Test
    fun tagsWithAParentBecomeItemsOfItsPanel() {
        val sports = tag(10, "Esportes")
        val football = tag(11, "Futebol", sid = 10)
        // Tag 20 names itself as sid and still forms a plain group, not a panel.
        val news = tag(20, "Notícias", sid = 20)
        val catalog = ChannelCatalog(
            listOf(channel(1, "SporTV", sports), channel(2, "Premiere", football), channel(3, "GloboNews", news)),
            emptyMap(),
        )
        // Tag 11 names 10 as its parent, so only 10 and 20 form groups.
        assertEquals(listOf("10", "20"), catalog.visibleTagGroups.map { it.key })
        assertTrue(catalog.isPanelKey("10"))
        assertFalse(catalog.isPanelKey("20"))
        assertEquals(listOf(ChannelPanelItem("11", "Futebol", 1)), catalog.panel("10")!!.items)
        // A panel's group holds its own channels and also those of its child tags.
        assertEquals(listOf(1, 2), catalog.channelsInGroup("10").map { it.chid })
        assertEquals(listOf(2), catalog.panelItemChannels("11")!!.map { it.chid })
        // Tag 20 is a group, not a panel item, so there is no item list for it.
        assertNull(catalog.panelItemChannels("20"))
        assertEquals(3, catalog.channelsInGroup("all").size)
    }

    @Test
    fun currentProgramIsTheLastStartedOneThatHasNotEnded() {
        val catalog = ChannelCatalog(listOf(channel(1, "A")), mapOf(1 to listOf(program(0, 100), program(100, 200), program(300, null))))
        // At 150 only p100 has started and not ended. At 250, p100 ended at 200 and p300 has not
        // begun, so the gap yields null. p300 has no end, so it stays current at any later time.
        assertEquals("p100", catalog.currentProgram(1, 150)?.id)
        assertNull(catalog.currentProgram(1, 250))
        assertEquals("p300", catalog.currentProgram(1, Long.MAX_VALUE - 1)?.id)
    }

    @Test
    fun payPerViewIsAWordInTheNameOrATag() {
        assertTrue(ChannelCatalog.isPpvChannel(channel(1, "Premiere PPV 3")))
        assertTrue(ChannelCatalog.isPpvChannel(channel(2, "Luta 1", tag(5, "PPV"))))
        // Here ppv occurs only inside a longer word, which does not count.
        assertFalse(ChannelCatalog.isPpvChannel(channel(3, "Appvision")))
    }

    @Test
    fun isoTimesReadRightOnSeveralThreadsAtOnce() {
        val adapter = EpochMillisAdapter()
        // Four threads each parse their own instant 3000 times. The instants differ by a day plus
        // one millisecond, so a value taken from another thread's input is counted as wrong.
        val wrong = AtomicInteger()
        (0 until 4).map { 1_700_000_000_123L + it * 86_400_001L }.map { t ->
            val iso = JsonPrimitive(Instant.ofEpochMilli(t).toString())
            thread { repeat(3000) { if (adapter.deserialize(iso, Long::class.java, null) != t) wrong.incrementAndGet() } }
        }.forEach { it.join() }
        assertEquals(0, wrong.get())
    }
}

/*
 * Builds the HOT screen: a row of three tabs (channels, movies, series), a horizontal row of
 * category labels for the selected tab, and a six-column grid showing the items of the chosen
 * category. onCreate wires the views and starts loadHotContent, which fills the three category
 * lists in one coroutine and then calls refreshContent. That picks the first tab with content, and
 * selectTab swaps the grid adapter, fills the category row and shows category 0 through
 * updateGrid. currentTab and the three lists are shared state read by every later step.
 * dispatchKeyEvent moves D-pad focus between tabs, category row and grid's first row.
 */
package com.torverex.ui.hot

import adapters.CategoryAdapter
import adapters.ChannelAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.ActivityHotBinding
import app.lifecycle.BaseActivity
import app.ui.vod.PosterAdapter
import com.torverex.channels.CatalogWarmer
import com.torverex.channels.Channel
import com.torverex.ui.player.PlayerActivity
import com.torverex.ui.vod.FastFocusGridLayoutManager
import com.torverex.ui.vod.VodDetailActivity
import com.torverex.vod.HotCategory
import com.torverex.vod.VodRepository
import kotlinx.coroutines.launch

class HotActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, HotActivity::class.java))
        }
    }

    /**
     * Fixed name this screen reports to BaseActivity.
     */
    override val screenName: String = "HOT"

    private enum class Tab {
        CHANNELS,
        MOVIES,
        SERIES
    }

    /**
     * One channel category: its tag group's title and the channels in that group, never empty once
     * loaded.
     */
    private data class ChannelCat(
        val label: String,
        val channels: List<Channel>,
    )

    private lateinit var binding: ActivityHotBinding
    private val repository by lazy { VodRepository(this) }

    /**
     * These lists start empty and stay empty until loadHotContent finishes, so selectTab shows the
     * empty state before then.
     */
    private var channelGroups: List<ChannelCat> = emptyList()
    private var movieCategories: List<HotCategory> = emptyList()
    private var seriesCategories: List<HotCategory> = emptyList()
    /**
     * Read by getActiveTabView and updateGrid; only selectTab changes it.
     */
    private var currentTab: Tab = Tab.CHANNELS

    private val channelAdapter = ChannelAdapter { channel ->
        playChannel(channel)
    }
    /**
     * Movie and series posters share this adapter; a click opens the detail screen for the item's
     * chid.
     */
    private val posterAdapter = PosterAdapter({ item ->
        VodDetailActivity.start(this, item.chid)
    })
    /**
     * The index matches the position in the current tab's list, because selectTab builds the
     * labels from that same list in order.
     */
    private val categoryAdapter = CategoryAdapter { index ->
        updateGrid(index)
    }

    /**
     * Handles only key-down D-pad moves. Down from the tabs goes to the first category, or to the
     * grid when the row is hidden. Down from the categories goes to the grid. Up from the grid's
     * first row goes back the same way. Any other key, or a move whose target has no view, falls
     * through to the default focus search.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            val focused = currentFocus
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (focused != null && isDescendantOf(focused, binding.tabsRow)) {
                        if (focusCategoryRow() || focusGridFirst()) {
                            return true
                        }
                    } else if (focused != null && isDescendantOf(focused, binding.recyclerCategories)) {
                        if (focusGridFirst()) {
                            return true
                        }
                    }
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (focused != null && isDescendantOf(focused, binding.recyclerCategories)) {
                        getActiveTabView().requestFocus()
                        return true
                    } else if (focused != null && isDescendantOf(focused, binding.recyclerHotGrid)) {
                        if (isInGridRange(focused) && (focusCategoryRow() || getActiveTabView().requestFocus())) {
                            return true
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun getActiveTabView(): TextView {
        return when (currentTab) {
            Tab.CHANNELS -> binding.tabChannels
            Tab.MOVIES -> binding.tabMovies
            Tab.SERIES -> binding.tabSeries
        }
    }

    /**
     * Always targets position 0, not the selected category; it fails when the row is hidden or
     * item 0 is not laid out.
     */
    private fun focusCategoryRow(): Boolean {
        if (binding.recyclerCategories.visibility != View.VISIBLE) return false
        val manager = binding.recyclerCategories.layoutManager ?: return false
        val target = manager.findViewByPosition(0) ?: return false
        return target.requestFocus()
    }

    /**
     * Returns false when the grid is empty or item 0 has no laid-out view.
     */
    private fun focusGridFirst(): Boolean {
        val manager = binding.recyclerHotGrid.layoutManager
        val first = manager?.findViewByPosition(0)
        return first?.requestFocus() ?: false
    }

    /**
     * Counts the view itself as a descendant; the walk ends at the first parent that is not a
     * View.
     */
    private fun isDescendantOf(view: View?, ancestor: View): Boolean {
        var current: View? = view
        while (current != null) {
            if (current == ancestor) return true
            current = current.parent as? View
        }
        return false
    }

    // True when the view's grid item sits in the first row of the grid
    private fun isInGridRange(view: View): Boolean {
        // With a non-grid layout manager it returns true, so Up is always intercepted.
        val manager = binding.recyclerHotGrid.layoutManager as? GridLayoutManager ?: return true
        
        var current: View? = view
        // Climbs to the grid's direct child so the adapter position can be read.
        while (current != null && current.parent != binding.recyclerHotGrid) {
            current = current.parent as? View
        }
        
        if (current != null) {
            val position = binding.recyclerHotGrid.getChildAdapterPosition(current)
            // With 6 spans, positions 0 to 5 are the first row; position 6 returns false and Up
            // uses default handling. A pending position reads as -1 and also returns false.
            if (position < 0 || position >= manager.spanCount) {
                return false
            }
        }
        
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHotBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.recyclerCategories.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false,
        )
        binding.recyclerCategories.adapter = categoryAdapter
        
        // The six spans here are the spanCount isInGridRange uses to define the first row.
        binding.recyclerHotGrid.layoutManager = FastFocusGridLayoutManager(this, 6)
        binding.recyclerHotGrid.setHasFixedSize(true)
        binding.recyclerHotGrid.itemAnimator = null
        // Caches 24 views, four rows of six, for fast D-pad scrolling.
        binding.recyclerHotGrid.setItemViewCacheSize(24)

        // Focusing a tab selects it, so moving across tabs switches content with no click.
        binding.tabChannels.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) selectTab(Tab.CHANNELS)
        }
        binding.tabMovies.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) selectTab(Tab.MOVIES)
        }
        binding.tabSeries.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) selectTab(Tab.SERIES)
        }

        // Posted so focus is requested once the layout is attached.
        binding.tabChannels.post { focusChannelsTab() }
        loadHotContent()
    }

    private fun loadHotContent() {
        binding.loadingView.isVisible = true
        lifecycleScope.launch {
            // Each source is wrapped on its own, so one failure leaves only that list empty.
            val metaResult = runCatching { CatalogWarmer.await(this@HotActivity) }
            channelGroups = metaResult.getOrNull()
                ?.adultTagGroups
                ?.map { tagGroup ->
                    ChannelCat(
                        label = tagGroup.title,
                        channels = metaResult.getOrNull()!!.channelsInGroup(tagGroup.key),
                    )
                }
                ?.filter { it.channels.isNotEmpty() }
                .orEmpty()
            movieCategories = runCatching { repository.hotVodCategories(false) }.getOrDefault(emptyList())
            seriesCategories = runCatching { repository.hotVodCategories(true) }.getOrDefault(emptyList())

            binding.loadingView.isVisible = false
            // Runs after all three loads, in order, so tab visibility uses final data.
            refreshContent()
        }
    }

    private fun refreshContent() {
        binding.tabChannels.isVisible = channelGroups.isNotEmpty()
        binding.tabMovies.isVisible = movieCategories.isNotEmpty()
        binding.tabSeries.isVisible = seriesCategories.isNotEmpty()

        val preferredTab = resolveTabWithContent()
        // With no content, all three tabs are hidden and both grid adapters are cleared.
        if (preferredTab == null) {
            binding.recyclerCategories.isVisible = false
            binding.emptyState.isVisible = true
            channelAdapter.setItems(emptyList())
            posterAdapter.setPosters(emptyList<Nothing>())
            return
        }

        selectTab(preferredTab)
        // If focus moves to the tab, its listener calls selectTab again with the same tab.
        getActiveTabView().requestFocus()
    }

    /**
     * Priority is channels, then movies, then series.
     */
    private fun resolveTabWithContent(): Tab? {
        return when {
            channelGroups.isNotEmpty() -> Tab.CHANNELS
            movieCategories.isNotEmpty() -> Tab.MOVIES
            seriesCategories.isNotEmpty() -> Tab.SERIES
            else -> null
        }
    }

    private fun focusChannelsTab() {
        binding.tabChannels.requestFocus()
    }

    private fun selectTab(tab: Tab) {
        currentTab = tab
        binding.tabChannels.isSelected = tab == Tab.CHANNELS
        binding.tabMovies.isSelected = tab == Tab.MOVIES
        binding.tabSeries.isSelected = tab == Tab.SERIES

        val labels = when (tab) {
            Tab.CHANNELS -> channelGroups.map { it.label }
            Tab.MOVIES -> movieCategories.map { it.label }
            Tab.SERIES -> seriesCategories.map { it.label }
        }

        // 切换适配器
        val currentAdapter = if (tab == Tab.CHANNELS) {
            channelAdapter
        } else {
            posterAdapter
        }
        // Swaps adapters only on a change between channels and posters, so moving between the
        // movie and series tabs keeps the grid's adapter.
        if (binding.recyclerHotGrid.adapter !== currentAdapter) {
            binding.recyclerHotGrid.adapter = currentAdapter
        }

        categoryAdapter.setItems(labels)
        val isEmpty = labels.isEmpty()
        binding.recyclerCategories.isVisible = !isEmpty
        binding.emptyState.isVisible = isEmpty

        if (isEmpty) {
            channelAdapter.setItems(emptyList())
            posterAdapter.setPosters(emptyList<Nothing>())
            return
        }

        // Each tab switch starts on its first category.
        updateGrid(0)
    }

    private fun updateGrid(index: Int) {
        when (currentTab) {
            Tab.CHANNELS -> {
                // getOrNull turns an out-of-range index into an empty grid instead of throwing.
                channelAdapter.setItems(channelGroups.getOrNull(index)?.channels.orEmpty())
            }
            Tab.MOVIES -> {
                posterAdapter.setPosters(movieCategories.getOrNull(index)?.posters.orEmpty())
            }
            Tab.SERIES -> {
                posterAdapter.setPosters(seriesCategories.getOrNull(index)?.posters.orEmpty())
            }
        }
        // Resets scrolling so a new category starts at its top.
        binding.recyclerHotGrid.scrollToPosition(0)
    }

    private fun playChannel(channel: Channel) {
        // Uses the first source with a non-blank address; with none, or null sources, the player
        // is launched with a null address.
        val url = channel.sources
            ?.firstOrNull { !it.address.isNullOrBlank() }
            ?.address
        PlayerActivity.launcher.launchLive(
            context = this,
            title = channel.displayName,
            address = url,
            chid = channel.chid,
            startPlayback = true,
        )
    }
}

/** The player's launcher, as this screen names it. */
private val PlayerActivity.Launcher.launcher: PlayerActivity.Launcher get() = this

/** Live playback from HOT: `startPlayback` is the player's HOT mode (`isHot`), which only this screen sets. */
private fun PlayerActivity.Launcher.launchLive(
    context: Context, title: String, address: String?, chid: Int, startPlayback: Boolean,
) = launchLive(context, title, address, chid, isHot = startPlayback)

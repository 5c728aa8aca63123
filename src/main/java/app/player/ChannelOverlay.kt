/*
 * Drives the player's channel overlay, which has four columns (categories, channels, days and EPG
 * rows) and a flyout panel for grouped categories. Focus callbacks from the adapters and category
 * buttons schedule Runnables on a main-looper handler with a 400 ms delay: one switches the
 * category, one previews a channel's EPG, and one opens the flyout. Clicks apply these at once,
 * and so does D-pad right through flushPendingUpdates. onKeyEvent routes D-pad keys between the
 * columns and the flyout, moving focus by adapter position instead of leaving it to the default
 * search. setupViews must run before show so the recyclers have adapters and layout managers, and
 * the catalog is re-read from CatalogHolder on every access.
 */
package app.player

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import app.channels.ui.ChannelGroupAdapter
import app.channels.ui.ChannelListAdapter
import app.channels.ui.EpgDayAdapter
import app.channels.ui.EpgRowAdapter
import app.databinding.CategoryButtonBinding
import app.databinding.PlayerBinding
import com.torverex.ui.dialog.AdultDialogHelper
import com.torverex.channels.AdultContent
import com.torverex.channels.CatalogHolder
import com.torverex.channels.Channel
import com.torverex.channels.ChannelCatalog
import com.torverex.channels.EpgDay
import com.torverex.channels.EpgFormat
import com.torverex.channels.EpgProgram
import com.torverex.channels.FavoritesPreferences
import com.torverex.channels.LastChannelPreferences

class ChannelOverlay(
    private val context: Context,
    private val binding: PlayerBinding,
    private val onChannelSelected: (Channel) -> Unit,
) {
    /**
     * Main-looper handler for the three delayed Runnables; each Runnable is kept in a field so a
     * later event can cancel it with removeCallbacks.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Day lists keyed by chid, built the first time a channel is previewed and reused afterwards;
     * nothing in this class clears it.
     */
    private val daysByChannel = HashMap<Int, List<EpgDay>>()
    /**
     * Channel whose EPG is on screen; showChannelPreview returns early for the same chid, so
     * focusing the same row again does not reload the EPG.
     */
    private var selectedChannel: Channel? = null
    private var epgPrograms: List<EpgProgram> = emptyList()
    /**
     * True from show until its posted focus call runs; both focus handlers ignore focus changes
     * while it is set, so restoring focus does not start previews.
     */
    private var restoringFocus = false
    private var pendingCategoryUpdate: Runnable? = null
    private var pendingChannelPreview: Runnable? = null
    /**
     * Key of the group whose flyout is open, or null; openPanel sets it only after the flyout
     * views are built, and hidePanel clears it.
     */
    private var openPanelKey: String? = null
    private var pendingPanelOpen: Runnable? = null
    private val drawableCache = LinkedHashMap<String, Drawable>()

    /**
     * Restores the saved category and falls back to ALL when none is stored.
     */
    private var currentCategory: String = LastChannelPreferences.getCategory(context) ?: ALL

    /**
     * First callback (skipped while restoringFocus is set): a panel group highlights its row and
     * opens its flyout after the delay, and any other non-adult group previews its channels after
     * the delay. Second callback: opens the flyout, asks for adult confirmation, or applies the
     * category at once.
     */
    private val groupAdapter = ChannelGroupAdapter(
        { group ->
            if (!restoringFocus) {
                val isPanel = catalog?.isPanelKey(group.key) == true
                if (isPanel) {
                    // Cancels a delayed setCategory from a previous group so that it cannot fire
                    // while this group's flyout is opening.
                    pendingCategoryUpdate?.let { handler.removeCallbacks(it) }
                    pendingCategoryUpdate = null
                    selectChannelGroupLater(group.key)
                    scheduleOpenPanel(group.key)
                } else if (!AdultContent.isAdult(group.title)) {
                    // Adult groups get no focus preview, so their channels load only through the
                    // click path after confirmation.
                    previewCategoryDelayed(group.key)
                }
            }
        },
        { group ->
            if (isTouchMode() && openPanelKey != null && openPanelKey != group.key) hidePanel()
            val isPanel = catalog?.isPanelKey(group.key) == true
            when {
                isPanel -> openPanelGroup(group.key)
                // applyCategory runs only inside the confirm callback, so a declined dialog leaves
                // the current category unchanged.
                AdultContent.isAdult(group.title) ->
                    AdultDialogHelper.confirm(context) { applyCategory(group.key) }
                else -> applyCategory(group.key)
            }
        },
    )

    /**
     * Callbacks in order: forward a pick to onChannelSelected, schedule a delayed EPG preview,
     * supply the trimmed current programme name (null when missing or blank), and toggle a
     * favourite.
     */
    private val channelAdapter = ChannelListAdapter(
        { onChannelSelected(it) },
        { scheduleChannelPreview(it) },
        { channel ->
            catalog?.currentProgram(channel.chid)?.name?.trim()?.takeIf { it.isNotBlank() }
        },
        {
            // The toggle result goes back to the adapter; removing the last favourite while
            // FAVORITES is shown switches the overlay to ALL through updateFavoritesVisibility.
            val added = FavoritesPreferences.toggle(context, it.chid)
            updateFavoritesVisibility()
            added
        },
    )

    private val dayAdapter = EpgDayAdapter { day -> showEpgDay(day.dateIso) }

    private val epgAdapter = EpgRowAdapter()

    /**
     * Today lists only upcoming rows across all programmes, while other dates list that day's
     * programmes. An empty result swaps the list for the empty-state view. The scroll to the top
     * is posted so it runs after the new rows are laid out.
     */
    private fun showEpgDay(dateIso: String) {
        selectedDay = dateIso
        dayAdapter.setSelectedDateIso(dateIso)
        val rows = if (EpgFormat.isToday(dateIso)) {
            EpgFormat.upcomingRows(epgPrograms)
        } else {
            EpgFormat.rowsOf(EpgFormat.programsForDay(epgPrograms, dateIso))
        }
        epgAdapter.submitRows(rows)
        val hasProgram = rows.isNotEmpty()
        binding.recyclerOverlayEpg.isVisible = hasProgram
        binding.overlayEpgEmpty.isVisible = !hasProgram
        binding.recyclerOverlayEpg.post {
            (binding.recyclerOverlayEpg.layoutManager as? LinearLayoutManager)
                ?.scrollToPositionWithOffset(0, 0)
        }
    }

    /**
     * Kept across previews, so switching channels stays on the same date whenever the new channel
     * has EPG for it.
     */
    private var selectedDay: String? = null

    /**
     * Must run once before show, because focus helpers cast each recycler's layout manager to
     * LinearLayoutManager and otherwise return without doing anything.
     */
    fun setupViews() {
        binding.recyclerOverlayCategories.layoutManager = LinearLayoutManager(context)
        binding.recyclerOverlayCategories.adapter = groupAdapter
        binding.recyclerOverlayCategories.setupRecycler()

        binding.recyclerOverlayChannels.layoutManager = LinearLayoutManager(context)
        binding.recyclerOverlayChannels.adapter = channelAdapter
        binding.recyclerOverlayChannels.setupRecycler()

        binding.recyclerOverlayDays.layoutManager = LinearLayoutManager(context)
        binding.recyclerOverlayDays.adapter = dayAdapter
        binding.recyclerOverlayDays.setupRecycler()

        binding.recyclerOverlayEpg.layoutManager = LinearLayoutManager(context)
        binding.recyclerOverlayEpg.adapter = epgAdapter
        binding.recyclerOverlayEpg.setupRecycler()

        binding.overlayCategoryAll.label.setText(R.string.category_all)
        binding.overlayCategoryAll.root.bindCategoryButton(ALL)

        binding.overlayCategoryFavorites.label.setText(R.string.category_favorites)
        binding.overlayCategoryFavorites.root.bindCategoryButton(FAVORITES)

        // Close the open panel once focus leaves both its group row and the flyout.
        binding.channelOverlay.getViewTreeObserver().addOnGlobalFocusChangeListener { _, newFocus ->
            if (!isShowing) return@addOnGlobalFocusChangeListener
            // A null focus target is ignored, so the flyout stays open when focus is cleared.
            if (newFocus == null) return@addOnGlobalFocusChangeListener
            val newKey = groupKeyOf(newFocus)
            if (newKey != null && newKey == openPanelKey) return@addOnGlobalFocusChangeListener
            if (newFocus.isDescendantOf(binding.globoFlyout)) return@addOnGlobalFocusChangeListener
            // Cancels a pending open as well, so moving focus away within 400 ms stops the flyout
            // from appearing afterwards.
            pendingPanelOpen?.let { handler.removeCallbacks(it) }
            pendingPanelOpen = null
            if (openPanelKey != null) hidePanel()
        }
    }

    val isShowing: Boolean get() = binding.channelOverlay.isVisible

    /**
     * Read on every access, so it can turn null between calls; methods capture it in a local value
     * or use safe calls.
     */
    private val catalog: ChannelCatalog?
        get() = CatalogHolder.catalog

    fun show(principalChid: Int?) {
        val catalog = catalog ?: return
        val category = currentCategory
        // Suppresses focus-driven previews until the posted focus below has run.
        restoringFocus = true
        // Maps the playing chid to its principal chid before it is highlighted and searched for in
        // the list.
        val targetChid = principalChid?.let { catalog.principalChid(it) }
        channelAdapter.setSelectedChid(targetChid)
        channelAdapter.setFavoriteIds(FavoritesPreferences.getAll(context))
        updateFavoritesVisibility()
        pendingCategoryUpdate?.let { handler.removeCallbacks(it) }
        pendingChannelPreview?.let { handler.removeCallbacks(it) }
        pendingChannelPreview = null
        groupAdapter.submitList(catalog.visibleTagGroups)
        binding.channelOverlay.isVisible = true
        for (d in logoDrawables.values) d.alpha = 0
        changeCategory(category)
        val channels = channelsFor(category)
        // Falls back to index 0 when there is no target or the target is not in this category. For
        // example, with channels A, B, C and a target outside them, A is previewed and focused.
        val targetIndex = channels.indexOfFirst { targetChid != null && it.chid == targetChid }
            .takeIf { it >= 0 } ?: 0
        channels.getOrNull(targetIndex)?.let { showChannelPreview(it) }
        // Posted so focus is requested after the channel list submitted by changeCategory has been
        // laid out; restoringFocus is cleared only then.
        binding.recyclerOverlayChannels.post {
            focusOverlayChannel(targetIndex)
            restoringFocus = false
        }
    }

    fun updatePrincipalChannel(principalChid: Int) {
        val catalog = catalog ?: return
        // Only updates the highlighted row; the category and EPG preview stay as they are.
        channelAdapter.setSelectedChid(catalog.principalChid(principalChid))
    }

    /**
     * Cancels pending updates and closes the flyout before hiding, so no delayed Runnable touches
     * a hidden overlay.
     */
    fun dismiss() {
        pendingCategoryUpdate?.let { handler.removeCallbacks(it) }
        pendingChannelPreview?.let { handler.removeCallbacks(it) }
        hidePanel()
        binding.channelOverlay.isVisible = false
    }

    /**
     * Handles only key-down events and returns true when it consumed the key; any other key or
     * column falls through with false.
     */
    fun onKeyEvent(event: KeyEvent, focused: View?): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN || focused == null) {
            return false
        }

        val panelKey = openPanelKey
        // Inside the flyout, left returns to the owning group row and right is swallowed. Up and
        // down are confined to the flyout, so focus cannot escape to the columns behind it.
        if (panelKey != null && focused.isDescendantOf(binding.globoFlyout)) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> focusGroup(panelKey)
                KeyEvent.KEYCODE_DPAD_RIGHT -> Unit
                KeyEvent.KEYCODE_DPAD_DOWN -> moveFocusWithin(focused, View.FOCUS_DOWN)
                KeyEvent.KEYCODE_DPAD_UP -> moveFocusWithin(focused, View.FOCUS_UP)
                else -> return false
            }
            return true
        }

        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_DOWN -> return onKeyEventDirection(focused, View.FOCUS_DOWN)
            KeyEvent.KEYCODE_DPAD_UP -> return onKeyEventDirection(focused, View.FOCUS_UP)
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (focused.isDescendantOf(binding.recyclerOverlayDays)) binding.recyclerOverlayChannels.requestFocus()
                else if (focused.isDescendantOf(binding.recyclerOverlayChannels)) focusOverlayColumn()
                else return false
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (focused.isDescendantOf(binding.recyclerOverlayChannels)) {
                    // Applies any pending category or preview first, so the day list being entered
                    // belongs to the focused channel.
                    flushPendingUpdates()
                    binding.recyclerOverlayDays.post { focusFirstItem(binding.recyclerOverlayDays) }
                } else if (focused.isDescendantOf(binding.overlayCategoryColumn)) {
                    // Right on a panel group opens its flyout; on any other category entry it
                    // jumps to the first channel.
                    val key = groupKeyOf(focused)?.takeIf { catalog?.isPanelKey(it) == true }
                    if (key != null) {
                        openPanelGroup(key)
                    } else {
                        flushPendingUpdates()
                        binding.recyclerOverlayChannels.post { focusOverlayChannel(0) }
                    }
                } else {
                    return false
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * Returns false for views outside the columns. Inside a RecyclerView it moves by adapter
     * position. Elsewhere, for example on the All and Favourites buttons, it lets the default
     * search run only when the next view stays in the same column, and it consumes the key when
     * nothing is found.
     */
    private fun onKeyEventDirection(focused: View, direction: Int): Boolean {
        val column = overlayColumnOf(focused)
        if (column == -1) return false
        val located = findRecyclerParent(focused)
        return if (located != null && located.second != RecyclerView.NO_POSITION) {
            moveFocusInList(located.first, located.second, direction, column)
        } else {
            val next = FocusFinder.getInstance().findNextFocus(binding.channelOverlay, focused, direction)
            next == null || overlayColumnOf(next) != column
        }
    }

    /**
     * Focus previews the key after the delay, while a click switches at once and then focuses the
     * first channel.
     */
    private fun View.bindCategoryButton(key: String) {
        setOnFocusChangeListener { _, hasFocus -> if (hasFocus && !restoringFocus) previewCategoryDelayed(key) }
        setOnClickListener {
            changeCategory(key)
            binding.recyclerOverlayChannels.post { this@ChannelOverlay.focusOverlayChannel(0) }
        }
    }

    /**
     * Persists the key and highlights its owning panel group when the key is a panel item, then
     * replaces the channel list.
     */
    private fun setCategory(key: String) {
        val catalog = catalog ?: return
        currentCategory = key
        LastChannelPreferences.saveCategory(context, key)
        groupAdapter.setSelectedKey(resolvePanelKey(key))
        channelAdapter.submitChannels(channelsFor(key))
    }

    /**
     * Immediate switch; cancelling first prevents an older delayed preview from overriding this
     * key later.
     */
    private fun changeCategory(key: String) {
        pendingCategoryUpdate?.let { handler.removeCallbacks(it) }
        pendingCategoryUpdate = null
        setCategory(key)
    }

    /**
     * Panel item keys take priority; otherwise the key is treated as a plain group. FAVORITES
     * reads the stored ids on each call.
     */
    private fun channelsFor(key: String): List<Channel> {
        val catalog = catalog ?: return emptyList()
        return when (key) {
            FAVORITES -> catalog.favoriteChannels(FavoritesPreferences.getAll(context))
            else -> catalog.panelItemChannels(key) ?: catalog.channelsInGroup(key)
        }
    }

    private fun openPanel(key: String) {
        // Does nothing when the catalog is null, no panel exists for the key, or the panel has no
        // items.
        val panel = catalog?.panel(key)?.takeIf { it.items.isNotEmpty() } ?: return
        openPanelKey?.takeIf { it != key }?.let { hidePanel() }
        binding.globoTitle.text = panel.title

        val container = binding.globoRegionsContainer
        // Rebuilds the buttons on every open, so the flyout always reflects the current panel
        // items.
        container.removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (item in panel.items) {
            val button = CategoryButtonBinding.inflate(inflater, container, false)
            button.label.text = item.label
            button.count.text = item.count.toString()
            button.root.setOnClickListener {
                // In touch mode a tap closes the flyout before applying the item; with D-pad it
                // stays open.
                if (isTouchMode()) hidePanel()
                applyCategory(item.key)
            }
            button.root.id = View.generateViewId()
            // Pointing right focus at itself keeps any default right search on the same button.
            button.root.nextFocusRightId = button.root.id
            container.addView(button.root)
        }

        binding.globoBackdrop.isVisible = true
        binding.globoFlyout.isVisible = true
        openPanelKey = key
    }

    /**
     * Also cancels a pending open; otherwise a delayed openPanel could reopen the flyout just
     * closed.
     */
    private fun hidePanel() {
        pendingPanelOpen?.let { handler.removeCallbacks(it) }
        pendingPanelOpen = null
        binding.globoBackdrop.isVisible = false
        binding.globoFlyout.isVisible = false
        binding.globoRegionsContainer.removeAllViews()
        openPanelKey = null
    }

    /**
     * Reuses an already open flyout. Focus is posted so it lands after newly added buttons are
     * attached.
     */
    private fun openPanelGroup(key: String) {
        if (openPanelKey != key) openPanel(key)
        binding.globoRegionsContainer.post {
            binding.globoRegionsContainer.getChildAt(0)?.requestFocus()
        }
    }

    private fun moveFocusWithin(container: View, direction: Int) {
        // The search is rooted at the flyout, so a null result at either end leaves focus where it
        // is.
        FocusFinder.getInstance().findNextFocus(binding.globoFlyout, container, direction)?.requestFocus()
    }

    /**
     * Always returns true, so up and down inside a list never fall to the default search. For
     * example, with 10 items, down at position 9 gives 10, which is out of range, so focus stays.
     * Up at position 0 in the category column goes to the category button.
     */
    private fun moveFocusInList(
        recycler: RecyclerView,
        currentPosition: Int,
        direction: Int,
        currentColumn: Int,
    ): Boolean {
        val count = recycler.adapter?.itemCount ?: 0
        val next = if (direction == View.FOCUS_DOWN) currentPosition + 1 else currentPosition - 1
        if (next in 0 until count) {
            scrollAndFocus(recycler, next)
            return true
        }
        if (direction != View.FOCUS_DOWN && currentColumn == 0) getCategoryButton().requestFocus()
        return true
    }

    /**
     * A view counts as its own descendant, because the loop checks the starting view first.
     */
    private fun View.isDescendantOf(parent: View?): Boolean {
        var v: View? = this; while (v != null) { if (v === parent) return true; v = v.parent as? View }
        return false
    }

    private fun isTouchMode(): Boolean = binding.root.isInTouchMode

    // 0 = categories, 1 = channels, 2 = days, 3 = EPG, -1 = outside the overlay columns.
    private fun overlayColumnOf(view: View): Int = when {
        view.isDescendantOf(binding.overlayCategoryColumn) -> 0
        view.isDescendantOf(binding.recyclerOverlayChannels) -> 1
        view.isDescendantOf(binding.recyclerOverlayDays) -> 2
        view.isDescendantOf(binding.overlayEpgColumn) -> 3
        else -> -1
    }

    /**
     * The Favourites button when it is visible, otherwise All.
     */
    private fun getCategoryButton(): View =
        if (binding.overlayCategoryFavorites.root.isVisible) binding.overlayCategoryFavorites.root else binding.overlayCategoryAll.root

    private fun updateFavoritesVisibility() {
        val hasFavorites = FavoritesPreferences.getAll(context).isNotEmpty()
        val wasVisible = binding.overlayCategoryFavorites.root.isVisible
        binding.overlayCategoryFavorites.root.isVisible = hasFavorites
        // Switches away only when Favourites just became hidden while it was the current category.
        if (!hasFavorites && wasVisible && currentCategory == FAVORITES) changeCategory(ALL)
    }

    /**
     * Returns the nearest enclosing RecyclerView and the child's adapter position, which can be
     * NO_POSITION, or null when no ancestor is a RecyclerView.
     */
    private fun findRecyclerParent(view: View): Pair<RecyclerView, Int>? {
        var child: View = view
        while (true) {
            val parent = child.parent as? View ?: return null
            if (parent is RecyclerView)
                return parent to parent.getChildAdapterPosition(child)
            child = parent
        }
    }

    /**
     * Only direct rows of the category list map to a key; all other views, including the All and
     * Favourites buttons, give null.
     */
    private fun groupKeyOf(view: View?): String? =
        if (view == null || view.parent !== binding.recyclerOverlayCategories) null
        else groupAdapter.currentList.getOrNull(binding.recyclerOverlayCategories.getChildAdapterPosition(view))?.key

    private fun RecyclerView.setupRecycler() {
        // Disabling the item animator keeps changes immediate while focus moves between rows.
        setHasFixedSize(true); itemAnimator = null; setItemViewCacheSize(15)
    }

    /**
     * The highlight is posted right away, but the channel list changes only after 400 ms without a
     * new focus. Re-focusing the current category cancels any pending switch and schedules none.
     */
    private fun previewCategoryDelayed(key: String) {
        binding.recyclerOverlayCategories.post { groupAdapter.setSelectedKey(key) }
        pendingCategoryUpdate?.let { handler.removeCallbacks(it) }
        pendingCategoryUpdate = null
        if (key == currentCategory) return
        pendingCategoryUpdate = Runnable { setCategory(key) }.also { handler.postDelayed(it, 400) }
    }

    private fun scheduleChannelPreview(channel: Channel) {
        pendingChannelPreview?.let { handler.removeCallbacks(it) }
        // Each new focus restarts the 400 ms wait, so fast scrolling previews only the channel
        // where focus stops.
        pendingChannelPreview = Runnable { showChannelPreview(channel) }.also { handler.postDelayed(it, 400) }
    }

    private fun scheduleOpenPanel(key: String) {
        // No timer is set when this key's flyout is already open.
        if (openPanelKey == key) return
        pendingPanelOpen?.let { handler.removeCallbacks(it) }
        pendingPanelOpen = Runnable { openPanel(key) }.also { handler.postDelayed(it, 400) }
    }

    private fun selectChannelGroupLater(key: String) {
        binding.recyclerOverlayCategories.post { groupAdapter.setSelectedKey(key) }
    }

    private fun showChannelPreview(channel: Channel) {
        if (selectedChannel?.chid == channel.chid) return
        selectedChannel = channel
        epgAdapter.channel = channel
        epgPrograms = catalog?.epgFor(channel.chid) ?: emptyList()
        binding.overlayEpgChannelName.text = channel.displayName
        loadLogo(binding.overlayEpgLogo, channel.logoUrl)

        // With no EPG days it clears and hides both lists and shows the empty-state view instead.
        val days = daysByChannel.getOrPut(channel.chid) { EpgFormat.days(epgPrograms) }
        if (days.isEmpty()) {
            dayAdapter.submitList(emptyList())
            binding.recyclerOverlayDays.isVisible = false
            epgAdapter.submitRows(emptyList())
            binding.recyclerOverlayEpg.isVisible = false
            binding.overlayEpgEmpty.isVisible = true
            return
        }
        binding.recyclerOverlayDays.isVisible = true
        dayAdapter.submitList(days)
        // Keeps the previously chosen date when this channel has it; otherwise uses the index
        // EpgFormat gives for today.
        val day = selectedDay?.takeIf { d -> days.any { it.dateIso == d } }
            ?: days[EpgFormat.indexOfToday(days)].dateIso
        showEpgDay(day)
    }

    private fun focusGroup(panelKey: String) {
        // Focuses the group row only when it is currently laid out; it does not scroll to it.
        val index = groupAdapter.currentList.indexOfFirst { it.key == panelKey }.takeIf { it >= 0 } ?: return
        (binding.recyclerOverlayCategories.layoutManager as? LinearLayoutManager)?.findViewByPosition(index)?.requestFocus()
    }

    private fun focusOverlayColumn() {
        // For a group key it scrolls to the row and focuses it after a post; a key not found in
        // the list falls back to the All button.
        val view = when (val key = groupAdapter.selectedKey) {
            ALL -> binding.overlayCategoryAll.root
            FAVORITES -> getCategoryButton()
            else -> {
                val index = groupAdapter.currentList.indexOfFirst { it.key == key }
                if (index >= 0) {
                    binding.recyclerOverlayCategories.post { scrollAndFocus(binding.recyclerOverlayCategories, index); }
                    return
                }
                binding.overlayCategoryAll.root
            }
        }
        view.requestFocus()
    }

    private fun focusOverlayChannel(index: Int) {
        val layoutManager = binding.recyclerOverlayChannels.layoutManager as? LinearLayoutManager ?: return
        // Focuses directly when the row is laid out; otherwise it scrolls first and retries after
        // the next layout pass.
        layoutManager.findViewByPosition(index)?.let { it.requestFocus(); return }
        binding.recyclerOverlayChannels.scrollToPosition(index)
        binding.recyclerOverlayChannels.post { layoutManager.findViewByPosition(index)?.requestFocus() }
    }

    private fun focusFirstItem(recycler: RecyclerView) {
        val layoutManager = recycler.layoutManager as? LinearLayoutManager ?: return
        // Does nothing when position 0 is not laid out.
        layoutManager.findViewByPosition(0)?.requestFocus()
    }

    private fun scrollAndFocus(recycler: RecyclerView, position: Int) {
        val layoutManager = recycler.layoutManager as? LinearLayoutManager ?: return
        // Same two-step approach as focusOverlayChannel, for any recycler with a
        // LinearLayoutManager.
        layoutManager.findViewByPosition(position)?.let { it.requestFocus(); return }
        recycler.scrollToPosition(position)
        recycler.post { layoutManager.findViewByPosition(position)?.requestFocus() }
    }

    private fun applyCategory(key: String) {
        // Focus is posted so it targets the new first row after the list is submitted.
        changeCategory(key); binding.recyclerOverlayChannels.post { focusOverlayChannel(0) }
    }

    // Runs any pending debounced updates right away instead of waiting for the delay.
    private fun flushPendingUpdates() {
        // Each field is nulled before its Runnable runs, so nothing set up during the run is
        // cancelled.
        pendingCategoryUpdate?.let { handler.removeCallbacks(it); pendingCategoryUpdate = null; it.run() }
        pendingChannelPreview?.let { handler.removeCallbacks(it); pendingChannelPreview = null; it.run() }
    }

    private val visibleLimit = 235

    /**
     * Maps a panel item key to its panel's group key; other keys, or a null catalog, give the key
     * unchanged.
     */
    private fun resolvePanelKey(key: String): String = catalog?.panelKeyOfItem(key) ?: key

    private val logoDrawables = LinkedHashMap<String, Drawable>()

    private fun loadLogo(target: ImageView, mediaUrl: String?) {
        val imageLoader = coil.Coil.imageLoader(target.context)
        // Coil loads the logo straight into the view, showing the placeholder while it loads and
        // on error.
        val request = coil.request.ImageRequest.Builder(target.context).data(mediaUrl).target(target)
        request.placeholder(R.drawable.channel_logo_placeholder)
        request.error(R.drawable.channel_logo_placeholder)
        request.crossfade(false)
        imageLoader.enqueue(request.build())
    }

    /**
     * Reserved category keys for the All and Favourites buttons, also stored as the saved
     * category.
     */
    private companion object {
        const val ALL = "ALL"
        const val FAVORITES = "FAVORITES"
    }
}

/*
 * Shows a D-pad driven catalog screen for one category, with a sidebar of subgenres beside a grid
 * of posters. onCreate sets up both lists and calls refreshCatalog, which logs in, may prefetch
 * through VodSyncManager, and then calls loadSubgenres to fill the sidebar and open the first or
 * preselected subgenre. Resting focus on a sidebar row opens it after a delay through loadJob,
 * while selecting a row moves focus into the grid, and rows that AdultContent flags need a
 * confirmation dialog first. currentSubgenre, loadJob and pendingFocusChid carry state between
 * these steps and onResume, which refreshes the favorites row and puts focus back on the last
 * clicked poster. A subclass can change the category, labels, background and poster action through
 * the open members.
 */
package com.torverex.ui.vod

import app.ui.vod.PosterAdapter
import app.ui.vod.SubgenreAdapter
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torverex.channels.AdultContent
import com.torverex.ui.search.SearchActivity
import com.torverex.vod.VodFavoritesPreferences
import com.torverex.vod.VodItemEntity
import com.torverex.vod.VodPosterItem
import com.torverex.vod.VodRepository
import com.torverex.vod.VodSubgenre
import com.torverex.vod.VodSyncManager
import databinding.MoviesBinding
import app.device.GatewayAuthClient
import app.device.SessionPrefs
import app.device.SessionStore
import com.torverex.ui.dialog.AdultDialogHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.lifecycle.BaseActivity
import app.res.ResourceIds

open class MoviesActivity : BaseActivity() {
    protected lateinit var binding: MoviesBinding
    /**
     * The category filters favorites in loadFavoritePosters, is passed to every repository query,
     * and is passed to SearchActivity.
     */
    protected open val category: String get() = "FILMES"
    protected open val searchLabelResId: Int get() = ResourceIds.search_movies
    protected open fun showSearchButton(): Boolean = true
    protected open val headerResId: Int get() = ResourceIds.vod_header
    /** Artwork behind the whole screen; 0 keeps the theme's background. */
    protected open val backgroundResId: Int get() = 0

    /**
     * The poster click handler stores the poster's chid before calling this, so onResume can focus
     * that poster again.
     */
    protected open fun onPosterSelected(item: VodPosterItem) {
        VodDetailActivity.open(this, item.chid)
    }

    override val screenName: String get() = "FILMES"

    /**
     * Used only by refreshCatalog, which logs in with the saved username and password.
     */
    private val authRepository = GatewayAuthClient()
    private val repository by lazy { VodRepository(this) }
    /**
     * Name of the subgenre last opened by openSubgenre, null until one opens. openSubgenreDelayed
     * skips reloading when focus returns to this row, and onResume rebinds the sidebar only when
     * it is set.
     */
    private var currentSubgenre: String? = null
    /**
     * Holds the pending delayed open. Every openSubgenre and openSubgenreDelayed call cancels it,
     * so only the most recent choice loads.
     */
    private var loadJob: Job? = null
    /**
     * Chid of the last clicked poster, with -1 meaning none. onResume reads it and resets it, so
     * focus is restored only once.
     */
    private var pendingFocusChid: Int = -1

    // Favorite items that belong to this screen's category.
    private suspend fun loadFavoritePosters(): List<VodItemEntity> {
        val ids = VodFavoritesPreferences.getAll(this)
        return repository.favoriteItems(ids).filter { it.category == category }
    }

    /**
     * Returns the grid's direct child that contains the view, or null when the view is outside the
     * grid.
     */
    private fun findPosterAncestor(view: View?): View? {
        return findRecyclerChild(view, binding.recyclerPosters)
    }

    /**
     * If the poster is found but its view is not laid out, this scrolls to it and tries again on
     * later frames, up to 12 more times. If the chid is not in the adapter yet (position -1), it
     * retries without scrolling.
     */
    private fun focusPosterByChid(chid: Int, retries: Int = 12) {
        val position = posterAdapter.findPositionById(chid)
        if (position >= 0) {
            val layoutManager = binding.recyclerPosters.layoutManager
            val view = layoutManager?.findViewByPosition(position)
            if (view != null && view.requestFocus()) {
                return
            }
            binding.recyclerPosters.scrollToPosition(position)
        }
        if (retries > 0) {
            binding.recyclerPosters.post { focusPosterByChid(chid, retries - 1) }
        }
    }

    /**
     * Collapsing the sidebar first widens the grid to 6 columns before focus moves into it.
     */
    private fun focusPosters() {
        setSidebarCollapsed(true)
        requestFocusRetrying(binding.recyclerPosters)
    }

    /**
     * Returns true when it cannot tell where focus is, so a LEFT press then opens the sidebar.
     * With 5 spans, positions 0, 5 and 10 are in the first column, while position 7 gives 7 % 5 =
     * 2, which is false.
     */
    private fun isFirstPosterColumn(): Boolean {
        val layoutManager = binding.recyclerPosters.layoutManager as? GridLayoutManager
            ?: return true
        val focused = findPosterAncestor(currentFocus) ?: return true
        val position = binding.recyclerPosters.getChildAdapterPosition(focused)
        if (position < 0) {
            return true
        }
        return position % layoutManager.spanCount == 0
    }

    private fun refreshCatalog() {
        binding.loading.visibility = View.VISIBLE
        showEmptyMessage(null)
        lifecycleScope.launch {
            // getOrNull turns a failed login into null, which leads to the unavailable message
            // below.
            val loginResponse = authRepository
                .login(
                    SessionPrefs.getSavedUsername(this@MoviesActivity),
                    SessionPrefs.getSavedPassword(this@MoviesActivity)
                )
                .getOrNull()
            val service = loginResponse?.service
            val vodUrl = service?.vodUrl
            val token = service?.token
            // Both the VOD URL and the token are needed. Without them the sidebar is never loaded
            // and only the message shows.
            if (vodUrl.isNullOrBlank() || token.isNullOrBlank()) {
                binding.loading.visibility = View.GONE
                showEmptyMessage(getString(ResourceIds.vod_smb_unavailable))
                return@launch
            }

            // Prefetch when no full sync has finished yet or the local data is stale.
            if (!VodSyncManager.hasCompletedFullSync(this@MoviesActivity) || repository.isStale()) {
                // A VOD database URL from the gateway config takes precedence over the one in the
                // login response.
                val vodDbUrl = SessionStore.gatewayConfig?.vodDbUrl ?: service?.vodDbUrl
                VodSyncManager.prefetch(applicationContext, vodUrl, token, vodDbUrl)
            }
            binding.loading.visibility = View.GONE
            loadSubgenres()
        }
    }

    /**
     * Rebuilds the sidebar. The adult subgenres are listed last. If there are no subgenres,
     * the message says "loading" until a full sync has finished and no sync is running.
     */
    private suspend fun loadSubgenres() {
        subgenres = repository.subgenres(category)
        // The posters field receives the adult subgenres. bindSubgenres places these rows after
        // the regular ones.
        posters = repository.adultSubgenres(category)
        bindSubgenres()
        if (subgenres.isEmpty()) {
            val syncing = VodSyncManager.syncing
            showEmptyMessage(
                getString(
                    if (syncing || !VodSyncManager.hasCompletedFullSync(this)) ResourceIds.vod_sync_loading else ResourceIds.vod_empty_category
                )
            )
        } else {
            // The "subgenre" extra is honored only if it names a subgenre that is actually listed.
            val preselect = intent.getStringExtra("subgenre")
                ?.takeIf { name -> subgenres.any { it.name == name } }
            if (preselect != null) {
                openSubgenre(preselect)
                requestSidebarFocusRetrying(subgenreAdapter.findSelectedPosition())
            } else {
                openSubgenre(subgenres.first().name)
                // Position 0 is the favorites row that bindSubgenres adds, so position 1 is the
                // first real subgenre.
                requestSidebarFocusRetrying(1)
            }
        }
    }

    private fun onSearchClick(view: View) {
        SearchActivity.open(this, category)
    }

    private fun openSubgenre(subgenre: String, onPosters: (() -> Unit)? = null) {
        // Cancels any delayed open so it cannot replace this choice after the delay ends.
        loadJob?.cancel()
        currentSubgenre = subgenre
        subgenreAdapter.setSelectedName(subgenre)
        lifecycleScope.launch {
            val allLabel = getString(ResourceIds.vod_all)
            // The "all" label stands for favorites. Their entities are copied into poster items,
            // and only items in this category are kept.
            val loaded = if (subgenre == allLabel) {
                loadFavoritePosters().map { item ->
                    VodPosterItem(
                        chid = item.chid,
                        name = item.name,
                        logoUrl = item.logoUrl,
                        category = item.category,
                        numberOfSeasons = item.numberOfSeasons,
                        numberOfEpisodes = item.numberOfEpisodes
                    )
                }
            } else {
                repository.allPosters(category, subgenre)
            }
            posterAdapter.setPosters(loaded)
            showEmptyMessage(
                if (loaded.isEmpty()) {
                    // An empty favorites list and an empty subgenre get different messages.
                    getString(if (subgenre == allLabel) ResourceIds.vod_favorites_empty else ResourceIds.vod_empty_category)
                } else {
                    null
                }
            )
            binding.recyclerPosters.scrollToPosition(0)
            // onPosters runs only after setPosters, so the grid already has items when
            // focusPosters moves focus there.
            onPosters?.invoke()
        }
    }

    /**
     * Sidebar order is the favorites row with its count, then the regular subgenres, then the
     * adult ones. For example, 3 favorites, 2 subgenres and 1 adult subgenre give 6 rows:
     * favorites at 0 and the adult row at 5.
     */
    private suspend fun bindSubgenres() {
        val allLabel = getString(ResourceIds.vod_all)
        val favorites = loadFavoritePosters()
        subgenreAdapter.setSubgenres(listOf(VodSubgenre(allLabel, favorites.size)) + subgenres + posters)
        binding.recyclerSubgenres.adapter = subgenreAdapter
    }

    /**
     * While requestFocus fails, the call is retried on the view's message queue, up to 8 more
     * times.
     */
    private fun requestFocusRetrying(target: View, retries: Int = 8) {
        if (!target.requestFocus() && retries > 0) {
            target.post { requestFocusRetrying(target, retries - 1) }
        }
    }

    /**
     * If the row has no view yet, the list scrolls to it. Either way, the call retries on later
     * frames, up to 10 more times.
     */
    private fun requestSidebarFocusRetrying(position: Int, retries: Int = 10) {
        val layoutManager = binding.recyclerSubgenres.layoutManager as? LinearLayoutManager
            ?: return
        val view = layoutManager.findViewByPosition(position)
        if (view != null) {
            if (view.requestFocus()) {
                return
            }
        } else {
            binding.recyclerSubgenres.scrollToPosition(position)
        }
        if (retries > 0) {
            binding.recyclerSubgenres.post { requestSidebarFocusRetrying(position, retries - 1) }
        }
    }

    private fun setSidebarCollapsed(collapsed: Boolean) {
        binding.subgenreColumn.visibility = if (collapsed) View.GONE else View.VISIBLE
        // Hiding the sidebar gives the grid 6 columns, and showing it gives 5. isFirstPosterColumn
        // reads this span count.
        val span = if (collapsed) 6 else 5
        (binding.recyclerPosters.layoutManager as? GridLayoutManager)?.spanCount = span
    }

    private fun setupRecyclers() {
        binding.recyclerSubgenres.layoutManager = LinearLayoutManager(this)
        binding.recyclerSubgenres.adapter = subgenreAdapter
        binding.recyclerSubgenres.itemAnimator = null

        // Starts with 5 columns, which matches the sidebar being visible when the screen opens.
        binding.recyclerPosters.layoutManager = FastFocusGridLayoutManager(this, 5)
        binding.recyclerPosters.adapter = posterAdapter
        binding.recyclerPosters.setHasFixedSize(true)
        binding.recyclerPosters.itemAnimator = null
        binding.recyclerPosters.setItemViewCacheSize(24)
    }

    private fun showEmptyMessage(message: String?) {
        // Passing null clears the text and hides the view.
        binding.emptyText.text = message.orEmpty()
        binding.emptyText.visibility = if (message == null) View.GONE else View.VISIBLE
    }

    /**
     * The highlight moves at once, but loading waits 800 ms. Any new focus change within that time
     * cancels the wait, so scrolling through the sidebar loads only the row where focus stops.
     * Returning to the row already shown just cancels the wait.
     */
    private fun openSubgenreDelayed(name: String) {
        binding.recyclerSubgenres.post { subgenreAdapter.setSelectedName(name) }
        loadJob?.cancel()
        if (name == currentSubgenre) {
            return
        }
        loadJob = lifecycleScope.launch {
            delay(800)
            openSubgenre(name)
        }
    }

    private var subgenres: List<VodSubgenre> = emptyList()
    private var posters: List<VodSubgenre> = emptyList()

    private val subgenreAdapter = SubgenreAdapter(
        onFocus = { subgenre ->
            if (!AdultContent.isAdult(subgenre.name)) {
                openSubgenreDelayed(subgenre.name)
            }
        },
        onSelect = { subgenre ->
            if (AdultContent.isAdult(subgenre.name)) {
                AdultDialogHelper.confirm(this) {
                    openSubgenre(subgenre.name) { focusPosters() }
                }
            } else {
                // A non-adult row was already opened, or queued, when it got focus, so selecting
                // it only moves focus into the grid.
                focusPosters()
            }
        }
    )

    private val posterAdapter by lazy {
        PosterAdapter({ poster ->
            pendingFocusChid = poster.chid
            onPosterSelected(poster)
        })
    }

    /**
     * Reloads the sidebar only while it is empty, which covers a screen that opened before the
     * data arrived. The listener is registered in onStart and removed in onStop.
     */
    private val syncListener = VodSyncManager.SyncListener {
        if (subgenres.isEmpty()) {
            lifecycleScope.launch { loadSubgenres() }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key presses are handled here. Key releases and any case not matched below go to the
        // default dispatch.
        if (event.action != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event)
        val focused = currentFocus
        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // LEFT from the grid's first column reopens the sidebar on the selected row.
                if (focused != null && focused.isDescendantOf(binding.postersArea) && isFirstPosterColumn()) {
                    setSidebarCollapsed(false)
                    requestSidebarFocusRetrying(subgenreAdapter.findSelectedPosition())
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // RIGHT from the sidebar collapses it and sends focus to the grid.
                if (focused != null && focused.isDescendantOf(binding.subgenreColumn)) {
                    setSidebarCollapsed(true)
                    binding.recyclerPosters.requestFocus()
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // Swallow DOWN on the last subgenre so focus stays in the sidebar.
                if (focused != null && focused.isDescendantOf(binding.recyclerSubgenres)) {
                    val child = findRecyclerChild(focused, binding.recyclerSubgenres)
                    val position = child?.let { binding.recyclerSubgenres.getChildAdapterPosition(it) } ?: -1
                    val count = binding.recyclerSubgenres.adapter?.itemCount ?: 0
                    // With 6 rows, the last position is 5, so DOWN at position 5 is consumed.
                    if (position >= 0 && position >= count - 1) {
                        return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MoviesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A value of 0 keeps the theme's background.
        if (backgroundResId != 0) binding.root.setBackgroundResource(backgroundResId)

        binding.header.setText(headerResId)
        if (showSearchButton()) {
            binding.searchLabel.setText(searchLabelResId)
            binding.searchButton.setOnClickListener { onSearchClick(it) }
        } else {
            binding.searchButton.visibility = View.GONE
        }
        setupRecyclers()
        refreshCatalog()
    }

    override fun onResume() {
        super.onResume()
        // The chid is cleared before the coroutine runs, so a later resume does not focus the same
        // poster again.
        val focusChid = pendingFocusChid
        pendingFocusChid = -1
        val selected = currentSubgenre
        lifecycleScope.launch {
            if (selected != null) {
                // Rebinding refreshes the favorites count. Posters reload only when the favorites
                // row is shown, because its contents may have changed. On the first resume
                // currentSubgenre is still null, and refreshCatalog does the loading instead.
                bindSubgenres()
                if (selected == getString(ResourceIds.vod_all)) {
                    openSubgenre(selected)
                }
            }
            if (focusChid >= 0) {
                setSidebarCollapsed(true)
                focusPosterByChid(focusChid)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        VodSyncManager.addListener(syncListener)
    }

    override fun onStop() {
        super.onStop()
        VodSyncManager.removeListener(syncListener)
    }

    /**
     * Walks up the parents until the direct child of recyclerView is reached. It returns null if
     * the view is not inside that list.
     */
    private fun findRecyclerChild(view: View?, recyclerView: RecyclerView): View? {
        var current = view
        while (current != null && current.parent !== recyclerView) {
            current = current.parent as? View
        }
        return current
    }

    /**
     * Also counts the view itself as a descendant, so a view equal to the ancestor returns true.
     */
    private fun View.isDescendantOf(ancestor: View): Boolean {
        var view: View? = this
        while (view != null) {
            if (view === ancestor) return true
            view = view.parent as? View
        }
        return false
    }
}

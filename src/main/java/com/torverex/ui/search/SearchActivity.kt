/*
 * Runs a search screen where an on-screen keyboard edits a query field, and each edit, after a
 * short debounce, is matched against the live channel catalog and the VOD items. Results are
 * grouped into header and result rows shown in a four-column grid. The catalogs are loaded once
 * from onCreate after a login, so a search only sees what has finished loading by then: before
 * that, channelCatalog and channelList are null and give no matches. The optional scope extra
 * picks which sections can appear, and dispatchKeyEvent sends D-pad focus back to the keyboard
 * from the top results row.
 */
package com.torverex.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.KeyboardBinding
import app.device.GatewayAuthClient
import app.device.SessionPrefs
import app.device.SessionStore
import app.lifecycle.BaseActivity
import app.res.R
import app.text.normalizeForSearch
import com.torverex.channels.CatalogHolder
import com.torverex.channels.Channel
import com.torverex.channels.ChannelCatalog
import com.torverex.channels.ChannelRepository
import com.torverex.ui.player.PlayerActivity
import com.torverex.ui.vod.FastFocusGridLayoutManager
import com.torverex.ui.vod.VodDetailActivity
import com.torverex.vod.VodPosterItem
import com.torverex.vod.VodRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchActivity : BaseActivity() {
    override val screenName = "BUSCA"

    /**
     * Prompt shown while the query is too short; a null or unrecognised scope falls back to the
     * all-content prompt. The scope strings must match exactly the values tested in onCreate and
     * performSearch.
     */
    private val scopeLabel: String
        get() = when (scope) {
            "kids" -> getString(R.string.search_prompt_kids)
            "FILMES" -> getString(R.string.search_prompt_movies)
            "SÉRIES" -> getString(R.string.search_prompt_series)
            else -> getString(R.string.search_prompt_all)
        }

    private lateinit var binding: KeyboardBinding
    private val sessionManager = GatewayAuthClient()
    private val channelRepository = ChannelRepository()
    private var channelCatalog: ChannelCatalog? = null
    private val vodRepository by lazy { VodRepository(this) }
    /**
     * Each VOD item paired with its normalized, lowercased name, computed once so a keystroke does
     * not renormalize every title; stays null until loadCatalogs finishes.
     */
    private var channelList: List<Pair<VodPosterItem, String>>? = null
    /**
     * Pending debounced search, kept so the next edit can cancel it before it runs.
     */
    private var searchJob: Job? = null
    /**
     * Null means search everything; set from the launch intent in onCreate.
     */
    private var scope: String? = null

    /**
     * The channel callback plays the first source whose address is not blank; url is null when the
     * channel has no such source.
     */
    private val resultsAdapter = SearchResultsAdapter(
        { channel ->
            val url =
                channel.sources
                    ?.firstOrNull { !it.address.isNullOrBlank() }
                    ?.address
            PlayerActivity.launch(this, channel.displayName, url, channel.chid)
        },
        { item -> VodDetailActivity.launch(this, item.chid) },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = KeyboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val layoutManager = FastFocusGridLayoutManager(this, 4)
        // Headers and channel rows take all 4 spans and posters take 1, so posters sit four to a
        // line under a full-width header.
        layoutManager.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    if (resultsAdapter.isNotPosterRow(position)) 4 else 1
            }
        binding.recyclerSearchResults.layoutManager = layoutManager
        binding.recyclerSearchResults.adapter = resultsAdapter
        // Results start unfocusable so D-pad moves stay inside the keyboard until a search returns
        // rows.
        setResultsFocusable(false)

        binding.keyboard.bindEditText(binding.editSearchQuery) {
            binding.recyclerSearchResults.requestFocus()
        }
        // Posted so the focus request runs after the views are laid out.
        binding.keyboard.post { resetKeyboard() }
        scope = intent.getStringExtra(EXTRA_SCOPE)
        when (scope) {
            "kids" -> binding.editSearchQuery.setHint(R.string.search_hint_kids)
            "FILMES" -> binding.editSearchQuery.setHint(R.string.search_hint_movies)
            "SÉRIES" -> binding.editSearchQuery.setHint(R.string.search_hint_series)
        }
        setEmptyMessage(scopeLabel)
        loadCatalogs()

        binding.editSearchQuery.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = onQueryChanged(s?.toString().orEmpty())
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun resetKeyboard() {
        binding.keyboard.requestPrimaryFocus()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            val focus = currentFocus
            if (focus != null && focus.isDescendantOf(binding.recyclerSearchResults)) {
                // The focused view may be nested inside an item; the item root is used because
                // getChildAdapterPosition only resolves direct children and otherwise returns -1,
                // which the pos >= 0 check filters out.
                val child = focus.findRecyclerChild() ?: focus
                val lm = binding.recyclerSearchResults.layoutManager as? GridLayoutManager
                val pos = binding.recyclerSearchResults.getChildAdapterPosition(child)
                val topPos = resultsAdapter.firstNonHeaderIndex()
                if (lm != null && pos >= 0 && topPos >= 0) {
                    // getSpanGroupIndex gives the grid line index, so this compares lines. With a
                    // header at 0 (group 0) and posters at 1 to 4 (group 1), topPos 1 gives group
                    // 1, and any poster at 1 to 4 goes back to the keyboard, while position 5
                    // (group 2) falls through to normal handling.
                    val col = lm.spanSizeLookup.getSpanGroupIndex(pos, lm.spanCount)
                    val topCol = lm.spanSizeLookup.getSpanGroupIndex(topPos, lm.spanCount)
                    // Moving up from a result lined up with the first result hands focus back to the keyboard
                    if (col == topCol) {
                        binding.keyboard.requestPrimaryFocus()
                        return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    // Direct child of the results list that contains this view, if any
    private fun View?.findRecyclerChild(): View? {
        var v = this
        while (v != null) {
            if (v.parent == binding.recyclerSearchResults) return v
            v = v.parent as? View
        }
        return null
    }

    /**
     * Walks the parent chain from this view; it is true when the view is the ancestor itself.
     */
    private fun View?.isDescendantOf(ancestor: View): Boolean {
        var v = this
        while (v != null) {
            if (v === ancestor) return true
            v = v.parent as? View
        }
        return false
    }

    private fun loadCatalogs() {
        lifecycleScope.launch {
            // Logs in on every screen open; on failure or a missing service the coroutine ends
            // silently, both catalogs stay null, and later searches show the empty message.
            val session = sessionManager
                .login(
                    SessionPrefs.getSavedUsername(this@SearchActivity),
                    SessionPrefs.getSavedPassword(this@SearchActivity),
                )
                .getOrNull()
                ?.service ?: return@launch

            // A catalog already held by CatalogHolder is reused; otherwise one is fetched, and a
            // failed fetch leaves channelCatalog null.
            val cachedCatalog = CatalogHolder.catalog
            if (cachedCatalog != null) {
                channelCatalog = cachedCatalog
            } else {
                val chUrl = session.chUrl
                val token = session.token
                if (!chUrl.isNullOrBlank() && !token.isNullOrBlank()) {
                    // The gateway config's EPG URL takes precedence over the session's.
                    val epgUrl = SessionStore.gatewayConfig?.epgUrl ?: session.epgUrl
                    channelRepository.loadCatalog(
                        baseUrl = chUrl,
                        authToken = token,
                        epgUrl = epgUrl,
                    ).getOrNull()?.let { channelCatalog = it }
                }
            }

            val vodUrl = session.vodUrl
            val vodToken = session.token
            if (!vodUrl.isNullOrBlank() && !vodToken.isNullOrBlank()) {
                // Synced before allForSearch so the search list reflects the server.
                vodRepository.ensureSynced(vodUrl, vodToken)
            }

            // Normalizing every title is done off the main thread; the assignment happens back on
            // the main thread.
            channelList = withContext(Dispatchers.Default) {
                vodRepository.allForSearch().map { item ->
                    item to item.name.normalizeForSearch().lowercase()
                }
            }
        }
    }

    private fun onQueryChanged(query: String) {
        // Cancelled first so a slower earlier search can never replace newer results.
        searchJob?.cancel()
        val trimmed = query.trim()
        // Trimmed length under 2 clears everything; for example " a " trims to "a", length 1, and
        // shows the scope prompt again.
        if (trimmed.length < 2) {
            binding.progressBar.visibility = View.GONE
            resultsAdapter.setRows(emptyList())
            setResultsFocusable(false)
            setEmptyMessage(scopeLabel)
            return
        }
        searchJob =
            lifecycleScope.launch {
                // Debounce typing before searching
                delay(300)
                performSearch(trimmed)
            }
    }

    /**
     * Runs in lifecycleScope, so the view changes before and after the withContext block happen on
     * the main thread, and the filtering runs on Dispatchers.Default.
     */
    private suspend fun performSearch(query: String) {
        binding.progressBar.visibility = View.VISIBLE
        setEmptyMessage(null)
        val queryNorm = query.normalizeForSearch().lowercase()
        // Channels appear only with no scope. With "kids" only the kids section can appear, and
        // "FILMES" or "SÉRIES" show only their own section.
        val includeAll = scope == null
        val includeFilms = scope == null || scope == "FILMES"
        val includeSeries = scope == null || scope == "SÉRIES"
        val includeKids = scope == "kids"
        val channels = channelList ?: emptyList()
        val catalog = channelCatalog

        val rows = withContext(Dispatchers.Default) {
            val channelResults = if (!includeAll) {
                emptyList()
            } else {
                catalog
                    ?.visibleChannels
                    ?.filter { it.displayName.normalizeForSearch().contains(queryNorm, ignoreCase = true) }
                    ?.sortedWith { a, b ->
                        compareValues(a.displayName.lowercase(), b.displayName.lowercase())
                    }
                    ?.take(25)
                    ?: emptyList()
            }
            // One shared match list that the kids, movies and series sections filter by category.
            val matched = channels
                .filter { (_, normalizedName) -> normalizedName.contains(queryNorm) }
                .map { (item, _) -> item }
            val kidsResults =
                if (includeKids) {
                    matched
                        .filter { it.category in VodRepository.KIDS_MIXED_CATEGORIES }
                        .take(25)
                } else {
                    emptyList()
                }
            val fastResults =
                if (includeFilms) {
                    matched.filter { it.category == "FILMES" }.take(25)
                } else {
                    emptyList()
                }
            val seriesResults =
                if (includeSeries) {
                    matched.filter { it.category == "SÉRIES" }.take(25)
                } else {
                    emptyList()
                }

            // Sections always appear in the order channels, kids, movies, series, and each
            // non-empty section gets its own header row.
            buildList {
                if (channelResults.isNotEmpty()) {
                    add(SearchRow.HeaderRow(getString(R.string.search_section_channels)))
                    addAll(channelResults.map { SearchRow.ChannelRow(it) })
                }
                if (kidsResults.isNotEmpty()) {
                    add(SearchRow.HeaderRow(getString(R.string.search_section_kids)))
                    addAll(kidsResults.map { SearchRow.PosterRow(it) })
                }
                if (fastResults.isNotEmpty()) {
                    add(SearchRow.HeaderRow(getString(R.string.search_section_movies)))
                    addAll(fastResults.map { SearchRow.PosterRow(it) })
                }
                if (seriesResults.isNotEmpty()) {
                    add(SearchRow.HeaderRow(getString(R.string.search_section_series)))
                    addAll(seriesResults.map { SearchRow.PosterRow(it) })
                }
            }
        }

        binding.progressBar.visibility = View.GONE
        resultsAdapter.setRows(rows)
        setResultsFocusable(rows.isNotEmpty())
        // The "no results" text includes the trimmed query.
        setEmptyMessage(if (rows.isEmpty()) getString(R.string.search_empty, query) else null)
    }

    private fun setEmptyMessage(message: String?) {
        binding.emptyText.text = message ?: ""
        // Null both clears and hides the text.
        binding.emptyText.visibility = if (message == null) View.GONE else View.VISIBLE
    }

    private fun setResultsFocusable(focusable: Boolean) {
        // BLOCK_DESCENDANTS keeps D-pad focus from entering the list while it has no rows; focus
        // in touch mode is always off.
        binding.recyclerSearchResults.descendantFocusability =
            if (focusable) ViewGroup.FOCUS_AFTER_DESCENDANTS else ViewGroup.FOCUS_BLOCK_DESCENDANTS
        binding.recyclerSearchResults.isFocusable = focusable
        binding.recyclerSearchResults.isFocusableInTouchMode = false
    }

    companion object {
        private const val EXTRA_SCOPE = "extra_scope"

        fun launch(context: Context, scope: String?) {
            val intent = Intent(context, SearchActivity::class.java)
            // The extra is put only when scope is non-null, so a null scope reads back as null and
            // searches everything.
            if (scope != null) intent.putExtra(EXTRA_SCOPE, scope)
            context.startActivity(intent)
        }

        /** Same as [launch]; the VOD screens open the search under this name. */
        fun open(context: Context, scope: String?) = launch(context, scope)
    }
}

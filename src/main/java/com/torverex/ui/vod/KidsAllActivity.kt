/*
 * Shows a two-pane kids catalogue driven by a D-pad, with a vertical list of sections on the left
 * and a poster grid on the right. On creation it loads the sections from the repository and builds
 * entries for the non-empty movie, series and anime lists, then one entry per character, and
 * selects the first. Selecting a section shows the matching list from the loaded sections or from
 * a per-key cache, and otherwise fetches franchise posters and caches them. Key handling moves
 * focus between the panes, hiding the section card and widening the grid to six columns while the
 * posters hold focus.
 */
package com.torverex.ui.vod

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.ActivityKidsAllBinding
import app.lifecycle.BaseActivity
import app.res.R
import app.ui.vod.PosterAdapter
import app.ui.vod.KidsSection as Section
import app.ui.vod.SectionAdapter
import com.torverex.vod.KidsSections
import com.torverex.vod.KidsTheme
import com.torverex.vod.VodPosterItem
import com.torverex.vod.VodRepository
import kotlinx.coroutines.launch

/**
 * Tela principal da seção Infantil (seções na esquerda, posters na direita):
 * "Filmes", "Séries", "Animes" e as personagens.
 */
class KidsAllActivity : BaseActivity() {

    override val screenName = "INFANTIL"

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, KidsAllActivity::class.java))
        }

        // InfantilActivity opens this screen under this name.
        fun launch(context: Context) = start(context)
    }

    private val repository by lazy { VodRepository(this) }
    private lateinit var binding: ActivityKidsAllBinding

    private var sections: KidsSections? = null
    /**
     * Keyed by section key, this holds lists fetched by franchisePosters so that reselecting a
     * character shows its posters without another fetch. Nothing here removes entries while the
     * activity lives.
     */
    private val franchiseCache = HashMap<String, List<VodPosterItem>>()

    private val posterAdapter = PosterAdapter { item -> VodDetailActivity.start(this, item.chid) }
    /**
     * The first callback only changes the selection; the second also moves focus into the poster
     * grid.
     */
    private val sectionAdapter = SectionAdapter(
        { item -> selectSection(item.key) },
        { item -> selectSection(item.key); binding.recyclerKidsPosters.requestFocus() }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKidsAllBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.recyclerSections.layoutManager = LinearLayoutManager(this)
        binding.recyclerSections.adapter = sectionAdapter
        // Five columns matches the collapsed state set by setPostersExpanded(false).
        binding.recyclerKidsPosters.layoutManager = FastFocusGridLayoutManager(this, 5)
        binding.recyclerKidsPosters.adapter = posterAdapter
        binding.recyclerKidsPosters.setHasFixedSize(true)
        binding.recyclerKidsPosters.itemAnimator = null
        binding.recyclerKidsPosters.setItemViewCacheSize(24)
        lifecycleScope.launch {
            loadSections()
        }
    }

    /**
     * sections must be assigned before selectSection runs, because selectSection returns early
     * while it is null. Example: three films, no series, two animes and one character give three
     * entries: films, animes and the character.
     */
    private suspend fun loadSections() {
        binding.progress.visibility = View.VISIBLE
        val sec = repository.kidsSections()
        sections = sec
        binding.progress.visibility = View.GONE

        val items = mutableListOf<Section>()
        if (sec.filmes.isNotEmpty()) items.add(Section("__FILMES__", getString(R.string.kids_section_movies), sec.filmes.size))
        if (sec.series.isNotEmpty()) items.add(Section("__SERIES__", getString(R.string.kids_section_series), sec.series.size))
        if (sec.animes.isNotEmpty()) items.add(Section("__ANIMES__", getString(R.string.kids_section_animes), sec.animes.size))
        sec.personagens.forEach { items.add(Section(it.name, KidsTheme.title(it.name), it.count)) }

        sectionAdapter.submitSections(items)
        // With no entries nothing is selected and the grid keeps whatever it had.
        items.firstOrNull()?.let { selectSection(it.key) }
        requestSectionFocus()
    }

    /**
     * Walks up from the focused view to the grid's direct child and tests its adapter position
     * against the span count. With six columns, position 12 is in the first column (12 % 6 = 0)
     * and 13 is not. Any case that cannot be mapped returns true, so Left then goes back to the
     * sections.
     */
    private fun isFirstPosterColumn(): Boolean {
        val layoutManager = binding.recyclerKidsPosters.layoutManager as? GridLayoutManager ?: return true
        val focused = currentFocus ?: return true
        val child = findChildUnder(focused, binding.recyclerKidsPosters) ?: return true
        val position = binding.recyclerKidsPosters.getChildAdapterPosition(child)
        if (position < 0) return true
        return position % layoutManager.spanCount == 0
    }

    private fun setPosters(posters: List<VodPosterItem>) {
        val recyclerView = binding.recyclerKidsPosters
        // RecyclerView rejects adapter changes while it computes a layout, so the update is
        // re-posted until the grid is idle and not scrolling.
        if (recyclerView.isComputingLayout || recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.post { setPosters(posters) }
            return
        }
        posterAdapter.setPosters(posters)
        // A new section starts at its first poster, and the empty view shows only for an empty
        // list.
        recyclerView.scrollToPosition(0)
        binding.emptyView.visibility = if (posters.isNotEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Returns the ancestor whose parent is the given RecyclerView, meaning the item view, or null
     * when the view is not inside it.
     */
    private fun findChildUnder(view: View, parent: RecyclerView): View? {
        var current: View? = view
        while (current != null && current.parent !== parent) {
            current = current.parent as? View
        }
        return current
    }

    private fun isDescendantOf(view: View, ancestor: View): Boolean {
        var current: View? = view
        while (current != null) {
            if (current === ancestor) return true
            current = current.parent as? View
        }
        return false
    }

    private fun setPostersExpanded(expanded: Boolean) {
        binding.sectionCard.visibility = if (expanded) View.GONE else View.VISIBLE
        // Collapsed, this gives back the section card and the five columns set in onCreate.
        val columns = if (expanded) 6 else 5
        (binding.recyclerKidsPosters.layoutManager as? GridLayoutManager)?.spanCount = columns
    }

    private fun requestSectionFocus() {
        val rv = binding.recyclerSections
        // An unknown key gives index -1, which becomes the first row; posting waits for pending
        // layout.
        val pos = sectionAdapter.indexOfKey(sectionAdapter.getSelectedKey()).coerceAtLeast(0)
        rv.post { focusViewHolder(rv, pos) }
    }

    private fun focusViewHolder(rv: RecyclerView, pos: Int) {
        // If the row is not bound, for example because it has scrolled off, it is scrolled into
        // view and one more attempt is made on the next frame; focusViewHolderLater does not retry
        // further.
        rv.findViewHolderForAdapterPosition(pos)?.itemView?.requestFocus() ?: run {
            rv.scrollToPosition(pos)
            rv.post { focusViewHolderLater(rv, pos) }
        }
    }

    private fun focusViewHolderLater(rv: RecyclerView, pos: Int) {
        rv.findViewHolderForAdapterPosition(pos)?.itemView?.requestFocus()
    }

    private fun selectSection(key: String) {
        val sec = sections ?: return
        sectionAdapter.setSelectedKey(key)

        // Built-in keys map to the loaded lists, and any other key is a character whose list is
        // null until it has been fetched.
        val cached: List<VodPosterItem>? = when (key) {
            "__FILMES__" -> sec.filmes
            "__SERIES__" -> sec.series
            "__ANIMES__" -> sec.animes
            "__TUDO__" -> sec.todos
            else -> franchiseCache[key]
        }

        if (cached != null) {
            setPosters(cached)
            return
        }

        binding.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            val posters = repository.franchisePosters(key)
            franchiseCache[key] = posters
            binding.progress.visibility = View.GONE
            // The result is cached either way, but it is shown only if the key is still selected,
            // so a slow reply for an earlier section cannot replace the current grid.
            if (sectionAdapter.getSelectedKey() == key) {
                setPosters(posters)
            }
        }
    }

    /**
     * Only key-down events are intercepted. Returning true consumes the key, and everything else
     * falls through to the default focus search.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    val focused = currentFocus
                    if (focused != null && isDescendantOf(focused, binding.kidsPostersArea) && isFirstPosterColumn()) {
                        setPostersExpanded(false)
                        requestSectionFocus()
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    val focused = currentFocus
                    if (focused != null && isDescendantOf(focused, binding.sectionCard)) {
                        setPostersExpanded(true)
                        binding.recyclerKidsPosters.requestFocus()
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    val focused = currentFocus
                    if (focused != null && isDescendantOf(focused, binding.recyclerSections)) {
                        // Não deixa o foco sair da lista pela última seção
                        val selectedView = findChildUnder(focused, binding.recyclerSections)
                        val selectedPosition = selectedView?.let { binding.recyclerSections.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
                        // With four sections lastPosition is 3, so Down on row 3 is swallowed. A
                        // row whose position cannot be resolved (-1) lets the event through.
                        val lastPosition = (binding.recyclerSections.adapter?.itemCount ?: 0) - 1
                        if (selectedPosition >= 0 && selectedPosition >= lastPosition) {
                            return true
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }
}

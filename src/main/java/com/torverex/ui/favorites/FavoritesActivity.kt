/*
 * Shows a favorites screen with three horizontal rows: entries to resume playback, favorited
 * movies and favorited series. onCreate attaches an adapter to each list and calls loadAll.
 * loadAll logs in with the saved credentials, reads the resume entries from the local repository,
 * syncs the VOD catalog when the session provides a URL and token, then splits the favorite items
 * by category. The remove callbacks from the adapters open a confirmation dialog, change the
 * stored data, then reload without showing the loading view. onResume reloads only after a first
 * load has finished.
 */
package com.torverex.ui.favorites

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.continuewatching.ContinueWatchingAdapter
import app.continuewatching.VodListAdapter
import app.databinding.ButtonsTextBinding
import databinding.FavoritesBinding
import app.device.GatewayAuthClient
import app.device.SessionPrefs
import app.lifecycle.BaseActivity
import app.res.R
import com.torverex.tmdb.TmdbRepository
import com.torverex.ui.player.PlayerActivity
import com.torverex.ui.vod.VodDetailActivity
import com.torverex.vod.ContinueWatchingEntry
import com.torverex.vod.VodFavoritesPreferences
import com.torverex.vod.VodItemEntity
import com.torverex.vod.VodRepository
import kotlinx.coroutines.launch
import com.torverex.ui.dialog.PinDialog

/**
 * Favoritos: "Continuar assistindo" primeiro, seguido de Filmes e Séries
 * marcados. Filmes/Séries usam [VodListAdapter] e abrem [VodDetailActivity];
 * a fita de continuar reproduz direto pela origem rastreada.
 */
class FavoritesActivity : BaseActivity() {

    override val screenName: String = "FAVORITOS"

    private lateinit var binding: FavoritesBinding

    private val api = GatewayAuthClient()
    private val vodRepo by lazy { VodRepository(this) }
    private val tmdb by lazy { TmdbRepository() }
    /**
     * Set to true only when a loadAll coroutine reaches the UI update, so the onResume that
     * follows onCreate does not start a second load alongside the first.
     */
    private var loaded = false

    /**
     * A click plays the entry straight away; the remove action asks for confirmation first.
     */
    private val continueAdapter = ContinueWatchingAdapter(
        onClick = ::playEntry,
        onRemove = ::confirmRemoveContinue,
    )
    /**
     * The movie and series adapters get identical callbacks and differ only in the items passed to
     * them.
     */
    private val movieAdapter = VodListAdapter(
        { VodDetailActivity.open(this, it.chid) },
        ::confirmRemoveFavorite,
    )
    private val seriesAdapter = VodListAdapter(
        { VodDetailActivity.open(this, it.chid) },
        ::confirmRemoveFavorite,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FavoritesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.continueList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.continueList.adapter = continueAdapter
        binding.movieList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.movieList.adapter = movieAdapter
        binding.seriesList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.seriesList.adapter = seriesAdapter
        loadAll()
    }

    override fun onResume() {
        super.onResume()
        if (loaded) loadAll()
    }

    /**
     * Removals pass false, so the rows refresh in place without the loading view.
     */
    private fun loadAll(showLoading: Boolean = true) {
        if (showLoading) binding.loading.visible(true)
        lifecycleScope.launch {
            // A failed login yields a null session through getOrNull; the sync is then skipped,
            // but the entries and favorites already stored are still shown.
            val session = api.login(
                SessionPrefs.getSavedUsername(this@FavoritesActivity),
                SessionPrefs.getSavedPassword(this@FavoritesActivity),
            ).getOrNull()?.service
            // "Continuar assistindo" é lido do banco local antes da sincronização.
            val continueItems = runCatching { vodRepo.continueWatching() }.getOrElse { emptyList() }
            val url = session?.vodUrl
            val token = session?.token
            // The sync runs only when both values are non-blank; otherwise favoriteItems reads
            // whatever the local store already holds.
            if (!url.isNullOrBlank() && !token.isNullOrBlank()) vodRepo.ensureSynced(url, token)
            // Movies & series: only the ones marked as favoritos.
            val favIds = VodFavoritesPreferences.getAll(this@FavoritesActivity)
            val favorites = vodRepo.favoriteItems(favIds)
            // The categories are matched as exact strings, so an item with any other category
            // appears in neither row.
            val movies = favorites.filter { it.category == "FILMES" }
            val series = favorites.filter { it.category == "SÉRIES" }

            binding.loading.visible(false)
            loaded = true
            binding.sectionContinue.visible(continueItems.isNotEmpty())
            // The rows are filled before any art is fetched, and each backdrop is applied later by
            // chid.
            continueAdapter.setItems(continueItems)
            // Enriquece a fita de continuar com a arte (backdrop) de cada título.
            continueItems.forEach { entry ->
                launch {
                    val backdrop = runCatching {
                        tmdb.detailsFor(
                            entry.item.tmdbId, entry.item.name,
                            entry.item.category == "SÉRIES", vodRepo.yearOf(entry.item),
                        )
                    }.getOrNull()?.backdropUrl
                    // A null backdrop leaves the entry's current art unchanged.
                    if (backdrop != null) continueAdapter.updateArt(entry.item.chid, backdrop)
                }
            }
            binding.sectionMovies.visible(movies.isNotEmpty())
            movieAdapter.replaceItems(movies)
            binding.sectionSeries.visible(series.isNotEmpty())
            seriesAdapter.replaceItems(series)

            // The empty view is shown only when all three lists are empty, and the content view is
            // hidden in that case.
            val hasAny = continueItems.isNotEmpty() || movies.isNotEmpty() || series.isNotEmpty()
            binding.empty.visible(!hasAny)
            binding.content.visible(hasAny)
        }
    }

    /**
     * The repository removal and the reload run in a coroutine on the lifecycle scope once the
     * user confirms.
     */
    private fun confirmRemoveContinue(entry: com.torverex.vod.ContinueWatchingEntry) {
        showConfirm(getString(R.string.confirm_remove_continue_msg, entry.item.name)) {
            lifecycleScope.launch {
                vodRepo.removeContinueWatching(entry.item.chid)
                showToast(getString(R.string.toast_removed_continue))
                loadAll(showLoading = false)
            }
        }
    }

    private fun confirmRemoveFavorite(item: com.torverex.vod.VodItemEntity) {
        showConfirm(getString(R.string.confirm_remove_favorite_msg, item.name)) {
            // Every listed item came from the stored favorite ids, so toggling it here unmarks it.
            VodFavoritesPreferences.toggle(this, item.chid)
            showToast(getString(R.string.toast_removed_favorite))
            loadAll(showLoading = false)
        }
    }

    /** Confirmation dialog; focus starts on the cancel button. */
    private fun showConfirm(message: String, onConfirm: () -> Unit) {
        val dialogBinding = ButtonsTextBinding.inflate(layoutInflater)
        dialogBinding.text.text = message
        val dialog = PinDialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogBinding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogBinding.cancel.setOnClickListener { dialog.dismiss() }
        // The dialog is dismissed before the callback runs, so the reload happens with the dialog
        // already closed.
        dialogBinding.ok.setOnClickListener { dialog.dismiss(); onConfirm() }
        dialog.show()
        val density = resources.displayMetrics.density
        // The width is 480 dp converted to pixels, for example 960 px at density 2.0, and it is
        // applied after show().
        dialog.window?.setLayout((480 * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // Focus starts on cancel, so pressing confirm right away does not remove anything.
        dialogBinding.cancel.requestFocus()
    }

    /**
     * Continuar assistindo: reproduz direto pela origem rastreada, retomando da
     * posição gravada. Título com episódio entra como "Série — Episódio".
     */
    private fun playEntry(entry: com.torverex.vod.ContinueWatchingEntry) {
        // The subtitle is appended only for series with a non-blank subtitle, for example name "X"
        // and subtitle "Ep 2" give "X — Ep 2".
        val isSeries = entry.item.category == "SÉRIES"
        val title = if (isSeries && !entry.source.subTitle.isNullOrBlank()) {
            "${entry.item.name} — ${entry.source.subTitle}"
        } else {
            entry.item.name
        }
        // Passing the chid, the source id and the saved position lets the player resume from the
        // stored position.
        PlayerActivity.start(
            this,
            title,
            entry.source.address,
            entry.item.chid,
            entry.source.id,
            entry.progress.positionMs,
        )
    }

    /**
     * GONE also removes the view from layout, so hidden sections leave no gap.
     */
    private fun View.visible(v: Boolean) { visibility = if (v) View.VISIBLE else View.GONE }
    private fun showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

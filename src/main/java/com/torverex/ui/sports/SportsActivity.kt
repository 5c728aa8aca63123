/*
 * Shows the games for yesterday, today or tomorrow, with one featured game first and the rest
 * grouped under league headers, plus optional top and bottom poster images. A click on one of the
 * three day views records the day, marks that view as selected and starts a coroutine. The
 * coroutine first shows cached games, then fetches fresh ones and rebuilds the rows. The coroutine
 * handle is shared by onStart, onStop and the day clicks, and each new load cancels the one before
 * it. Tapping a row stores the game in a shared holder before the detail screen opens.
 */
package com.torverex.ui.sports

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.CardDetailBinding
import app.device.SessionStore
import app.lifecycle.BaseActivity
import com.torverex.sports.GameEntry
import com.torverex.sports.GameStatusHelper
import com.torverex.sports.SelectedGameHolder
import com.torverex.sports.SportsRepository
import com.torverex.sports.shiftDayIso
import com.torverex.sports.todayIso
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SportsActivity : BaseActivity() {

    override val screenName: String = "ESPORTES"

    private lateinit var binding: CardDetailBinding
    private val repository = SportsRepository()
    /**
     * Row clicks from the adapter go straight to openGame.
     */
    private val adapter = GameListAdapter { game -> openGame(game) }
    /**
     * A null value means no load has been started since the last onStop, and onStart uses this to
     * decide whether to launch one.
     */
    private var gamesJob: Job? = null
    /**
     * loadGames reads this value when the coroutine runs, not when it is launched.
     */
    private var selectedDay = Day.TODAY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CardDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(false)

        loadPosters()

        // valueText, titleText and subtitleText act as the yesterday, today and tomorrow buttons,
        // in that order.
        binding.valueText.setOnClickListener { loadSelectedGame(Day.YESTERDAY) }
        binding.titleText.setOnClickListener { loadSelectedGame(Day.TODAY) }
        binding.subtitleText.setOnClickListener { loadSelectedGame(Day.TOMORROW) }

        val dayNavButtons = listOf(binding.valueText, binding.titleText, binding.subtitleText)
        // D-pad right moves focus from any day button to the list. Key-up events and other keys
        // return false, so the default handling still applies to them.
        dayNavButtons.forEach { button ->
            button.setOnKeyListener { _, keyCode, event ->
                if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_RIGHT -> focusFirstRow()
                    else -> false
                }
            }
        }

        // Because this sets gamesJob, the first onStart sees a non-null job and does not start a
        // second load.
        loadSelectedGame(Day.TODAY)

        // Garantir foco no botão HOJE ao entrar
        binding.titleText.post {
            binding.titleText.requestFocus()
        }
    }

    /**
     * Returns false when position 0 is not laid out, for example when the list is empty, so the
     * key event is not consumed.
     */
    private fun focusFirstRow(): Boolean {
        val lm = binding.recyclerView.layoutManager ?: return false
        val firstChild = lm.findViewByPosition(0)
        return firstChild?.requestFocus() ?: false
    }

    override fun onStart() {
        super.onStart()
        if (gamesJob == null) {
            launchGamesJob()
        }
    }

    override fun onStop() {
        super.onStop()
        gamesJob?.cancel()
        // Clearing the handle makes onStart reload when the screen becomes visible again.
        gamesJob = null
    }

    private fun loadSelectedGame(day: Day) {
        selectedDay = day
        binding.valueText.isSelected = selectedDay == Day.YESTERDAY
        binding.titleText.isSelected = selectedDay == Day.TODAY
        binding.subtitleText.isSelected = selectedDay == Day.TOMORROW
        launchGamesJob()
    }

    private fun launchGamesJob() {
        // Cancelling first keeps a slower fetch for the previous day from replacing the rows after
        // the user switches days.
        gamesJob?.cancel()
        gamesJob = lifecycleScope.launch {
            loadGames()
        }
    }

    private suspend fun loadGames() {
        val today = todayIso()
        val dayString = when (selectedDay) {
            Day.YESTERDAY -> shiftDayIso(today, -1)
            Day.TODAY -> today
            Day.TOMORROW -> shiftDayIso(today, 1)
        }
        // Today has its own cache accessor, and the other days look up by the computed day string.
        val cached = when (selectedDay) {
            Day.TODAY -> repository.cachedTodayGames()
            else -> repository.cachedGamesForDay(dayString)
        }
        // Cached rows show at once; the fetch below still runs and replaces them unless it comes
        // back empty.
        if (cached != null) {
            binding.loadingBar.visibility = View.GONE
            binding.footerText.visibility = View.GONE
            adapter.submitList(buildRows(cached))
        } else {
            binding.loadingBar.visibility = View.VISIBLE
            binding.footerText.visibility = View.GONE
        }
        val games = when (selectedDay) {
            Day.TODAY -> repository.todayGames()
            else -> repository.gamesForDay(dayString)
        }
        binding.loadingBar.visibility = View.GONE
        // The empty footer shows only when both the fresh and the cached lists are empty. For
        // example, a fresh result of 0 games with 3 cached games hides the footer and keeps the 3
        // cached rows.
        binding.footerText.visibility = if (games.isNotEmpty() || !cached.isNullOrEmpty()) View.GONE else View.VISIBLE
        adapter.submitList(buildRows(games.ifEmpty { cached.orEmpty() }))
    }

    private fun buildRows(games: List<GameEntry>): List<GameListItem> {
        if (games.isEmpty()) return emptyList()

        val rows = mutableListOf<GameListItem>()
        // The featured game is the first live game, else the first scheduled game, else the last
        // game. For [finished A, scheduled B, live C], C is chosen.
        val destaque = games.firstOrNull { GameStatusHelper.state(it) == GameStatusHelper.State.LIVE }
            ?: games.firstOrNull { GameStatusHelper.state(it) == GameStatusHelper.State.SCHEDULED }
            ?: games.last()
        rows += GameListItem.HeroGameItem(
            destaque,
            GameStatusHelper.state(destaque) == GameStatusHelper.State.LIVE,
        )

        // The identity check removes only the featured entry itself, so any equal-valued copy of
        // it stays in the list.
        val remaining = games.filterNot { it === destaque }
        // groupBy keeps leagues in order of first appearance. A null or blank league name goes
        // under "Outros".
        val byLeague = remaining.groupBy { it.leagueName?.trim()?.takeIf { t -> t.isNotBlank() } ?: "Outros" }
        byLeague.forEach { (league, matches) ->
            rows += GameListItem.LeagueHeaderItem(league, matches.firstOrNull()?.leagueLogo, matches.size)
            matches.forEach { game -> rows += GameListItem.MatchGameItem(game) }
        }
        return rows
    }

    private fun loadPosters() {
        // When the config is null, both poster URLs are null and both cards are hidden.
        val config = SessionStore.getGatewayConfig()
        loadPoster(binding.cardPosterTop, binding.posterTop, config?.sportsPosterTop)
        loadPoster(binding.cardPosterBottom, binding.posterBottom, config?.sportsPosterBottom)
    }

    private fun openGame(game: GameEntry) {
        // Only the id is passed to the detail screen, so the holder is filled before it starts.
        SelectedGameHolder.setGame(game)
        GameDetailActivity.start(this, game.id)
    }

    private fun loadPoster(view: View, imageView: ImageView, url: String?) {
        if (url.isNullOrBlank()) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        // Cache-busting parameter that changes every 15 minutes
        val slot = System.currentTimeMillis() / 900_000L
        // Uses & when the URL already has a query string, so "a?x=1" becomes "a?x=1&v=slot".
        val finalUrl = url + if (url.contains('?')) "&v=$slot" else "?v=$slot"
        val loader = coil.Coil.imageLoader(imageView.context)
        loader.enqueue(
            ImageRequest.Builder(imageView.context)
                .data(finalUrl)
                .target(imageView)
                .crossfade(true)
                .listener(PosterRequestListener(view))
                .build()
        )
    }

    private enum class Day { YESTERDAY, TODAY, TOMORROW }

    /**
     * Holds the card view rather than the ImageView, so a failed load hides the whole card.
     */
    private class PosterRequestListener(private val view: View) : ImageRequest.Listener {
        override fun onStart(request: ImageRequest) = Unit
        override fun onCancel(request: ImageRequest) = Unit

        override fun onSuccess(request: ImageRequest, result: SuccessResult) = Unit

        /**
         * Only onError hides the poster card; onStart, onCancel and onSuccess leave it as is.
         */
        override fun onError(request: ImageRequest, result: ErrorResult) {
            view.visibility = View.GONE
        }
    }
}

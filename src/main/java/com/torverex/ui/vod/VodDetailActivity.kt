/*
 * Shows the detail screen for one on-demand item, looked up by the integer id passed in the launch
 * intent, and starts playback from it. The item loads in a coroutine; renderDetails then fills the
 * screen from the stored entity and calls fetchTmdbDetails, which only fills gaps the entity left
 * empty and drops its result if currentEntity has since changed. For movies, the buttons start
 * over or resume from a saved resume point. For series, a full-screen season and episode picker
 * opens over a blurred capture of the screen, with its own D-pad focus handling. The favorite
 * toggle and the resume button are refreshed from stored state, and the resume button is refreshed
 * again on every resume.
 */
package com.torverex.ui.vod

import app.ui.vod.EpisodeAdapter
import app.ui.vod.ProviderLogoMapper
import app.ui.vod.SeasonAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.KeyEvent
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lifecycle.BaseActivity
import coil.load
import com.torverex.tmdb.TmdbRepository
import com.torverex.ui.player.PlayerActivity
import com.torverex.vod.VodEpisode
import com.torverex.vod.VodFavoritesPreferences
import com.torverex.vod.VodItemEntity
import com.torverex.vod.VodRepository
import com.torverex.vod.VodSeason
import com.torverex.vod.tmdbPoster
import app.databinding.ProfileCardBinding
import app.databinding.RecyclerListBinding
import com.torverex.ui.dialog.PinDialog
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.res.R
import kotlin.coroutines.resume

class VodDetailActivity : BaseActivity() {
    override val screenName = "DETALHE"

    /**
     * Assigned in onCreate before any other member touches it, so every later method can use it
     * freely.
     */
    private lateinit var binding: ProfileCardBinding
    private val vodRepository by lazy { VodRepository(this) }
    private val tmdbRepository by lazy { TmdbRepository() }
    /**
     * Stays -1 when the intent has no "chid" extra; the repository lookup then decides whether
     * anything is found.
     */
    private var chid: Int = -1
    /**
     * Null until loadItem succeeds. onResume and playMovie test it, and fetchTmdbDetails compares
     * its chid to discard late results.
     */
    private var currentEntity: VodItemEntity? = null
    // Set once a platform logo is on screen; the TMDB lookup is skipped only when nothing else is missing.
    private var platformLogoShown = false
    /**
     * Set in renderDetails when the category equals "SÉRIES". playMovie uses it to decide whether
     * the source's subTitle is added to the title.
     */
    private var isSeriesItem = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProfileCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        chid = intent.getIntExtra("chid", -1)
        loadItem()
    }

    /**
     * The guard skips the refresh on the first resume, before the item has loaded; renderDetails
     * does that refresh itself. Later resumes, such as coming back from the player, pick up a
     * resume point saved in the meantime.
     */
    override fun onResume() {
        super.onResume()
        if (currentEntity != null) {
            refreshResumeButton()
        }
    }

    /**
     * The spinner is hidden before the null check, so it never stays on screen. A missing item
     * shows a toast and closes the screen without rendering anything.
     */
    private fun loadItem() {
        binding.progressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            val item = vodRepository.item(chid)
            binding.progressBar.visibility = View.GONE
            if (item == null) {
                Toast.makeText(this@VodDetailActivity, R.string.vod_item_not_found, Toast.LENGTH_SHORT).show()
                finish()
                return@launch
            }
            currentEntity = item
            renderDetails(item)
        }
    }

    /**
     * Fills every view from the entity alone, then starts the TMDB lookup and wires the buttons.
     * platformLogoShown must be settled before fetchTmdbDetails runs, because that flag is part of
     * its skip test.
     */
    private fun renderDetails(entity: VodItemEntity) {
        // With no backdrop, the logo URL is loaded in its place; the same logoUrl also feeds the
        // poster card through tmdbPoster.
        binding.imageBackdrop.load(entity.backdropUrl ?: entity.logoUrl) { crossfade(true) }
        if (!entity.logoUrl.isNullOrBlank()) {
            binding.cardView.visibility = View.VISIBLE
            binding.imagePoster.load(tmdbPoster(entity.logoUrl)) { crossfade(true) }
        } else {
            binding.cardView.visibility = View.GONE
        }
        platformLogoShown = false
        // Logo priority is a drawable matched by platformName, then one matched by subgenre, then
        // the remote platformLogoUrl. If none of them is found, the view is hidden.
        val drawableLogo = ProviderLogoMapper.findProviderLogo(entity.platformName)
            ?: ProviderLogoMapper.getProviderLogo(entity.subgenre)
        when {
            drawableLogo != null -> {
                binding.imagePlatform.setImageResource(drawableLogo)
                binding.imagePlatform.visibility = View.VISIBLE
                platformLogoShown = true
            }
            !entity.platformLogoUrl.isNullOrBlank() -> {
                binding.imagePlatform.load(entity.platformLogoUrl) { crossfade(true) }
                binding.imagePlatform.visibility = View.VISIBLE
                platformLogoShown = true
            }
            else -> binding.imagePlatform.visibility = View.GONE
        }
        // Either the title-logo image or the plain-text title (labelSix) is shown, never both.
        if (!entity.titleLogoUrl.isNullOrBlank()) {
            binding.imageTitleLogo.visibility = View.VISIBLE
            binding.imageTitleLogo.load(entity.titleLogoUrl)
            binding.labelSix.visibility = View.GONE
        } else {
            binding.imageTitleLogo.visibility = View.GONE
            binding.labelSix.visibility = View.VISIBLE
            binding.labelSix.text = vodRepository.cleanDisplayTitle(entity.name)
        }
        binding.labelFive.text = buildInfoLine(entity)
        binding.labelFour.text = entity.genre ?: ""
        binding.labelFour.visibility = if (entity.genre.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.labelTwo.text = entity.description
        // Blank or null cast and director become empty strings, and the visibility checks below
        // then hide those labels.
        binding.labelOne.text = entity.cast?.takeIf { it.isNotBlank() }?.let { "Elenco: $it" } ?: ""
        binding.labelOne.visibility = if (binding.labelOne.text.isBlank()) View.GONE else View.VISIBLE
        binding.labelThree.text = entity.director?.takeIf { it.isNotBlank() }?.let { "Direção: $it" } ?: ""
        binding.labelThree.visibility = if (binding.labelThree.text.isBlank()) View.GONE else View.VISIBLE

        fetchTmdbDetails(entity)

        isSeriesItem = entity.category == "SÉRIES"
        if (isSeriesItem) {
            binding.thirdButton.setText(R.string.vod_series_watch)
            binding.thirdButton.setOnClickListener { onSeriesPlayClick(entity, it) }
        } else {
            binding.thirdButton.setText(R.string.vod_start_over)
            binding.thirdButton.setOnClickListener { onStartOverClick(it) }
        }
        binding.secondButton.setOnClickListener { onResumeClick(it) }
        // All three buttons share the focus zoom. The third button takes initial focus so the
        // D-pad starts on the main play action.
        val buttons = listOf(binding.thirdButton, binding.secondButton, binding.firstButton)
        buttons.forEach { button ->
            button.setOnFocusChangeListener { view, hasFocus -> onFocusScaleChanged(view, hasFocus) }
        }
        binding.thirdButton.requestFocus()

        updateFavoriteButton()
        binding.firstButton.setOnClickListener { onFavoriteClick(entity, it) }
        refreshResumeButton()
    }

    private fun onFavoriteClick(entity: VodItemEntity, view: View) {
        VodFavoritesPreferences.toggle(this, entity.chid)
        updateFavoriteButton()
    }

    private fun onSeriesPlayClick(entity: VodItemEntity, view: View) {
        showSeasonPicker(entity)
    }

    private fun onStartOverClick(view: View) {
        playMovie(fromStart = true)
    }

    private fun onResumeClick(view: View) {
        playMovie(fromStart = false)
    }

    /**
     * Focus grows the button by 8% over 140 ms, and losing focus returns it to normal size.
     * Animating, not setting the scale, keeps D-pad moves smooth.
     */
    private fun onFocusScaleChanged(view: View, hasFocus: Boolean) {
        val scale = if (hasFocus) 1.08f else 1f
        view.animate()
            .scaleX(scale)
            .scaleY(scale)
            .setDuration(140)
            .start()
    }

    /**
     * Reads favorite status by the chid field, while onFavoriteClick toggles by entity.chid. Text
     * and color are both switched from that one lookup.
     */
    private fun updateFavoriteButton() {
        val inFavorites = VodFavoritesPreferences.isFavorite(this, chid)
        binding.firstButton.setText(
            if (inFavorites) R.string.vod_remove_favorites else R.string.vod_add_favorites
        )
        binding.firstButton.setTextColor(
            when {
                inFavorites -> getColor(R.color.favoriteTextOn)
                else -> getColor(R.color.favoriteTextOff)
            }
        )
    }

    /**
     * Builds the info line from whatever parts are present. Example: year null with releaseDate
     * "2019-05-03" gives 2019. Runtime 3 is dropped by the at-least-5 test. Rating 7.46 becomes "★
     * 7.5", using the default locale's decimal separator. contentRating "14" gives the line "2019
     * ·   ★ 7.5   ·   14". An entity with none of these parts gives an empty string.
     */
    private fun buildInfoLine(entity: VodItemEntity): String {
        val parts = mutableListOf<String>()
        (entity.year ?: entity.releaseDate?.take(4)?.toIntOrNull())?.let { parts += it.toString() }
        entity.runtime?.takeIf { it >= 5 }?.let { parts += getString(R.string.vod_runtime_minutes, it) }
        entity.rating?.let { parts += "★ ${"%.1f".format(it)}" }
        entity.contentRating?.takeIf { it.isNotBlank() }?.let { parts += it }
        return parts.joinToString("   ·   ")
    }

    /**
     * Makes no network call only when a platform logo is already shown and backdrop, cast, rating,
     * genre, director and title logo are all present. Any single gap triggers the lookup.
     */
    private fun fetchTmdbDetails(entity: VodItemEntity) {
        if (platformLogoShown && !entity.backdropUrl.isNullOrBlank() && !entity.cast.isNullOrBlank() &&
            entity.rating != null && !entity.genre.isNullOrBlank() && !entity.director.isNullOrBlank() &&
            !entity.titleLogoUrl.isNullOrBlank()
        ) return
        lifecycleScope.launch {
            // Any exception from the lookup, and a null result, both end the coroutine quietly,
            // leaving the screen as renderDetails drew it.
            val details = runCatching {
                tmdbRepository.detailsFor(
                    entity.tmdbId,
                    entity.name,
                    entity.category == "SÉRIES",
                    vodRepository.yearOf(entity),
                )
            }.getOrNull() ?: return@launch
            // The screen may have moved on to another item while the lookup ran.
            if (currentEntity?.chid != entity.chid) return@launch
            if (entity.backdropUrl.isNullOrBlank()) details.backdropUrl?.let {
                binding.imageBackdrop.load(it) { crossfade(true) }
            }
            // This tests the entity's own platform fields, not platformLogoShown. A logo matched
            // earlier through subgenre can therefore still be replaced here. When TMDB gives
            // neither a matched drawable nor a URL, the view keeps its earlier state.
            if (entity.platformName.isNullOrBlank() && entity.platformLogoUrl.isNullOrBlank()) {
                val logo = ProviderLogoMapper.findProviderLogo(details.providerName)
                when {
                    logo != null -> {
                        binding.imagePlatform.setImageResource(logo)
                        binding.imagePlatform.visibility = View.VISIBLE
                        platformLogoShown = true
                    }
                    !details.providerLogoUrl.isNullOrBlank() -> {
                        binding.imagePlatform.load(details.providerLogoUrl) { crossfade(true) }
                        binding.imagePlatform.visibility = View.VISIBLE
                        platformLogoShown = true
                    }
                }
            }
            if (entity.titleLogoUrl.isNullOrBlank() && !details.titleLogoUrl.isNullOrBlank()) {
                binding.imageTitleLogo.visibility = View.VISIBLE
                binding.imageTitleLogo.load(details.titleLogoUrl) { crossfade(true) }
                binding.labelSix.visibility = View.GONE
            }
            // The merged copy exists only to rebuild the info line and genre label. Values stored
            // on the entity still win, and currentEntity itself is not changed.
            val merged = entity.copy(
                rating = entity.rating ?: details.rating,
                year = entity.year ?: details.year,
                runtime = entity.runtime ?: details.runtime,
                genre = entity.genre?.takeIf { it.isNotBlank() } ?: details.genre,
            )
            binding.labelFive.text = buildInfoLine(merged)
            if (!merged.genre.isNullOrBlank()) {
                binding.labelFour.text = merged.genre
                binding.labelFour.visibility = View.VISIBLE
            }
            // Checks the label text rather than the entity, so a cast or director shown from the
            // entity is never overwritten.
            if (binding.labelOne.text.isNullOrBlank() && !details.cast.isNullOrBlank()) {
                binding.labelOne.text = "Elenco: ${details.cast}"
                binding.labelOne.visibility = View.VISIBLE
            }
            if (binding.labelThree.text.isNullOrBlank() && !details.director.isNullOrBlank()) {
                binding.labelThree.text = "Direção: ${details.director}"
                binding.labelThree.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only toggles visibility. Which position to play is looked up again when the button is
     * clicked.
     */
    private fun refreshResumeButton() {
        lifecycleScope.launch {
            val resume = vodRepository.getResumePoint(chid)
            binding.secondButton.visibility = if (resume != null) View.VISIBLE else View.GONE
        }
    }

    /**
     * fromStart skips the resume lookup, so position 0 and the default movie source are used. When
     * resuming, the saved source is used if it still resolves, or else the default source. The
     * saved position is passed in both cases.
     */
    private fun playMovie(fromStart: Boolean) {
        val entity = currentEntity ?: return
        lifecycleScope.launch {
            val resume = if (fromStart) null else vodRepository.getResumePoint(chid)
            // Prefer the source that was being watched; otherwise fall back to the movie's default source.
            val source = resume?.let { vodRepository.sourceById(it.sourceId) }
                ?: vodRepository.movieSource(entity.chid)
            if (source == null) {
                Toast.makeText(this@VodDetailActivity, R.string.vod_stream_offline, Toast.LENGTH_SHORT).show()
                return@launch
            }
            val title = if (isSeriesItem && !source.subTitle.isNullOrBlank()) {
                "${entity.name} — ${source.subTitle}"
            } else {
                entity.name
            }
            PlayerActivity.start(
                this@VodDetailActivity,
                title,
                source.address,
                entity.chid,
                source.id,
                resume?.positionMs ?: 0L
            )
        }
    }

    /**
     * Returns null below Android O, because window-based PixelCopy needs API 26, and also when the
     * decor view has no size yet. Example: a 1920×1080 capture is shrunk to 230×129 at scale 0.12
     * and then blurred with radius 25, the ScriptIntrinsicBlur maximum. When stretched back to
     * full size, the small blurred bitmap looks far softer.
     */
    private suspend fun blurBackdrop(scale: Float = 0.12f, radius: Float = 25f): Bitmap? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return null
        val decor = window.decorView
        val w = decor.width
        val h = decor.height
        if (w <= 0 || h <= 0) return null
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // Turns PixelCopy's callback into a suspend result. The callback runs on the main looper,
        // and a throwing request resumes with false instead of leaving the coroutine hanging.
        val ok = suspendCancellableCoroutine<Boolean> { cont ->
            try {
                PixelCopy.request(
                    window,
                    bmp,
                    { result -> cont.resume(result == PixelCopy.SUCCESS) },
                    Handler(Looper.getMainLooper())
                )
            } catch (_: Throwable) {
                cont.resume(false)
            }
        }
        // The full-size capture is recycled on every exit path: here on failure, or just after
        // scaling. Only the small scaled bitmap is returned.
        if (!ok) { bmp.recycle(); return null }
        return try {
            val scaled = Bitmap.createScaledBitmap(
                bmp,
                (w * scale).toInt().coerceAtLeast(1),
                (h * scale).toInt().coerceAtLeast(1),
                true
            )
            bmp.recycle()
            val rs = RenderScript.create(this)
            val input = Allocation.createFromBitmap(rs, scaled)
            val output = Allocation.createTyped(rs, input.type)
            ScriptIntrinsicBlur.create(rs, Element.U8_4(rs)).apply {
                setRadius(radius)
                setInput(input)
                forEach(output)
            }
            output.copyTo(scaled)
            input.destroy()
            output.destroy()
            rs.destroy()
            scaled
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Loads the seasons first, so an empty list only shows a toast. The blur is captured before
     * the dialog is shown, so it shows the detail screen and not the dialog itself. A null blur
     * simply leaves the background image empty.
     */
    private fun showSeasonPicker(entity: VodItemEntity) {
        lifecycleScope.launch {
            val seasons = vodRepository.seasons(entity.chid)
            if (seasons.isEmpty()) {
                Toast.makeText(this@VodDetailActivity, R.string.vod_no_seasons, Toast.LENGTH_SHORT).show()
                return@launch
            }
            val dialogBinding = RecyclerListBinding.inflate(layoutInflater)
            dialogBinding.titleText.text = entity.name
            val blurredBg = blurBackdrop()
            dialogBinding.imageView.setImageBitmap(blurredBg)

            val dialog = PinDialog(this@VodDetailActivity).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(dialogBinding.root)
                // Full-size, transparent window. Copying the activity's system UI flags keeps the
                // status and navigation bars as they are while the dialog is open.
                window?.apply {
                    setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    decorView.systemUiVisibility =
                        this@VodDetailActivity.window.decorView.systemUiVisibility
                }
            }

            // Picking an episode closes the dialog before playback starts.
            val episodeAdapter = EpisodeAdapter { episode ->
                dialog.dismiss()
                playEpisode(entity, episode)
            }
            dialogBinding.recyclerEpisodes.apply {
                layoutManager = LinearLayoutManager(this@VodDetailActivity)
                adapter = episodeAdapter
            }

            // Tracks the season most recently chosen. Each TMDB request compares against it so
            // that a slow reply for an earlier season cannot replace the episodes now on screen.
            var selectedSeasonNumber: Int = -1

            // Shows the local episode list at once. When a tmdbId exists, the list is then refined
            // in the background by matching TMDB entries on episodeNumber. A local name, overview
            // or still that is not blank is kept; blank ones are filled from TMDB, and episodes
            // with no match stay unchanged.
            fun selectSeason(season: VodSeason) {
                selectedSeasonNumber = season.number
                episodeAdapter.setEpisodes(season.episodes)
                dialogBinding.recyclerEpisodes.scrollToPosition(0)
                entity.tmdbId?.let { tmdbId ->
                    lifecycleScope.launch {
                        val byEp = tmdbRepository.episodesFor(tmdbId, season.number)
                        // Drop the result if the user already picked another season.
                        if (byEp.isEmpty() || selectedSeasonNumber != season.number) return@launch
                        val merged = season.episodes.map { ep ->
                            val info = byEp[ep.episodeNumber] ?: return@map ep
                            ep.copy(
                                epName = ep.epName?.takeIf { it.isNotBlank() } ?: info.name,
                                epOverview = ep.epOverview?.takeIf { it.isNotBlank() } ?: info.overview,
                                epStillUrl = ep.epStillUrl?.takeIf { it.isNotBlank() } ?: info.stillUrl,
                            )
                        }
                        episodeAdapter.setEpisodes(merged)
                    }
                }
            }

            val seasonAdapter = SeasonAdapter { season -> selectSeason(season) }
            dialogBinding.recyclerSeasons.apply {
                layoutManager = LinearLayoutManager(this@VodDetailActivity)
                adapter = seasonAdapter
                (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            }
            seasonAdapter.setSeasons(seasons)
            // The first season is marked selected and its episodes are loaded before the dialog is
            // shown, so the episode list is never empty on open.
            seasonAdapter.setSelectedNumber(seasons.first().number)
            selectSeason(seasons.first())

            val secondListRef = dialogBinding.recyclerSeasons
            val firstListRef = dialogBinding.recyclerEpisodes

            fun focusFirstSeason() {
                val lm = secondListRef.layoutManager as? LinearLayoutManager ?: return
                lm.findViewByPosition(0)?.requestFocus()
            }

            fun focusItemAt(rv: RecyclerView, position: Int) {
                val lm = rv.layoutManager as? LinearLayoutManager ?: return
                val v = lm.findViewByPosition(position)
                if (v != null) {
                    v.requestFocus()
                    return
                }
                rv.scrollToPosition(position)
                // The item view only exists after the scroll has been laid out.
                rv.post { lm.findViewByPosition(position)?.requestFocus() }
            }

            // Walks up the parent chain from the focused view. It is needed because focus may rest
            // on a view nested inside a list row.
            fun isInside(view: View?, container: View): Boolean {
                var v = view
                while (v != null) {
                    if (v === container) return true
                    v = v.parent as? View
                }
                return false
            }

            fun childIndexOf(rv: RecyclerView, view: View?): Int {
                // Climb to the direct child of the list, then ask for its adapter position.
                var v = view
                while (v != null && v.parent !== rv) {
                    v = v.parent as? View
                }
                if (v == null) return RecyclerView.NO_POSITION
                return rv.getChildAdapterPosition(v)
            }

            // Only key-down events are handled, and only when focus is inside one of the two
            // lists; anything else falls through to default handling. Up and down move focus one
            // row by adapter position. At either end the key is consumed, so focus never leaves
            // the list.
            dialog.setOnKeyListener { _, keyCode, event ->
                if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
                val focused = dialog.currentFocus ?: return@setOnKeyListener false
                val inSeasons = isInside(focused, secondListRef)
                val inEpisodes = isInside(focused, firstListRef)
                if (!inSeasons && !inEpisodes) return@setOnKeyListener false

                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                        val list = if (inSeasons) secondListRef else firstListRef
                        val cur = childIndexOf(list, focused)
                        // A focused view that cannot be matched to a row still consumes the key
                        // instead of letting the system move focus.
                        if (cur == RecyclerView.NO_POSITION) return@setOnKeyListener true
                        val count = list.adapter?.itemCount ?: 0
                        val next = if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) cur + 1 else cur - 1
                        if (next in 0 until count) {
                            focusItemAt(list, next)
                            true
                        } else {
                            // Trap focus inside the dialog.
                            true
                        }
                    }
                    // Goes back to the season the adapter reports as selected. If that number is
                    // not found, indexOfFirst gives -1, which becomes 0, the first season. Left
                    // inside the seasons list is consumed.
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        // From the episodes list, jump back to the selected season.
                        if (inEpisodes) {
                            val seasonIndex = seasons.indexOfFirst {
                                it.number == seasonAdapter.getSelectedNumber()
                            }.coerceAtLeast(0)
                            focusItemAt(secondListRef, seasonIndex)
                            true
                        } else {
                            true
                        }
                    }
                    // Right from the seasons list goes to the first episode. From the episodes
                    // list it is consumed with no move.
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        if (inSeasons) {
                            focusItemAt(firstListRef, 0)
                        }
                        true
                    }
                    else -> false
                }
            }
            dialog.show()
            // Focus the first season once the list has laid out.
            secondListRef.post { focusFirstSeason() }
        }
    }

    /**
     * A blank address stops before any lookup. One resume point is stored per series chid, so its
     * position is used only when its sourceId matches this episode; any other episode starts at 0.
     */
    private fun playEpisode(entity: VodItemEntity, episode: VodEpisode) {
        if (episode.address.isBlank()) {
            Toast.makeText(this, R.string.vod_stream_offline, Toast.LENGTH_SHORT).show()
            return
        }
        lifecycleScope.launch {
            val saved = vodRepository.getResumePoint(entity.chid)
            val startPosition = saved?.takeIf { it.sourceId == episode.sourceId }?.positionMs ?: 0L
            val title = "${entity.name} — ${episode.label}"
            PlayerActivity.start(
                this@VodDetailActivity,
                title,
                episode.address,
                entity.chid,
                episode.sourceId,
                startPosition
            )
        }
    }

    companion object {
        /**
         * The extra key "chid" must match the one read in onCreate.
         */
        fun start(context: Context, chid: Int) {
            context.startActivity(Intent(context, VodDetailActivity::class.java).putExtra("chid", chid))
        }

        // The other screens open the detail under these names.
        fun open(context: Context, chid: Int) = start(context, chid)

        fun launch(context: Context, chid: Int) = start(context, chid)
    }
}

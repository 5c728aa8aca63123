/*
 * Builds the home screen's rows and sends menu and card clicks to other activities or to the live
 * player. Each row first uses data that is already ready, such as the HeroWarmer caches or the
 * sports snapshot in HeroCacheStore. Without it, the row computes its data in a lifecycleScope
 * coroutine from CatalogWarmer, VodRepository and SportsRepository. One Job per row lets a newer
 * load cancel the older one. currentSection is the state shared by menu focus, showSection and
 * setVodCards, so cards loaded for a section that is no longer current are dropped. Listeners
 * added in onCreate and removed in onDestroy redraw rows when HeroWarmer or the VOD sync reports
 * new data.
 */
package com.torverex.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.BaseActivity
import app.player.ChannelCardAdapter
import app.player.PlayerController
import app.player.SportsCardAdapter
import app.player.SportsHeroCard
import app.player.StreamingShortcut
import app.player.StreamingShortcutAdapter
import app.player.StreamingShortcuts
import app.player.TrailerPlayer
import app.player.TvCard
import app.player.VodCardAdapter
import app.player.VodHeroCard
import app.player.VodMetaFormatter
import app.res.R
import com.torverex.channels.CatalogHolder
import com.torverex.channels.CatalogWarmer
import com.torverex.channels.Channel
import com.torverex.channels.EpgSportsEvent
import com.torverex.channels.HotPreferences
import com.torverex.channels.LastChannelPreferences
import com.torverex.channels.SportsEpgSelector
import com.torverex.sports.GameCardFormatter
import com.torverex.sports.GameChannelMatch
import com.torverex.sports.GameEntry
import com.torverex.sports.GameStatusHelper
import com.torverex.sports.SportsRepository
import com.torverex.tmdb.TmdbDetails
import com.torverex.tmdb.TmdbRepository
import com.torverex.ui.favorites.FavoritesActivity
import com.torverex.ui.player.PlayerActivity
import com.torverex.ui.search.SearchActivity
import com.torverex.ui.settings.SettingsActivity
import prinerio.PairingQrDialog
import com.torverex.ui.sports.SportsActivity
import com.torverex.ui.vod.InfantilActivity
import com.torverex.ui.vod.MoviesActivity
import com.torverex.ui.vod.SeriesActivity
import com.torverex.ui.vod.VodDetailActivity
import com.torverex.vod.VodItemEntity
import com.torverex.vod.VodRepository
import com.torverex.vod.VodSyncManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Tela inicial: o menu que abre cada seção do app e as fileiras de destaque — TV em alta (com
 * prévia ao vivo pelo [PlayerController]), os destaques de filmes, séries ou infantil conforme a
 * seção escolhida no menu (com trailer pelo [TrailerPlayer]), os esportes do momento e os atalhos
 * de streaming. As fileiras saem do [HeroWarmer] e, sem cache, do catálogo e do VOD.
 */
class HomeActivity : BaseActivity() {

    /** Seção cujos destaques a fileira de VOD mostra. */
    enum class Section { MOVIES, SERIES, KIDS }

    /**
     * Built on first use by the initializer object passed to lazy. The default lazy mode is
     * synchronized, so the background coroutine in onCreate and the main thread get the same
     * instance.
     */
    internal val tmdbRepository: TmdbRepository by lazy(TmdbRepositoryFactory)
    private val tsdbRepository by lazy(TsdbRepositoryFactory)
    /**
     * The repository holds this activity as its context.
     */
    internal val vodRepository by lazy { VodRepository(this) }
    private val sportsRepository by lazy { SportsRepository() }

    /**
     * Only selectSection writes this value. It starts at MOVIES, so the first showSection fills
     * the movies row.
     */
    internal var currentSection = Section.MOVIES
        private set
    /**
     * Set by resolveDefaultChannel. The Live menu passes it to openChannel, and it may still be
     * null on the first click.
     */
    private var defaultChannel: Channel? = null
    /**
     * One job per row: each new load of a row cancels the previous one.
     */
    private var sectionJob: Job? = null
    private var liveJob: Job? = null
    private var sportsJob: Job? = null
    /**
     * The cached list last drawn in the live row, compared by reference in showLiveRow.
     */
    private var shownLive: List<TvCard>? = null

    private lateinit var playerController: PlayerController
    private lateinit var trailerPlayer: TrailerPlayer
    internal lateinit var liveAdapter: ChannelCardAdapter
    internal lateinit var vodAdapter: VodCardAdapter
    private lateinit var sportsAdapter: SportsCardAdapter

    private lateinit var recyclerLive: RecyclerView
    private lateinit var recyclerVod: RecyclerView
    private lateinit var recyclerSports: RecyclerView
    private lateinit var titleLive: TextView
    private lateinit var titleVod: TextView
    private lateinit var titleSports: TextView
    private lateinit var menuHot: View

    // O HeroWarmer avisa numa thread de fundo; as fileiras são refeitas na principal.
    private val warmerListener = object : HeroWarmer.Listener {
        override fun onChanged() {
            runOnUiThread {
                // A runnable posted just before onDestroy can still run after it, so this check
                // keeps it from redrawing a destroyed screen.
                if (!isDestroyed) {
                    showLiveRow()
                    // The VOD row is filled from the warmer only when it is empty, so cards
                    // already on screen are not replaced.
                    if (vodAdapter.itemCount == 0) showSection()
                }
            }
        }
    }

    // Terminado o sync de VOD, a fileira da seção é recarregada com o catálogo novo.
    private val syncListener = VodSyncManager.SyncListener { showSection() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        recyclerLive = findViewById(R.id.recyclerLive)
        recyclerVod = findViewById(R.id.recyclerVod)
        recyclerSports = findViewById(R.id.recyclerSports)
        titleLive = findViewById(R.id.titleLiveRow)
        titleVod = findViewById(R.id.titleVodRow)
        titleSports = findViewById(R.id.titleSportsRow)
        menuHot = findViewById(R.id.menuHot)

        // The controller turns a channel id into a playable address through streamUrlOf, which
        // gives the first source with a non-blank address.
        playerController = PlayerController(this) { chid -> streamUrlOf(chid) }
        trailerPlayer = TrailerPlayer(this)

        // If the card carries no Channel object, openChannel looks the channel up by
        // card.channelId.
        liveAdapter = ChannelCardAdapter { card -> openChannel((card as TvCard).channel, card.channelId) }
        liveAdapter.listener = playerController
        // The click hands over the card's id, cast to Int, as the VOD id for the detail screen.
        vodAdapter = VodCardAdapter { chid -> VodDetailActivity.start(this, chid as Int) }
        vodAdapter.player = trailerPlayer
        sportsAdapter = SportsCardAdapter { card -> openSportsCard(card) }
        sportsAdapter.player = playerController
        // The shortcut list is fixed when the screen is created and is not reloaded later.
        val shortcuts = StreamingShortcutAdapter(StreamingShortcuts.INSTANCE.shortcuts) { shortcut ->
            openStreaming(shortcut as StreamingShortcut)
        }

        setUpRow(recyclerLive, liveAdapter)
        setUpRow(recyclerVod, vodAdapter)
        setUpRow(recyclerSports, sportsAdapter)
        setUpRow(findViewById(R.id.recyclerStreaming), shortcuts)
        setUpMenu()

        // The listeners are registered before the first draws, so an update that arrives while
        // those draws load still triggers a redraw.
        HeroWarmer.addListener(warmerListener)
        VodSyncManager.addListener(syncListener)
        showLiveRow()
        showSection()
        showSportsRow()
        // Sem aquecimento anterior (Splash ou primeira carga), os caches são montados aqui.
        lifecycleScope.launch(Dispatchers.Default) {
            // Caches are built here only when HeroWarmer has no refresh job. preloadHome runs in
            // every case.
            if (HeroWarmer.getRefreshJob() == null) initializeHome(applicationContext, tmdbRepository)
            preloadHome(applicationContext, vodRepository, tmdbRepository)
        }
        // The Live item has no section, so this first focus leaves currentSection unchanged.
        findViewById<View>(R.id.menuLive).requestFocus()
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, so a change made in settings shows on return.
        menuHot.visibility = if (HotPreferences.isEnabled(this)) View.VISIBLE else View.GONE
        playerController.onResume()
        lifecycleScope.launch { reloadHome() }
        liveAdapter.refreshFocusedCard(recyclerLive)
        sportsAdapter.startFocusedVideo(recyclerSports)
    }

    override fun onPause() {
        // Both players stop before super.onPause.
        playerController.pause()
        trailerPlayer.stop()
        super.onPause()
    }

    override fun onDestroy() {
        // The listeners are removed before the players are released, so a late update cannot
        // redraw rows that use released players.
        HeroWarmer.removeListener(warmerListener)
        VodSyncManager.removeListener(syncListener)
        playerController.destroy()
        trailerPlayer.release()
        super.onDestroy()
    }

    /* ─── menu: a porta de cada seção ─────────────────────────────── */

    private fun setUpMenu() {
        // Passing -1 makes openChannel resolve the channel itself when defaultChannel is still
        // null.
        onMenu(R.id.menuLive) { openChannel(defaultChannel, -1) }
        onMenu(R.id.menuMovies, Section.MOVIES) { startActivity(Intent(this, MoviesActivity::class.java)) }
        onMenu(R.id.menuSeries, Section.SERIES) { startActivity(Intent(this, SeriesActivity::class.java)) }
        onMenu(R.id.menuKids, Section.KIDS) { InfantilActivity.launch(this) }
        onMenu(R.id.menuSports) { startActivity(Intent(this, SportsActivity::class.java)) }
        onMenu(R.id.menuSearch) { SearchActivity.launch(this, null) }
        onMenu(R.id.menuFavorites) { startActivity(Intent(this, FavoritesActivity::class.java)) }
        onMenu(R.id.menuHot, action = OpenHotAction(this))
        onMenu(R.id.menuSettings) { startActivity(Intent(this, SettingsActivity::class.java)) }
        // Shows this account's QR and code, which another TV claims from its pairing screen (ScanPairActivity).
        onMenu(R.id.menuPair) { PairingQrDialog.show(this) }
    }

    /** Clique abre a seção; o foco num item de VOD troca os destaques da fileira de VOD. */
    private fun onMenu(id: Int, section: Section? = null, action: () -> Unit) {
        val item = findViewById<View>(id)
        // A click always runs the action. Only items given a section also change the VOD row on
        // focus, so focusing Sports or Search keeps the last section's cards.
        item.setOnClickListener { action() }
        if (section != null) {
            item.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) selectSection(section) }
        }
    }

    private fun selectSection(section: Section) {
        // Focus returning to the same item does not restart that section's load.
        if (section == currentSection) return
        currentSection = section
        showSection()
    }

    /* ─── fileiras ────────────────────────────────────────────────── */

    private fun setUpRow(recycler: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        // O card focado desliza até o início da fileira.
        recycler.layoutManager = object : LinearLayoutManager(this, HORIZONTAL, false) {
            override fun onRequestChildFocus(
                parent: RecyclerView, state: RecyclerView.State, child: View, focused: View?,
            ): Boolean {
                // The smooth scroll targets the adapter position of the child that asked for
                // focus.
                val scroller = HomeSmoothScroller(this@HomeActivity)
                scroller.targetPosition = getPosition(child)
                startSmoothScroll(scroller)
                // Returning true marks the request as handled, so the layout manager's default
                // scroll-into-view does not also run.
                return true
            }
        }
        recycler.adapter = adapter
    }

    private fun showLiveRow() {
        // Example: when the warmer sends the same list twice, the second call only cancels
        // liveJob. The reference check skips replaceCards, so the live preview keeps playing.
        val cached = HeroWarmer.tvAltaCache
        if (!cached.isNullOrEmpty()) {
            liveJob?.cancel()
            // O aviso repetido do HeroWarmer não recarrega (nem interrompe a prévia) a mesma lista.
            if (cached !== shownLive) setLiveCards(cached)
            shownLive = cached
            return
        }
        // With no cache and a build already running, no second build starts.
        if (liveJob?.isActive == true) return
        liveJob = lifecycleScope.launch {
            // Without a catalog the job ends and the row is left as it was.
            val catalog = CatalogWarmer.await(this@HomeActivity) ?: return@launch
            // A arte já resolvida para o mesmo canal e programa fica guardada no snapshot.
            val knownArt = withContext(Dispatchers.IO) { HeroCacheStore.load(this@HomeActivity) }
                ?.tvAlta.orEmpty()
                .filter { it.artUrl != null }
                .associate { "${it.chid}|${it.programName}" to it.artUrl!! }
            // knownArt is keyed by "chid|programName", so saved art is reused only when both the
            // channel and the programme match.
            val cards = buildChannelList(catalog, knownArt)
            setLiveCards(cards)
            // The art loads are child coroutines of liveJob, so the cancel in the cache branch
            // above stops them too.
            cards.filter { it.artUrl == null }.forEach { card -> launch { loadArt(card) } }
        }
    }

    private fun setLiveCards(cards: List<TvCard>) {
        liveAdapter.replaceCards(cards)
        // An empty list hides both the title and the row.
        val visibility = if (cards.isEmpty()) View.GONE else View.VISIBLE
        titleLive.visibility = visibility
        recyclerLive.visibility = visibility
    }

    internal fun showSection() {
        // The section is read once here, so the job below keeps working for the section that was
        // current at launch, even if focus moves on.
        val section = currentSection
        titleVod.setText(
            when (section) {
                Section.MOVIES -> R.string.home_row_movies
                Section.SERIES -> R.string.home_row_series
                Section.KIDS -> R.string.home_row_kids
            }
        )
        // Cancelling the previous job, together with the section check in setVodCards, keeps a
        // slow load from overwriting the row.
        sectionJob?.cancel()
        sectionJob = lifecycleScope.launch {
            val cached = when (section) {
                Section.MOVIES -> HeroWarmer.moviesCache
                Section.SERIES -> HeroWarmer.seriesCache
                Section.KIDS -> HeroWarmer.kidsCache
            }
            if (cached.isNullOrEmpty()) {
                loadSection(section)
            } else {
                // Prefere os títulos que têm trailer para a prévia.
                val cards = withContext(Dispatchers.IO) { filterAsync(cached) }
                setVodCards(section, cards)
            }
        }
    }

    /**
     * Example: focus moves from Movies to Series while movies are loading, so currentSection is
     * SERIES. The movie cards then arrive with section MOVIES and are ignored.
     */
    private fun setVodCards(section: Section, cards: List<VodHeroCard>) {
        // Um resultado que chega depois de trocada a seção é descartado.
        if (section == currentSection) vodAdapter.replaceCards(cards)
    }

    /**
     * TMDB values win when present. With null details, the card uses the item's own backdropUrl
     * and tmdbId.
     */
    private fun vodCardOf(item: VodItemEntity, details: TmdbDetails?) = VodHeroCard(
        item.chid,
        vodRepository.cleanDisplayTitle(item.name),
        VodMetaFormatter.buildMetaLine(vodRepository, item),
        item.logoUrl,
        details?.backdropUrl ?: item.backdropUrl,
        details?.id ?: item.tmdbId,
    )

    /** Lançamentos da categoria; backdrop e id do TMDB chegam depois, card a card. */
    internal suspend fun loadMoviesRows(section: Section, category: String) {
        // Up to ROW_SIZE new titles of the category. Cards show at once with the item's own art.
        val items = vodRepository.novidades(category, ROW_SIZE)
        setVodCards(section, items.map { vodCardOf(it, null) })
        // fetchAllDetails receives lifecycleScope as its scope, not sectionJob.
        fetchAllDetails(lifecycleScope, items, section)
    }

    /** Lançamentos de séries com os details do TMDB, os mais populares primeiro. */
    internal suspend fun loadSeriesRows(section: Section) {
        val items = vodRepository.novidades(VodRepository.CATEGORY_SERIES, ROW_SIZE)
        // coroutineScope returns only after every details fetch ends. So, unlike movies, the
        // series row appears only once all details are in, already sorted.
        val withDetails = coroutineScope { fetchDetailsList(this, items) }
            .sortedWith(HeroWarmer.PopularityComparator())
        setVodCards(section, withDetails.map { (item, details) -> vodCardOf(item, details) })
    }

    /** Um herói por franquia infantil, os mais votados primeiro. */
    internal suspend fun loadKidsRows(section: Section) {
        val heroes = withContext(Dispatchers.IO) {
            // The matches are grouped by their second component before runFeaturedHeroes picks
            // from each group.
            val byFranchise = vodRepository.kidsFeaturedMatches().groupBy { it.second }
            HeroWarmer.runFeaturedHeroes(byFranchise, vodRepository, tmdbRepository)
        }.sortedWith(HeroWarmer.VoteCountDescComparator())
        setVodCards(section, heroes.map { vodCardOf(it.item, it.details) })
    }

    /* ─── esportes ────────────────────────────────────────────────── */

    private fun showSportsRow() {
        // Each call replaces the previous sports load.
        sportsJob?.cancel()
        sportsJob = lifecycleScope.launch {
            // Primeiro o snapshot do disco, depois os eventos do momento.
            withContext(Dispatchers.IO) { loadSports() }?.cards?.let { dtos ->
                setSportsCards(dtos.map { sportsCardOf(it) })
            }
            // If building fails, the snapshot cards from disk stay on screen and nothing is saved.
            val cards = runCatching { buildSportsCards() }.getOrNull() ?: return@launch
            setSportsCards(cards)
            // The snapshot records the current time in milliseconds with the fresh cards.
            val snapshot = HeroCacheStore.SportsSnapshot(System.currentTimeMillis(), cards.map { sportsDtoOf(it) })
            withContext(Dispatchers.IO) { HeroCacheStore.saveSports(this@HomeActivity, snapshot) }
        }
    }

    private fun setSportsCards(cards: List<SportsHeroCard>) {
        sportsAdapter.setCards(cards)
        // An empty list hides the sports title and row.
        val visibility = if (cards.isEmpty()) View.GONE else View.VISIBLE
        titleSports.visibility = visibility
        recyclerSports.visibility = visibility
    }

    /**
     * Eventos ao vivo do EPG nos canais esportivos (menos streaming e PPV). Com jogo do feed no
     * canal, o card é do jogo; com times no título, leva os escudos; senão é card de evento.
     */
    private suspend fun buildSportsCards(): List<SportsHeroCard> {
        // Without a catalog the list is empty and setSportsCards hides the row.
        val catalog = CatalogWarmer.await(this) ?: return emptyList()
        // If the games fail to load, the list is empty, so every event falls back to a team card
        // or an event card.
        val games = runCatching { sportsRepository.todayGames() }.getOrDefault(emptyList())
        return SportsEpgSelector.liveEvents(catalog)
            .filterNot { GameChannelMatch.INSTANCE.isHiddenFromHomeChannelName(it.channel.displayName) }
            .map { event -> sportsCardOf(event, GameChannelMatch.INSTANCE.findGameForChannel(event.channel, games)) }
    }

    /**
     * Branch order matters: a matched game wins even when the EPG title also names both teams.
     */
    private suspend fun sportsCardOf(event: EpgSportsEvent, game: GameEntry?): SportsHeroCard {
        val channel = event.channel
        val home = event.homeTeam
        val away = event.awayTeam
        // The badge tells VT from live. The card's live flag is the inverse of isVt.
        val badge = getString(if (event.isVt) R.string.home_sports_vt else R.string.home_sports_live)
        // Example: an event with homeTeam set but awayTeam null and no game gets the event card,
        // with art searched by event.title and isEvent true.
        return when {
            game != null -> SportsHeroCard(
                game.homeLogo, game.awayLogo, game.homeName, game.awayName,
                game.leagueName.orEmpty(), GameCardFormatter.INSTANCE.scoreDisplay(game),
                GameCardFormatter.INSTANCE.statusLine(game),
                GameStatusHelper.state(game) == GameStatusHelper.State.LIVE,
                channel.displayName, channel.logoUrl, channel, null, null, null, false, channel.chid,
            )
            home != null && away != null -> SportsHeroCard(
                tsdbRepository.teamBadge(home), tsdbRepository.teamBadge(away), home, away,
                event.sportLabel, "×", badge, !event.isVt,
                channel.displayName, channel.logoUrl, channel, null, null, null, false, channel.chid,
            )
            else -> SportsHeroCard(
                null, null, null, null, event.sportLabel, "", badge, !event.isVt,
                channel.displayName, channel.logoUrl, channel,
                tsdbRepository.eventArt(event.title), event.title, event.sportLabel, true, channel.chid,
            )
        }
    }

    /**
     * Cards rebuilt from the snapshot carry no Channel object. A stored chid below zero becomes
     * null.
     */
    private fun sportsCardOf(dto: HeroCacheStore.SportsDto) = SportsHeroCard(
        dto.homeLogo, dto.awayLogo, dto.homeName, dto.awayName, dto.league, dto.center, dto.badge,
        dto.isLive, dto.channelLabel, dto.channelLogo, null, dto.eventBackdrop, dto.eventTitle,
        dto.sportLabel, dto.isEvent, dto.chid.takeIf { it >= 0 },
    )

    /**
     * With no chid on the card or its channel, -1 is stored. Read back, that becomes null, so
     * openSportsCard opens SportsActivity.
     */
    private fun sportsDtoOf(card: SportsHeroCard) = HeroCacheStore.SportsDto(
        card.homeLogo, card.awayLogo, card.homeName, card.awayName, card.league, card.center,
        card.badge, card.isLive, card.channelLabel, card.channelLogo, card.chid ?: card.channel?.chid ?: -1,
        card.eventBackdrop, card.eventTitle, card.sportLabel, card.isEvent,
    )

    /* ─── aberturas a partir das fileiras ────────────────────────── */

    private fun openSportsCard(card: SportsHeroCard) {
        // The card's own chid comes before the channel's.
        val chid = card.chid ?: card.channel?.chid
        if (chid == null) {
            startActivity(Intent(this, SportsActivity::class.java))
        } else {
            openChannel(card.channel, chid)
        }
    }

    /** Os atalhos abrem os filmes já na plataforma escolhida. */
    private fun openStreaming(shortcut: StreamingShortcut) {
        // The platform travels in the "subgenre" extra.
        startActivity(Intent(this, MoviesActivity::class.java).putExtra("subgenre", shortcut.platform))
    }

    /** Toca o canal ao vivo; sem o objeto do canal, procura-o pelo chid no catálogo. */
    private fun openChannel(channel: Channel?, chid: Int) {
        // Lookup order: the given channel, then the catalog entry for chid, then the default
        // channel. From the Live menu with no defaultChannel yet, chid -1 leads to the last or
        // first playable channel unless the catalog finds -1.
        lifecycleScope.launch {
            val target = channel
                ?: CatalogWarmer.await(this@HomeActivity)?.findChannel(chid)
                ?: resolveDefaultChannel()
            if (target == null) {
                Toast.makeText(this@HomeActivity, R.string.home_no_channel, Toast.LENGTH_SHORT).show()
                return@launch
            }
            // addressOf may be null here, when a channel found by chid or the last watched one has
            // no usable source.
            PlayerActivity.launchLive(this@HomeActivity, target.displayName, addressOf(target), target.chid)
        }
    }

    /** Canal da tecla "TV ao vivo": o último assistido, senão o primeiro que tem fonte. */
    internal suspend fun resolveDefaultChannel(): Channel? {
        val catalog = CatalogWarmer.await(this) ?: return null
        // The last watched id counts only if it is still in the catalog.
        val last = LastChannelPreferences.INSTANCE.get(this)?.let { catalog.findChannel(it) }
        // The result is kept in defaultChannel, so later Live menu clicks pass it directly.
        defaultChannel = last ?: catalog.visibleChannels.firstOrNull { addressOf(it) != null }
        return defaultChannel
    }

    private suspend fun streamUrlOf(chid: Int): String? {
        // The catalog already held is used first. Otherwise the call waits for CatalogWarmer.
        val catalog = CatalogHolder.catalog ?: CatalogWarmer.await(this)
        return catalog?.findChannel(chid)?.let { addressOf(it) }
    }

    /**
     * Null when the channel has no sources or none has a non-blank address.
     */
    private fun addressOf(channel: Channel): String? =
        channel.sources?.firstOrNull { !it.address.isNullOrBlank() }?.address

    private companion object {
        /**
         * The number of new titles requested for the movies and series rows.
         */
        const val ROW_SIZE = 15
    }
}

/* Acessos usados pelos pedaços da home (arquivos *Coroutine). */

internal fun getTmdbRepositoryOf(activity: HomeActivity): TmdbRepository = activity.tmdbRepository
/**
 * Plain getters, so code outside the class can read these members without new accessors.
 */
internal fun getVodRepositoryFor(activity: HomeActivity): VodRepository = activity.vodRepository
internal fun getCurrentSection(activity: HomeActivity): HomeActivity.Section = activity.currentSection
internal fun getVodAdapter(activity: HomeActivity): VodCardAdapter = activity.vodAdapter
internal fun getLiveAdapter(activity: HomeActivity): ChannelCardAdapter = activity.liveAdapter

/**
 * The wrappers forward to the member loaders unchanged. Their results still pass through
 * setVodCards' section check.
 */
internal suspend fun loadMoviesRowsOf(activity: HomeActivity, section: HomeActivity.Section, category: String) =
    activity.loadMoviesRows(section, category)
internal suspend fun loadSeriesRowsOf(activity: HomeActivity, section: HomeActivity.Section) =
    activity.loadSeriesRows(section)
internal suspend fun loadKidsRowsOf(activity: HomeActivity, section: HomeActivity.Section) =
    activity.loadKidsRows(section)
internal suspend fun resolveDefaultChannelOf(activity: HomeActivity): Channel? = activity.resolveDefaultChannel()

/** Backdrop e id do TMDB de um card, sob os nomes que a busca de details usa. */
internal fun VodCardAdapter.setBackdrop(chid: Int, url: String) = updateArtUrl(chid, url)
/**
 * The null tmdbId is passed on to updateTmdbId unchanged.
 */
internal fun VodCardAdapter.setTmdbId(chid: Int, tmdbId: Int?) = updateTmdbId(chid, tmdbId)

/** O card de TV em alta com os nomes de argumento da montagem da lista. */
internal fun TvCard(
    channelId: Int,
    channel: Channel?,
    programName: String,
    cleanChannelName: String,
    channelLogoUrl: String?,
    backdropUrl: String?,
): TvCard = app.player.TvCard(channelId, channel, programName, cleanChannelName, channelLogoUrl, backdropUrl)

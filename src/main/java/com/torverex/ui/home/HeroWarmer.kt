/*
 * Builds and caches hero cards for four home rails: trending TV, movies, series and kids. It
 * combines repository listings with TMDB details, running one concurrent lookup per item. warmUp
 * starts two coroutines on a shared background scope. One fills the TV cache. The other restores
 * the VOD lists from a disk snapshot and reloads movies, series and kids from the network only
 * when that snapshot is not fresh. Each cache update notifies the registered listeners, and loads
 * end by persisting a snapshot so the next start can show cards at once.
 */
package com.torverex.ui.home

import app.player.TvCard
import app.player.VodHeroCard
import app.player.VodMetaFormatter
import com.torverex.channels.ProgramArtOverrides
import com.torverex.channels.TvEmAltaChannel
import com.torverex.tmdb.TmdbDetails
import com.torverex.tmdb.TmdbRepository
import com.torverex.vod.KidsFeatured
import com.torverex.vod.VodItemEntity
import com.torverex.vod.VodRepository
import java.util.Comparator
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import android.content.Context
import android.util.Log
import com.torverex.channels.CatalogWarmer
import com.torverex.channels.ChannelCatalog
import com.torverex.channels.TvEmAltaSelector
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import com.torverex.channels.Channel

/**
 * Aquecimento paralelo dos heróis da home: resolve details e arte do
 * TMDB de cada item ao mesmo tempo, tolerando falhas individuais.
 */
object HeroWarmer {

    /**
     * Orders pairs by TMDB popularity, highest first, with missing details counted as 0.0. For
     * example, popularities 3.5, null and 7.0 sort as 7.0, 3.5, null.
     */
    class PopularityComparator : Comparator<Pair<VodItemEntity, TmdbDetails?>> {
        override fun compare(
            o1: Pair<VodItemEntity, TmdbDetails?>,
            o2: Pair<VodItemEntity, TmdbDetails?>,
        ): Int = compareValues(o2.second?.popularity ?: 0.0, o1.second?.popularity ?: 0.0)
    }

    /**
     * Sorts kids candidates by vote count in descending order, because o2 is passed before o1 to
     * compareValues; a candidate without details counts as zero votes.
     */
    class VoteCountDescComparator :
        Comparator<KidsHeroItem> {
        override fun compare(
            o1: KidsHeroItem,
            o2: KidsHeroItem,
        ): Int =
            compareValues(o2.details?.voteCount ?: 0, o1.details?.voteCount ?: 0)
    }

    /**
     * Also sorts by vote count in descending order with null details counted as 0. For example,
     * counts 120, null and 900 sort as 900, 120, null.
     */
    class MostVotedFirstComparator :
        Comparator<KidsHeroItem> {
        override fun compare(
            o1: KidsHeroItem,
            o2: KidsHeroItem,
        ): Int =
            compareValues(o2.details?.voteCount ?: 0, o1.details?.voteCount ?: 0)
    }

    /** Monta os heróis de cada categoria em paralelo e junta tudo numa lista só. */
    private suspend fun featuredHeroes(
        featuredItems: Map<KidsFeatured, List<Pair<VodItemEntity, *>>>,
        vodRepository: VodRepository,
        tmdbRepository: TmdbRepository,
    ) = coroutineScope {
        // Starts one async per franchise and passes only the entities, since the second pair
        // element is ignored. flatten joins the results in map iteration order. Inside
        // coroutineScope, a failure in any child cancels the others and is rethrown.
        featuredItems.map { (key, value) ->
            async {
                runBuildFeatured(value.map { it.first }, key, vodRepository, tmdbRepository)
            }
        }.awaitAll().flatten()
    }

    private suspend fun kidsFeaturedCollect(items: List<VodItemEntity>, vodRepository: VodRepository, tmdbRepository: TmdbRepository) = coroutineScope {
        // Results come back in the same order as items. An exception not caught inside
        // vodItemsDetails cancels the other cards and fails the whole call.
        items.map { entity ->
            async {
                vodItemsDetails(entity, vodRepository = vodRepository, tmdbRepository = tmdbRepository)
            }
        }.awaitAll()
    }

    /**
     * Builds one card per entity. The repository supplies the year for the lookup, and runCatching
     * turns any TMDB failure into null details.
     */
    private suspend fun vodItemsDetails(
        entity: VodItemEntity,
        vodRepository: VodRepository,
        tmdbRepository: TmdbRepository
    ): VodHeroCard {
        // Falha no TMDB não derruba o card: fica sem backdrop e com o tmdbId local.
        val details = runCatching {
            tmdbRepository.detailsFor(
                entity.tmdbId,
                entity.name,
                false,
                vodRepository.yearOf(entity)
            )
        }.getOrNull()
        // The backdrop stays null when the lookup failed, and the TMDB id is preferred over the
        // stored one.
        return VodHeroCard(
            chid = entity.chid,
            title = vodRepository.cleanDisplayTitle(entity.name),
            meta = VodMetaFormatter.buildMetaLine(vodRepository, entity),
            logoUrl = entity.logoUrl,
            backdropUrl = details?.backdropUrl,
            tmdbId = details?.id ?: entity.tmdbId
        )
    }

    /**
     * Pairs each entity with its details, or with null when the lookup failed, in input order.
     * Because runCatching sits inside each async, one failed lookup does not cancel the others.
     */
    private suspend fun vodItemsWithDetails(items: List<VodItemEntity>, tmdbRepository: TmdbRepository, vodRepository: VodRepository) = coroutineScope {
        items.map { entity ->
            async {
                val details = runCatching {
                    tmdbRepository.detailsFor(
                        entity.tmdbId,
                        entity.name,
                        true,
                        vodRepository.yearOf(entity)
                    )
                }.getOrNull()
                entity to details
            }
        }.awaitAll()
    }

    /**
     * Art is chosen in this order: manual override, then TMDB backdrop, then TMDB poster, then
     * null. A failed lookup leaves the card without art but still returns the card.
     */
    private suspend fun channelsArt(channels: List<TvEmAltaChannel>, tmdbRepository: TmdbRepository) = coroutineScope {
        channels.map { channel ->
            async {
                // Override manual tem prioridade; senão usa backdrop (ou pôster) do TMDB.
                val artUrl = ProgramArtOverrides.artFor(channel.programName)
                    ?: runCatching {
                        tmdbRepository.artFor(channel.programName)
                    }.getOrNull()?.let { it.backdropUrl ?: it.posterUrl }
                TvCard(
                    chid = channel.channel.chid,
                    channel = channel.channel,
                    programName = channel.programName,
                    cleanChannelName = channel.cleanChannelName,
                    channelLogoUrl = channel.channel.logoUrl,
                    artUrl = artUrl,
                )
            }
        }.awaitAll()
    }


    /**
     * SupervisorJob keeps a failure in the TV coroutine from cancelling the VOD coroutine, and the
     * reverse. The scope lives as long as the object.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Once set, warmUp returns immediately on every later call. clearCaches does not reset it.
     */
    @Volatile private var started = false

    @Volatile private var isReady: Boolean = false

    /**
     * A null cache means nothing has been loaded or restored yet, which is different from an empty
     * list.
     */
    @Volatile var tvAltaCache: List<TvCard>? = null
    @Volatile var moviesCache: List<VodHeroCard>? = null
    @Volatile var seriesCache: List<VodHeroCard>? = null
    @Volatile var kidsCache: List<VodHeroCard>? = null
    /**
     * Holds the TV load job. The VOD coroutine joins it before persisting, so the snapshot
     * includes the TV cards.
     */
    private var refreshJob: Job? = null

    /**
     * Copy-on-write lets notifyListeners iterate on background threads while listeners are added
     * or removed concurrently.
     */
    private val listeners: CopyOnWriteArrayList<Listener> = CopyOnWriteArrayList()

    interface Listener { fun onChanged() }

    fun addListener(l: Listener) {
        listeners.add(l)
    }
    fun removeListener(l: Listener) {
        listeners.remove(l)
    }

    fun warmUp(context: Context) {
        if (started) return
        val refresh = refreshJob
        // Also skips the start when an earlier TV refresh job is still running.
        if (refresh != null && refresh.isActive) return
        started = true

        // Only the application context is kept, so the long-lived scope does not hold on to the
        // caller's context.
        val app = context.applicationContext
        val repo = VodRepository(app)
        val tmdb = TmdbRepository()

        refreshJob = scope.launch {
            val cards = loadTvAlta(app, tmdb)
            // An empty result, such as when no catalog is available, leaves any TV list restored
            // from disk untouched.
            if (cards.isNotEmpty()) {
                tvAltaCache = cards
                notifyListeners()
                persistSnapshot(app)
            }
        }
        scope.launch {
            try {
                // Passo 1: tenta restaurar TUDO do disco (imediato, qualquer idade)
                val diskFresh = loadFromDisk(context = app)
                // The object counts as ready once the disk supplied movies or series, however old
                // the snapshot is.
                if (moviesCache != null || seriesCache != null) {
                    isReady = true
                }
                // Passo 2: decide se precisa de fetch novo da rede
                if (diskFresh) return@launch
                // Reached only when the snapshot is missing, six hours old or older, or lacks
                // movies or series. Rails load one after another and overwrite any disk data, with
                // a notification after each so the UI fills in progressively.
                moviesCache = loadMovies(repo, tmdb)
                notifyListeners()
                seriesCache = loadSeries(repo, tmdb)
                notifyListeners()
                kidsCache = loadKids(repo, tmdb)
                notifyListeners()
                // Espera a TV em alta para gravar o snapshot completo.
                refreshJob?.join()
                // If the TV load produced nothing, the TV list falls back to the previous disk
                // snapshot inside persistSnapshot.
                persistSnapshot(app)
                isReady = true
            } catch (t: Throwable) {
                Log.w("HeroWarmer", "falha na init", t)
                // On any failure, the object is ready when TV, movies or series are cached. The
                // kids cache is not checked.
                isReady = (tvAltaCache != null || moviesCache != null || seriesCache != null)
            }
        }
    }

    /** Limpa os caches de VOD; a TV em alta é mantida. */
    fun clearCaches() {
        // Listeners are not notified, and because started stays true, a later warmUp call will not
        // reload these caches.
        moviesCache = null
        seriesCache = null
        kidsCache = null
    }

    /* ─── carga da rede ────────────────────────────────────────────── */

    private suspend fun loadTvAlta(context: Context, tmdb: TmdbRepository): List<TvCard> {
        // Returns an empty list when CatalogWarmer.await yields null.
        val catalog: ChannelCatalog = CatalogWarmer.await(context) ?: return emptyList()
        val picks = channelsArt(TvEmAltaSelector.select(catalog), tmdb)
        return coroutineScope {
            picks.map { card ->
                async {
                    // Runs a second pass with TV details looked up by program name and a null id.
                    // A backdrop found here replaces the art from channelsArt, otherwise the
                    // earlier art stays.
                    val details = card.programName?.let { tmdb.tvDetails(it, null) }
                    card.copy(artUrl = details?.backdropUrl ?: card.artUrl)
                }
            }.awaitAll()
        }
    }

    private suspend fun loadMovies(repo: VodRepository, tmdb: TmdbRepository): List<VodHeroCard> {
        val items = repo.novidades("FILMES", 45)
        val cards = coroutineScope {
            items.map { item ->
                async {
                    val title = repo.cleanDisplayTitle(item.name)
                    // Looks up by cleaned title plus the stored id. When no TMDB backdrop is
                    // found, the card falls back to the entity's own backdrop.
                    val details = tmdb.movieDetails(title, item.tmdbId)
                    VodHeroCard(
                        item.chid,
                        title,
                        VodMetaFormatter.format(repo, item),
                        item.logoUrl,
                        details?.backdropUrl ?: item.backdropUrl,
                        details?.id ?: item.tmdbId,
                    )
                }
            }.awaitAll()
        }
        // Drops cards without art and keeps the order of the rest.
        return keepWithArt(cards)
    }

    private suspend fun loadSeries(repo: VodRepository, tmdb: TmdbRepository): List<VodHeroCard> {
        val items = repo.novidades("S\u00c9RIES", 40)
        val withDetails: List<Pair<VodItemEntity, TmdbDetails?>> = coroutineScope {
            items.map { item ->
                async { item to tmdb.tvDetails(repo.cleanDisplayTitle(item.name), item.tmdbId) }
            }.awaitAll()
        }
        // The stable sort puts cards with a TMDB backdrop first, because false sorts before true,
        // and keeps repository order within each group. With no fallback backdrop here, those
        // without one are then removed by keepWithArt. For example, A(null), B(url), C(url)
        // becomes B, C, A and then B, C.
        val cards = withDetails
            .sortedWith(compareBy { it.second?.backdropUrl == null })
            .map { (entity, details) ->
                VodHeroCard(
                    entity.chid,
                    repo.cleanDisplayTitle(entity.name),
                    VodMetaFormatter.format(repo, entity),
                    entity.logoUrl,
                    details?.backdropUrl,
                    details?.id ?: entity.tmdbId,
                )
            }
        return keepWithArt(cards)
    }

    private suspend fun loadKids(repo: VodRepository, tmdb: TmdbRepository): List<VodHeroCard> {
        val matches: List<Pair<VodItemEntity, KidsFeatured>> = repo.kidsFeaturedMatches()
        // Each franchise yields at most one representative. Franchises with no qualifying item
        // return null and are removed by filterNotNull.
        val byFranchise = matches.groupBy { it.second }
        val reps: List<KidRep> = coroutineScope {
            byFranchise.map { (franchise, group) ->
                async { pickKidRep(group, franchise, repo, tmdb) }
            }.awaitAll().filterNotNull()
        }
        // Splits franchises into non-anime and anime. Each group uses the same stable sort, with
        // backdrop-bearing cards first.
        val regular = reps.filter { !it.franchise.anime }
            .sortedWith(compareBy { it.details?.backdropUrl == null })
            .map { toHeroCard(repo, it) }
        val anime = reps.filter { it.franchise.anime }
            .sortedWith(compareBy { it.details?.backdropUrl == null })
            .map { toHeroCard(repo, it) }
        // Alterna franquias comuns e anime.
        return keepWithArt(interleave(regular, anime))
    }

    /** Escolhe um item representativo da franquia. */
    private suspend fun pickKidRep(
        matches: List<Pair<VodItemEntity, KidsFeatured>>,
        franchise: KidsFeatured,
        repo: VodRepository,
        tmdb: TmdbRepository,
    ): KidRep? = coroutineScope {
        // Looks up every item of the franchise concurrently. awaitAll keeps the input order.
        val lookups = matches.map { (item, _) ->
            async { item to tmdb.movieDetails(repo.cleanDisplayTitle(item.name), item.tmdbId) }
        }.awaitAll()
        // Takes the earliest item in match order whose genres pass the kids filter in kids mode,
        // not the highest rated. If no item passes, the franchise gets no representative.
        val (item, details) = lookups.firstOrNull { (_, d) -> matchesKidsFilter(d?.genres, true) }
            ?: return@coroutineScope null
        KidRep(item, details, franchise)
    }

    /**
     * Falls back to the item's own backdrop and id when TMDB details are missing.
     */
    private fun toHeroCard(repo: VodRepository, rep: KidRep): VodHeroCard {
        return VodHeroCard(
            rep.item.chid,
            repo.cleanDisplayTitle(rep.item.name),
            VodMetaFormatter.format(repo, rep.item),
            rep.item.logoUrl,
            rep.details?.backdropUrl ?: rep.item.backdropUrl,
            rep.details?.id ?: rep.item.tmdbId,
        )
    }

    private suspend fun keepWithArt(cards: List<VodHeroCard>): List<VodHeroCard> = coroutineScope {
        // Drops cards whose art is null, empty or only whitespace.
        cards.filter { !it.artUrl.isNullOrBlank() }
    }

    /**
     * Alternates one element from each list and appends the leftovers of the longer one. For
     * example, R1, R2, R3 and A1 give R1, A1, R2, R3.
     */
    private fun interleave(first: List<VodHeroCard>, second: List<VodHeroCard>): List<VodHeroCard> {
        val out = ArrayList<VodHeroCard>(first.size + second.size)
        val a = first.iterator()
        val b = second.iterator()
        while (a.hasNext() || b.hasNext()) {
            if (a.hasNext()) out.add(a.next())
            if (b.hasNext()) out.add(b.next())
        }
        return out
    }

    /* ─── disco ────────────────────────────────────────────────────── */

    private fun persistSnapshot(context: Context) {
        // Cada lista usa o snapshot do disco como fallback quando o cache
        // em memória ainda não foi hidratado.
        val diskSnapshot = HeroCacheStore.load(context)
        // Each list takes the memory cache first, then the previous disk list, then an empty list.
        // savedAt is always the current time, so resaving data that came from disk also restarts
        // its six-hour age.
        HeroCacheStore.save(context, HeroCacheStore.Snapshot(
            savedAt = System.currentTimeMillis(),
            tvAlta = tvAltaCache?.map {
                // The channel logo is stored in the DTO's poster field, through the posterUrl
                // extension at the end of the object.
                HeroCacheStore.TvAltaDto(it.channelId, it.programName, it.channelName, it.posterUrl, it.artUrl)
            } ?: diskSnapshot?.tvAlta ?: emptyList(),
            movies = moviesCache?.map {
                HeroCacheStore.VodDto(it.chid, it.title, it.meta, it.posterUrl, it.artUrl, it.tmdbId)
            } ?: diskSnapshot?.movies ?: emptyList(),
            series = seriesCache?.map {
                HeroCacheStore.VodDto(it.chid, it.title, it.meta, it.posterUrl, it.artUrl, it.tmdbId)
            } ?: diskSnapshot?.series ?: emptyList(),
            kids = kidsCache?.map {
                HeroCacheStore.VodDto(it.chid, it.title, it.meta, it.posterUrl, it.artUrl, it.tmdbId)
            } ?: diskSnapshot?.kids ?: emptyList(),
        ))
    }

    /**
     * Fills only caches that are still null, so data already loaded from the network is never
     * overwritten by the disk.
     */
    private suspend fun loadFromDisk(context: Context): Boolean {
        val snap = HeroCacheStore.load(context) ?: return false
        var changed = false
        if (moviesCache == null && snap.movies.isNotEmpty()) {
            moviesCache = snap.movies.map {
                VodHeroCard(it.chid, it.title, it.meta, it.posterUrl, it.artUrl, it.tmdbId)
            }
            changed = true
        }
        if (seriesCache == null && snap.series.isNotEmpty()) {
            seriesCache = snap.series.map {
                VodHeroCard(it.chid, it.title, it.meta, it.posterUrl, it.artUrl, it.tmdbId)
            }
            changed = true
        }
        if (kidsCache == null && snap.kids.isNotEmpty()) {
            kidsCache = snap.kids.map {
                VodHeroCard(it.chid, it.title, it.meta, it.posterUrl, it.artUrl, it.tmdbId)
            }
            changed = true
        }
        // Só notifica se o disco trouxe algo que ainda não estava em memória.
        if (changed) notifyListeners()
        if (tvAltaCache == null && snap.tvAlta.isNotEmpty()) {
            tvAltaCache = snap.tvAlta.map {
                // Restored TV cards have no Channel object, only its id, name and logo.
                TvCard(it.chid, null, it.programName, it.channelName, it.logoUrl, it.artUrl)
            }
            notifyListeners() // tvAlta também notifica
        }
        Log.i("HeroWarmer", "cache de disco: tvAlta=${tvAltaCache?.size} movies=${moviesCache?.size} series=${seriesCache?.size}")
        // Fresh se o disco tem filmes e séries E com menos de 6h.
        val ageMs = System.currentTimeMillis() - snap.savedAt
        // 6L * 60L * 60_000L is 21,600,000 ms, which is six hours. A snapshot saved five hours ago
        // with non-empty movies and series counts as fresh. The TV and kids lists play no part in
        // this check.
        return ageMs < 6L * 60L * 60_000L && snap.movies.isNotEmpty() && snap.series.isNotEmpty()
    }

    /* ─── notificação ─────────────────────────────────────────────── */

    private fun notifyListeners() {
        // Swallows each listener's exception so the remaining listeners still run. Callbacks run
        // on the calling thread, which is a Default-dispatcher worker when called from warmUp.
        listeners.forEach { try { it.onChanged() } catch (_: Throwable) {} }
    }

    /* ─── Kids detection helpers ──────────────────────────────────── */

    private val excludedGenres = listOf(
        "crime", "guerra", "war", "terror", "horror", "thriller", "suspense",
        "faroeste", "western", "document", "erótic", "erotic",
    )

    /**
     * Consulted only when isKidsCat is true. Matching is by substring of the lowercased genre
     * text.
     */
    private val familyGenres = listOf(
        "família", "familia", "family", "kids", "infantil",
        "aventura", "adventure", "fantasia", "fantasy",
        "comédia", "comedia", "comedy",
    )

    /**
     * Checks run in order: blank input gives false, any excluded substring gives false even for
     * animation, "anima" gives true, and otherwise family genres count only in kids mode. For
     * example, "Animação, Terror" gives false, and "Comédia" with isKidsCat false also gives
     * false.
     */
    private fun matchesKidsFilter(genre: String?, isKidsCat: Boolean): Boolean {
        if (genre.isNullOrBlank()) return false
        val g = genre.lowercase()
        if (excludedGenres.any { g.contains(it) }) return false
        if (g.contains("anima")) return true
        if (!isKidsCat) return false
        return familyGenres.any { g.contains(it) }
    }

    /**
     * Holds the chosen item, its details and its franchise. The franchise's anime flag decides
     * which interleave list the card joins.
     */
    private data class KidRep(
        val item: VodItemEntity,
        val details: TmdbDetails?,
        val franchise: KidsFeatured,
    )
    /* ─── membros pedidos pelos outros arquivos da home ───────────── */

    /** Item de franquia infantil candidato a herói, com os details do TMDB (ou null). */
    data class KidsHeroItem(
        val item: VodItemEntity,
        val details: TmdbDetails?,
        val featured: KidsFeatured,
    )

    /** O próprio objeto, para quem o recebe como pipeline. */
    val instance: HeroWarmer get() = this

    /**
     * Exposes the ready flag read and written by warmUp, so other code can query or override it.
     */
    fun isReady(): Boolean = isReady
    fun setReady(ready: Boolean) { isReady = ready }
    fun getRefreshJob(): Job? = refreshJob

    /**
     * Each run helper delegates to one private step. HeroWarmer is a Kotlin object, so the
     * pipeline argument is always this same single instance.
     */
    suspend fun runRestoreFromDisk(pipeline: HeroWarmer, context: Context): Boolean = pipeline.loadFromDisk(context)
    suspend fun runTvAltaHeroes(pipeline: HeroWarmer, context: Context, tmdb: TmdbRepository): List<TvCard> =
        pipeline.loadTvAlta(context, tmdb)
    suspend fun runMovieHeroes(pipeline: HeroWarmer, repo: VodRepository, tmdb: TmdbRepository): List<VodHeroCard> =
        pipeline.loadMovies(repo, tmdb)
    suspend fun runSeriesHeroes(pipeline: HeroWarmer, repo: VodRepository, tmdb: TmdbRepository): List<VodHeroCard> =
        pipeline.loadSeries(repo, tmdb)
    suspend fun runKidsHeroes(pipeline: HeroWarmer, repo: VodRepository, tmdb: TmdbRepository): List<VodHeroCard> =
        pipeline.loadKids(repo, tmdb)
    fun runSaveSnapshot(pipeline: HeroWarmer, context: Context) = pipeline.persistSnapshot(context)
    fun runNotifyListeners(pipeline: HeroWarmer) = pipeline.notifyListeners()
    fun runKidsFilter(pipeline: HeroWarmer, genre: String?, isKidsCat: Boolean): Boolean =
        pipeline.matchesKidsFilter(genre, isKidsCat)
    /**
     * Returns at most one hero per franchise, joined in map iteration order.
     */
    suspend fun runFeaturedHeroes(
        featuredItems: Map<KidsFeatured, List<Pair<VodItemEntity, *>>>,
        vodRepository: VodRepository,
        tmdbRepository: TmdbRepository,
    ): List<KidsHeroItem> = featuredHeroes(featuredItems, vodRepository, tmdbRepository)

    /** Herói de uma franquia: o melhor candidato de [featuredPicks], se houver. */
    private suspend fun runBuildFeatured(
        items: List<VodItemEntity>,
        featured: KidsFeatured,
        vodRepository: VodRepository,
        tmdbRepository: TmdbRepository,
    ): List<KidsHeroItem> = coroutineScope {
        // listOfNotNull turns a null pick into an empty list, so that franchise adds nothing when
        // the results are flattened.
        listOfNotNull(featuredPicks(items, featured, tmdbRepository, vodRepository))
    }

    // Construtores dos cards com os nomes de argumento usados acima (os cards são classes Java).
    private fun VodHeroCard(chid: Int, title: String, meta: String, logoUrl: String?, backdropUrl: String?, tmdbId: Int?) =
        app.player.VodHeroCard(chid, title, meta, logoUrl, backdropUrl, tmdbId)

    /**
     * Named-argument wrapper that forwards positionally to the card constructor. channel may be
     * null for cards restored from disk.
     */
    private fun TvCard(chid: Int, channel: Channel?, programName: String, cleanChannelName: String, channelLogoUrl: String?, artUrl: String?) =
        app.player.TvCard(chid, channel, programName, cleanChannelName, channelLogoUrl, artUrl)

    /**
     * Rebuilds the card with every field the same except the art.
     */
    private fun TvCard.copy(artUrl: String?): TvCard = TvCard(channelId, channel, programName, channelName, logoUrl, artUrl)

    /**
     * Aliases the channel logo so the TV cards fit the poster field of HeroCacheStore.TvAltaDto.
     */
    private val TvCard.posterUrl: String? get() = logoUrl
}
// Escrita dos caches no estilo de setter, para quem recebe o HeroWarmer como pipeline.
fun HeroWarmer.setTvAltaCache(cards: List<TvCard>?) { tvAltaCache = cards }
/**
 * These setters write the caches directly, without notifying listeners or persisting a snapshot.
 */
fun HeroWarmer.setMoviesCache(cards: List<VodHeroCard>?) { moviesCache = cards }
fun HeroWarmer.setSeriesCache(cards: List<VodHeroCard>?) { seriesCache = cards }
fun HeroWarmer.setKidsCache(cards: List<VodHeroCard>?) { kidsCache = cards }

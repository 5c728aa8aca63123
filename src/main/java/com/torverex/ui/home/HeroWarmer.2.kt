package com.torverex.ui.home

import android.content.Context
import android.util.Log
import app.player.TvCard
import app.player.VodHeroCard
import app.player.VodMetaFormatter
import com.torverex.channels.CatalogWarmer
import com.torverex.channels.ChannelCatalog
import com.torverex.channels.TvEmAltaSelector
import com.torverex.tmdb.TmdbDetails
import com.torverex.tmdb.TmdbRepository
import com.torverex.vod.KidsFeatured
import com.torverex.vod.VodItemEntity
import com.torverex.vod.VodRepository
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

object HeroWarmer {

    /**
     * SupervisorJob keeps a failure in one launch from cancelling the other.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    @Volatile private var started = false

    @Volatile private var isReady: Boolean = false

    @Volatile var tvAltaCache: List<TvCard>? = null
    @Volatile var moviesCache: List<VodHeroCard>? = null
    @Volatile var seriesCache: List<VodHeroCard>? = null
    @Volatile var kidsCache: List<VodHeroCard>? = null
    private var refreshJob: Job? = null

    /**
     * Copy-on-write lets listeners be added or removed while notification is iterating.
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
        // Once started is set, every later call returns, including after clearCaches. Caches are
        // then only refilled by a new process.
        if (started) return
        val refresh = refreshJob
        if (refresh != null && refresh.isActive) return
        started = true

        val app = context.applicationContext
        val repo = VodRepository(app)
        val tmdb = TmdbRepository()

        // An empty result, including a null catalog, leaves tvAltaCache untouched and writes
        // nothing to disk.
        refreshJob = scope.launch {
            val cards = loadTvAlta(app, tmdb)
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
                // Ready as soon as the disk supplied movies or series, whatever the snapshot's
                // age.
                if (moviesCache != null || seriesCache != null) {
                    isReady = true
                }
                // Passo 2: decide se precisa de fetch novo da rede
                if (diskFresh) return@launch
                moviesCache = loadMovies(repo, tmdb)
                notifyListeners()
                seriesCache = loadSeries(repo, tmdb)
                notifyListeners()
                kidsCache = loadKids(repo, tmdb)
                notifyListeners()
                // Espera a TV em alta para gravar o snapshot completo.
                refreshJob?.join()
                persistSnapshot(app)
                isReady = true
            } catch (t: Throwable) {
                Log.w("HeroWarmer", "falha na init", t)
                // After a failure, readiness needs TV, movies or series. Kids alone does not
                // count.
                isReady = (tvAltaCache != null || moviesCache != null || seriesCache != null)
            }
        }
    }

    /** Limpa os caches de VOD; a TV em alta é mantida. */
    fun clearCaches() {
        // Listeners are not notified and the disk snapshot is left as is.
        moviesCache = null
        seriesCache = null
        kidsCache = null
    }

    /* ─── carga da rede ────────────────────────────────────────────── */

    private suspend fun loadTvAlta(context: Context, tmdb: TmdbRepository): List<TvCard> {
        val catalog: ChannelCatalog = CatalogWarmer.await(context) ?: return emptyList()
        val picks = TvEmAltaSelector.select(catalog)
        return coroutineScope {
            picks.map { card ->
                async {
                    val details = card.programName?.let { tmdb.tvDetails(it, null) }
                    // Keeps the card's own art when there is no program name or no TMDB backdrop.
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
        return keepWithArt(cards)
    }

    private suspend fun loadSeries(repo: VodRepository, tmdb: TmdbRepository): List<VodHeroCard> {
        val items = repo.novidades("S\u00c9RIES", 40)
        val withDetails: List<Pair<VodItemEntity, TmdbDetails?>> = coroutineScope {
            items.map { item ->
                async { item to tmdb.tvDetails(repo.cleanDisplayTitle(item.name), item.tmdbId) }
            }.awaitAll()
        }
        // The stable sort puts entries with a TMDB backdrop first and otherwise keeps repository
        // order.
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
        // Grouping yields at most one card per KidsFeatured value.
        val byFranchise = matches.groupBy { it.second }
        val reps: List<KidRep> = coroutineScope {
            byFranchise.map { (franchise, group) ->
                async { pickKidRep(group, franchise, repo, tmdb) }
            }.awaitAll().filterNotNull()
        }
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
        val lookups = matches.map { (item, _) ->
            async { item to tmdb.movieDetails(repo.cleanDisplayTitle(item.name), item.tmdbId) }
        }.awaitAll()
        // The first item in match order whose TMDB genres pass the kids filter represents the
        // franchise. If none pass, the franchise is dropped.
        val (item, details) = lookups.firstOrNull { (_, d) -> matchesKidsFilter(d?.genres, true) }
            ?: return@coroutineScope null
        KidRep(item, details, franchise)
    }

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

    /**
     * Cards whose artUrl is null or blank are removed.
     */
    private suspend fun keepWithArt(cards: List<VodHeroCard>): List<VodHeroCard> = coroutineScope {
        cards.filter { !it.artUrl.isNullOrBlank() }
    }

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
        // Each list comes from memory if the cache is non-null, otherwise from the disk snapshot,
        // otherwise empty. A non-null empty cache replaces the disk entry with an empty list.
        HeroCacheStore.save(context, HeroCacheStore.Snapshot(
            savedAt = System.currentTimeMillis(),
            tvAlta = tvAltaCache?.map {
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

    private suspend fun loadFromDisk(context: Context): Boolean {
        val snap = HeroCacheStore.load(context) ?: return false
        var changed = false
        // Disk only fills caches that are still null, so lists already loaded in memory are never
        // replaced by older disk data.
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
                TvCard(it.chid, null, it.programName, it.channelName, it.logoUrl, it.artUrl)
            }
            notifyListeners() // tvAlta também notifica
        }
        Log.i("HeroWarmer", "cache de disco: tvAlta=${tvAltaCache?.size} movies=${moviesCache?.size} series=${seriesCache?.size}")
        // Fresh se o disco tem filmes e séries E com menos de 6h.
        val ageMs = System.currentTimeMillis() - snap.savedAt
        // Fresh means younger than 6 h (6 × 60 × 60,000 = 21,600,000 ms) with both movies and
        // series non-empty. Kids and TV em alta don't count, so a snapshot with no kids entries
        // still skips the network fetch.
        return ageMs < 6L * 60L * 60_000L && snap.movies.isNotEmpty() && snap.series.isNotEmpty()
    }

    /* ─── notificação ─────────────────────────────────────────────── */

    private fun notifyListeners() {
        // A throwing listener is skipped so the others and the warm-up coroutine keep running.
        // Callbacks run on a Default dispatcher thread.
        listeners.forEach { try { it.onChanged() } catch (_: Throwable) {} }
    }

    /* ─── Kids detection helpers ──────────────────────────────────── */

    private val excludedGenres = listOf(
        "crime", "guerra", "war", "terror", "horror", "thriller", "suspense",
        "faroeste", "western", "document", "erótic", "erotic",
    )

    private val familyGenres = listOf(
        "família", "familia", "family", "kids", "infantil",
        "aventura", "adventure", "fantasia", "fantasy",
        "comédia", "comedia", "comedy",
    )

    /**
     * Genres are matched as lowercase substrings and exclusions win. For example, "Animação,
     * Terror" is false, while "Comédia, Família" is true only when isKidsCat. Null or blank is
     * false.
     */
    private fun matchesKidsFilter(genre: String?, isKidsCat: Boolean): Boolean {
        if (genre.isNullOrBlank()) return false
        val g = genre.lowercase()
        if (excludedGenres.any { g.contains(it) }) return false
        // "anima" covers animação, animation and anime.
        if (g.contains("anima")) return true
        if (!isKidsCat) return false
        return familyGenres.any { g.contains(it) }
    }

    private data class KidRep(
        val item: VodItemEntity,
        val details: TmdbDetails?,
        val franchise: KidsFeatured,
    )
}

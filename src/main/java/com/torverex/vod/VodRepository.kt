package com.torverex.vod

import app.usersync.UserDataSync
import com.torverex.channels.AdultContent
import android.content.Context
import java.text.Normalizer
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acesso ao catálogo VOD local (banco Room) e ao progresso de reprodução.
 */
class VodRepository(private val context: Context) {

    internal val db: VodDatabase = VodDatabase.getInstance(context)
    private val syncService = VodSyncService(context)
    /**
     * Computed once, when the repository is built. An instance that lives into a new year keeps
     * the old upper bound.
     */
    private val maxPlausibleYear = Calendar.getInstance().get(Calendar.YEAR) + 1

    /**
     * "Catálogo antigo" = a versão do último sync (epoch em ms) já passou do prazo.
     * Se nunca sincronizou (lastSyncVersion == null), também é considerado antigo.
     */
    suspend fun isStale(): Boolean {
        val version = db.vodDao().lastSyncVersion()
        if (version == null) return true
        // Example: a sync 24 h and 1 ms ago is stale. A version later than the current clock gives
        // a negative age and counts as fresh.
        return System.currentTimeMillis() - version > SYNC_MAX_AGE_MS
    }

    /**
     * Garante que o catálogo foi sincronizado recentemente. Se já estiver fresco, não faz nada;
     * se estiver antigo, sincroniza.
     */
    suspend fun ensureSynced(address: String, user: String): Result<Unit> {
        if (!isStale()) return Result.success(Unit)
        // The item count returned by sync is discarded.
        return syncService.sync(address, user).map { Unit }
    }

    suspend fun forceSync(
        address: String,
        user: String,
        onProgress: ((Int) -> Unit)? = null
    ): Result<Int> = syncService.sync(address, user, onProgress)

    /** Carrega o catálogo a partir de um banco VOD pré-montado. */
    suspend fun syncFromPrebuiltDb(
        address: String,
        user: String
    ) = syncService.syncFromPrebuiltDb(address, user)

    suspend fun hasCatalog(): Boolean = db.vodDao().count() > 0

    /** Categorias e subgêneros adultos com pôster, separados entre séries e filmes por [wantSeries]. */
    suspend fun hotVodCategories(wantSeries: Boolean): List<HotCategory> = withContext(Dispatchers.Default) {
        val out = ArrayList<HotCategory>()
        fun add(label: String, items: List<VodPosterItem>) {
            val filtered = items.filter {
                // Keeps posters that have a logo and fall on the requested side of the
                // series/movie split.
                !it.logoUrl.isNullOrBlank() && (it.type() == VodType.SERIE) == wantSeries
            }
            // Groups left empty after filtering are dropped.
            if (filtered.isNotEmpty()) out.add(HotCategory(cleanHotLabel(label), filtered))
        }
        val cats = db.vodDao().getCategories()
        for (c in cats.filter { AdultContent.isAdult(it) }) {
            add(c, db.vodDao().getCategoryPosters(c))
        }
        for (cat in cats.filter { !AdultContent.isAdult(it) }) {
            // Only non-adult categories are scanned for adult subgenres, so a poster is never
            // collected through both loops.
            for (sg in db.vodDao().subgenreCounts(cat).filter { AdultContent.isAdult(it.subgenre) }) {
                add(sg.subgenre, db.vodDao().getPostersAll(cat, sg.subgenre))
            }
        }
        // The sort is stable, so groups of equal size keep insertion order, with adult categories
        // before adult subgenres.
        out.sortedByDescending { it.posters.size }
    }

    /** true se alguma categoria ou subgênero do catálogo é adulto. */
    suspend fun hasAdultContent(): Boolean {
        val categories = db.vodDao().getCategories()
        if (categories.any { AdultContent.isAdult(it) }) return true
        for (cat in categories) {
            // Returns on the first hit. In the worst case there is one subgenre query per
            // category.
            if (db.vodDao().subgenreCounts(cat).any { AdultContent.isAdult(it.subgenre) }) return true
        }
        return false
    }

    /** Catálogo enxuto (todas as categorias, sem adulto), para a busca. */
    suspend fun allForSearch(): List<VodPosterItem> =
        db.vodDao().getAllForSearch().filter {
            !AdultContent.isAdult(it.category) && !AdultContent.isAdult(it.subgenre)
        }

    suspend fun allPosters(category: String, subgenre: String): List<VodPosterItem> =
        db.vodDao().getPostersAll(category, subgenre)

    /** Conteúdos de uma categoria, sem adulto. */
    suspend fun itemsByCategory(category: String): List<VodItemEntity> =
        db.vodDao().getByCategory(category).filter { !isAdult(it) }

    suspend fun itemsBySubgenre(category: String, subgenre: String): List<VodItemEntity> =
        db.vodDao().getByCategoryAndSubgenre(category, subgenre).filter { !isAdult(it) }

    suspend fun item(chid: Int): VodItemEntity? = db.vodDao().getItem(chid)

    suspend fun search(query: String): List<VodItemEntity> =
        db.vodDao().search(query).filter { !isAdult(it) }

    /** Subgêneros adultos (com contagem) de uma categoria. */
    suspend fun adultSubgenres(category: String): List<VodSubgenre> =
        db.vodDao().subgenreCounts(category).filter { AdultContent.isAdult(it.subgenre) }
            .map { VodSubgenre(name = it.subgenre, count = it.cnt) }
            .sortedByDescending { it.count }

    /** Subgêneros (com contagem) de uma categoria, para a barra de filtros do VOD. */
    suspend fun subgenres(category: String): List<VodSubgenre> =
        db.vodDao().subgenreCounts(category)
            .filter { !AdultContent.isAdult(it.subgenre) }
            .map { VodSubgenre(name = it.subgenre, count = it.cnt) }
            .sortedWith(
                compareBy<VodSubgenre> { subgenreRank(it.name) }
                    .thenByDescending { it.count }
            )

    /** Últimos lançamentos de uma categoria, mostrados como NOVIDADES. */
    suspend fun novidades(category: String, limit: Int = 15): List<VodItemEntity> {
        // Only the exact string CATEGORY_SERIES takes this in-memory path. Every other category
        // uses the DAO's release-date query.
        if (category.equals(VodRepository.CATEGORY_SERIES)) {
            val all = db.vodDao().getByCategory(category)
            // sortedByDescending recomputes the key on every comparison, regex work included, over
            // the whole category. That is why the sort runs on Dispatchers.Default.
            return withContext(Dispatchers.Default) {
                val sorted = all
                    .filter { !isAdult(it) }
                    .sortedByDescending { item ->
                        val rd = item.releaseDate ?: ""
                        val adicionado = yearOf(item)
                        val ano = adicionado ?: yearInName(item.name) ?: item.year ?: 0
                        // The key is compared as a string, descending. It is the releaseDate when
                        // one is set and yearOf found a year; the year from yearOf plus "-00-00"
                        // when releaseDate is blank; and "0-00-00" when no year is found. So
                        // "2019-00-00" sorts after any real 2019 date, and "0-00-00" sorts after
                        // every four-digit year.
                        if (rd.isNotBlank() && adicionado != null && adicionado >= ano) rd else "$ano-00-00"
                    }
                // Deduplication runs before take, so the limit counts distinct titles and not raw
                // copies.
                dedupePreferNonLegendado(sorted).take(limit)
            }
        }
        // Busca 4x o limite: a deduplicação a seguir reduz a lista.
        val list = db.vodDao().moviesByReleaseDesc(category, limit * 4).filter { !isAdult(it) }
        return dedupePreferNonLegendado(list).take(limit)
    }

    fun yearOf(item: VodItemEntity): Int? = item.year
        ?: item.releaseDate?.take(4)?.toIntOrNull()
        ?: yearInName(item.name)

    /** Primeiro ano plausível (1950 até o ano que vem) encontrado no título. */
    fun yearInName(name: String): Int? {
        // The \b anchors stop a year glued to letters or digits from matching. The first plausible
        // year wins, e.g. "1917 (2019)" gives 1917.
        val y = Regex("""\b(19|20)\d{2}\b""").findAll(name)
            .map { it.value.toInt() }
            .firstOrNull { it in 1950..maxPlausibleYear }
        return y
    }

    /** Notas a partir de 9.6 perdem 5 pontos; sem nota vira -1. */
    internal fun credibleRating(rating: Double?): Double = when {
        rating == null -> -1.0
        rating >= 9.6 -> rating - 5.0
        else -> rating
    }

    /**
     * Mantém uma cópia por chave, preferindo a não legendada quando houver colisão.
     * Itens sem chave passam todos.
     */
    private inline fun dedupeBy(
        list: List<VodItemEntity>,
        key: (VodItemEntity) -> String?
    ): List<VodItemEntity> {
        val out = ArrayList<VodItemEntity>(list.size)
        val index = HashMap<String, Int>()
        for (item in list) {
            val k = key(item)
            if (k != null) {
                val idx = index[k]
                if (idx != null) {
                    val prev = out[idx]
                    // The preferred copy takes the first copy's slot, so the output keeps
                    // first-appearance order. Between two copies of the same kind, the earlier one
                    // stays.
                    if (isLegendado(prev) && !isLegendado(item)) out[idx] = item
                    continue
                }
                // Stores a position in out; it stays valid because out only grows and replacements
                // happen in place.
                index[k] = out.size
            }
            out.add(item)
        }
        return out
    }

    /**
     * Colapsa cópias: primeiro por nome limpo + ano do título, depois por tmdbId,
     * preferindo sempre a cópia não legendada.
     */
    internal fun dedupePreferNonLegendado(list: List<VodItemEntity>): List<VodItemEntity> {
        // Chaves em namespaces distintos (t: / id:) para o título nunca colidir com um tmdbId.
        val byTitle = dedupeBy(list) { item ->
            val base = cleanDisplayTitle(item.name).lowercase(Locale.ROOT).trim()
            // The year comes from the name only, not item.year. So "Duna" and "Duna 2021" get
            // different keys, "t:duna|0" and "t:duna|2021".
            val y = yearInName(item.name)
            "t:$base|${y ?: 0}"
        }
        // Items whose tmdbId is null get a null key and all pass through this second pass.
        return dedupeBy(byTitle) { item -> item.tmdbId?.toInt()?.let { "id:$it" } }
    }

    /**
     * "legend" matches any subgenre spelling such as "Legendados". In the name, only the [L] tag
     * or the whole word counts.
     */
    private fun isLegendado(item: VodItemEntity): Boolean =
        item.subgenre?.contains("legend", ignoreCase = true) == true ||
            LEGENDADO_TAG.containsMatchIn(item.name)

    // ---- Kids ----
    suspend fun novidadesKids(limit: Int = 15): List<VodItemEntity> =
        novidadesSelection(kidsPoolSelection(KIDS_MIXED_CATEGORIES, this, Int.MAX_VALUE), this, limit)

    suspend fun kidsPool(categories: List<String>, limit: Int): List<VodItemEntity> =
        withContext(Dispatchers.Default) {
            val out = ArrayList<VodItemEntity>()
            for (cat in categories) out.addAll(db.vodDao().getByCategory(cat))
            // Filtering before take makes the limit count only non-adult items. shuffled gives a
            // different selection on each call.
            out.filter { !isAdult(it) }
                .shuffled()
                .take(limit)
        }

    fun isBlockedKidsTitle(name: String): Boolean {
        val n = normalizeForMatch(name)
        // Plain substring match: any title containing a hint, such as "primal", is blocked.
        return KIDS_BLOCKED_HINTS.any { n.contains(it) }
    }

    /**
     * The anime category alone counts as a series. Otherwise it needs a season, or more than one
     * episode.
     */
    fun looksLikeSeries(item: VodItemEntity): Boolean =
        item.category.equals(CATEGORY_ANIMES, ignoreCase = true) ||
            (item.numberOfSeasons ?: 0) > 0 ||
            (item.numberOfEpisodes ?: 0) > 1

    fun cleanDisplayTitle(name: String): String {
        var n = name
        // Drops everything from the first " - <quality or language tag>" to the end, e.g. "Duna -
        // Legendado FHD" becomes "Duna". The trailing " - 2021" is removed next, before the
        // general year removal.
        n = n.replace(Regex("(?i)\\s*-\\s*(qualidade cinema|dublado|legendado|dual[ -]?[aá]udio|4k|uhd|fhd|hd)\\b.*$"), "")
        n = n.replace(Regex("\\s*-\\s*(?:19|20)\\d{2}\\s*$"), "")
        n = n.replace(Regex("\\[[^\\]]*\\]"), " ")
        n = n.replace(Regex("\\((?:19|20)\\d{2}\\)"), " ")
        // This removes any standalone 19xx/20xx, even one that is the whole title. A name like
        // "1917" becomes blank here and falls back to the trimmed original below.
        n = n.replace(Regex("\\b(?:19|20)\\d{2}\\b"), " ")
        n = n.replace(Regex("\\s+"), " ").trim()
        return n.ifBlank { name.trim() }
    }

    /** Rótulo do banner: parte antes de "|", em maiúsculas; se vazia, o nome inteiro. */
    private fun cleanHotLabel(label: String): String {
        // "ABC|xyz" gives "ABC"; "|x" has a blank head, so it gives "|X".
        val head = label.substringBefore('|').trim().uppercase(Locale.ROOT)
        return head.ifBlank { label.trim().uppercase(Locale.ROOT) }
    }

    /** Ordem dos subgêneros: lançamentos primeiro, legendados por último. */
    internal fun subgenreRank(name: String): Int {
        val n = name.trim().uppercase(Locale.ROOT)
        // Matches both "LANÇAMENTO" and "LANCAMENTO" without relying on the Ç. A name matching
        // both rules ranks 0.
        return if (n.contains("LAN") && n.contains("AMENTO")) 0
        else if (n.contains("LEGENDAD")) 2
        else 1
    }

    private fun ehAnime(item: VodPosterItem): Boolean =
        item.category?.equals(VodRepository.CATEGORY_ANIMES, ignoreCase = true) == true

    /**
     * NFD splits accented letters into a base letter plus a combining mark, and \p{Mn} drops the
     * marks, so "Animação" becomes "animacao". The keys in KIDS_BLOCKED_HINTS and KIDS_FEATURED
     * are written in this form.
     */
    private fun normalizeForMatch(s: String): String =
        Normalizer.normalize(s.lowercase(Locale.ROOT), Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "")

    // ---- Assistir ----
    /** Primeira fonte do título com endereço preenchido. */
    suspend fun movieSource(chid: Int): VodSourceEntity? =
        db.vodDao().getSources(chid).firstOrNull { !it.address.isBlank() }

    suspend fun sourceById(sourceId: Int): VodSourceEntity? = db.vodDao().getSourceById(sourceId)

    /**
     * Temporadas/episódios agrupados pelo padrão SxxEyy do subtítulo da fonte.
     * Fontes sem esse padrão vão para a temporada 1 como episódio 0.
     */
    suspend fun seasons(chid: Int): List<VodSeason> {
        val sources = db.vodDao().getSources(chid)
        // Season and episode come from the first SxxEyy match. "S02E05" gives season 2, episode 5.
        // A source without the pattern lands in season 1, episode 0.
        val bySeason = sources.groupBy { src ->
            SEASON_EPISODE_REGEX.find(src.subTitle ?: "")?.groupValues?.get(1)?.toIntOrNull() ?: 1
        }
        // toSortedMap orders seasons ascending. The episode sort is stable, so equal numbers keep
        // DAO order.
        return bySeason.toSortedMap().map { (season, list) ->
            val episodes = list.map { src ->
                val num = SEASON_EPISODE_REGEX.find(src.subTitle ?: "")?.groupValues?.get(2)?.toIntOrNull() ?: 0
                VodEpisode(
                    sourceId = src.id,
                    episodeNumber = num,
                    label = src.subTitle ?: "",
                    address = src.address,
                    epName = src.epName,
                    epOverview = src.epOverview,
                    epStillUrl = src.epStillUrl,
                    epAirDate = src.epAirDate
                )
            }.sortedBy { it.episodeNumber }
            VodSeason(season, episodes)
        }
    }

    // ---- Continue assistindo ----
    /**
     * Grava o ponto de retomada da fonte (só a partir de 15 s).
     *
     * No fim (>=95%): apaga o ponto de retomada e opcionalmente grava o próximo episódio como continuar.
     */
    suspend fun saveProgress(
        chid: Int,
        sourceId: Int,
        positionMs: Long,
        durationMs: Long,
        nextSourceId: Int? = null
    ) {
        // When the duration is 0 or negative, playback never counts as finished. Example: with
        // 3_600_000 ms, the threshold is 3_420_000 ms. This check runs before the 15 s minimum, so
        // the end is handled even for very short items.
        if (durationMs > 0 && positionMs >= durationMs * NEAR_END_FRACTION) {
            db.vodDao().deleteProgress(sourceId)
            // The next episode is stored at position 0 and duration 0. The same id is excluded,
            // which would otherwise re-insert the row just deleted.
            if (nextSourceId != null && nextSourceId != sourceId) {
                db.vodDao().upsertProgress(
                    PlaybackProgressEntity(
                        sourceId = nextSourceId,
                        chid = chid,
                        positionMs = 0L,
                        durationMs = 0L,
                        updatedAt = System.currentTimeMillis()
                    )
                )
            }
            return
        }
        // Below 15 s nothing is written, and any earlier row for this source is left unchanged.
        if (positionMs < MIN_RESUME_POSITION_MS) return
        db.vodDao().upsertProgress(
            PlaybackProgressEntity(
                sourceId = sourceId,
                chid = chid,
                positionMs = positionMs,
                durationMs = durationMs,
                updatedAt = System.currentTimeMillis()
            )
        )
    }

    /** Grava o progresso em segundo plano e em seguida dispara a sincronização dos dados do usuário. */
    fun saveProgressAsync(
        chid: Int,
        sourceId: Int,
        positionMs: Long,
        durationMs: Long,
        nextSourceId: Int?
    ) {
        progressScope.launch {
            // runCatching lets the push run even when the save throws; the failure is swallowed.
            runCatching { saveProgress(chid, sourceId, positionMs, durationMs, nextSourceId) }
            UserDataSync.launchPush(context)
        }
    }

    /** Remove o ponto de retomada salvo para o título. */
    suspend fun removeContinueWatching(chid: Int) {
        db.vodDao().deleteProgressForChannel(chid)
    }

    suspend fun favoriteItems(chids: Set<Int>): List<VodItemEntity> {
        // An empty set returns at once, without a query.
        if (chids.isEmpty()) return emptyList()
        return db.vodDao().getByChids(chids.toList())
            .filter { !isAdult(it) }
    }

    internal fun isAdult(entity: VodItemEntity): Boolean {
        if (AdultContent.isAdult(entity.category) || AdultContent.isAdult(entity.subgenre)) return true
        return false
    }

    /** Apaga todo o progresso salvo. */
    suspend fun clearAllProgress() {
        db.vodDao().deleteAllProgress()
    }

    /** Lista do "Continue assistindo": item + a fonte que foi assistida + o progresso. */
    suspend fun continueWatching(): List<ContinueWatchingEntry> {
        val dao = db.vodDao()
        // Um cartão por título.
        val seen = HashSet<Int>()
        // seen.add returns false for a repeated chid, so only the first row per title in the DAO's
        // order survives.
        val progresses = dao.getAllRecent().filter { seen.add(it.chid) }
        return progresses.mapNotNull { p ->
            val item = dao.getItem(p.chid) ?: return@mapNotNull null
            if (isAdult(item)) return@mapNotNull null
            val src = dao.getSourceById(p.sourceId) ?: return@mapNotNull null
            if (src.address.isBlank()) return@mapNotNull null
            ContinueWatchingEntry(item = item, source = src, progress = p)
        }
    }

    /** Pôsteres kids de uma franquia: subgênero de INFATIL mais a busca pelos termos do tema. */
    suspend fun franchisePosters(topGenre: String): List<VodPosterItem> {
        val seen = HashSet<Int>()
        val out = ArrayList<VodPosterItem>()
        fun add(list: List<VodPosterItem>) {
            for (p in list) {
                if (p.logoUrl.isNullOrBlank()) continue
                // Here the name is checked for adult content too, and a null category is checked
                // as "". seen spans both passes, so subgenre hits come first and search hits never
                // repeat them.
                if (!AdultContent.isAdult(p.category ?: "") && !AdultContent.isAdult(p.name) &&
                    seen.add(p.chid)
                ) out.add(p)
            }
        }
        add(db.vodDao().getPostersAll(CATEGORY_KIDS, topGenre))
        for (term in KidsTheme.searchTerms(topGenre)) {
            add(db.vodDao().searchPosters(term))
        }
        return out
    }

    /** Progresso mais recente salvo para o título. */
    suspend fun getResumePoint(chid: Int): PlaybackProgressEntity? =
        db.vodDao().getMostRecentForChannel(chid)

    /** Pôsteres das categorias kids com logo, sem adulto e sem repetição. */
    suspend fun kidsMixed(): List<VodPosterItem> {
        val pool = KIDS_MIXED_CATEGORIES.flatMap { cat -> db.vodDao().getCategoryPosters(cat) }
        return pool.filter {
            !AdultContent.isAdult(it.category ?: "") && !AdultContent.isAdult(it.name) && !it.logoUrl.isNullOrBlank()
        }.distinctBy(VodPosterItem::chid)
    }

    /**
     * Títulos das categorias kids (com logo, sem adulto nem títulos bloqueados) cujo nome
     * contém alguma das chaves de [KIDS_FEATURED].
     */
    suspend fun kidsFeaturedMatches(): List<Pair<VodItemEntity, KidsFeatured>> = withContext(Dispatchers.Default) {
        val pool = KIDS_MIXED_CATEGORIES.flatMap { cat -> db.vodDao().getByCategory(cat) }
        pool
            .filter { !isAdult(it) && !isBlockedKidsTitle(it.name) }
            .filter { !it.logoUrl.isNullOrBlank() }
            .mapNotNull { item ->
                val name = normalizeForMatch(item.name)
                // The first matching entry of KIDS_FEATURED wins, so list order decides for names
                // that hit several keys. Case-sensitive contains works because the name is already
                // lowercased.
                val f = KIDS_FEATURED.firstOrNull { fw ->
                    fw.keys.any { key -> name.contains(key, false) }
                } ?: return@mapNotNull null
                item to f
            }
    }

    /** Todas as franquias kids (subgêneros de INFATIL). */
    suspend fun kidsFranchises(): List<KidsFranchise> =
        db.vodDao().subgenreCounts(CATEGORY_KIDS)
            .filter { !AdultContent.isAdult(it.subgenre) }
            .map { sg ->
                val posters = db.vodDao().getPostersAll(CATEGORY_KIDS, sg.subgenre)
                KidsFranchise(
                    name = sg.subgenre,
                    count = sg.cnt,
                    posterUrl = posters.firstOrNull { !it.logoUrl.isNullOrBlank() }?.logoUrl
                )
            }
            .sortedBy { it.name }

    /** Seções kids: tudo, filmes, séries, animes e franquias. */
    suspend fun kidsSections(): KidsSections {
        val mixed = kidsMixed()
        val franchiseNames = db.vodDao().subgenreCounts(CATEGORY_KIDS)
            .filter { !AdultContent.isAdult(it.subgenre) }
            .sortedBy { it.subgenre }
            .map { VodSubgenre(name = it.subgenre, count = it.cnt) }
        // The three lists split mixed exactly. Anime category items go only to animacao; the rest
        // go to films with at most one source and to series with more.
        val films = mixed.filter { it.sourceCount <= 1 && !ehAnime(it) }
        val series = mixed.filter { it.sourceCount > 1 && !ehAnime(it) }
        val animacao = mixed.filter { ehAnime(it) }
        return KidsSections(
            todos = mixed,
            filmes = films,
            series = series,
            animes = animacao,
            personagens = franchiseNames
        )
    }

    /** Grade paginada de pôsteres. */
    suspend fun postersPage(category: String?, subgenre: String?, offset: Int, limit: Int = PAGE_SIZE): List<VodPosterItem> =
        db.vodDao().getPostersPaged(category, subgenre, limit, offset)

    companion object {
        const val CATEGORY_MOVIES = "FILMES"
        const val CATEGORY_SERIES = "SÉRIES"
        const val CATEGORY_ANIMES = "ANIMES"
        const val CATEGORY_KIDS = "INFATIL"
        const val CATEGORY_ANIMACAO = "ANIMAÇÃO"

        /** Categorias que compõem as linhas kids. */
        val KIDS_MIXED_CATEGORIES = listOf(CATEGORY_KIDS, CATEGORY_ANIMACAO, CATEGORY_ANIMES)

        val KIDS_CARTOON_CATEGORIES = listOf(CATEGORY_KIDS, CATEGORY_ANIMACAO)

        const val PAGE_SIZE = 300

        /** Abaixo dessa posição o progresso não é salvo. */
        private const val MIN_RESUME_POSITION_MS = 15_000L
        /** Acima de 95%: considera assistido por completo e apaga o progresso. */
        private const val NEAR_END_FRACTION = 0.95

        /** Sync com mais de 1 dia é considerado antigo. */
        private const val SYNC_MAX_AGE_MS = 24L * 60 * 60 * 1000

        // The scope lives in the companion, so it outlives any single repository. With
        // SupervisorJob, one failed launch does not cancel the others.
        private val progressScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        /** Extrai temporada/episódio do subtítulo da fonte, ex.: "S2E5". */
        private val SEASON_EPISODE_REGEX = Regex("S(\\d+)E(\\d+)", RegexOption.IGNORE_CASE)

        /** Marca de legenda: isolada ([ L ]/[L]) ou a palavra "Legendado(a)". */
        private val LEGENDADO_TAG = Regex("(?i)(\\[\\s*l\\s*]|\\blegendad[oa]\\b)")

        /** Títulos que nunca entram nas linhas kids. */
        val KIDS_BLOCKED_HINTS = listOf(
            "bojack", "rick and morty", "rick e morty", "family guy", "uma familia da pesada", "american dad",
            "south park", "big mouth", "paradise pd", "paradise police", "brickleberry", "disenchantment",
            "hazbin", "helluva boss", "happy tree friends", "smiling friends", "solar opposites", "f is for family",
            "inside job", "robot chicken", "aqua teen", "superjail", "mr. pickles", "mr pickles", "primal",
            "vox machina", "the boys", "invincible", "castlevania", "blood of zeus", "beavis and butt", "duckman",
            "hellsing", "berserk", "elfen lied", "goblin slayer", "high school dxd", "highschool dxd", "prison school",
            "redo of healer", "interspecies", "devilman crybaby", "tokyo ghoul", "parasyte",
            "shimoneta", "hentai"
        )

        /** Franquias kids em destaque: chaves procuradas no nome normalizado. */
        val KIDS_FEATURED = listOf(
            KidsFeatured(listOf("peppa"), false),
            KidsFeatured(listOf("patrulha canina", "paw patrol"), false),
            KidsFeatured(listOf("masha"), false),
            KidsFeatured(listOf("bluey"), false),
            KidsFeatured(listOf("galinha pintadinha"), false),
            KidsFeatured(listOf("mundo bita"), false),
            KidsFeatured(listOf("cocomelon"), false),
            KidsFeatured(listOf("bob zoom"), false),
            KidsFeatured(listOf("dora a aventureira", "dora aventureira"), false),
            KidsFeatured(listOf("turma da monica"), false),
            KidsFeatured(listOf("ursinho pooh", "puff"), false),
            KidsFeatured(listOf("a casa do mickey", "mickey mouse"), false),
            KidsFeatured(listOf("barbie"), false),
            KidsFeatured(listOf("homem-aranha", "homem aranha", "spider-man", "spider man", "spider-verse", "aranhaverso"), false),
            KidsFeatured(listOf("shrek"), false),
            KidsFeatured(listOf("minions", "meu malvado favorito"), false),
            KidsFeatured(listOf("frozen"), false),
            KidsFeatured(listOf("toy story"), false),
            KidsFeatured(listOf("moana", "vaiana"), false),
            KidsFeatured(listOf("encanto"), false),
            KidsFeatured(listOf("rei leao", "lion king"), false),
            KidsFeatured(listOf("procurando nemo", "procurando dory"), false),
            KidsFeatured(listOf("divertida mente", "divertidamente"), false),
            KidsFeatured(listOf("kung fu panda"), false),
            KidsFeatured(listOf("madagascar"), false),
            KidsFeatured(listOf("como treinar o seu dragao"), false),
            KidsFeatured(listOf("a era do gelo"), false),
            KidsFeatured(listOf("zootopia"), false),
            KidsFeatured(listOf("detona ralph"), false),
            KidsFeatured(listOf("enrolados"), false),
            KidsFeatured(listOf("gato de botas"), false),
            KidsFeatured(listOf("bob esponja", "spongebob"), false),
            KidsFeatured(listOf("sonic"), false),
            KidsFeatured(listOf("o incrivel mundo de gumball", "gumball"), false),
            KidsFeatured(listOf("ben 10"), false),
            KidsFeatured(listOf("scooby"), false),
            KidsFeatured(listOf("tom e jerry", "tom and jerry"), false),
            KidsFeatured(listOf("os incriveis"), false),
            KidsFeatured(listOf("hora de aventura", "adventure time"), false),
            KidsFeatured(listOf("gravity falls"), false),
            KidsFeatured(listOf("as tres espia", "totally spies"), false),
            // --- Animes
            KidsFeatured(listOf("pokemon"), true),
            KidsFeatured(listOf("naruto"), true),
            KidsFeatured(listOf("dragon ball"), true),
            KidsFeatured(listOf("one piece"), true),
            KidsFeatured(listOf("digimon"), true),
            KidsFeatured(listOf("yu-gi-oh", "yugioh", "yu gi oh"), true),
            KidsFeatured(listOf("cavaleiros do zodiaco", "saint seiya"), true),
            KidsFeatured(listOf("sailor moon"), true),
            KidsFeatured(listOf("beyblade"), true),
            KidsFeatured(listOf("demon slayer", "kimetsu"), true),
            KidsFeatured(listOf("jujutsu"), true),
            KidsFeatured(listOf("my hero academia", "boku no hero"), true),
            KidsFeatured(listOf("bleach"), true),
            KidsFeatured(listOf("one punch"), true),
            KidsFeatured(listOf("a viagem de chihiro"), true),
            KidsFeatured(listOf("meu amigo totoro"), true),
            KidsFeatured(listOf("your name", "kimi no na wa"), true)
        )
    }
}

/**
 * Rewrites every /t/p/w<digits>/ size segment, e.g. /t/p/w780/x.jpg becomes /t/p/w500/x.jpg. A
 * URL without one, such as /t/p/original/, is returned unchanged.
 */
fun tmdbPoster(str: String?): String? {
    if (str != null) {
        return Regex("/t/p/w\\d+/").replace(str, "/t/p/w500/")
    }
    return null
}

fun tmdbSmaller(str: String?): String? {
    if (str != null) {
        return Regex("/t/p/w\\d+/").replace(str, "/t/p/w342/")
    }
    return null
}

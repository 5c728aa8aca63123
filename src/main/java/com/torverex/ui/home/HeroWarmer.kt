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

/**
 * Aquecimento paralelo dos heróis da home: resolve details e arte do
 * TMDB de cada item ao mesmo tempo, tolerando falhas individuais.
 */
object HeroWarmer {

    /**
     * Sorts by popularity, highest first (o2 is compared before o1). Items with no details count
     * as 0.0, so they land after any positive popularity.
     */
    class PopularityComparator : Comparator<Pair<VodItemEntity, TmdbDetails?>> {
        override fun compare(
            o1: Pair<VodItemEntity, TmdbDetails?>,
            o2: Pair<VodItemEntity, TmdbDetails?>,
        ): Int = compareValues(o2.second?.popularity ?: 0.0, o1.second?.popularity ?: 0.0)
    }

    /**
     * Highest vote count first; missing details count as 0 votes.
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
     * Same ordering as VoteCountDescComparator: highest vote count first, missing details as 0.
     */
    class VoteCountDescComparator2 :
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
        // awaitAll keeps the map's iteration order, so the flattened list groups heroes by
        // category in that order, whichever finishes first.
        featuredItems.map { (key, value) ->
            async {
                // Only the entity half of each pair is passed on; the second value is ignored.
                runBuildFeatured(value.map { it.first }, key, vodRepository, tmdbRepository)
            }
        }.awaitAll().flatten()
    }

    private suspend fun kidsFeaturedCollect(mapValues: List<VodItemEntity>, vodRepository: VodRepository, tmdbRepository: TmdbRepository) = coroutineScope {
        // Results come back in the same order as mapValues. An exception not caught inside
        // vodItemsDetails cancels the other cards and fails the whole call.
        mapValues.map { entity ->
            async {
                vodItemsDetails(entity, vodRepository = vodRepository, tmdbRepository = tmdbRepository)
            }
        }.awaitAll()
    }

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
        return VodHeroCard(
            chid = entity.chid,
            title = vodRepository.cleanDisplayTitle(entity.name),
            meta = VodMetaFormatter.buildMetaLine(vodRepository, entity),
            logoUrl = entity.logoUrl,
            backdropUrl = details?.backdropUrl,
            tmdbId = details?.id ?: entity.tmdbId
        )
    }

    private suspend fun vodItemsWithDetails(mapValues: List<VodItemEntity>, vodRepository: TmdbRepository, heroLicensed: VodRepository) = coroutineScope {
        mapValues.map { entity ->
            async {
                // A TMDB failure yields null here, so the entity is still returned, paired with
                // null.
                val tmdbId = runCatching {
                    vodRepository.detailsFor(
                        entity.tmdbId,
                        entity.name,
                        true,
                        heroLicensed.yearOf(entity)
                    )
                }.getOrNull()
                entity to tmdbId
            }
        }.awaitAll()
    }

    private suspend fun channelsArt(channels: List<TvEmAltaChannel>, tmdbRepository: TmdbRepository) = coroutineScope {
        channels.map { channel ->
            async {
                // Override manual tem prioridade; senão usa backdrop (ou pôster) do TMDB.
                val artUrl = ProgramArtOverrides.artFor(channel.programName)
                    ?: runCatching {
                        // Only runs when there is no manual override; a failure, or no backdrop
                        // and no poster, leaves artUrl null.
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

}

package com.torverex.channels

import android.content.Context

import app.device.GatewayAuthClient
import app.device.SessionPrefs
import app.device.SessionStore

/**
 * Resolução dos canais para a sessão atual (camada superior sobre o [ChannelRepository]):
 * credenciais salvas → login no gateway → catálogo do servidor `ch_url`.
 */
class LiveChannelResolver {
    private val authRepository: GatewayAuthClient = GatewayAuthClient()
    private val channelRepository: ChannelRepository = ChannelRepository()

    /**
     * Resolve o catálogo para a sessão atual: usa o catálogo em memória, se houver;
     * senão faz o login e lê o snapshot local (mesmo servidor) ou baixa o catálogo novo.
     */
    suspend fun resolveCatalog(context: Context): ChannelCatalog? {
        // A catalog already in memory is returned without logging in; forceRefresh clears it to
        // make this run the full path again.
        CatalogHolder.catalog?.let { return it }

        val login = authRepository.login(
            SessionPrefs.getSavedUsername(context),
            SessionPrefs.getSavedPassword(context)
        ).getOrNull()?.service

        val chUrl = login?.chUrl
        val token = login?.token
        // A missing login result, host or token gives null rather than a partial catalog.
        if (login == null || chUrl.isNullOrBlank() || token.isNullOrBlank()) return null

        val store = ChannelCatalogStore(context)
        store.read(chUrl)?.let {
            // A snapshot read from disk is also kept in memory, so later calls skip the login.
            CatalogHolder.catalog = it
            return it
        }

        // The epgUrl from the gateway config takes precedence over the one from the login.
        val epgUrl = SessionStore.gatewayConfig?.epgUrl ?: login.epgUrl
        val catalog = channelRepository.loadCatalog(
            baseUrl = chUrl,
            authToken = token,
            epgUrl = epgUrl
        ).getOrNull() ?: return null

        // The downloaded catalog is written to disk and kept in memory, like a snapshot read above.
        store.write(chUrl, catalog)
        CatalogHolder.catalog = catalog
        return catalog
    }

    /** Apaga o snapshot local e o catálogo em memória e resolve o catálogo de novo. */
    suspend fun forceRefresh(context: Context): ChannelCatalog? {
        ChannelCatalogStore(context).clear()
        CatalogHolder.catalog = null
        return resolveCatalog(context)
    }

    /** Indica se o canal tem alguma fonte com endereço de reprodução preenchido. */
    fun hasSource(channel: Channel): Boolean =
        !channel.sources.orEmpty().firstOrNull { !it.address.isNullOrBlank() }?.address.isNullOrBlank()
}

package app.player

import android.content.Context
import android.net.Uri
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import app.device.ServerUrlInterceptor
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Media3's side of the app.server.url setting (see ServerUrlInterceptor): a player built with this
 * sends each http(s) request it makes (the item, and the playlists and segments it leads to) to
 * the server named there, scheme, host and port replaced, path and query kept. Unset, requests go
 * out unchanged; other schemes (files, resources) always do.
 */
fun ExoPlayer.Builder.withServerUrl(context: Context): ExoPlayer.Builder =
    setMediaSourceFactory(
        DefaultMediaSourceFactory(
            ResolvingDataSource.Factory(DefaultDataSource.Factory(context)) { spec ->
                val uri = serverUri(spec.uri)
                if (uri === spec.uri) spec else spec.withUri(uri)
            }
        )
    )

/** [uri] moved to the server named by app.server.url, or [uri] itself when that is unset or [uri] isn't http(s). */
fun serverUri(uri: Uri): Uri {
    val server = System.getProperty(ServerUrlInterceptor.PROPERTY)?.trim()?.toHttpUrlOrNull() ?: return uri
    val url = uri.toString().toHttpUrlOrNull() ?: return uri
    return Uri.parse(url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build().toString())
}

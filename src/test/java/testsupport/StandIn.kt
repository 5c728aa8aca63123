package testsupport

import android.content.Context
import app.device.GatewayAuthClient
import app.device.ServerUrlInterceptor
import app.device.SessionStore
import com.torverex.vod.VodDatabase
import com.torverex.vod.VodSyncManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServer

/**
 * Starts the stand-in server on a free port, points the app at it (the setting app.server.url), no session; the
 * device's keystore stand-in is installed, as a TV's system has its keystore.
 */
fun startStandIn(): StandInServer = StandInServer.start(0).also {
    AndroidKeyStoreStandIn.install()
    System.setProperty(ServerUrlInterceptor.PROPERTY, it.url())
    SessionStore.INSTANCE.clear()
}

/** Stops [server] and drops the setting and the session. */
fun stopStandIn(server: StandInServer) {
    server.stop()
    System.clearProperty(ServerUrlInterceptor.PROPERTY)
    SessionStore.INSTANCE.clear()
}

/**
 * The VOD database and the sync run are process-wide; each test gets its own app data, so both start afresh,
 * then the sync runs as the first-load screen starts it: the login's VOD address and token (ana / lua123).
 */
fun syncVodAfresh(ctx: Context) {
    VodDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.let { field ->
        runCatching { (field.get(null) as VodDatabase?)?.close() }
        field.set(null, null)
    }
    VodSyncManager::class.java.getDeclaredField("inFlight").apply { isAccessible = true }.set(null, null)
    val service = runBlocking { GatewayAuthClient().login("ana", "lua123") }.getOrThrow().service!!
    val vodDbUrl = SessionStore.gatewayConfig?.vodDbUrl ?: service.vodDbUrl
    assertTrue(runBlocking { VodSyncManager.await(ctx, service.vodUrl!!, service.token!!, vodDbUrl) }.isSuccess)
}

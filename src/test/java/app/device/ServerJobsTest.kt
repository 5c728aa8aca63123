/*
 * Runs the account, device and pairing flows through the app's real clients against a server
 * started before each test and stopped after it. Each test drives one job end to end: login,
 * config fetch, device binding, the device limit, pairing, the demo account or a recharge. It then
 * checks both the response and the session or runtime state the job leaves behind. Most jobs rely
 * on an earlier login in the same test, because SessionStore carries the user between calls.
 */
package app.device

import testsupport.startStandIn
import testsupport.stopStandIn

import com.torverex.network.GatewayResponse
import devicecheck.DeviceAccessChecker
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StandInServer

/** The account, device and pairing jobs through the app's own clients, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ServerJobsTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * Set in start before every test, so each test talks to a fresh server.
     */
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = startStandIn()
    }

    @After
    fun stop() {
        stopStandIn(server)
    }

    @Test
    fun loginSucceedsAndKeepsTheSession() = runBlocking {
        // The name has surrounding spaces and no domain and still logs in. The session keeps the
        // normalized name, and authDomain becomes the server's host and port.
        val result = GatewayAuthClient().loginWithCandidates(" Ana ", "lua123")
        assertEquals("1001", result.getOrThrow().user?.userId)
        assertEquals(EmailNormalizer.normalize("ana"), SessionStore.username)
        assertEquals(server.url().substringAfter("://"), SessionStore.gatewayConfig.authDomain)
    }

    @Test
    fun wrongPasswordIsRefused() = runBlocking {
        // A wrong password fails with AuthException code -10 and leaves no auth response in the
        // session.
        val error = GatewayAuthClient().loginWithCandidates("ana", "errada").exceptionOrNull()
        assertEquals(-10, (error as AuthException).code)
        assertEquals(null, SessionStore.authResponse)
    }

    @Test
    fun unreadableEncryptedConfigIsAskedForAgainInPlain() = runBlocking {
        val codes = ArrayList<String>()
        // Records each code requested. Code "1" returns only an enc field; any other code returns
        // a plain config.
        val gateway = object : GatewayApi {
            override suspend fun getConfig(app: String, version: String, code: String): GatewayResponse {
                codes += code
                val json = if (code == "1") """{"enc":"bm90IGEgY29uZmln"}"""
                else """{"config":{"auth_domain":"a","api_domain":"b","product_domain":"c","mk_broker":"d"}}"""
                return com.google.gson.Gson().fromJson(json, GatewayResponse::class.java)
            }
        }
        val config = GatewayAuthClient(gatewayApi = gateway).fetchConfigSafely().getOrThrow()
        // The client asks with "1" first. When that answer cannot be read, it asks again with "0"
        // and uses the plain config.
        assertEquals(listOf("1", "0"), codes)
        assertEquals("a", config.authDomain)
    }

    @Test
    fun deviceIsBoundAfterLogin() = runBlocking {
        GatewayAuthClient().loginWithCandidates("ana", "lua123").getOrThrow()
        val user = EmailNormalizer.stripDomain(SessionStore.username)
        // The device is bound under the name with the app domain removed, and the server then
        // lists only this device's id.
        val response = DeviceRepository().bindDeviceWithAuth(ctx, user).getOrThrow()
        assertTrue(response.ok && response.bound)
        assertEquals(listOf(DeviceIdProvider.getDeviceId(ctx)), response.devices.map { it.did })
    }

    @Test
    fun deviceIsRefusedPastTheLimit() = runBlocking {
        GatewayAuthClient().loginWithCandidates("davi", "rio321").getOrThrow()
        val user = EmailNormalizer.stripDomain(SessionStore.username)
        // This account already has a full device list, so the check gives LIMIT. It also leaves
        // the token and the listed devices in RuntimeState.
        assertEquals(DeviceAccessChecker.AccessResult.LIMIT, DeviceAccessChecker.checkAccess(ctx, user))
        assertEquals("davi", RuntimeState.token)
        assertEquals(listOf("tv-da-sala"), RuntimeState.INSTANCE.items.map { (it as com.torverex.network.DeviceEntry).did })
    }

    @Test
    fun pairingIsStartedClaimedAndSeenAsClaimed() = runBlocking {
        val repo = PairingRepository()
        // startPair fails until credentials are saved. After that, the new token reads as pending.
        assertTrue(repo.startPair(ctx).isFailure)
        SessionPrefs.saveCredentials(ctx, EmailNormalizer.normalize("ana"), "lua123")
        val started = repo.startPair(ctx).getOrThrow()
        assertTrue(started.ok)
        assertEquals("pending", repo.pairStatus(started.token).getOrThrow().state)
        // Claiming with the token alone returns the saved name and password, and afterwards the
        // status reads as claimed.
        val claimed = repo.claimPair(code = null, pairToken = started.token).getOrThrow()
        assertEquals("ana" to "lua123", claimed.username to claimed.password)
        assertEquals("claimed", repo.pairStatus(started.token).getOrThrow().state)
    }

    @Test
    fun demoAccountIsSavedAndLogsIn() = runBlocking {
        // The demo account that comes back is also the one saved in SessionPrefs, and it can log
        // in.
        val ready = DeviceAccountManager.ensureDeviceAccount(ctx) as DeviceAccountManager.DeviceAccountResult.Ready
        assertEquals(ready.username, SessionPrefs.getSavedUsername(ctx))
        assertEquals(ready.password, SessionPrefs.getSavedPassword(ctx))
        assertTrue(GatewayAuthClient().login(ready.username, ready.password).isSuccess)
    }

    @Test
    fun rechargeCodeAsTypedGivesAnAccountThatLogsIn() = runBlocking {
        // The code is accepted with surrounding spaces. The created account's name is normalized
        // before login.
        val response = AppRepository().requestRecharge(ctx, " 30300030 ").getOrThrow()
        assertTrue(response.ok && response.created)
        assertEquals(30, response.days)
        val login = GatewayAuthClient().login(EmailNormalizer.normalize(response.username!!), response.password)
        assertTrue(login.isSuccess)
    }
}

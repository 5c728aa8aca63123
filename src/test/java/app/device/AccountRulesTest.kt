/*
 * Checks the rules of app.device directly, with no server. The tests cover name normalization,
 * stored credentials, account kind, date display, config signature state and device id format.
 * Each test reads the app's own state through the shared application context.
 */
package app.device

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.keystore.AndroidKeyStoreStandIn

/** Rules of app.device that the login, account and device jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class AccountRulesTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun normalizeAddsTheAppDomainOnlyToBareNames() {
        // Normalizing a bare name appends the app domain, so the text after @ yields that domain
        // without writing it into the test.
        val appDomain = EmailNormalizer.normalize("x").substringAfter('@')
        assertTrue(appDomain.isNotBlank())
        // A bare name is trimmed and lowercased before the domain is added. A name that already
        // has a domain is only lowercased, and blank input gives an empty string.
        assertEquals("ana@$appDomain", EmailNormalizer.normalize("  Ana "))
        assertEquals("ana@mail.com", EmailNormalizer.normalize("Ana@Mail.com"))
        assertEquals("", EmailNormalizer.normalize("   "))
    }

    @Test
    fun stripDomainRemovesOnlyTheAppDomain() {
        val appDomain = EmailNormalizer.normalize("x").substringAfter('@')
        // The app domain is matched without regard to case and the result is trimmed. Any other
        // domain is left as it is, and null gives an empty string.
        assertEquals("Ana", EmailNormalizer.stripDomain(" Ana@" + appDomain.uppercase() + " "))
        assertEquals("ana@mail.com", EmailNormalizer.stripDomain("ana@mail.com"))
        assertEquals("", EmailNormalizer.stripDomain(null))
    }

    @Test
    fun sessionPrefsKeepCredentialsUntilCleared() {
        // Installed before saving, so saveCredentials has a keystore key to seal the password
        // with.
        AndroidKeyStoreStandIn.install()
        SessionPrefs.saveCredentials(ctx, "ana@x", "lua123")
        // The password is kept sealed by the keystore's key, never as plain text.
        assertFalse(ctx.getSharedPreferences("session_prefs", 0).all.values.any { "lua123" in it.toString() })
        SessionStore.username = "ana@x"
        assertTrue(SessionPrefs.isLoggedIn(ctx))
        assertEquals("ana@x" to "lua123", SessionPrefs.getSavedUsername(ctx) to SessionPrefs.getSavedPassword(ctx))
        // Clearing the session removes the saved name and also resets SessionStore.username.
        SessionPrefs.clearSession(ctx)
        assertFalse(SessionPrefs.isLoggedIn(ctx))
        assertNull(SessionPrefs.getSavedUsername(ctx))
        assertNull(SessionStore.username)
    }

    @Test
    fun accountKindChangesOnlyOnAKnownKind() {
        // A fresh context starts as a demo account.
        assertTrue(AccountKindStore.isDemo(ctx))
        AccountKindStore.markPaid(ctx)
        // A null kind changes nothing, and ensureDefaultKind does not turn a paid account back
        // into a demo one.
        AccountKindStore.applyKind(ctx, null)
        AccountKindStore.ensureDefaultKind(ctx)
        assertFalse(AccountKindStore.isDemo(ctx))
        AccountKindStore.applyKind(ctx, true)
        assertTrue(AccountKindStore.isDemo(ctx))
    }

    @Test
    fun isoDatesShowInBrasiliaTime() {
        // An instant of 20:30 UTC shows as 17h30, three hours behind UTC. Text that is not ISO
        // gives null.
        assertEquals("15/01/2024 às 17h30", DateFormatter.formatIsoDate("2024-01-15T20:30:00.000Z"))
        assertNull(DateFormatter.formatIsoDate("15/01/2024"))
    }

    @Test
    fun configSignatureStateFollowsTheLastCheck() {
        // describeState reports only the latest verifySignature call. A blank signature counts as
        // absent rather than invalid.
        assertEquals(ConfigVerifier.VerificationResult.INVALID, ConfigVerifier.verifySignature("{}", "AAAA"))
        assertEquals("bad", ConfigVerifier.describeState())
        assertEquals(ConfigVerifier.VerificationResult.ABSENT, ConfigVerifier.verifySignature("{}", " "))
        assertEquals("none", ConfigVerifier.describeState())
    }

    @Test
    fun deviceIdIsStableShortUppercaseHex() {
        // The id has 24 uppercase hex characters and is the same on every call.
        val id = DeviceIdProvider.getDeviceId(ctx)
        assertTrue(id, id.matches(Regex("[0-9A-F]{24}")))
        assertEquals(id, DeviceIdProvider.getDeviceId(ctx))
    }
}

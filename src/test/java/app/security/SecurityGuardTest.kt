package app.security

import java.io.File
import java.security.MessageDigest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The check of a downloaded update before it is installed. */
@RunWith(RobolectricTestRunner::class)
class SecurityGuardTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun downloadedApkMustMatchTheGivenHashOrOurCertificate() {
        val apk = File.createTempFile("update", ".apk").apply { writeText("not really an apk"); deleteOnExit() }
        val sha = MessageDigest.getInstance("SHA-256").digest(apk.readBytes()).joinToString("") { "%02x".format(it) }
        assertTrue(SecurityGuard.INSTANCE.verifyDownloadedApk(ctx, apk, " ${sha.uppercase()} "))
        assertFalse(SecurityGuard.INSTANCE.verifyDownloadedApk(ctx, apk, sha.reversed()))
        // Without a hash the file's signing certificate decides, and an unsigned file has none.
        assertFalse(SecurityGuard.INSTANCE.verifyDownloadedApk(ctx, apk, null))
        assertFalse(SecurityGuard.INSTANCE.verifyDownloadedApk(ctx, File(apk.path + ".missing"), sha))
    }
}

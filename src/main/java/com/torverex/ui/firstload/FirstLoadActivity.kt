/*
 * Shows a loading screen while warming caches. Inside the activity's lifecycle coroutine it logs
 * in with the saved credentials, updates the UI, and prefetches the catalog, then VOD data when
 * login supplied a URL and token, then the hero, and finally opens home. A failed login only skips
 * the VOD step.
 */
package com.torverex.ui.firstload

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.databinding.ActivityFirstLoadBinding
import app.device.GatewayAuthClient
import app.device.SessionPrefs
import app.device.SessionStore
import app.lifecycle.BaseActivity
import app.res.ResourceIds
import com.torverex.channels.CatalogWarmer
import com.torverex.ui.home.HeroWarmer
import com.torverex.ui.home.HomeActivity
import com.torverex.vod.VodSyncManager
import kotlinx.coroutines.launch

class FirstLoadActivity : BaseActivity() {

    private lateinit var binding: ActivityFirstLoadBinding
    private val authRepository = GatewayAuthClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFirstLoadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        startPrefetch()
    }

    private fun startPrefetch() {
        lifecycleScope.launch {
            val username = SessionPrefs.getSavedUsername(this@FirstLoadActivity)
            val password = SessionPrefs.getSavedPassword(this@FirstLoadActivity)

            // On failure getOrNull yields null, so service and its fields become null.
            val result = authRepository.login(username, password)
            val response = result.getOrNull()
            val service = response?.service

            binding.titleText.setText(ResourceIds.first_load_title)
            binding.progressBar.isIndeterminate = true
            binding.messageText.text = ""

            CatalogWarmer.prefetch(this@FirstLoadActivity)

            val vodUrl = service?.vodUrl
            val vodToken = service?.token
            if (!vodUrl.isNullOrBlank() && !vodToken.isNullOrBlank()) {
                val config = SessionStore.gatewayConfig
                // The stored gateway config's URL wins, and the login response's value is the
                // fallback.
                val vodDbUrl = config?.vodDbUrl ?: service?.vodDbUrl
                VodSyncManager.prefetch(applicationContext, vodUrl, vodToken, vodDbUrl)
            }

            HeroWarmer.warmUp(this@FirstLoadActivity)

            navigateToHome()
        }
    }

    private fun navigateToHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        // Finishing drops this screen from the back stack, so pressing back on home does not
        // return here.
        finish()
    }

    /**
     * Not calling super swallows back presses during the warm-up.
     */
    override fun onBackPressed() {
    }
}

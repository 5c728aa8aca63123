/*
 * Shows the kids VOD screen: a horizontal row of franchise avatars above a six-column poster grid,
 * both filled from the local repository. On creation it shows cached kids content at once, then
 * logs in with the saved credentials and starts a VodSyncManager prefetch only when a VOD url and
 * token come back and there is no completed full sync or the repository is stale. While the
 * activity is started it listens for sync completion and reloads if the avatar row is still empty.
 * D-pad handling moves focus between the search button, the avatar row and the grid, hiding the
 * chrome while the grid is in use.
 */
package com.torverex.ui.vod

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.TransitionManager
import android.view.KeyEvent
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.ActivityInfantilBinding
import app.device.GatewayAuthClient
import app.device.SessionPrefs
import app.device.SessionStore
import app.res.R
import app.lifecycle.BaseActivity
import app.ui.vod.FranchiseAdapter
import app.ui.vod.PosterAdapter
import com.torverex.ui.search.SearchActivity
import com.torverex.vod.KidsFranchise
import com.torverex.vod.VodRepository
import com.torverex.vod.VodSyncManager
import kotlinx.coroutines.launch

class InfantilActivity : BaseActivity() {
    override val screenName: String = "INFANTIL"

    private lateinit var binding: ActivityInfantilBinding
    private val authRepository = GatewayAuthClient()

    private val repository: VodRepository by lazy { VodRepository(this) }
    /**
     * The name "__MAIS__" marks the extra trailing card built in loadKidsContent; it opens the
     * full kids list instead of a single franchise.
     */
    private val franchiseAdapter = FranchiseAdapter { franchise ->
        // "Mais" vai abrir todos os conteúdos kids
        if (franchise.name == "__MAIS__") {
            KidsAllActivity.launch(this)
        } else {
            KidsFranchiseActivity.launch(this, franchise.name)
        }
    }
    private val posterAdapter = PosterAdapter { item ->
        VodDetailActivity.launch(this, item.chid)
    }
    /**
     * Sync completion triggers a reload only through onSyncFinished, which skips it once avatars
     * are shown.
     */
    private val syncListener = VodSyncManager.SyncListener { onSyncFinished() }

    /**
     * Remembers the current chrome state so setChromeHidden skips repeated transitions.
     */
    private var controlsHidden = false

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, InfantilActivity::class.java))
        }
    }

    private fun startVodPrefetch() {
        binding.progress.isVisible = true
        // Runs in lifecycleScope, so the login and prefetch start are cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            // Mostra todo o infantil imediatamente como em um cache local
            // ja existente antes de reautenticar ou iniciar novo prefetch.
            loadKidsContent()

            val auth = authRepository.login(
                SessionPrefs.getSavedUsername(this@InfantilActivity),
                SessionPrefs.getSavedPassword(this@InfantilActivity)
            )
            // A failed login gives a null service here, which ends the coroutine below with only
            // the cached content shown.
            val service = auth.getOrNull()?.service
            val url = service?.vodUrl
            val token = service?.token
            if (url.isNullOrBlank() || token.isNullOrBlank()) {
                return@launch
            }
            // Nothing is fetched again when a full sync has already completed and the repository
            // is not stale.
            if (VodSyncManager.hasCompletedFullSync(this@InfantilActivity) && !repository.isStale()) {
                return@launch
            }
            // The gateway config's database URL wins over the service's; if both are null, null is
            // passed on.
            val dbUrl = SessionStore.gatewayConfig?.vodDbUrl ?: service?.vodDbUrl
            VodSyncManager.prefetch(applicationContext, url, token, dbUrl)
        }
    }

    private fun focusFirstAvatar(): Boolean {
        return binding.recyclerAvatars.layoutManager?.findViewByPosition(0)?.requestFocus() == true
    }

    /**
     * Tries to focus the first avatar and, if its view is not laid out yet, reposts itself with
     * one less attempt. With 6, as from dispatchKeyEvent, that is one immediate try plus up to six
     * posted retries.
     */
    private fun scheduleAvatarFocus(placeholder: Int) {
        if (!focusFirstAvatar() && placeholder > 0) {
            binding.recyclerAvatars.post { retryFocusAvatar(placeholder) }
        }
    }

    private fun retryFocusAvatar(placeholder: Int) {
        scheduleAvatarFocus(placeholder - 1)
    }

    /**
     * Walks the parent chain by identity; the view itself counts as a descendant of itself.
     */
    private fun isDescendantOf(view: View?, ancestor: View): Boolean {
        var current: View? = view
        while (current != null) {
            if (current === ancestor) return true
            current = current.parent as? View
        }
        return false
    }

    /**
     * Climbs to the direct child of recyclerMixed and checks its adapter position against the span
     * count. With 6 spans, positions 0 to 5 are the first row. No grid manager or a view outside
     * the grid counts as first row.
     */
    private fun isInFirstGridRow(view: View?): Boolean {
        val grid = binding.recyclerMixed.layoutManager as? GridLayoutManager ?: return true
        var current: View? = view
        while (current != null && current.parent !== binding.recyclerMixed) {
            current = current.parent as? View
        }
        val child = current ?: return true
        val adapterPos = binding.recyclerMixed.getChildAdapterPosition(child)
        return adapterPos in 0 until grid.spanCount
    }

    private suspend fun loadKidsContent() {
        val franchises = repository.kidsFranchises()
        val mixedContent = repository.kidsMixed()

        // The spinner is hidden as soon as both reads return, whether or not anything was found.
        binding.progress.isVisible = false

        // Adiciona card "Mais" no final dos avatares se houver franquias
        val avatarsList = if (franchises.isNotEmpty()) {
            // For example, three franchises give four avatar cards; with no franchises the "Mais"
            // card is not added.
            franchises + KidsFranchise("__MAIS__", mixedContent.size, null)
        } else {
            franchises
        }
        franchiseAdapter.submitList(avatarsList)

        // Usa conteúdo misto no grid
        posterAdapter.submitList(mixedContent)

        if (franchises.isEmpty() && mixedContent.isEmpty()) {
            // The "no kids content" text appears only when no sync is running and a full sync has
            // completed; otherwise the syncing text is shown.
            val isEmpty = !VodSyncManager.syncing && VodSyncManager.hasCompletedFullSync(this@InfantilActivity)
            binding.emptyText.setText(
                if (isEmpty) R.string.no_vod_kids_content else R.string.syncing_vod_content
            )
            binding.emptyText.isVisible = true
        } else {
            binding.emptyText.isVisible = false
            if (franchises.isNotEmpty()) {
                // Posted so the first avatar view exists after the new list is laid out.
                binding.recyclerAvatars.post {
                    requestFirstAvatarFocus()
                }
            }
        }
    }

    private fun requestFirstAvatarFocus() {
        val firstItem = binding.recyclerAvatars.layoutManager?.findViewByPosition(0)
        firstItem?.requestFocus()
    }

    private fun openSearch(view: View) {
        SearchActivity.launch(this, "kids")
    }

    private fun setChromeHidden(hidden: Boolean) {
        if (controlsHidden == hidden) return
        controlsHidden = hidden
        // Animates the visibility changes below across the whole layout.
        TransitionManager.beginDelayedTransition(binding.root)
        val visibility = if (hidden) View.GONE else View.VISIBLE
        binding.headerView.visibility = visibility
        binding.recyclerAvatars.visibility = visibility
        binding.footerView.visibility = visibility
    }

    private fun onSyncFinished() {
        if (franchiseAdapter.itemCount == 0) {
            lifecycleScope.launch { loadKidsContent() }
        }
    }

    /**
     * Only ACTION_DOWN of up and down is intercepted, and only in the cases below; everything else
     * falls through to default focus handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            val focused = currentFocus
            val inAvatars = focused != null && isDescendantOf(focused, binding.recyclerAvatars)
            val inMixed = focused != null && isDescendantOf(focused, binding.recyclerMixed)

            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (inAvatars) {
                        if (binding.searchButton.requestFocus()) return true
                    } else if (inMixed && focused != null && isInFirstGridRow(focused)) {
                        setChromeHidden(false)
                        scheduleAvatarFocus(6)
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (focused === binding.searchButton) {
                        if (focusFirstAvatar()) return true
                    } else if (inAvatars) {
                        // The chrome is hidden before the first poster is focused; if that focus
                        // fails, the event goes on to default handling with the chrome still
                        // hidden.
                        setChromeHidden(true)
                        val firstPoster = binding.recyclerMixed.layoutManager?.findViewByPosition(0)
                        if (firstPoster?.requestFocus() == true) return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInfantilBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Configura RecyclerView de avatares (filas horizontais)
        binding.recyclerAvatars.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(
                this,
                androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL,
                false
            )
        binding.recyclerAvatars.adapter = franchiseAdapter

        // Configura RecyclerView de conteúdo misto (grid 6 colunas)
        binding.recyclerMixed.layoutManager = FastFocusGridLayoutManager(this, 6)
        binding.recyclerMixed.adapter = posterAdapter
        binding.recyclerMixed.setHasFixedSize(true)
        binding.recyclerMixed.itemAnimator = null
        // Keeps 24 off-screen views, four rows of the six-column grid.
        binding.recyclerMixed.setItemViewCacheSize(24)

        binding.searchButton.setOnClickListener { openSearch(it) }

        // Started after both adapters are attached, since loadKidsContent submits lists to them.
        startVodPrefetch()
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so a sync that ends while the activity is
        // stopped does not reload it.
        VodSyncManager.addListener(syncListener)
    }

    override fun onStop() {
        super.onStop()
        VodSyncManager.removeListener(syncListener)
    }
}

/*
 * Shows one kids franchise: it reads the franchise key from the intent extra and uses KidsTheme to
 * colour the title and title bar and to pick an optional backdrop. It then sets up a six-column
 * grid and loads the posters in a lifecycle-bound coroutine. Once the posters arrive, it fills in
 * the count and the character image and hands the list to the adapter. Focus moves to the first
 * cell only after that. Callers should start it through launch, which sets the extra.
 */
package com.torverex.ui.vod

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.databinding.ActivityKidsFranchiseBinding
import app.lifecycle.BaseActivity
import app.res.R
import app.ui.vod.PosterAdapter
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.torverex.vod.KidsTheme
import com.torverex.vod.VodRepository
import kotlinx.coroutines.launch

/**
 * Pantalla de franquicia dentro de Infantil: avatar del personaje, título con el
 * color de la franquicia y grid de episodios.
 */
class KidsFranchiseActivity : BaseActivity() {

    override val screenName: String
        get() = "INFANTIL"

    private lateinit var binding: ActivityKidsFranchiseBinding
    /**
     * Lazy, so the repository is built on its first use inside loadFranchise, when the Activity is
     * already a usable Context.
     */
    private val repository by lazy { VodRepository(this) }

    /**
     * Built when the Activity object is created; a tap opens the detail screen for the item's
     * chid.
     */
    private val adapter = PosterAdapter(
        onClick = { item -> VodDetailActivity.launch(this, item.chid) },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKidsFranchiseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra becomes an empty string, which is then passed unchanged to KidsTheme and
        // the repository.
        val franchise = intent.getStringExtra(EXTRA_FRANCHISE).orEmpty()
        val ring = KidsTheme.ringColor(franchise)

        binding.titleText.text = KidsTheme.title(franchise)
        binding.titleText.setTextColor(ring)
        binding.titleBar.backgroundTintList = ColorStateList.valueOf(ring)

        // Fondo de la franquicia; solo se muestra cuando termina de cargar.
        KidsTheme.backgroundUrl(franchise)?.let { bg ->
            val loader = Coil.imageLoader(binding.imageBackdrop.context)
            // Sized to 1280x720; the backdrop and overlay become visible only in onSuccess, so on
            // error they keep their layout visibility.
            loader.enqueue(
                ImageRequest.Builder(binding.imageBackdrop.context)
                    .data(bg)
                    .target(binding.imageBackdrop)
                    .size(1280, 720)
                    .listener(
                        onSuccess = { _, _ ->
                            binding.imageBackdrop.visibility = View.VISIBLE
                            binding.backdropOverlay.visibility = View.VISIBLE
                        },
                    )
                    .build()
            )
        }

        // 6 columnas.
        binding.recyclerView.layoutManager =
            FastFocusGridLayoutManager(this, 6)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(true)
        // Sin animaciones de item.
        binding.recyclerView.itemAnimator = null
        // Buffer amplio de vistas en caché.
        binding.recyclerView.setItemViewCacheSize(24)

        // Runs last, after the layout manager and adapter are attached, so the loaded posters land
        // in the configured grid.
        loadFranchise(franchise)
    }

    private fun focusFirstItem() {
        // Gives up quietly when position 0 has no laid-out view yet.
        binding.recyclerView.layoutManager?.findViewByPosition(0)?.requestFocus()
    }

    private fun loadFranchise(franchise: String) {
        binding.progress.isVisible = true
        lifecycleScope.launch {
            val posters = repository.franchisePosters(franchise)
            binding.progress.isVisible = false
            // The plural form and the number both come from posters.size, for example 1 or 12.
            binding.countText.text = resources.getQuantityString(
                R.plurals.franchise_count, posters.size, posters.size
            )

            // Avatar del personaje; si falla, se usa el primer logo de episodio no vacío, recortado en círculo.
            val avatar = KidsTheme.avatarUrl(franchise)
            // Takes the first logo that is non-null and not blank, for example [null, " ",
            // "b.png"] gives "b.png"; it is null when no poster has one.
            val logoFallback = posters.firstNotNullOfOrNull { it.logoUrl?.takeIf(String::isNotBlank) }
            val loader = Coil.imageLoader(binding.imageChar.context)
            if (avatar != null) {
                // The avatar is fitted whole; if it fails to load, the error listener switches to
                // CENTER_CROP and loads the logo, circle-cropped, instead.
                binding.imageChar.scaleType = android.widget.ImageView.ScaleType.FIT_CENTER
                loader.enqueue(
                    ImageRequest.Builder(binding.imageChar.context)
                        .data(avatar)
                        .target(binding.imageChar)
                        .listener(onError = { _, _ ->
                            binding.imageChar.scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
                            loader.enqueue(
                                ImageRequest.Builder(binding.imageChar.context)
                                    .data(logoFallback)
                                    .target(binding.imageChar)
                                    .transformations(CircleCropTransformation())
                                    .build()
                            )
                        })
                        .build()
                )
            } else {
                // With no avatar URL, the circle-cropped logo is loaded straight away.
                binding.imageChar.scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
                loader.enqueue(
                    ImageRequest.Builder(binding.imageChar.context)
                        .data(logoFallback)
                        .target(binding.imageChar)
                        .transformations(CircleCropTransformation())
                        .build()
                )
            }

            adapter.setPosters(posters)
            // Posted so the focus request runs after the grid has laid out the new items.
            binding.recyclerView.post { focusFirstItem() }
        }
    }

    companion object {
        const val EXTRA_FRANCHISE = "extra_franchise"

        /**
         * Puts the franchise key under EXTRA_FRANCHISE, which onCreate reads back.
         */
        fun launch(context: Context, franchise: String) {
            context.startActivity(
                Intent(context, KidsFranchiseActivity::class.java)
                    .putExtra(EXTRA_FRANCHISE, franchise)
            )
        }
    }
}

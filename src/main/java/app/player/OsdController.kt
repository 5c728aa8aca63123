/*
 * Drives the player's on-screen panel. show() fills in the current channel's name, logo, current
 * and next programme, progress bar and quality chips, then arms an auto-hide. One selectedIndex
 * tracks focus across the favourite toggle, the channel-list button and one chip per variant.
 * cycleSelection moves that focus and applySelection acts on it, and clicks go through the same
 * path. Each interaction restarts the hide timer. Channel data is read from CatalogHolder, and
 * show() does nothing while no catalog is loaded.
 */
package app.player

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.res.R
import app.databinding.PlayerBinding
import coil.load
import com.torverex.channels.CatalogHolder
import com.torverex.channels.Channel
import com.torverex.channels.ChannelCatalog
import com.torverex.channels.ChannelVariant
import com.torverex.channels.EpgFormat
import com.torverex.channels.FavoritesPreferences

class OsdController(
    private val context: Context,
    private val binding: PlayerBinding,
    private val onQualityChange: (Channel) -> Unit,
    private val onOpenChannels: () -> Unit
) {
    /**
     * Posting to the main looper keeps hide() on the UI thread. removeCallbacks matches the single
     * hideRunnable instance, so only one hide is pending at a time.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A value of -1 means no channel has been shown yet; the favourite toggle and the tint both
     * skip negative ids.
     */
    private var currentChid = -1

    // 0 = favourite toggle, 1 = channel list, 2 and up = quality variants
    private var selectedIndex = 0
    /**
     * show() runs many times, but the click listeners are attached only once.
     */
    private var listenersBound = false
    /**
     * This list is empty when the channel has fewer than two variants. Otherwise chip i stands for
     * variants[i] and is focused when selectedIndex equals i + 2.
     */
    private var variants: List<ChannelVariant> = emptyList()
    /**
     * Position in variants of the playing variant, or -1 when there are no variants.
     */
    private var selectedVariant = -1

    private val hideRunnable = Runnable { hide() }

    fun show(chid: Int) {
        val catalog = currentCatalog() ?: return
        bindListeners()
        // When the channel is not found, the listeners are already bound but the panel is left as
        // it was.
        val ch = catalog.findChannel(chid) ?: return
        currentChid = ch.chid

        bindChannel(catalog, ch)

        val now = System.currentTimeMillis()
        // The date and time are taken once, when show() runs, and are not refreshed while the
        // panel stays up.
        binding.qualityText.text = context.getString(
            R.string.osd_date_time,
            EpgFormat.fullDate(now),
            EpgFormat.hour(now)
        )

        // Focus starts on the playing variant's chip; for example, selectedVariant 1 gives
        // selectedIndex 3. Without variants, focus starts on the favourite toggle.
        selectedIndex = if (variants.size >= 2) selectedVariant + 2 else 0
        refreshSelection()
        binding.bufferingText.visibility = View.GONE
        binding.settingsPanel.visibility = View.VISIBLE
        scheduleHide()
    }

    fun hide() {
        handler.removeCallbacks(hideRunnable)
        binding.settingsPanel.visibility = View.GONE
    }

    val isVisible: Boolean get() =
        binding.settingsPanel.visibility == View.VISIBLE

    /**
     * Keeps an open panel up by restarting the timer; a hidden panel stays hidden.
     */
    fun refreshIfVisible() {
        if (isVisible) scheduleHide()
    }

    /**
     * count is 2 + variants.size, and the index wraps at both ends. With 3 variants count is 5,
     * and stepping back from 0 gives (0 - 1 + 5) % 5 = 4, the last chip. With no variants, focus
     * moves between 0 and 1.
     */
    fun cycleSelection(forward: Boolean): Boolean {
        val count = variantCount()
        if (count <= 1) return false
        val step = if (forward) 1 else -1
        selectedIndex = (selectedIndex + step + count) % count
        refreshSelection()
        scheduleHide()
        return true
    }

    fun applySelection(): Boolean {
        when (selectedIndex) {
            0 -> {
                if (currentChid >= 0) {
                    // The favourite is stored under the catalog's principalChid, falling back to
                    // the raw chid when no catalog is loaded.
                    val principalChid = currentCatalog()?.principalChid(currentChid) ?: currentChid
                    FavoritesPreferences.toggle(context, principalChid)
                }
                updateFavoriteTint()
            }
            1 -> {
                // The panel is hidden before the channel list opens, and no hide is rescheduled on
                // this path.
                hide()
                onOpenChannels()
                return true
            }
            else -> {
                val idx = selectedIndex - 2
                // Choosing the variant that is already playing only refreshes the highlight.
                if (idx in variants.indices && idx != selectedVariant) {
                    selectedVariant = idx
                    val choice = variants[idx]
                    // currentChid follows the chosen variant, so later favourite toggles and the
                    // tint use it.
                    currentChid = choice.channel.chid
                    onQualityChange(choice.channel)
                    // Only the programme info is rebound; the name, logo and chips stay as they
                    // were.
                    currentCatalog()?.let { bindProgram(it, choice.channel.chid) }
                }
                refreshSelection()
            }
        }
        scheduleHide()
        return true
    }

    fun showDownloadProgress(bytesPerSecond: Long, percent: Int) {
        // Once shown, this text stays visible, since nothing here hides it again.
        binding.speedOptionText.text = "↓ ${formatBitrate(bytesPerSecond)} · ${percent.coerceIn(0, 100)}%"
        binding.speedOptionText.visibility = View.VISIBLE
    }

    private fun scheduleHide() {
        // Clearing the pending hide first means each call restarts the full delay instead of
        // stacking hides.
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, AUTO_HIDE_DELAY_MS)
    }

    private fun currentCatalog(): ChannelCatalog? = CatalogHolder.catalog

    private fun bindChannel(catalog: ChannelCatalog, channel: Channel) {
        binding.speedText.text = channel.displayName
        binding.osdChannelLogo.load(channel.logoUrl) {
            error(R.drawable.channel_logo_placeholder)
            placeholder(R.drawable.channel_logo_placeholder)
        }
        bindProgram(catalog, channel.chid)
        bindVariants(catalog, channel)
    }

    private fun bindProgram(catalog: ChannelCatalog, chid: Int) {
        val now = System.currentTimeMillis()
        val current = catalog.currentProgram(chid, now)
        if (current == null) {
            binding.qualityOptionText.text = context.getString(R.string.osd_no_program)
            binding.settingsValueText.text = ""
            binding.settingsTitleText.text = ""
            binding.speedPanel.visibility = View.GONE
            setProgressFraction(0f)
            return
        }

        binding.qualityOptionText.text = current.name.orEmpty()
        binding.settingsValueText.text = formatTimeRange(current.time, current.endTime)
        val start = current.time
        val end = current.endTime
        // Elapsed share of the programme. For start 1000, end 5000 and now 2000 this gives 0.25.
        // Missing or inverted times give 0.
        setProgressFraction(
            if (start != null && end != null && end > start) {
                ((now - start).toFloat() / (end - start).toFloat())
                    .coerceIn(0f, 1f)
            } else {
                0f
            }
        )

        // The next programme is the earliest-starting entry that begins at or after the current
        // one ends, or after now when the end is unknown.
        val next = catalog.epgFor(chid)
            .filter { it.time != null }
            .sortedBy { it.time }
            .firstOrNull { (it.time ?: 0L) >= (current.endTime ?: now) }

        // An entry with a blank name counts as no next programme.
        val nextName = next?.name?.takeIf { it.isNotBlank() }
        if (nextName != null) {
            binding.subtitleText.text = nextName
            binding.settingsTitleText.text = formatTimeRange(next?.time, next?.endTime)
            binding.speedPanel.visibility = View.VISIBLE
        } else {
            binding.settingsTitleText.text = ""
            binding.speedPanel.visibility = View.GONE
        }
    }

    private fun bindVariants(catalog: ChannelCatalog, channel: Channel) {
        val catalogVariants = catalog.variantsByChid[channel.chid].orEmpty()
        val fixedPanel = binding.osdQualityChips
        fixedPanel.removeAllViews()
        // A single variant is treated like none, so no chip row is shown.
        if (catalogVariants.isEmpty() || catalogVariants.size < 2) {
            variants = emptyList()
            selectedVariant = -1
            binding.sourcePanel.visibility = View.GONE
            return
        }

        variants = catalogVariants
        // When the channel's own chid is not in the list, the first chip is marked as playing.
        selectedVariant = catalogVariants.indexOfFirst { it.channel.chid == channel.chid }.coerceAtLeast(0)
        binding.sourcePanel.visibility = View.VISIBLE

        catalogVariants.forEachIndexed { index, variant ->
            fixedPanel.addView(createQualityChip(variant.quality, index))
        }
    }

    /**
     * With no start time the result is empty even if an end exists; with only a start, the start
     * alone is returned.
     */
    private fun formatTimeRange(start: Long?, end: Long?): String {
        val startText = EpgFormat.hour(start)
        val endText = EpgFormat.hour(end)
        return if (startText.isBlank() && endText.isBlank()) {
            ""
        } else if (startText.isBlank()) {
            ""
        } else if (endText.isBlank()) {
            startText
        } else {
            context.getString(R.string.osd_time_range, startText, endText)
        }
    }

    private fun setProgressFraction(value: Float) {
        // Progress is drawn as dividerTop's percent width inside its ConstraintLayout parent.
        val params = binding.dividerTop.layoutParams as ConstraintLayout.LayoutParams
        params.matchConstraintPercentWidth = value
        binding.dividerTop.requestLayout()
    }

    private fun formatBitrate(bytesPerSecond: Long): String {
        // Bytes become bits. For example, 250,000 B/s is 2,000,000 b/s and shows as "2,0 Mb/s",
        // while 50,000 B/s shows as "400 kb/s". Any '.' from formatting becomes ','.
        val value = bytesPerSecond * 8.0
        return when {
            value >= 1_000_000 -> "%.1f Mb/s".format(value / 1_000_000).replace('.', ',')
            else -> "${(value / 1_000).toInt()} kb/s"
        }
    }

    private companion object {
        const val AUTO_HIDE_DELAY_MS = 6_000L
    }

    private fun bindListeners() {
        if (listenersBound) return
        listenersBound = true

        // durationText serves as the favourite toggle (index 0) and currentTimeText as the
        // channel-list button (index 1).
        binding.durationText.setOnClickListener {
            selectAndApply(0)
        }
        binding.currentTimeText.setOnClickListener {
            selectAndApply(1)
        }
    }

    // Clicks only act while the OSD is shown.
    private fun selectAndApply(index: Int) {
        // A click on a hidden panel is ignored instead of moving the focus.
        if (!isVisible) return
        selectedIndex = index
        applySelection()
    }

    private fun variantCount(): Int = 2 + variants.size

    private fun refreshSelection() {
        binding.durationText.isActivated = selectedIndex == 0
        binding.currentTimeText.isActivated = selectedIndex == 1
        val fixedPanel = binding.osdQualityChips
        for (i in 0 until fixedPanel.childCount) {
            fixedPanel.getChildAt(i).apply {
                // isSelected marks the playing variant, while isActivated marks the focused one;
                // the two can differ.
                isSelected = i == selectedVariant
                isActivated = selectedIndex == i + 2
            }
        }
        updateFavoriteTint()
    }

    private fun updateFavoriteTint() {
        // A favourite gets the favourite color. Otherwise the tint is -1, the color int for opaque
        // white.
        val principalChid = currentChid.takeIf { it >= 0 }?.let { currentCatalog()?.principalChid(it) ?: it } ?: -1
        val isFav = principalChid >= 0 && FavoritesPreferences.isFavorite(context, principalChid)
        ImageViewCompat.setImageTintList(
            binding.durationText,
            ColorStateList.valueOf(
                if (isFav) ContextCompat.getColor(context, R.color.favorite_tint) else -1
            )
        )
    }

    /**
     * Sizes are given in dp and scaled by screen density. Every chip after the first gets an 8 dp
     * start margin.
     */
    private fun createQualityChip(label: String, index: Int): TextView {
        val density = context.resources.displayMetrics.density
        return TextView(context).apply {
            text = label
            setTextColor(ContextCompat.getColor(context, R.color.quality_chip_text))
            textSize = 15f
            setTypeface(typeface, Typeface.BOLD)
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.quality_chip_background)
            setPadding((14 * density).toInt(), 0, (14 * density).toInt(), 0)
            minWidth = (52 * density).toInt()
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (39 * density).toInt()
            ).apply {
                if (index > 0) marginStart = (8 * density).toInt()
            }
            setOnClickListener {
                // A chip click maps back to the shared index scheme by adding 2 to the chip's
                // position.
                selectAndApply(index + 2)
            }
        }
    }
}

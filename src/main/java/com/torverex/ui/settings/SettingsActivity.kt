/*
 * Builds a settings screen whose six panels each start one action: changing the parental PIN,
 * toggling hot channels, cycling the theme, forcing a live-channel refresh, checking for an app
 * update and wiping user data. onCreate wires the click listeners and then fills the labels, while
 * the hot panel's visibility is settled later by a coroutine that asks whether adult content
 * exists. Actions that enable adult features run only from an AdultDialogHelper.confirm callback.
 * The two network-bound actions disable their panel and show a progress bar until their
 * lifecycleScope coroutine ends, so the panel takes no further clicks while a request is running.
 */
package com.torverex.ui.settings

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Process
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.databinding.KeyboardInputBinding
import app.databinding.LoadingBinding
import app.databinding.TwoButtonBinding
import app.device.GatewayAuthClient
import app.device.SessionStore
import app.lifecycle.BaseActivity
import app.res.R
import app.tv.engine.ThemeSettings
import com.torverex.channels.AdultAvailability
import com.torverex.channels.FavoritesPreferences
import com.torverex.channels.HotPreferences
import com.torverex.channels.LastChannelPreferences
import com.torverex.channels.LiveChannelResolver
import com.torverex.channels.ParentalPinPreferences
import com.torverex.channels.RemindersPreferences
import com.torverex.ui.dialog.AdultDialogHelper
import com.torverex.ui.dialog.PinDialog
import com.torverex.vod.VodFavoritesPreferences
import com.torverex.vod.VodRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingsActivity : BaseActivity() {

    override val screenName = "AJUSTES"

    /**
     * Set in onCreate before any listener or helper reads it; every method below assumes it is
     * initialized.
     */
    private lateinit var binding: LoadingBinding

    private val authClient = GatewayAuthClient()
    /**
     * Lazy, so the repository is built with this activity as context only on first use, which in
     * this screen is the data reset.
     */
    private val vodRepository by lazy { VodRepository(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoadingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.panelOne.setOnClickListener { requestPinChange() }
        binding.panelFour.setOnClickListener { toggleHotChannels() }
        binding.panelFive.setOnClickListener { toggleTheme() }
        binding.panelSix.setOnClickListener { refreshChannels() }
        binding.panelTwo.setOnClickListener { checkForUpdate() }
        binding.panelThree.setOnClickListener { showResetConfirmDialog() }

        // The version text is a fixed literal passed into the format string, not read from the
        // package.
        binding.labelOne.text = getString(R.string.settings_change_pin_version, "0.9.21")
        highlightHotLabel()
        // Returns at once; its coroutine shows or hides panelFour later, so the rest of this setup
        // never waits on it.
        updateAdultVisibility()
        updateThemeLabels()
        binding.panelOne.requestFocus()
    }

    /**
     * Colors only the literal "(HOT)" inside the description; if the string lacks that marker the
     * label keeps its layout text. Example: in "Show (HOT) channels" the marker starts at 5 and
     * the span covers 5 up to 10, excluding its end.
     */
    private fun highlightHotLabel() {
        val text = getString(R.string.settings_hot_description)
        val marker = "(HOT)"
        val start = text.indexOf(marker)
        if (start < 0) return

        val spannable = SpannableString(text)
        spannable.setSpan(
            ForegroundColorSpan(getColor(R.color.hot_highlight)),
            start,
            start + marker.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.labelFour.text = spannable
    }

    /**
     * The new-PIN dialog opens only from the confirmation callback, never directly from the click.
     */
    private fun requestPinChange() {
        AdultDialogHelper.confirm(this) {
            showPinSetDialog()
        }
    }

    /**
     * Asymmetric: turning hot channels off needs no confirmation, while turning them on happens
     * only inside the adult confirmation callback.
     */
    private fun toggleHotChannels() {
        if (HotPreferences.isEnabled(this)) {
            HotPreferences.setEnabled(this, false)
            updateHotState()
            Toast.makeText(this, R.string.settings_hot_disabled, Toast.LENGTH_SHORT).show()
            return
        }

        AdultDialogHelper.confirm(this) {
            HotPreferences.setEnabled(this, true)
            updateHotState()
            Toast.makeText(this, R.string.settings_hot_enabled_msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reads the persisted flag instead of taking a parameter, so the labels show what
     * HotPreferences stored.
     */
    private fun updateHotState() {
        val enabled = HotPreferences.isEnabled(this)
        binding.labelTwo.setText(if (enabled) R.string.settings_hot_disable else R.string.settings_hot_enable)
        binding.labelThree.setText(if (enabled) R.string.settings_hot_state_on else R.string.settings_hot_state_off)
        binding.labelThree.setBackgroundResource(if (enabled) R.drawable.hot_state_on_bg else R.drawable.hot_state_off_bg)
    }

    /**
     * Modes 1 and 2 map to light and dark; any other value falls to auto. The "next" label pairs
     * light with auto, dark with light and auto with dark.
     */
    private fun updateThemeLabels() {
        val currentLabel = when (ThemeSettings.currentMode(this)) {
            1 -> R.string.settings_theme_current_light
            2 -> R.string.settings_theme_current_dark
            else -> R.string.settings_theme_current_auto
        }
        val nextLabel = when (ThemeSettings.currentMode(this)) {
            1 -> R.string.settings_theme_next_auto
            2 -> R.string.settings_theme_next_light
            else -> R.string.settings_theme_next_dark
        }

        binding.labelSix.setText(currentLabel)
        binding.labelFive.setText(nextLabel)
    }

    private fun toggleTheme() {
        // updateThemeLabels re-reads currentMode, so the labels show whatever mode applyMode
        // stored.
        ThemeSettings.applyMode(this, ThemeSettings.nextMode(ThemeSettings.currentMode(this)))
        updateThemeLabels()
        Toast.makeText(this, R.string.settings_theme_changed, Toast.LENGTH_SHORT).show()
    }

    /**
     * A null result from forceRefresh counts as failure; any non-null result counts as refreshed.
     */
    private fun refreshChannels() {
        binding.panelSix.isEnabled = false
        binding.progressBarBottom.visibility = View.VISIBLE

        lifecycleScope.launch {
            val resolver = LiveChannelResolver()
            val channels = resolver.forceRefresh(this@SettingsActivity)
            // Panel and progress bar are restored before the toast, whichever result came back.
            binding.progressBarBottom.visibility = View.GONE
            binding.panelSix.isEnabled = true

            Toast.makeText(
                this@SettingsActivity,
                if (channels != null) {
                    R.string.settings_channels_refreshed
                } else {
                    R.string.settings_channels_error
                },
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun checkForUpdate() {
        binding.panelTwo.isEnabled = false
        binding.progressBarTop.visibility = View.VISIBLE

        lifecycleScope.launch {
            val configResult = authClient.fetchConfigSafely()
            binding.progressBarTop.visibility = View.GONE
            binding.panelTwo.isEnabled = true

            // When the fetch yields no value, the config cached in SessionStore is used, so a
            // failed request can still lead to an update offer.
            val config = configResult.getOrNull() ?: SessionStore.gatewayConfig
            val remoteCode = config?.latestVersionCode?.toIntOrNull()
            val apkUrl = config?.apkUrl

            // All conditions must hold: a numeric remote code above 270, a non-blank APK URL and a
            // config. Example: latestVersionCode "271" with a URL opens the updater; "270", "abc"
            // or a blank URL shows the up-to-date toast.
            if (remoteCode != null && remoteCode > 270 && !apkUrl.isNullOrBlank() && config != null) {
                app.navigation.GatewayNavigator.openApkUpdate(this@SettingsActivity, config)
            } else {
                Toast.makeText(this@SettingsActivity, R.string.settings_update_up_to_date, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * firstButton only dismisses and gets initial focus, so data is wiped only after secondButton
     * is chosen.
     */
    private fun showResetConfirmDialog() {
        val dialogBinding = TwoButtonBinding.inflate(layoutInflater)
        val dialog = PinDialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogBinding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialogBinding.firstButton.setOnClickListener { dialog.dismiss() }
        dialogBinding.secondButton.setOnClickListener {
            dialog.dismiss()
            resetAppData()
        }

        dialog.show()
        // Width is set after show(); 520 dp becomes 1040 px at density 2.0.
        val width = (520 * resources.displayMetrics.density).toInt()
        dialog.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        dialogBinding.firstButton.requestFocus()
    }

    /**
     * Clears favorites, VOD favorites, reminders, last channel and VOD progress in that order.
     * After a 900 ms pause that leaves the toast on screen, it closes every activity in the task
     * and kills the process, so nothing loaded before the reset stays in memory.
     */
    private fun resetAppData() {
        lifecycleScope.launch {
            FavoritesPreferences.clear(this@SettingsActivity)
            VodFavoritesPreferences.clear(this@SettingsActivity)
            RemindersPreferences.clear(this@SettingsActivity)
            LastChannelPreferences.clear(this@SettingsActivity)
            vodRepository.clearAllProgress()
            Toast.makeText(this@SettingsActivity, R.string.settings_reset_done, Toast.LENGTH_SHORT).show()
            delay(900L)
            finishAffinity()
            Process.killProcess(Process.myPid())
        }
    }

    private fun showPinSetDialog() {
        val dialogBinding = KeyboardInputBinding.inflate(layoutInflater)
        val dialog = PinDialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogBinding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        fun showPinError(messageRes: Int) {
            dialogBinding.messageText.setText(messageRes)
            dialogBinding.messageText.visibility = View.VISIBLE
        }

        fun submitNewPin() {
            // Missing text becomes an empty string, which then fails the length check.
            val pin = dialogBinding.editNewPin.text?.toString().orEmpty()
            val confirm = dialogBinding.editNewPinConfirm.text?.toString().orEmpty()
            // Length is checked before equality, so a pair of the wrong length reports the length
            // error. Example: "123" and "123" give the length message; "1234" and "1235" give the
            // mismatch message.
            when {
                pin.length != 4 -> showPinError(R.string.adult_pin_length)
                pin == confirm -> {
                    ParentalPinPreferences.setPin(this, pin)
                    dialog.dismiss()
                    Toast.makeText(this, R.string.adult_pin_saved, Toast.LENGTH_SHORT).show()
                }
                else -> showPinError(R.string.adult_pin_mismatch)
            }
        }

        dialogBinding.firstButton.setOnClickListener { dialog.dismiss() }
        dialogBinding.secondButton.setOnClickListener { submitNewPin() }
        // The keyboard action on the first field moves focus to the confirmation field; on the
        // second it submits, the same path as secondButton.
        dialogBinding.keyboard.bindEditTextWithAction(
            dialogBinding.editNewPin,
            getString(R.string.adult_new_pin)
        ) { dialogBinding.editNewPinConfirm.requestFocus() }
        dialogBinding.keyboard.bindEditTextWithAction(
            dialogBinding.editNewPinConfirm,
            getString(R.string.adult_confirm_pin)
        ) { submitNewPin() }

        dialog.show()
        val width = (420 * resources.displayMetrics.density).toInt()
        dialog.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Until hasAdult returns, panelFour keeps its layout visibility, and updateHotState runs here
     * only when the panel is shown.
     */
    private fun updateAdultVisibility() {
        lifecycleScope.launch {
            val visible = AdultAvailability.hasAdult(this@SettingsActivity)
            binding.panelFour.visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) updateHotState()
        }
    }
}

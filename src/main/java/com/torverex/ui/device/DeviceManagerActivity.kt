/*
 * Shows the account's devices as focusable rows, and a click unbinds that device through
 * DeviceRepository. After a successful unbind, DeviceAccessChecker.checkAccess runs again and its
 * result picks the next screen: LIMIT redraws this list, BLOCKED clears the session and opens
 * login, and any other result opens FirstLoadActivity until VodSyncManager reports a completed
 * full sync, or HomeActivity after that. While a request runs, the visible progress view also acts
 * as the busy flag, so a second click starts no second unbind.
 */
package com.torverex.ui.device

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.device.DateFormatter
import app.device.DeviceRepository
import app.device.RuntimeState
import app.device.SessionPrefs
import app.lifecycle.BaseActivity
import app.res.R
import com.torverex.network.DeviceEntry
import com.torverex.ui.firstload.FirstLoadActivity
import com.torverex.ui.home.HomeActivity
import com.torverex.ui.login.LoginActivity
import com.torverex.vod.VodSyncManager
import devicecheck.DeviceAccessChecker
import kotlinx.coroutines.launch

/**
 * Shown past the device limit: lists the account's devices (left in RuntimeState by
 * DeviceAccessChecker) and unbinds the one chosen, then binds this device and goes on to the app.
 */
class DeviceManagerActivity : BaseActivity() {

    private lateinit var list: LinearLayout
    private lateinit var progress: View
    private lateinit var message: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_manager)
        list = findViewById(R.id.deviceList)
        progress = findViewById(R.id.deviceProgress)
        message = findViewById(R.id.deviceMessage)
        showDevices()
    }

    private fun showDevices() {
        // Clearing first lets the redraw after a LIMIT result replace the rows instead of adding
        // to them.
        list.removeAllViews()
        @Suppress("UNCHECKED_CAST")
        for (device in RuntimeState.INSTANCE.items as List<DeviceEntry>) {
            val item = layoutInflater.inflate(R.layout.item_device, list, false)
            // A null or blank name shows the unknown-device string.
            item.findViewById<TextView>(R.id.deviceName).text =
                device.name?.takeIf { it.isNotBlank() } ?: getString(R.string.device_manager_unknown)
            // With no ip the text is set to null, so the line shows empty.
            item.findViewById<TextView>(R.id.deviceIp).text = device.ip?.let { getString(R.string.device_manager_ip, it) }
            item.findViewById<TextView>(R.id.deviceBoundAt).text = getString(R.string.device_manager_bound_at, date(device.boundAt))
            item.findViewById<TextView>(R.id.deviceLastSeen).text = getString(R.string.device_manager_last_seen, date(device.lastSeen))
            item.setOnClickListener { unbind(device) }
            list.addView(item)
        }
        // Puts D-pad focus on the first row. With no rows, getChildAt returns null and focus stays
        // where it is.
        list.getChildAt(0)?.requestFocus()
    }

    /**
     * If formatIsoDate gives null, the raw string is shown. A null input shows as an empty string.
     */
    private fun date(iso: String?): String = DateFormatter.formatIsoDate(iso) ?: iso.orEmpty()

    private fun unbind(device: DeviceEntry) {
        val userId = RuntimeState.token
        val did = device.did
        // Returns without any message when the token or the device id is missing, or while an
        // earlier unbind is still in flight.
        if (userId.isNullOrBlank() || did.isNullOrBlank() || progress.visibility == View.VISIBLE) return
        progress.visibility = View.VISIBLE
        message.visibility = View.GONE
        lifecycleScope.launch {
            // getOrNull turns a failed Result into null, so a thrown error and an answer with ok
            // not true both take the failure branch below.
            val response = DeviceRepository().unbindDevice(this@DeviceManagerActivity, userId, did).getOrNull()
            if (response?.ok != true) {
                progress.visibility = View.GONE
                // The server's own error text wins over the generic failure string.
                message.text = response?.error ?: getString(R.string.device_manager_unbind_failed)
                message.visibility = View.VISIBLE
                return@launch
            }
            // The same check as the login paths: it binds this device in the freed place.
            val access = DeviceAccessChecker.checkAccess(this@DeviceManagerActivity, userId)
            progress.visibility = View.GONE
            val target = when (access) {
                // Still over the limit: the list is redrawn from RuntimeState and the screen stays
                // open.
                DeviceAccessChecker.AccessResult.LIMIT -> return@launch showDevices()
                DeviceAccessChecker.AccessResult.BLOCKED -> {
                    // The session is cleared before login opens.
                    SessionPrefs.clearSession(this@DeviceManagerActivity)
                    LoginActivity::class.java
                }
                else -> if (!VodSyncManager.hasCompletedFullSync(this@DeviceManagerActivity)) FirstLoadActivity::class.java else HomeActivity::class.java
            }
            startActivity(Intent(this@DeviceManagerActivity, target))
            // Finishing removes this screen, so Back from the next one does not return here.
            finish()
        }
    }
}

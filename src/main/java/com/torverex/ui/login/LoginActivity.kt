/*
 * Shows a login screen with two modes, an activation code and a username with password, driven by
 * the D-pad and an on-screen keyboard bound to the text fields. Both login paths store the
 * credentials and the account kind. They then call routeByAccessStatus, which asks the device
 * access checker whether this device may be used. Depending on the answer it opens the device
 * manager, stays on this screen, or moves to the first-load or home screen. Code mode is shown at
 * start. The mode tabs appear only after password mode has been opened once. setLoading and
 * showMessage share the hint label, so starting a load hides the last message.
 */
package com.torverex.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.databinding.ActivityLoginBinding
import app.device.AccountKindStore
import app.device.AppRepository
import app.device.AuthException
import app.device.DateFormatter
import app.device.EmailNormalizer
import app.device.GatewayAuthClient
import app.device.SessionPrefs
import app.device.SessionStore
import app.lifecycle.BaseActivity
import app.res.Drawables
import app.res.R
import com.torverex.ui.device.DeviceManagerActivity
import com.torverex.ui.firstload.FirstLoadActivity
import com.torverex.ui.home.HomeActivity
import com.torverex.ui.pairing.ScanPairActivity
import com.torverex.vod.VodSyncManager
import devicecheck.DeviceAccessChecker
import kotlinx.coroutines.launch

class LoginActivity : BaseActivity() {

    private lateinit var binding: ActivityLoginBinding
    /**
     * Two separate clients: this one performs the gateway login calls, while accountRepository
     * below redeems activation codes.
     */
    private val loginRepository = GatewayAuthClient()
    private val accountRepository = AppRepository()

    /**
     * Flipped by togglePasswordVisibility, which derives the transformation, icon and content
     * description from the new value.
     */
    private var passwordVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnLogin.setOnClickListener { attemptLogin() }
        binding.btnModePassword.setOnClickListener { switchLoginMode(false) }
        binding.btnModeCode.setOnClickListener { switchLoginMode(true) }
        binding.btnActivateCode.setOnClickListener { attemptCodeLogin() }
        binding.btnScanPair.setOnClickListener { startActivity(Intent(this, ScanPairActivity::class.java)) }
        binding.btnTogglePassword.setOnClickListener { togglePasswordVisibility() }

        // All three input fields are registered with the keyboard before bindKeys, so its keys can
        // type into whichever field has focus.
        binding.keyboard.bindEditText(binding.editUsername)
        binding.keyboard.bindEditText(binding.editPassword)
        binding.keyboard.bindEditText(binding.editCode)
        binding.keyboard.bindKeys()

        // 默认显示激活码模式
        switchLoginMode(true)
    }

    private fun attemptLogin() {
        // The username is trimmed but the password is not, so leading or trailing spaces in a
        // password are kept.
        val username = binding.editUsername.text.toString().trim()
        val password = binding.editPassword.text.toString()
        if (username.isEmpty() || password.isEmpty()) {
            showMessage(getString(R.string.input_username_password))
            return
        }
        setLoading(true)
        lifecycleScope.launch {
            // The trimmed username is sent as typed; only the copy that gets saved is normalized.
            val result = loginRepository.loginWithCandidates(username, password)
            // Loading is cleared before the result is examined, so both the success and failure
            // branches run with the controls enabled again.
            setLoading(false)
            result.onSuccess {
                val normalizedUser = EmailNormalizer.normalize(username)
                SessionPrefs.saveCredentials(this@LoginActivity, normalizedUser, password)
                // A successful password login always records the account as paid, whatever kind it
                // had before.
                AccountKindStore.markPaid(this@LoginActivity)
                routeByAccessStatus()
            }.onFailure { error ->
                showMessage(mapErrorToMessage(error as? Throwable ?: IllegalStateException("login")))
            }
        }
    }

    private fun attemptCodeLogin() {
        val code = binding.editCode.text.toString().trim()
        if (code.isEmpty()) {
            showMessage(getString(R.string.input_activation_code))
            return
        }

        // 隐藏口令：切换到账号密码登录
        if (code == "0000000000000001936") {
            binding.editCode.setText("")
            switchLoginMode(false)
            return
        }

        binding.tvLoginHint.visibility = View.GONE
        setLoading(true)
        lifecycleScope.launch {
            // getOrNull folds a failed request into null, so a network failure and a missing
            // response both show the same generic message.
            val response = accountRepository.requestRecharge(this@LoginActivity, code).getOrNull()
            setLoading(false)

            if (response == null) {
                showMessage(getString(R.string.activation_request_failed))
                return@launch
            }

            if (!response.ok) {
                // The server's own error text is preferred, and the generic string is used only
                // when none is given.
                showMessage(response.error ?: getString(R.string.activation_request_failed))
                return@launch
            }

            val username = response.username?.let { EmailNormalizer.normalize(it) }
            val password = response.password
            val kind = response.trial
            val endTimeText = response.endTime

            // A trial value from the response sets the account kind. Without one the account is
            // treated as paid.
            if (kind != null) {
                AccountKindStore.applyKind(this@LoginActivity, kind)
            } else {
                AccountKindStore.markPaid(this@LoginActivity)
            }

            // The returned pair is saved before the login is tried, so it stays saved even if that
            // login fails; a failure falls through to the fallback below.
            if (!username.isNullOrBlank() && !password.isNullOrBlank()) {
                SessionPrefs.saveCredentials(this@LoginActivity, username, password)

                setLoading(true)
                val loginResult = loginRepository.login(username, password)
                setLoading(false)
                if (loginResult.isSuccess) {
                    routeByAccessStatus()
                    return@launch
                }
            }

            // The fallback runs when the response had no username, or when its username matches
            // the saved one regardless of case. For example, a null response username with a saved
            // pair "a"/"p" tries logging in as a/p.
            val savedUsername = SessionPrefs.getSavedUsername(this@LoginActivity)
            val savedPassword = SessionPrefs.getSavedPassword(this@LoginActivity)
            val shouldFallback = username == null || username.equals(savedUsername, ignoreCase = true)
            if (!savedUsername.isNullOrBlank() && !savedPassword.isNullOrBlank() && shouldFallback) {
                setLoading(true)
                val fallback = loginRepository.login(savedUsername, savedPassword)
                setLoading(false)
                if (fallback.isSuccess) {
                    routeByAccessStatus()
                    return@launch
                }
            }

            // Reached only when no login succeeded or none was attempted. An unparseable end time
            // is shown raw, and a null one becomes an empty string.
            val endDate = DateFormatter.formatIsoDate(endTimeText) ?: endTimeText.orEmpty()
            binding.tvLoginHint.setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.orange_text))
            // The created flag chooses between the trial-created text and the activation-success
            // text, each filled with the end date.
            binding.tvLoginHint.text = if (response.created) {
                getString(R.string.activation_trial_created, endDate)
            } else {
                getString(R.string.activation_login_success, endDate)
            }
            binding.tvLoginHint.visibility = View.VISIBLE
        }
    }

    // 核心路由放行引擎
    private suspend fun routeByAccessStatus() {
        // The in-memory session username wins over the saved one. A null from both becomes an
        // empty string before the domain is stripped.
        val currentUser = SessionStore.username ?: SessionPrefs.getSavedUsername(this)
        val deviceCheckInput = EmailNormalizer.stripDomain(currentUser.orEmpty())

        when (DeviceAccessChecker.checkAccess(this, deviceCheckInput)) {
            DeviceAccessChecker.AccessResult.LIMIT -> {
                startActivity(Intent(this, DeviceManagerActivity::class.java))
                finish()
            }
            DeviceAccessChecker.AccessResult.BLOCKED -> {
                // A blocked device clears the session and stays on this screen, showing only a
                // toast. Every other result except LIMIT falls to the else branch.
                SessionPrefs.clearSession(this)
                Toast.makeText(this, R.string.device_blocked, Toast.LENGTH_LONG).show()
            }
            else -> {
                // Until a full sync has completed the user goes to the first-load screen, and
                // after that straight to home.
                val target = if (!VodSyncManager.hasCompletedFullSync(this)) FirstLoadActivity::class.java else HomeActivity::class.java
                startActivity(Intent(this, target))
                finish()
            }
        }
    }

    /**
     * The mode is read from the code panel's visibility rather than from separate state, so
     * switchLoginMode is the only place that sets it.
     */
    private fun isCodePanelVisible(): Boolean = binding.layoutCodeMode.visibility == View.VISIBLE

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key presses are handled here. Key releases and every unmatched press go to the
        // default dispatch.
        if (event.action != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event)
        val focused = currentFocus
        val isCodeMode = isCodePanelVisible()

        when {
            event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && focused == binding.btnModePassword -> {
                binding.btnModeCode.requestFocus()
                return true
            }
            event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT && focused == binding.btnModeCode -> {
                binding.btnModePassword.requestFocus()
                return true
            }
            // Down from either tab moves to the first field of the mode currently shown.
            event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && (focused == binding.btnModePassword || focused == binding.btnModeCode) -> {
                val target = if (isCodeMode) binding.editCode else binding.editUsername
                target.requestFocus()
                return true
            }
            // Up from a first field goes to the active tab only while the tabs are visible. The
            // event is consumed either way, so in code mode before the tabs appear, focus stays in
            // the field.
            event.keyCode == KeyEvent.KEYCODE_DPAD_UP && (focused == binding.editUsername || focused == binding.editCode) -> {
                if (binding.layoutModeTabs.visibility == View.VISIBLE) {
                    val target = if (isCodeMode) binding.btnModeCode else binding.btnModePassword
                    target.requestFocus()
                }
                return true
            }
            event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && focused == binding.editUsername -> {
                binding.editPassword.requestFocus()
                return true
            }
            event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && focused == binding.editPassword -> {
                binding.btnLogin.requestFocus()
                return true
            }
            event.keyCode == KeyEvent.KEYCODE_DPAD_UP && focused == binding.btnLogin -> {
                binding.editPassword.requestFocus()
                return true
            }
            event.keyCode == KeyEvent.KEYCODE_DPAD_UP && focused == binding.editPassword -> {
                binding.editUsername.requestFocus()
                return true
            }
            event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && focused == binding.editCode -> {
                binding.btnActivateCode.requestFocus()
                return true
            }
            event.keyCode == KeyEvent.KEYCODE_DPAD_UP && focused == binding.btnActivateCode -> {
                binding.editCode.requestFocus()
                return true
            }
            event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && focused == binding.btnActivateCode -> {
                binding.btnScanPair.requestFocus()
                return true
            }
            event.keyCode == KeyEvent.KEYCODE_DPAD_UP && focused == binding.btnScanPair -> {
                binding.btnActivateCode.requestFocus()
                return true
            }
            // Left from any listed control moves into the keyboard when it accepts focus.
            // Otherwise the event falls through. btnModeCode is missing from the list because an
            // earlier branch already handles left from it.
            event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT && focused != null && focused in listOf(binding.editUsername, binding.editPassword, binding.editCode, binding.btnLogin, binding.btnActivateCode, binding.btnScanPair, binding.btnModePassword) -> {
                if (binding.keyboard.requestPrimaryFocus()) return true
            }
            // Right from a keyboard key sends focus back to the keyboard's target field when
            // possible.
            event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && focused != null && binding.keyboard.isNavigableKey(focused) -> {
                if (binding.keyboard.requestTargetFocus()) return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun mapErrorToMessage(error: Throwable): String {
        // Errors other than AuthException get the generic message. Codes -10, -11 and -12 each
        // have their own string, and any other code, for example -3, is shown inside
        // login_error_code.
        val authError = error as? AuthException ?: return getString(R.string.login_request_failed)
        return when (authError.code) {
            -10 -> getString(R.string.login_service_unavailable)
            -11 -> getString(R.string.login_username_lock_time_zone_error)
            -12 -> getString(R.string.login_verification_failed)
            else -> getString(R.string.login_error_code, authError.code)
        }
    }

    private fun setLoading(loading: Boolean) {
        binding.progressLogin.visibility = if (loading) View.VISIBLE else View.GONE
        // Only the password-mode controls are disabled here; the code field and the activate
        // button keep their enabled state.
        binding.btnLogin.isEnabled = !loading
        binding.editUsername.isEnabled = !loading
        binding.editPassword.isEnabled = !loading
        if (loading) binding.tvLoginHint.visibility = View.GONE
    }

    private fun showMessage(message: String) {
        binding.tvLoginHint.text = message
        binding.tvLoginHint.visibility = View.VISIBLE
    }

    private fun switchLoginMode(isCodeMode: Boolean) {
        // 仅在切换到账号密码模式时显示 Tab
        if (!isCodeMode) binding.layoutModeTabs.visibility = View.VISIBLE

        binding.layoutPasswordMode.visibility = if (isCodeMode) View.GONE else View.VISIBLE
        binding.layoutCodeMode.visibility = if (isCodeMode) View.VISIBLE else View.GONE
        binding.btnModePassword.isSelected = !isCodeMode
        binding.btnModeCode.isSelected = isCodeMode
        // Switching modes hides any hint left over from the other mode.
        binding.tvLoginHint.visibility = View.GONE
        if (isCodeMode) {
            binding.editCode.requestFocus()
        } else {
            binding.editUsername.requestFocus()
        }
    }

    private fun togglePasswordVisibility() {
        passwordVisible = !passwordVisible
        // Changing the transformation method can move the cursor, so its end position is saved and
        // restored to keep the cursor where the user left it.
        val cursor = binding.editPassword.selectionEnd
        binding.editPassword.transformationMethod = if (passwordVisible) null else PasswordTransformationMethod.getInstance()
        binding.editPassword.setSelection(cursor)
        // The icon and its description follow the new state, and the description names the action
        // the next press will perform.
        binding.btnTogglePassword.setImageResource(
            if (passwordVisible) Drawables.ic_eye_open else Drawables.ic_eye_closed
        )
        binding.btnTogglePassword.contentDescription = getString(
            if (passwordVisible) R.string.hide_password else R.string.show_password
        )
    }
}

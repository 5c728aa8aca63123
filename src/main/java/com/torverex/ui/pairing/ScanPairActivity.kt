/*
 * Pairs this device by reading a QR code from the back camera or taking a typed code. It claims
 * the pairing, logs in with the credentials that come back, and opens the next screen. Devices
 * that are not TVs ask for camera permission and bind a preview plus a frame analyzer. On TVs, or
 * when the camera cannot be used, only the manual entry dialog is shown. The shared `scanning`
 * flag lets just one claim run at a time: the first code taken sets it, and only `showErrorOnUi`
 * clears it.
 */
package com.torverex.ui.pairing

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.databinding.CameraBinding
import app.device.AccountKindStore
import app.device.EmailNormalizer
import app.device.GatewayAuthClient
import app.device.PairingRepository
import app.device.SessionPrefs
import app.device.SessionStore
import app.device.TvDeviceDetector
import app.lifecycle.BackgroundKiller
import app.lifecycle.BaseActivity
import app.res.ResourceIds
import com.google.common.util.concurrent.ListenableFuture
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.torverex.network.PairClaimResponse
import com.torverex.ui.device.DeviceManagerActivity
import com.torverex.ui.home.HomeActivity
import devicecheck.DeviceAccessChecker
import kotlinx.coroutines.launch
import prinerio.PairingDialog
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Escanear / pareamento (`camera.xml`).
 */
class ScanPairActivity : BaseActivity() {

    private companion object

    private lateinit var binding: CameraBinding
    /**
     * Frames are analyzed one at a time on this single thread, so `frameDecoder` is never used
     * concurrently. The executor is shut down in `onDestroy`.
     */
    private val cameraExecutor = Executors.newSingleThreadExecutor()
    private val frameDecoder = QRCodeReader()
    /**
     * True from the moment a code is accepted until a claim fails. While it is set, the analyzer
     * discards frames and dialog submissions are ignored.
     */
    private val scanning = AtomicBoolean(false)

    /**
     * The launcher is registered in a field initializer because result launchers must be
     * registered before the activity is started.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        onPermissionResult(granted)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.captureButton.setOnClickListener(::onScanButtonClick)

        // Devices that are not TVs try the camera, asking for permission first if it has not been
        // granted.
        if (TvDeviceDetector.isNotTv(this)) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                startCamera()
            } else {
                // The keep-alive begun here is ended in `onPermissionResult` and again in
                // `onDestroy`.
                BackgroundKiller.beginKeepAlive()
                permissionLauncher.launch(Manifest.permission.CAMERA)
            }
            return
        }

        // TV path: the camera views are hidden and the user goes straight to typing a code.
        binding.previewView.visibility = View.GONE
        binding.focusView.visibility = View.GONE
        binding.hintText.setText(ResourceIds.string.tv_scan_manual_code_hint)
        binding.statusText.setText(ResourceIds.string.tv_scan_no_camera)
        showManualEntryDialog()
    }

    override fun onDestroy() {
        BackgroundKiller.endKeepAlive()
        cameraExecutor.shutdown()
        super.onDestroy()
    }

    private fun onPermissionResult(granted: Boolean) {
        BackgroundKiller.endKeepAlive()
        if (granted) {
            startCamera()
            return
        }
        showManualEntry()
    }

    private fun onScanButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
        showManualEntryDialog()
    }

    private fun showManualEntryDialog() {
        PairingDialog.show(this) { digitado ->
            if (!scanning.compareAndSet(false, true)) return@show
            startClaim(qrContent = null, manualCode = digitado)
        }
    }

    private fun startCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(this)
        providerFuture.addListener(
            { bindCamera(providerFuture) },
            ContextCompat.getMainExecutor(this),
        )
    }

    private fun bindCamera(providerFuture: ListenableFuture<ProcessCameraProvider>) {
        // The provider listener can fire after the activity has already closed, so binding stops
        // here in that case.
        if (isFinishing || isDestroyed) return

        val provider = try {
            providerFuture.get()
        } catch (e: Throwable) {
            showManualEntry()
            return
        }

        val preview = Preview.Builder()
            .build()
            .also { it.setSurfaceProvider(binding.previewView.surfaceProvider) }

        // `STRATEGY_KEEP_ONLY_LATEST` gives the analyzer only the newest frame. Frames that arrive
        // while one is being decoded are dropped.
        val analyzer = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build().also {
                it.setAnalyzer(cameraExecutor, ::analyzeFrame)
            }

        try {
            // Any use cases bound earlier are cleared first, so a second bind does not add more on
            // top of them.
            provider.unbindAll()
            provider.bindToLifecycle(
                this,
                CameraSelector.DEFAULT_BACK_CAMERA,
                preview,
                analyzer,
            )
        } catch (e: Throwable) {
            Log.w("ScanPair", "não deu pra abrir a câmera", e)
            showManualEntry()
        }
    }

    private fun analyzeFrame(proxy: ImageProxy) {
        // The proxy must be closed even when it is skipped. Until it is closed, CameraX delivers
        // no further frames.
        if (scanning.get()) {
            proxy.close()
            return
        }
        try {
            // Only the first plane, the luminance data, is read. An early `return` inside the
            // `try` still runs `finally`, so the proxy is closed.
            val frame = proxy.planes.firstOrNull() ?: return
            val buffer = frame.buffer
            val pixels = ByteArray(buffer.remaining())
            buffer.get(pixels)
            // `rowStride` is passed as the data width so that padded rows line up. The image is
            // then cropped to the real size: for example, width 640 with stride 704 reads 704-byte
            // rows but decodes only 640 columns of each.
            val source = PlanarYUVLuminanceSource(
                pixels,
                frame.rowStride,
                proxy.height,
                0,
                0,
                proxy.width,
                proxy.height,
                false,
            )
            // `decode` throws when a frame has no QR code, and `runCatching` turns that into
            // `null`.
            val text = runCatching {
                frameDecoder.decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true)).text
            }.getOrNull()
            if (text.isNullOrBlank()) return
            // The compare-and-set makes sure that two frames, or a frame and a dialog submission,
            // cannot both start a claim.
            if (!scanning.compareAndSet(false, true)) return
            runOnUiThread { postScannedCode(text) }
        } catch (e: Throwable) {
            Log.w("ScanPair", "falha ao ler o quadro", e)
        } finally {
            // The reader is reset after every frame so that no state carries over to the next
            // decode.
            frameDecoder.reset()
            proxy.close()
        }
    }

    private fun postScannedCode(rawText: String) {
        startClaim(qrContent = rawText.trim(), manualCode = null)
    }

    /**
     * Callers pass exactly one of the two arguments: `qrContent` for a scanned code, `manualCode`
     * for a typed one.
     */
    private fun startClaim(qrContent: String?, manualCode: String?) {
        binding.progressBar.visibility = View.VISIBLE
        binding.hintText.setText(ResourceIds.string.tv_scan_pairing_in_progress)

        lifecycleScope.launch {
            val repo = PairingRepository()
            // A failed request shows the generic error, which also clears `scanning` so scanning
            // can resume.
            repo.claimPair(code = manualCode, pairToken = qrContent)
                .onFailure { showErrorOnUi(null); return@launch }
                .onSuccess { resposta: PairClaimResponse ->
                    val user = resposta.username
                    val pass = resposta.password
                    // `ok` must be exactly `true`; a `null` value counts as a failure. A blank
                    // username or password also counts as a failure.
                    if (resposta.ok != true || user.isNullOrBlank() || pass.isNullOrBlank()) {
                        showErrorOnUi(resposta.error)
                        return@launch
                    }

                    val gateway = GatewayAuthClient()
                    val emailNorm = EmailNormalizer.normalize(user)
                    gateway.login(username = emailNorm, password = pass).onFailure {
                        showErrorOnUi(getString(ResourceIds.string.error_unknown))
                        return@launch
                    }.onSuccess {
                        // The saved username is `SessionStore.username` when it is non-null, and
                        // otherwise the normalized email used to log in.
                        SessionPrefs.saveCredentials(
                            this@ScanPairActivity,
                            SessionStore.username ?: emailNorm,
                            pass,
                        )
                        AccountKindStore.markPaid(this@ScanPairActivity)

                        val verifyEmail = EmailNormalizer.stripDomain(SessionStore.username ?: emailNorm)
                        // The access result decides what happens next. `BLOCKED` clears the saved
                        // session and stays on this screen with an error. `LIMIT` opens the device
                        // manager. Any other result shows the welcome toast and opens Home.
                        val nextIntent = when (DeviceAccessChecker.checkAccess(this@ScanPairActivity, verifyEmail)) {
                            DeviceAccessChecker.AccessResult.BLOCKED -> {
                                SessionPrefs.clearSession(this@ScanPairActivity)
                                showErrorOnUi(getString(ResourceIds.string.error_device_blocked))
                                return@launch
                            }
                            DeviceAccessChecker.AccessResult.LIMIT ->
                                Intent(this@ScanPairActivity, DeviceManagerActivity::class.java)
                            else -> {
                                Toast.makeText(
                                    this@ScanPairActivity,
                                    ResourceIds.string.welcome,
                                    Toast.LENGTH_LONG,
                                ).show()
                                Intent(this@ScanPairActivity, HomeActivity::class.java)
                            }
                        }
                        startActivity(nextIntent)
                        // `finishAffinity` closes this activity and those below it in the task, so
                        // going back does not return to pairing.
                        finishAffinity()
                    }
                }
        }
    }

    /** Falls back to manual code entry when the camera can't be used. */
    private fun showManualEntry() {
        // Camera failures can be reported after the activity has closed; then no dialog is shown.
        if (isFinishing || isDestroyed) return
        binding.statusText.setText(ResourceIds.string.tv_scan_camera_stopped)
        showManualEntryDialog()
    }

    private fun showErrorOnUi(errorMessage: String?) {
        binding.progressBar.visibility = View.GONE
        binding.hintText.setText(
            if (TvDeviceDetector.isNotTv(this)) {
                ResourceIds.string.camera_point_instructions
            } else {
                ResourceIds.string.tv_scan_manual_code_hint
            },
        )
        // Clearing the flag lets the analyzer and the dialog accept a code again.
        scanning.set(false)
        // A `null` or blank server message falls back to the generic error text.
        val msg = errorMessage?.takeIf { it.isNotBlank() }
            ?: getString(ResourceIds.string.error_unknown)
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }
}

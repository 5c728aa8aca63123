/*
 * Shows a pairing dialog that asks for a pairing token, draws it as a QR image with a code and a
 * per-second countdown, and then polls the pairing status until it is claimed, expired or the
 * dialog closes. show builds the dialog, wires the buttons and then runs retryClick, the same path
 * the retry button uses. retryClick cancels earlier timers, resets the views and launches a
 * coroutine that requests the token, renders the QR code and starts the countdown and the
 * PairingFlow polling chain. Two ObjectRef holders keep the current countdown and poll runnables,
 * so the cancel helpers and the dismiss listener can remove them from the shared main-thread
 * handler.
 */
package prinerio

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.databinding.PairingBinding
import app.device.PairingRepository
import com.torverex.ui.dialog.PinDialog
import app.res.R
import com.torverex.network.PairStartResponse
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PairingQrDialog {

    fun show(activity: AppCompatActivity) {
        val binding = PairingBinding.inflate(activity.layoutInflater)
        val dialog = PinDialog(activity)

        // Layout customizado colado (sem título nativo)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The handler uses the main looper, so every countdown and poll runnable runs on the UI
        // thread and may touch the views.
        val handler = Handler(Looper.getMainLooper())
        // These ObjectRef holders are shared by several lambdas, so a runnable stored later is
        // still seen by the cancel helpers and the dismiss listener.
        val tick = ObjectRef<Runnable?>()
        val poll = ObjectRef<Runnable?>()

        // This captures the status text's starting colour. Each retry restores it, which undoes
        // the success colour that a claimed pairing sets.
        val errorColor = binding.statusText.currentTextColor

        // Botão de refaz/tentar novamente
        binding.retryButton.setOnClickListener(RetryClickListener(binding, errorColor, activity, tick, handler, poll, dialog))

        // Fechar
        binding.cancelButton.setOnClickListener { dialog.dismiss() }

        // Ao fechar, cancela contagem e polling
        dialog.setOnDismissListener {
            // This removes any pending countdown and poll posts so nothing keeps running on the
            // handler after the dialog closes.
            cancelRunnable(tick, handler)
            cancelTask(poll, handler)
        }

        dialog.show()
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        binding.cancelButton.requestFocus()

        // Primeira inicialização já usando o mesmo fluxo
        retryClick(binding, errorColor, activity, tick, handler, poll, dialog, null)
    }

        // Chame isso sempre que quiser recomeçar o pareamento
    @JvmStatic
    fun retryClick(binding: PairingBinding, errorColor: Int, activity: AppCompatActivity, tick: ObjectRef<Runnable?>, handler: Handler, poll: ObjectRef<Runnable?>, dialog: PinDialog, @Suppress("UNUSED_PARAMETER") view: View?) {
            // Reset de runnables/timers
            cancelRunnable(tick, handler)
            // Both timers are cancelled before the views are reset, so an older countdown or poll
            // cannot overwrite the new loading state.
            cancelTask(poll, handler)

            // Volta a UI para "carregando"
            binding.qrImage.setImageDrawable(null)
            binding.codeText.text = ""
            binding.hintText.text = ""
            binding.statusText.visibility = View.VISIBLE
            binding.statusText.setTextColor(errorColor)
            binding.statusText.setText(R.string.qr_loading)

            activity.lifecycleScope.launch {
                var attempt = 1

                var bmp: android.graphics.Bitmap? = null
                var resp: PairStartResponse? = null

                // attempt starts at 1, so there are at most three startPair requests. A failed or
                // tokenless response stops the loop at once. Only a null bitmap leads to another
                // request, so two null bitmaps followed by a good one make three requests.
                while (attempt < 4) {
                    // getOrNull turns a failed result into null, and null then fails the ok check.
                    resp = PairingRepository().startPair(activity).getOrNull()
                    val ok = (resp?.ok == true && !resp.token.isNullOrBlank())
                    if (!ok || resp == null) break

                    val token = resp.token!!

                    // The QR bitmap is built off the main thread, 640 in size, in black on white.
                    bmp = kotlinx.coroutines.withContext(Dispatchers.IO) {
                        QrCodeGenerator.INSTANCE.generateQrBitmap(token, 640, Color.BLACK, Color.WHITE)
                    }
                    if (bmp != null) break

                    attempt++
                }

                // The check uses the last response. If ok is true but the token is blank, bmp
                // stays null, so qr_issue is shown and the countdown still starts, but polling is
                // skipped.
                if (resp?.ok == true) {
                    if (bmp == null) {
                        binding.statusText.setText(R.string.qr_issue)
                    } else {
                        binding.statusText.visibility = View.GONE
                        binding.qrImage.setImageBitmap(bmp)
                    }

                    binding.codeText.text = resp.code ?: ""

                    // countdown
                    var restante = resp.expiresIn ?: 180
                    // restante defaults to 180 when expiresIn is null. Each tick shows the value,
                    // decrements it and reposts itself after 1000 ms. With expiresIn 3 it shows 3,
                    // 2 and 1, and on the next tick it reaches 0 and takes the expired branch,
                    // which stops polling and clears the QR code and the code.
                    tick.element = object : Runnable {
                        override fun run() {
                            if (restante <= 0) {
                                cancelTask(poll, handler)

                                binding.hintText.setText(R.string.qr_expired)
                                binding.qrImage.setImageDrawable(null)
                                binding.codeText.text = ""
                                binding.statusText.visibility = View.VISIBLE
                                binding.statusText.setText(R.string.qr_expired)
                                return
                            }
                            binding.hintText.text = activity.getString(R.string.qr_valid, restante)
                            restante--
                            handler.postDelayed(this, 1000)
                        }
                    }
                    // post runs the first tick at once rather than after a second.
                    handler.post(tick.element!!)

                    val tok = resp.token
                    if (!tok.isNullOrBlank()) {
                        // Polling starts only for a non-blank token, and its first check runs 2500
                        // ms later.
                        PairingFlow.postRetry(
                            t = poll,
                            handler = handler,
                            activity = activity,
                            dialog = dialog,
                            token = tok,
                            binding = binding,
                            relogio = tick
                        )
                    }
                } else {
                    binding.statusText.setText(R.string.qr_issue)
                }
            }
        }

    // ---- Flow de polling ----
    private object PairingFlow {
        /**
         * The runnable is stored in t before it is posted, so cancelTask always removes the most
         * recently scheduled check. Each check reschedules itself through this method, which keeps
         * one pending check per chain.
         */
        fun postRetry(
            t: ObjectRef<Runnable?>,
            handler: Handler,
            activity: AppCompatActivity,
            dialog: PinDialog,
            token: String,
            binding: PairingBinding,
            relogio: ObjectRef<Runnable?>
        ) {
            val task = Runnable {
                launchCheck(activity, dialog, token, binding, handler, relogio, t)
            }
            t.element = task
            handler.postDelayed(task, 2500)
        }

        fun launchCheck(
            activity: AppCompatActivity,
            dialog: PinDialog,
            token: String,
            binding: PairingBinding,
            handler: Handler,
            relogio: ObjectRef<Runnable?>,
            enquete: ObjectRef<Runnable?>
        ) {
            activity.lifecycleScope.launch {
                // A check that fires after the dialog has closed does nothing.
                if (!dialog.isShowing) return@launch

                // A failed status request gives null, which falls into the else branch, so polling
                // simply tries again.
                val stat = PairingRepository().pairStatus(token).getOrNull()
                // "claimed" stops both timers and shows success. "expired" posts no further check
                // and leaves the countdown running. Any other state, including null, schedules
                // another check.
                when (stat?.state) {
                    "claimed" -> {
                        cancelRunnable(relogio, handler)
                        cancelTask(enquete, handler)

                        binding.qrImage.setImageDrawable(null)
                        binding.codeText.text = ""
                        binding.hintText.text = ""
                        binding.statusText.visibility = View.VISIBLE
                        binding.statusText.setTextColor(
                            ContextCompat.getColor(activity, R.color.success)
                        )
                        binding.statusText.setText(R.string.qr_confirmed)

                        handler.postDelayed({
                            // runCatching swallows any exception thrown by the delayed dismiss.
                            runCatching { dialog.dismiss() }
                        }, 1800)
                    }

                    "expired" -> { /* não reposta */
                    }
                    else -> postRetry(enquete, handler, activity, dialog, token, binding, relogio)
                }
            }
        }
    }

    private fun cancelRunnable(t: ObjectRef<Runnable?>, handler: Handler) {
        // The stored runnable is not cleared, so repeated calls just ask the handler to remove it
        // again.
        t.element?.let { handler.removeCallbacks(it) }
    }

    private fun cancelTask(t: ObjectRef<Runnable?>, handler: Handler) {
        t.element?.let { handler.removeCallbacks(it) }
    }
}

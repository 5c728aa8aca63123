package com.torverex.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.res.R
import com.torverex.channels.ParentalPinPreferences

/** Asks the parental PIN before adult content or settings. */
object AdultDialogHelper {

    /**
     * Shows the PIN dialog; [onGranted] runs only after the saved PIN is typed. A wrong PIN clears
     * the field and shows a message, and cancelling never calls [onGranted].
     */
    fun confirm(context: Context, onGranted: () -> Unit) {
        val pins = ParentalPinPreferences.INSTANCE
        val dialog = PinDialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_adult_pin)
        val input = dialog.findViewById<EditText>(R.id.adultPinInput)
        val message = dialog.findViewById<TextView>(R.id.adultPinMessage)

        fun submit() {
            val typed = input.text?.toString().orEmpty()
            if (pins.isCorrect(context, typed)) {
                dialog.dismiss()
                onGranted()
            } else {
                input.text = null
                message.setText(R.string.adult_dialog_wrong_pin)
                message.visibility = View.VISIBLE
            }
        }

        // Checked as soon as as many characters as the saved PIN has are typed.
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length == pins.currentPin(context).length) submit()
            }
        })
        input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_DONE) return@setOnEditorActionListener false
            submit()
            true
        }
        dialog.findViewById<View>(R.id.adultPinCancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.adultPinOk).setOnClickListener { submit() }
        dialog.show()
        input.requestFocus()
    }
}

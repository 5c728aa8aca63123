package com.torverex.ui.dialog

import android.app.Dialog
import android.content.Context

/** The app's plain dialog; each caller sets its content view and window. */
open class PinDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = 0,
) : Dialog(context, themeResId)

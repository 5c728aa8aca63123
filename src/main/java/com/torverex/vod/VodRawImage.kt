/*
 * Nullable big and small image strings, held inside a raw logo.
 */
package com.torverex.vod

data class VodRawImage(val big: String?, val small: String?)

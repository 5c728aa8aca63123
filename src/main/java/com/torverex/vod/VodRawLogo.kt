/*
 * Wraps a logo's nullable image, which carries big and small strings.
 */
package com.torverex.vod

data class VodRawLogo(val image: VodRawImage?)

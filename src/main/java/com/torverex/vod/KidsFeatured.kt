/*
 * Holds a list of string keys together with one boolean anime flag.
 */
package com.torverex.vod

data class KidsFeatured(val keys: List<String>, val anime: Boolean)

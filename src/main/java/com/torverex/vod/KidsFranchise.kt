/*
 * Holds a name, an integer count and a nullable poster URL.
 */
package com.torverex.vod

data class KidsFranchise(val name: String, val count: Int, val posterUrl: String?)

/*
 * Persists two independent JSON snapshots in the app's private files directory with Gson: one for
 * the home rows (hero TvAlta, movies, series, kids) and one for the sports rail. Each load reads
 * the whole file and returns null when the file is missing or any read or parse error occurs. Each
 * save replaces the file's contents and swallows any failure, so callers never see an exception.
 */
package com.torverex.ui.home

import com.google.gson.Gson
import android.content.Context
import java.io.File

/**
 * Snapshot del CUERPO de las filas de Inicio (hero TvAlta + Movies/Series/Kids)
 * y del rail de deportes, guardado en disco.
 *
 * Solo datos serializables (DTOs). Tolerante a fallos: cualquier error ⇒ null.
 */
object HeroCacheStore {
    private const val FILE = "hero_cache.json"
    private const val SPORTS_FILE = "sports_cache.json"
    private val gson = Gson()

    /**
     * Every parameter has a default, so Kotlin generates a no-arg constructor; Gson uses it, and
     * fields absent from older JSON keep these defaults.
     */
    data class TvAltaDto(
        val chid: Int = -1, val programName: String = "", val channelName: String = "",
        val logoUrl: String? = null, val artUrl: String? = null,
    )

    data class VodDto(
        val chid: Int = -1, val title: String = "", val meta: String = "",
        val posterUrl: String? = null, val artUrl: String? = null, val tmdbId: Int? = null,
    )

    data class SportsDto(
        val homeLogo: String? = null, val awayLogo: String? = null,
        val homeName: String? = null, val awayName: String? = null,
        val league: String = "", val center: String = "", val badge: String = "",
        val isLive: Boolean = false, val channelLabel: String = "", val channelLogo: String? = null,
        val chid: Int = -1,
        // Tarjeta-evento: backdrop + nombre del evento + deporte.
        val eventBackdrop: String? = null, val eventTitle: String? = null,
        val sportLabel: String? = null, val isEvent: Boolean = false,
    )

    /**
     * savedAt is stored exactly as the caller passes it; nothing here checks how old a snapshot
     * is.
     */
    data class SportsSnapshot(val savedAt: Long = 0, val cards: List<SportsDto> = emptyList())

    data class Snapshot(
        val savedAt: Long = 0,
        val tvAlta: List<TvAltaDto> = emptyList(),
        val movies: List<VodDto> = emptyList(),
        val series: List<VodDto> = emptyList(),
        val kids: List<VodDto> = emptyList(),
    )

    private fun file(context: Context) = File(context.applicationContext.filesDir, FILE)

    fun load(context: Context): Snapshot? = runCatching {
        // An empty file makes Gson return null, which ends up as the same null as a missing file.
        val f = file(context); if (!f.exists()) null else gson.fromJson(f.readText(), Snapshot::class.java)
    }.getOrNull()

    fun save(context: Context, snapshot: Snapshot) {
        // writeText overwrites the whole file, and any failure is silently dropped.
        runCatching { file(context).writeText(gson.toJson(snapshot)) }
    }

    private fun sportsFile(context: Context) = File(context.applicationContext.filesDir, SPORTS_FILE)

    fun loadSports(context: Context): SportsSnapshot? = runCatching {
        val f = sportsFile(context); if (!f.exists()) null else gson.fromJson(f.readText(), SportsSnapshot::class.java)
    }.getOrNull()

    fun saveSports(context: Context, snapshot: SportsSnapshot) {
        runCatching { sportsFile(context).writeText(gson.toJson(snapshot)) }
    }
}

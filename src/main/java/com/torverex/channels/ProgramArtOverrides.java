/*
 * Maps program names to art values taken from the gateway config's programArt field. currentMap
 * compares that field's JSON text with the cached text. Only on a change does it accept a JSON
 * object, or a string holding one, and convert it to a map with trimmed, lowercased keys. Both the
 * text and the map are then stored in volatile statics, and artFor runs a substring scan over the
 * map.
 */
package com.torverex.channels;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import kotlin.jvm.internal.Intrinsics;

import app.device.SessionStore;

import com.torverex.network.GatewayConfig;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.MapsKt;

import kotlin.text.StringsKt;

/**
 * Cache do mapeamento `programArt` da config do gateway, refeito quando a config muda.
 * Chaveado por nome em minúsculas.
 */
public final class ProgramArtOverrides {
    public static final ProgramArtOverrides INSTANCE = new ProgramArtOverrides();

    /**
     * The JSON text the cached map was built from; null means no programArt was present at the
     * last read.
     */
    private static volatile String cacheKey;
    private static volatile Map<String, String> cacheMap = MapsKt.emptyMap();

    private static final Type MAP_TYPE = new TypeToken<Map<String, ? extends String>>() {}.getType();

    private ProgramArtOverrides() {}

    private static Map<String, String> currentMap() {
        GatewayConfig cfg = SessionStore.INSTANCE.getGatewayConfig();
        JsonElement raw = cfg != null ? cfg.getProgramArt() : null;
        if (raw == null) {
            // A missing config or field resets the cache, so any later field text is parsed
            // afresh.
            cacheKey = null;
            cacheMap = MapsKt.emptyMap();
            return MapsKt.emptyMap();
        }

        String key = raw.toString();
        // Equal text means the same mapping, so the previously built map is reused without
        // parsing.
        if (Intrinsics.areEqual(key, cacheKey)) return cacheMap;

        Map<String, String> result;
        try {
            // Aceita um objeto JSON ou uma string contendo o objeto JSON.
            JsonElement obj;
            if (raw.isJsonObject()) {
                obj = raw;
            } else if (raw.isJsonPrimitive() && raw.getAsJsonPrimitive().isString()) {
                // A string value is parsed as JSON; if the result is not an object, the map stays
                // null and an empty map is cached.
                obj = JsonParser.parseString(raw.getAsString());
            } else {
                obj = null;
            }
            Map<String, String> map = null;
            if (obj != null && obj.isJsonObject()) {
                map = new Gson().fromJson(obj, MAP_TYPE);
            }
            if (map != null) {
                Map<String, String> out = new LinkedHashMap<>(MapsKt.mapCapacity(map.size()));
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // Keys are trimmed and lowercased with the root locale to match the lowercased
                    // name in artFor. Keys that differ only in case or padding collapse into one,
                    // and the later entry wins.
                    String k = StringsKt.trim(entry.getKey()).toString().toLowerCase(Locale.ROOT);
                    out.put(k, entry.getValue());
                }
                result = out;
            } else {
                result = MapsKt.emptyMap();
            }
        } catch (Throwable e) {
            // Any parse or conversion failure yields an empty map. That map is still cached under
            // this text below, so the same text is not reparsed on every call.
            result = MapsKt.emptyMap();
        }
        cacheKey = key;
        cacheMap = result;
        return result;
    }

    /** Arte da primeira entrada cuja chave está contida no nome (em minúsculas), ou null. */
    public static String artFor(String name) {
        if (name == null) return null;
        String lower = StringsKt.trim(name).toString().toLowerCase(Locale.ROOT);
        if (lower.length() == 0) return null;
        Map<String, String> map = currentMap();
        if (map.isEmpty()) return null;
        // Iteration follows config order, so when several keys occur in the name the earliest
        // wins. Example: keys "news" then "sports news" with the name "Sports News Live" return
        // the "news" art. Entries with blank values are skipped, and an empty key is contained in
        // every name.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            if (!StringsKt.isBlank(entry.getValue()) && StringsKt.contains(lower, key, false)) {
                return StringsKt.trim(entry.getValue()).toString();
            }
        }
        return null;
    }
}

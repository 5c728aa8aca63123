package com.torverex.channels;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Adapter do Gson para timestamps em milissegundos: aceita número puro ou string ISO (UTC)
 * e serializa como número.
 *
 * Quando o campo não vem (null) ou não pode ser lido, produz null.
 */
public final class EpochMillisAdapter implements JsonDeserializer<Long>, JsonSerializer<Long> {
    @Override
    public Long deserialize(JsonElement json, Type typeOfT,
                            JsonDeserializationContext context) {
        if (json == null || json.isJsonNull()) return null;
        JsonPrimitive prim = json.getAsJsonPrimitive();
        // Numbers are taken as milliseconds as they stand. getAsLong truncates a fractional value.
        if (prim.isNumber()) return prim.getAsLong();

        String s = prim.getAsString();
        try {
            // Only this exact pattern parses: three millisecond digits and a literal Z. Any other
            // text yields null and does not fail deserialization.
            // The one parser is shared by every parse, so parses on other threads wait their turn.
            Date d;
            synchronized (isoFormat) { d = isoFormat.parse(s); }
            return d != null ? d.getTime() : null;
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public JsonElement serialize(Long src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Null is written as JSON null, not as 0.
        return src == null ? (JsonElement) JsonNull.INSTANCE : new JsonPrimitive(src);
    }

    private static final SimpleDateFormat isoFormat;

    static {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // The trailing Z is matched as a literal, not read as a zone, so UTC must be set here.
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        isoFormat = f;
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}
    }
}

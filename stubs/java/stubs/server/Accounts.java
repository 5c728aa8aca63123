// Stand-in for the app's real account servers: gateway config, login, demo accounts and activation
// codes, devices bound per account, presence beats, TV pairing and per-account user data. State starts
// from stubs/data/accounts.json and lives in memory while the server runs.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Accounts {

    // The app reads and writes times as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" (UTC).
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final long DAY_MS = 24L * 3600 * 1000;

    private final JsonObject keys;
    private final JsonObject config;
    private final int demoDays;
    private final int pairSeconds;
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, JsonObject> codes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();        // login token -> user
    private final Map<String, String> deviceAccounts = new HashMap<>();  // device id -> user it got
    private final Map<String, JsonObject> pairs = new LinkedHashMap<>(); // pair token -> pairing
    private final Map<String, JsonObject> userData = new HashMap<>();    // user -> kind -> {data, updated_at}
    private final SecureRandom random = new SecureRandom();

    Accounts(JsonObject data) {
        keys = data.getAsJsonObject("keys");
        config = data.getAsJsonObject("config");
        demoDays = data.get("demo_days").getAsInt();
        pairSeconds = data.get("pair_seconds").getAsInt();
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            JsonObject devices = new JsonObject();
            if (a.has("devices")) {
                for (JsonElement d : a.remove("devices").getAsJsonArray()) {
                    devices.add(str(d.getAsJsonObject(), "did"), d);
                }
            }
            a.add("devices", devices);
            accounts.put(str(a, "user").toLowerCase(Locale.ROOT), a);
        }
        for (JsonElement e : data.getAsJsonArray("codes")) {
            codes.put(str(e.getAsJsonObject(), "code").toUpperCase(Locale.ROOT), e.getAsJsonObject().deepCopy());
        }
    }

    // ---- gateway.php and /api/v2/auth ----

    synchronized JsonObject gateway(String base) {
        String host = base.substring(base.indexOf("://") + 3);
        JsonObject c = config.deepCopy();
        for (String k : new String[]{"auth_domain", "api_domain", "product_domain", "mk_broker"}) c.addProperty(k, host);
        c.addProperty("epg_url", base + "/live/epg");
        // Art addresses in the data are paths on this server.
        for (String k : new String[]{"sports_poster_top", "sports_poster_bottom"}) {
            if (c.has(k)) c.addProperty(k, base + str(c, k));
        }
        if (c.has("program_art")) {
            JsonObject art = c.getAsJsonObject("program_art");
            for (String k : new java.util.ArrayList<>(art.keySet())) art.addProperty(k, base + str(art, k));
        }
        JsonObject r = new JsonObject();
        r.addProperty("ok", true);
        r.add("config", c);
        return r;
    }

    synchronized JsonObject auth(JsonObject body, String base) {
        String user = str(body, "username");
        String pass = str(body, "password");
        JsonObject a = find(user);
        // Codes the client acts on: -11 lets it try the next form of the name, -10 is a wrong password.
        if (blank(user) || blank(pass) || a == null) return authFail(-11, "usuário não encontrado");
        if (!pass.equals(str(a, "password"))) return authFail(-10, "senha incorreta");
        if (expired(a)) return authFail(-12, "conta expirada em " + str(a, "end_time"));
        String token = hex(16);
        sessions.put(token, str(a, "user"));
        JsonObject keysOut = new JsonObject();
        keysOut.addProperty("user_id", str(a, "id"));
        keysOut.addProperty("peer_id", hex(8));
        keysOut.addProperty("session_key", token);
        JsonObject u = new JsonObject();
        u.addProperty("user_id", str(a, "id"));
        u.addProperty("user_name", str(a, "user"));
        u.addProperty("user_status", 1);
        u.addProperty("reg_time", str(a, "reg_time"));
        u.addProperty("start_time", str(a, "reg_time"));
        u.addProperty("end_time", str(a, "end_time"));
        JsonObject s = new JsonObject();
        s.addProperty("token", token);
        s.addProperty("mk_broker", base.substring(base.indexOf("://") + 3));
        s.addProperty("auth_url", base + "/api/v2/auth");
        s.addProperty("auth_url_sdk", base + "/api/v2/auth");
        s.addProperty("ch_url", base + "/live/channels");
        s.addProperty("epg_url", base + "/live/epg");
        s.addProperty("vod_url", base + "/vod/feed");
        s.addProperty("name", str(a, "user"));
        s.addProperty("type", "demo".equals(str(a, "kind")) ? 1 : 0);
        s.addProperty("enabledLive", true);
        s.addProperty("enabledPlayback", true);
        s.addProperty("enabledVoD", true);
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("result", "ok");
        r.add("keys", keysOut);
        r.add("user", u);
        r.add("service", s);
        return r;
    }

    synchronized String configValue(String key) {
        return str(config, key);
    }

    /** The user a login token was issued to, or null. */
    synchronized String userForToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    // ---- account.php: demo and recharge ----

    synchronized JsonObject account(String action, JsonObject body) {
        String device = str(body, "device_id");
        if (blank(device)) return fail("device_id ausente");
        JsonObject r = new JsonObject();
        if ("demo".equals(action)) {
            if (!sigOk("account", device + "|demo", str(body, "sig"))) return fail("assinatura inválida");
            JsonObject a = accounts.get(deviceAccounts.get(device));
            if (a != null) {
                // One demo per device: the same account again while it lasts, none after.
                r.addProperty("ok", true);
                r.addProperty("reused", true);
                r.addProperty("demo", "demo".equals(str(a, "kind")));
                if (expired(a)) {
                    r.addProperty("note", "demo já usado neste aparelho; ative um código");
                } else {
                    credentials(r, a);
                }
                return r;
            }
            a = create("demo", demoDays);
            deviceAccounts.put(device, str(a, "user"));
            r.addProperty("ok", true);
            r.addProperty("demo", true);
            r.addProperty("created", true);
            r.addProperty("trial", true);
            r.addProperty("days", demoDays);
            credentials(r, a);
            return r;
        }
        if ("recharge".equals(action)) {
            String code = str(body, "code") == null ? "" : str(body, "code").trim().toUpperCase(Locale.ROOT);
            if (!sigOk("account", device + "|" + code, str(body, "sig"))) return fail("assinatura inválida");
            JsonObject c = codes.get(code);
            if (c == null) return fail("código inválido");
            if (c.has("used_by")) return fail("código já utilizado");
            int days = c.get("days").getAsInt();
            boolean trial = c.has("trial") && c.get("trial").getAsBoolean();
            // The account named in the request, else the one this device already holds, else a new one.
            JsonObject a = find(str(body, "username"));
            if (a == null) a = accounts.get(deviceAccounts.get(device));
            if (a != null) {
                long from = Math.max(System.currentTimeMillis(), Instant.parse(str(a, "end_time")).toEpochMilli());
                a.addProperty("end_time", ISO.format(Instant.ofEpochMilli(from + days * DAY_MS)));
                a.addProperty("kind", trial ? "demo" : "paid");
                r.addProperty("extended", true);
            } else {
                a = create(trial ? "demo" : "paid", days);
                deviceAccounts.put(device, str(a, "user"));
                r.addProperty("created", true);
            }
            c.addProperty("used_by", str(a, "user"));
            r.addProperty("ok", true);
            r.addProperty("demo", trial);
            r.addProperty("trial", trial);
            r.addProperty("days", days);
            credentials(r, a);
            return r;
        }
        return fail("ação desconhecida");
    }

    private JsonObject create(String kind, int days) {
        String user;
        do {
            user = "tv" + (100000 + random.nextInt(900000));
        } while (accounts.containsKey(user));
        long now = System.currentTimeMillis();
        JsonObject a = new JsonObject();
        a.addProperty("user", user);
        a.addProperty("password", hex(4));
        a.addProperty("id", String.valueOf(2000 + accounts.size()));
        a.addProperty("kind", kind);
        a.addProperty("reg_time", ISO.format(Instant.ofEpochMilli(now)));
        a.addProperty("end_time", ISO.format(Instant.ofEpochMilli(now + days * DAY_MS)));
        a.add("devices", new JsonObject());
        accounts.put(user, a);
        return a;
    }

    private static void credentials(JsonObject r, JsonObject a) {
        r.addProperty("username", str(a, "user"));
        r.addProperty("password", str(a, "password"));
        r.addProperty("end_time", str(a, "end_time"));
    }

    // ---- device.php and presence.php ----

    synchronized JsonObject device(String action, JsonObject body, String ip) {
        String user = str(body, "username");
        String did = str(body, "did");
        JsonObject a = find(user);
        if (a == null || blank(did)) return fail("usuário não encontrado");
        if (!sigOk("device", user + "|" + did, str(body, "sig"))) return fail("assinatura inválida");
        if (!blank(str(body, "uid")) && !str(body, "uid").equals(str(a, "id"))) return fail("conta não confere");
        JsonObject devices = a.getAsJsonObject("devices");
        int limit = a.has("limit") ? a.get("limit").getAsInt() : 2;
        JsonObject r = new JsonObject();
        boolean blocked = a.has("blocked") && a.get("blocked").getAsBoolean();
        String now = ISO.format(Instant.now());
        if (blocked) {
            r.addProperty("blocked", true);
        } else if ("check".equals(action) || "bind".equals(action)) {
            JsonObject d = devices.getAsJsonObject(did);
            if (d == null && devices.size() < limit) {
                d = new JsonObject();
                d.addProperty("did", did);
                d.addProperty("name", str(body, "name"));
                d.addProperty("bound_at", now);
                devices.add(did, d);
            }
            if (d != null) {
                d.addProperty("ip", ip);
                d.addProperty("last_seen", now);
                r.addProperty("bound", true);
            } else {
                r.addProperty("limit_reached", true);
            }
        } else if ("unbind".equals(action)) {
            r.addProperty("removed", devices.remove(did) != null ? 1 : 0);
        } else if (!"list".equals(action)) {
            return fail("ação desconhecida");
        }
        r.addProperty("ok", true);
        r.addProperty("limit", limit);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : devices.entrySet()) {
            JsonObject d = e.getValue().getAsJsonObject();
            JsonObject entry = new JsonObject();
            for (String k : new String[]{"did", "name", "ip", "bound_at", "last_seen"}) {
                if (d.has(k)) entry.add(k, d.get(k));
            }
            list.add(entry);
        }
        r.add("devices", list);
        return r;
    }

    synchronized JsonObject presence(String action, JsonObject body) {
        String user = str(body, "username");
        String did = str(body, "did");
        JsonObject a = find(user);
        if (!"beat".equals(action)) return fail("ação desconhecida");
        if (a == null) return fail("usuário não encontrado");
        if (!sigOk("device", user + "|" + did, str(body, "sig"))) return fail("assinatura inválida");
        JsonObject d = did == null ? null : a.getAsJsonObject("devices").getAsJsonObject(did);
        if (d != null) {
            d.addProperty("last_seen", ISO.format(Instant.now()));
            for (String k : new String[]{"screen", "watching", "app_version", "offline"}) {
                if (body.has(k)) d.add(k, body.get(k));
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("ok", true);
        r.addProperty("bound", d != null);
        r.addProperty("blocked", a.has("blocked") && a.get("blocked").getAsBoolean());
        return r;
    }

    // ---- pair.php ----

    synchronized JsonObject pair(String action, JsonObject body) {
        long now = System.currentTimeMillis();
        for (JsonObject p : pairs.values()) {
            if ("pending".equals(str(p, "state")) && p.get("expires").getAsLong() < now) p.addProperty("state", "expired");
        }
        JsonObject r = new JsonObject();
        if ("start".equals(action)) {
            JsonObject a = find(str(body, "username"));
            if (a == null || !str(a, "password").equals(str(body, "password")) || expired(a)) {
                return fail("credenciais inválidas");
            }
            String token = hex(16);
            String code;
            do {
                code = String.valueOf(100000 + random.nextInt(900000));
            } while (byCode(code) != null);
            JsonObject p = new JsonObject();
            p.addProperty("user", str(a, "user"));
            p.addProperty("code", code);
            p.addProperty("model", str(body, "model"));
            p.addProperty("state", "pending");
            p.addProperty("expires", now + pairSeconds * 1000L);
            pairs.put(token, p);
            r.addProperty("ok", true);
            r.addProperty("token", token);
            r.addProperty("code", code);
            r.addProperty("expires_in", pairSeconds);
            return r;
        }
        if ("status".equals(action)) {
            JsonObject p = pairs.get(str(body, "token"));
            if (p == null) return fail("pareamento não encontrado");
            r.addProperty("ok", true);
            r.addProperty("state", str(p, "state"));
            r.addProperty("tv_model", str(p, "model"));
            return r;
        }
        if ("claim".equals(action)) {
            String token = str(body, "token");
            JsonObject p = !blank(token) ? pairs.get(token) : byCode(str(body, "code"));
            if (p == null) return fail("código inválido");
            if (!"pending".equals(str(p, "state"))) {
                return fail("claimed".equals(str(p, "state")) ? "código já utilizado" : "código expirado");
            }
            p.addProperty("state", "claimed");
            JsonObject a = accounts.get(str(p, "user"));
            r.addProperty("ok", true);
            r.addProperty("username", str(a, "user"));
            r.addProperty("password", str(a, "password"));
            r.addProperty("tv_model", str(p, "model"));
            return r;
        }
        return fail("ação desconhecida");
    }

    private JsonObject byCode(String code) {
        if (blank(code)) return null;
        for (JsonObject p : pairs.values()) {
            if (code.trim().equals(str(p, "code")) && "pending".equals(str(p, "state"))) return p;
        }
        return null;
    }

    // ---- userdata.php: favourites and watch progress ----

    synchronized JsonObject userData(String action, JsonObject body) {
        String user = str(body, "username");
        JsonObject a = find(user);
        if (a == null) return fail("usuário não encontrado");
        if (!sigOk("sync", user + "|" + action, str(body, "sig"))) return fail("assinatura inválida");
        JsonObject stored = userData.computeIfAbsent(str(a, "user"), k -> new JsonObject());
        JsonObject r = new JsonObject();
        if ("get".equals(action)) {
            r.addProperty("ok", true);
            r.add("kinds", stored.deepCopy());
            return r;
        }
        if ("put".equals(action)) {
            JsonArray saved = new JsonArray();
            JsonObject kinds = body.has("kinds") ? body.getAsJsonObject("kinds") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : kinds.entrySet()) {
                JsonObject kind = stored.has(e.getKey()) ? stored.getAsJsonObject(e.getKey()) : new JsonObject();
                kind.add("data", merge(kind.has("data") ? kind.getAsJsonArray("data") : new JsonArray(), e.getValue().getAsJsonArray()));
                kind.addProperty("updated_at", System.currentTimeMillis());
                stored.add(e.getKey(), kind);
                saved.add(e.getKey());
            }
            r.addProperty("ok", true);
            r.add("saved", saved);
            return r;
        }
        return fail("ação desconhecida");
    }

    /** Per item (source "s" for progress, channel "c" for favourites) the newer "at" wins. */
    private static JsonArray merge(JsonArray old, JsonArray incoming) {
        Map<String, JsonObject> byKey = new LinkedHashMap<>();
        for (JsonArray list : new JsonArray[]{old, incoming}) {
            for (JsonElement e : list) {
                JsonObject item = e.getAsJsonObject();
                String key = item.has("s") ? "s" + item.get("s").getAsLong() : "c" + item.get("c").getAsLong();
                JsonObject have = byKey.get(key);
                if (have == null || at(item) >= at(have)) byKey.put(key, item);
            }
        }
        JsonArray out = new JsonArray();
        byKey.values().forEach(out::add);
        return out;
    }

    private static long at(JsonObject item) {
        return item.has("at") ? item.get("at").getAsLong() : 0L;
    }

    // ---- helpers ----

    /** By name as given, else by the part before '@' (the app adds a domain to bare names). */
    private JsonObject find(String user) {
        if (blank(user)) return null;
        String u = user.trim().toLowerCase(Locale.ROOT);
        JsonObject a = accounts.get(u);
        return a != null || u.indexOf('@') < 0 ? a : accounts.get(u.substring(0, u.indexOf('@')));
    }

    private static boolean expired(JsonObject a) {
        return Instant.parse(str(a, "end_time")).toEpochMilli() < System.currentTimeMillis();
    }

    private boolean sigOk(String group, String message, String sig) {
        if (!keys.has(group)) return true;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(keys.get(group).getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString().equals(sig);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static JsonObject authFail(int code, String result) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("result", result);
        return r;
    }

    static JsonObject fail(String error) {
        JsonObject r = new JsonObject();
        r.addProperty("ok", false);
        r.addProperty("error", error);
        return r;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}

// Stand-in for the app's real content servers: live channel list, EPG and streams, VOD feed (NDJSON), sports
// games and their overrides, and the movie and sports databases the app looks art up in. Everything
// is built from stubs/data/media.json; dates and EPG times follow the current clock.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Locale;
import java.util.Map;

import static stubs.server.Accounts.str;

final class Media {

    // The app reckons sports days in this zone (GameStatus.kt).
    private static final ZoneId ZONE = ZoneId.of("America/Sao_Paulo");

    private final JsonObject data;
    private final Accounts accounts;

    Media(JsonObject data, Accounts accounts) {
        this.data = data;
        this.accounts = accounts;
    }

    // ---- live: channel list and EPG, for a login token ----

    Object channels(String token, String base) {
        if (accounts.userForToken(token) == null) return denied();
        JsonObject tagDefs = data.getAsJsonObject("tags");
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            int chid = c.get("chid").getAsInt();
            JsonObject ch = new JsonObject();
            ch.addProperty("chid", chid);
            ch.add("name", named(str(c, "name")));
            ch.addProperty("logoUrl", base + "/art/channel-" + chid + ".png");
            JsonArray tags = new JsonArray();
            for (JsonElement id : c.getAsJsonArray("tags")) {
                JsonObject def = tagDefs.getAsJsonObject(id.getAsString());
                JsonObject tag = new JsonObject();
                tag.addProperty("id", id.getAsInt());
                tag.add("sid", def.get("sid"));
                tag.addProperty("type", 0);
                tag.addProperty("restrictedAccess", def.has("adult"));
                tag.add("name", named(str(def, "name")));
                JsonObject image = new JsonObject();
                image.addProperty("small", base + "/art/tag-" + id.getAsString() + ".png");
                image.addProperty("big", base + "/art/tag-" + id.getAsString() + ".png");
                tag.add("image", image);
                tags.add(tag);
            }
            ch.add("tags", tags);
            JsonObject src = new JsonObject();
            src.addProperty("id", chid * 10 + 1);
            src.addProperty("address", base + "/live/play/" + chid + ".wav");
            src.addProperty("mediaType", "wav");
            src.addProperty("bType", 0);
            src.addProperty("kbps", c.has("kbps") ? c.get("kbps").getAsInt() : 3000);
            JsonArray sources = new JsonArray();
            sources.add(src);
            ch.add("sources", sources);
            out.add(ch);
        }
        return out;
    }

    /** The stream a channel's address names: one second of silence (WAV, 16-bit mono, 8 kHz). */
    Object stream(String path) {
        String chid = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.wav$", "");
        for (JsonElement e : data.getAsJsonArray("channels")) {
            if (!e.getAsJsonObject().get("chid").getAsString().equals(chid)) continue;
            return silence(1);
        }
        return null;
    }

    /** The stream a VOD source's address names (chid * 1000 + season * 100 + episode): a minute of silence. */
    Object vodStream(String path) {
        String id = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.wav$", "");
        for (JsonElement e : data.getAsJsonArray("vod")) {
            if (id.matches("\\d+") && e.getAsJsonObject().get("chid").getAsLong() == Long.parseLong(id) / 1000) return silence(60);
        }
        return null;
    }

    private static StandInServer.Reply silence(int seconds) {
        int rate = 8000, size = rate * 2 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        // Sent at the pace it plays, as on a device, where it also takes its length to play.
        return new StandInServer.Reply(200, "audio/wav", b.array(), rate * 2);
    }

    /** Each channel's shows repeat in slots from yesterday's midnight to tomorrow's end. */
    Object epg(String token) {
        if (accounts.userForToken(token) == null) return denied();
        long start = LocalDate.now(ZONE).minusDays(1).atStartOfDay(ZONE).toInstant().toEpochMilli();
        long end = start + 3 * 24 * 3600_000L;
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.has("shows")) continue;
            long slot = c.get("slot_minutes").getAsLong() * 60_000L;
            JsonArray shows = c.getAsJsonArray("shows");
            JsonArray programmes = new JsonArray();
            int i = 0;
            for (long t = start; t < end; t += slot, i++) {
                JsonObject p = new JsonObject();
                p.addProperty("id", c.get("chid").getAsInt() + "-" + t);
                p.addProperty("name", shows.get(i % shows.size()).getAsString());
                p.addProperty("time", t);
                p.addProperty("endTime", t + slot);
                programmes.add(p);
            }
            JsonObject group = new JsonObject();
            group.add("id", c.get("chid"));
            group.addProperty("hasPlayBack", false);
            group.add("epg", programmes);
            out.add(group);
        }
        return out;
    }

    // ---- VOD feed: one JSON object a line, a version line first ----

    Object vodFeed(String token, String base) {
        if (accounts.userForToken(token) == null) return denied();
        StringBuilder out = new StringBuilder();
        JsonObject version = new JsonObject();
        version.addProperty("__version__", data.get("vod_version").getAsString());
        out.append(version).append('\n');
        for (JsonElement e : data.getAsJsonArray("vod")) {
            JsonObject v = e.getAsJsonObject();
            int chid = v.get("chid").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("chid", chid);
            item.add("name", named(str(v, "name")));
            item.add("description", v.get("description"));
            item.addProperty("category", str(v, "category"));
            item.addProperty("subgenre", str(v, "subgenre"));
            JsonObject image = new JsonObject();
            image.addProperty("big", base + "/art/vod-" + chid + ".png");
            image.addProperty("small", base + "/art/vod-" + chid + ".png");
            JsonObject logo = new JsonObject();
            logo.add("image", image);
            item.add("logo", logo);
            JsonArray tags = new JsonArray();
            for (String t : new String[]{str(v, "category"), str(v, "subgenre")}) {
                if (t == null || t.isEmpty()) continue;
                JsonObject tag = new JsonObject();
                tag.add("name", named(t));
                tags.add(tag);
            }
            item.add("tags", tags);
            // A film has one source; a series one per episode ("episodes": per-season counts).
            JsonArray sources = new JsonArray();
            JsonArray episodes = v.has("episodes") ? v.getAsJsonArray("episodes") : null;
            int seasons = episodes == null ? 1 : episodes.size();
            for (int s = 1; s <= seasons; s++) {
                int count = episodes == null ? 1 : episodes.get(s - 1).getAsInt();
                for (int n = 1; n <= count; n++) {
                    JsonObject src = new JsonObject();
                    int id = chid * 1000 + s * 100 + n;
                    src.addProperty("_id", id);
                    src.addProperty("forCh", chid);
                    src.addProperty("address", base + "/vod/play/" + id + ".wav");
                    if (episodes != null) {
                        src.addProperty("subTitle", String.format("S%02dE%02d", s, n));
                        src.addProperty("epName", "Episódio " + n);
                        src.addProperty("epStillUrl", base + "/art/still-" + id + ".png");
                    }
                    sources.add(src);
                }
            }
            item.add("sources", sources);
            JsonObject meta = v.has("meta") ? v.getAsJsonObject("meta").deepCopy() : new JsonObject();
            meta.addProperty("backdrop", base + "/art/backdrop-" + chid + ".png");
            if (episodes != null) meta.addProperty("numberOfSeasons", seasons);
            item.add("meta", meta);
            out.append(StandInServer.GSON.toJson(item)).append('\n');
        }
        return new StandInServer.Reply(200, "application/x-ndjson; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- sports: games of a day, overrides of a day ----

    JsonObject games(Map<String, String> q, String base) {
        String date = q.get("date");
        boolean details = "1".equals(q.get("detalhes"));
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            if (!dayOf(g).equals(date)) continue;
            JsonObject game = g.deepCopy();
            game.remove("day");
            game.remove("override");
            game.addProperty("data_jogo", date);
            if ("ao_vivo".equals(str(g, "status"))) { // a live game kicked off current_minute minutes ago
                game.addProperty("horario", java.time.LocalTime.now(ZONE).minusMinutes(g.get("current_minute").getAsLong())
                        .format(java.time.format.DateTimeFormatter.ofPattern("HH:mm")));
            }
            game.addProperty("img_time1", base + "/art/team-" + slug(str(g, "time1_nome")) + ".png");
            game.addProperty("img_time2", base + "/art/team-" + slug(str(g, "time2_nome")) + ".png");
            game.addProperty("img_liga", base + "/art/league-" + slug(str(g, "liga_nome")) + ".png");
            if (!details) {
                for (String k : new String[]{"incidents", "live_stats", "lineups"}) game.remove(k);
            }
            list.add(game);
        }
        JsonObject r = new JsonObject();
        r.addProperty("data", date);
        r.addProperty("total", list.size());
        r.add("jogos", list);
        return r;
    }

    JsonObject overrides(String date) {
        JsonObject map = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            if (g.has("override") && dayOf(g).equals(date)) map.add(g.get("id").getAsString(), g.get("override"));
        }
        JsonObject r = new JsonObject();
        r.addProperty("ok", date != null);
        r.addProperty("date", date);
        r.add("overrides", map);
        return r;
    }

    private static String dayOf(JsonObject g) {
        return LocalDate.now(ZONE).plusDays(g.get("day").getAsLong()).toString();
    }

    // ---- sports database: teams and events by name ----

    JsonObject teams(String name, String base) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("teams")) {
            JsonObject t = e.getAsJsonObject();
            if (!matches(str(t, "name"), name)) continue;
            JsonObject team = new JsonObject();
            team.addProperty("strTeam", str(t, "name"));
            team.addProperty("strSport", str(t, "sport"));
            team.addProperty("strBadge", base + "/art/team-" + slug(str(t, "name")) + ".png");
            team.addProperty("strLogo", base + "/art/logo-" + slug(str(t, "name")) + ".png");
            found.add(team);
        }
        JsonObject r = new JsonObject();
        r.add("teams", found.isEmpty() ? JsonNull.INSTANCE : found);
        return r;
    }

    JsonObject events(String name, String base) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            String event = str(g, "time1_nome") + " vs " + str(g, "time2_nome");
            if (!matches(event, name)) continue;
            JsonObject ev = new JsonObject();
            ev.add("idEvent", g.get("id"));
            ev.addProperty("strEvent", event);
            // Every event is reported as Soccer here, whatever its league; TheSportsDB gives each
            // event its own sport.
            ev.addProperty("strSport", "Soccer");
            ev.addProperty("strLeague", str(g, "liga_nome"));
            ev.addProperty("strThumb", base + "/art/event-" + g.get("id").getAsString() + ".png");
            ev.addProperty("strPoster", base + "/art/poster-" + g.get("id").getAsString() + ".png");
            ev.addProperty("strStatus", str(g, "status"));
            ev.addProperty("dateEvent", dayOf(g));
            ev.addProperty("strTimestamp", dayOf(g) + "T" + str(g, "horario") + ":00");
            found.add(ev);
        }
        JsonObject r = new JsonObject();
        r.add("events", found.isEmpty() ? JsonNull.INSTANCE : found);
        return r;
    }

    // ---- movie database: search, details, seasons (image paths are relative, as the client expects) ----

    Object search(String key, String query) {
        if (!keyOk(key)) return badKey();
        JsonArray results = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("titles")) {
            JsonObject t = e.getAsJsonObject();
            if (!matches(str(t, "title"), query)) continue;
            boolean tv = "tv".equals(str(t, "media_type"));
            JsonObject r = new JsonObject();
            r.add("id", t.get("id"));
            r.addProperty("media_type", str(t, "media_type"));
            r.addProperty(tv ? "name" : "title", str(t, "title"));
            r.addProperty("backdrop_path", "/backdrop-" + t.get("id").getAsString() + ".jpg");
            r.addProperty("poster_path", "/poster-" + t.get("id").getAsString() + ".jpg");
            r.add("vote_average", t.get("vote_average"));
            r.add("vote_count", t.get("vote_count"));
            r.add("popularity", t.get("popularity"));
            // Only a year is kept per title, so every result gets the first of January of that
            // year; TMDB gives each title its own release or first-air date.
            r.addProperty(tv ? "first_air_date" : "release_date", str(t, "year") + "-01-01");
            results.add(r);
        }
        JsonObject r = new JsonObject();
        // Every match comes back on this one page, with no total_pages field; TMDB splits results
        // into pages of twenty and reports total_pages.
        r.addProperty("page", 1);
        r.add("results", results);
        r.addProperty("total_results", results.size());
        return r;
    }

    Object details(String key, int id, boolean tv) {
        if (!keyOk(key)) return badKey();
        JsonObject t = title(id, tv);
        if (t == null) return notFound();
        JsonObject r = new JsonObject();
        r.addProperty("backdrop_path", "/backdrop-" + id + ".jpg");
        r.addProperty("poster_path", "/poster-" + id + ".jpg");
        r.add("vote_average", t.get("vote_average"));
        r.add("vote_count", t.get("vote_count"));
        r.add("popularity", t.get("popularity"));
        // As in search, the date is always the first of January of the stored year, not the
        // title's real date as TMDB gives it.
        r.addProperty(tv ? "first_air_date" : "release_date", str(t, "year") + "-01-01");
        if (tv) {
            JsonArray runTime = new JsonArray();
            runTime.add(t.get("runtime"));
            r.add("episode_run_time", runTime);
        } else {
            r.add("runtime", t.get("runtime"));
        }
        JsonArray genres = new JsonArray();
        for (JsonElement g : t.getAsJsonArray("genres")) {
            JsonObject genre = new JsonObject();
            genre.add("name", g);
            genres.add(genre);
        }
        r.add("genres", genres);
        JsonObject credits = new JsonObject();
        JsonArray cast = new JsonArray();
        for (JsonElement p : t.getAsJsonArray("cast")) cast.add(person(p.getAsString(), "Acting"));
        JsonArray crew = new JsonArray();
        crew.add(person(str(t, "director"), "Director"));
        credits.add("cast", cast);
        credits.add("crew", crew);
        r.add("credits", credits);
        JsonObject logo = new JsonObject();
        logo.addProperty("file_path", "/logo-" + id + ".png");
        logo.addProperty("iso_639_1", "pt");
        JsonArray logos = new JsonArray();
        logos.add(logo);
        JsonObject images = new JsonObject();
        images.add("logos", logos);
        r.add("images", images);
        if (t.has("provider")) {
            JsonObject provider = new JsonObject();
            // Every provider gets the same id 1 and only a flat-rate offer in the BR region; TMDB
            // gives each watch provider its own id and lists offers per region and kind.
            provider.addProperty("provider_id", 1);
            provider.addProperty("provider_name", str(t, "provider"));
            provider.addProperty("logo_path", "/provider-" + slug(str(t, "provider")) + ".png");
            JsonArray flatrate = new JsonArray();
            flatrate.add(provider);
            JsonObject region = new JsonObject();
            region.add("flatrate", flatrate);
            JsonObject regions = new JsonObject();
            regions.add("BR", region);
            JsonObject watch = new JsonObject();
            watch.add("results", regions);
            r.add("watch/providers", watch);
        }
        return r;
    }

    Object season(String key, int id, int season) {
        if (!keyOk(key)) return badKey();
        JsonObject t = title(id, true);
        JsonArray counts = t == null ? null : t.getAsJsonArray("episodes");
        if (counts == null || season < 1 || season > counts.size()) return notFound();
        JsonArray episodes = new JsonArray();
        for (int n = 1; n <= counts.get(season - 1).getAsInt(); n++) {
            JsonObject ep = new JsonObject();
            ep.addProperty("episode_number", n);
            ep.addProperty("name", "Episódio " + n);
            ep.addProperty("overview", str(t, "title") + ", temporada " + season + ", episódio " + n + ".");
            ep.addProperty("still_path", "/still-" + id + "-" + season + "-" + n + ".jpg");
            episodes.add(ep);
        }
        JsonObject r = new JsonObject();
        r.addProperty("season_number", season);
        r.add("episodes", episodes);
        return r;
    }

    private JsonObject title(int id, boolean tv) {
        for (JsonElement e : data.getAsJsonArray("titles")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("id").getAsInt() == id && tv == "tv".equals(str(t, "media_type"))) return t;
        }
        return null;
    }

    /**
     * When the config holds no tmdb_api_key, any key passes here, even a missing one; TMDB instead
     * answers a missing or wrong key with status 401 and status_code 7.
     */
    private boolean keyOk(String key) {
        String expected = accounts.configValue("tmdb_api_key");
        return expected == null || expected.equals(key);
    }

    private static StandInServer.Reply badKey() {
        JsonObject r = new JsonObject();
        r.addProperty("status_code", 7);
        r.addProperty("status_message", "Invalid API key");
        return StandInServer.Reply.json(401, r);
    }

    private static StandInServer.Reply notFound() {
        JsonObject r = new JsonObject();
        r.addProperty("status_code", 34);
        r.addProperty("status_message", "The resource you requested could not be found.");
        return StandInServer.Reply.json(404, r);
    }

    private static StandInServer.Reply denied() {
        return StandInServer.Reply.json(403, Accounts.fail("token inválido"));
    }

    // ---- helpers ----

    private static JsonObject named(String text) {
        JsonObject n = new JsonObject();
        n.addProperty("init", text);
        return n;
    }

    private static JsonObject person(String name, String job) {
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("job", job);
        return p;
    }

    /** Every word of the query is in the name, ignoring case and accents. */
    private static boolean matches(String name, String query) {
        if (name == null || query == null || query.isBlank()) return false;
        String n = fold(name);
        for (String word : fold(query).split("\\s+")) {
            if (!word.isEmpty() && !n.contains(word)) return false;
        }
        return true;
    }

    private static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{Mn}+", "").toLowerCase(Locale.ROOT);
    }

    private static String slug(String s) {
        return s == null ? "none" : fold(s).replaceAll("[^a-z0-9]+", "-");
    }
}

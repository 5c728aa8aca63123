// Stand-in for the app's real servers (they can't be had here): one small HTTP server on a loopback
// port that answers the paths and queries the app's clients use, from the data in stubs/data.
// Run with: java -cp <classes>:<gson jar> stubs.server.StandInServer [port] [data dir]
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StandInServer {

    static final Gson GSON = new Gson();

    private static final Pattern TEAMS = Pattern.compile(".*/json/([^/]+)/searchteams\\.php");
    private static final Pattern EVENTS = Pattern.compile(".*/json/([^/]+)/searchevents\\.php");
    private static final Pattern MOVIE = Pattern.compile(".*/movie/(\\d+)");
    private static final Pattern TV = Pattern.compile(".*/tv/(\\d+)");
    private static final Pattern SEASON = Pattern.compile(".*/tv/(\\d+)/season/(\\d+)");
    private static final Pattern IMAGE = Pattern.compile(".*\\.(png|jpe?g|webp)", Pattern.CASE_INSENSITIVE);

    /** A reply other than plain JSON with status 200. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        /** Bytes sent a second, as a stream arrives while it plays; 0 sends the body at once. */
        final int pace;

        Reply(int status, String type, byte[] body) {
            this(status, type, body, 0);
        }

        Reply(int status, String type, byte[] body, int pace) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.pace = pace;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    final Accounts accounts;
    final Media media;

    private StandInServer(HttpServer http, Path dataDir) throws IOException {
        this.http = http;
        this.accounts = new Accounts(load(dataDir.resolve("accounts.json")));
        this.media = new Media(load(dataDir.resolve("media.json")), accounts);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on the given loopback port (0 = any free port) with the data in stubs/data. */
    public static StandInServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("stubs.data", "stubs/data")));
    }

    public static StandInServer start(int port, Path dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        return new StandInServer(http, dataDir);
    }

    /** Base address, e.g. http://127.0.0.1:PORT (what app.server.url takes). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer server = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println(server.url());
    }

    static JsonObject load(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : url().substring(7));
            JsonObject body = new JsonObject();
            if ("POST".equals(ex.getRequestMethod())) {
                String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
                if (!text.isEmpty()) body = JsonParser.parseString(text).getAsJsonObject();
            }
            Object out = route(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()), body, base,
                    ex.getRemoteAddress().getAddress().getHostAddress());
            if (out == null) {
                JsonObject err = new JsonObject();
                err.addProperty("ok", false);
                err.addProperty("error", "not found");
                reply = Reply.json(404, err);
            } else {
                reply = out instanceof Reply ? (Reply) out : Reply.json(200, (JsonElement) out);
            }
        } catch (RuntimeException e) {
            JsonObject err = new JsonObject();
            err.addProperty("ok", false);
            err.addProperty("error", "bad request: " + e.getMessage());
            reply = Reply.json(400, err);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            int step = reply.pace > 0 ? Math.max(1, reply.pace / 10) : Math.max(1, reply.body.length);
            for (int at = 0; at < reply.body.length; at += step) {
                if (at > 0) sleep(100);
                os.write(reply.body, at, Math.min(step, reply.body.length - at));
                os.flush();
            }
        }
    }

    private static void sleep(long ms) throws IOException {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    /** Paths are matched by their end, so any prefix of the real base addresses is accepted. */
    private Object route(String p, Map<String, String> q, JsonObject body, String base, String ip) {
        Matcher m;
        if (p.endsWith("/gateway.php")) return accounts.gateway(base);
        if (p.endsWith("/api/v2/auth")) return accounts.auth(body, base);
        if (p.endsWith("/account.php")) return accounts.account(q.get("action"), body);
        if (p.endsWith("/device.php")) return accounts.device(q.get("action"), body, ip);
        if (p.endsWith("/presence.php")) return accounts.presence(q.get("action"), body);
        if (p.endsWith("/pair.php")) return accounts.pair(q.get("action"), body);
        if (p.endsWith("/userdata.php")) return accounts.userData(q.get("action"), body);
        if (p.endsWith("/sports.php")) return media.overrides(q.get("date"));
        if (p.endsWith("/api.php")) return media.games(q, base);
        if (p.endsWith("/live/channels")) return media.channels(q.get("t"), base);
        if (p.endsWith("/live/epg")) return media.epg(q.get("t"));
        if (p.contains("/live/play/")) return media.stream(p);
        if (p.contains("/vod/play/")) return media.vodStream(p);
        if (p.endsWith("/vod/feed")) return media.vodFeed(q.get("t"), base);
        if (TEAMS.matcher(p).matches()) return media.teams(q.get("t"), base);
        if (EVENTS.matcher(p).matches()) return media.events(q.get("e"), base);
        if (p.endsWith("/search/multi")) return media.search(q.get("api_key"), q.get("query"));
        if ((m = SEASON.matcher(p)).matches()) return media.season(q.get("api_key"), Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
        if ((m = MOVIE.matcher(p)).matches()) return media.details(q.get("api_key"), Integer.parseInt(m.group(1)), false);
        if ((m = TV.matcher(p)).matches()) return media.details(q.get("api_key"), Integer.parseInt(m.group(1)), true);
        // A path ending in .png, .jpg, .jpeg or .webp always gets PNG bytes labelled image/png, so
        // a .jpg request receives a PNG rather than the JPEG an image host would send.
        if (IMAGE.matcher(p).matches()) return new Reply(200, "image/png", png(p));
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    // Colours that tell placeholders apart; the path picks one, so the same art keeps its colour.
    private static final int[] COLOURS = {0x1E5AA8, 0xC0392B, 0x27AE60, 0x8E44AD, 0xD68910, 0x16A085, 0x5D6D7E, 0xB03A2E};

    /** A 16x16 PNG of one solid colour. */
    static byte[] png(String name) {
        int rgb = COLOURS[Math.floorMod(name.hashCode(), COLOURS.length)];
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < 16; y++) {
                    z.write(0); // filter: none
                    for (int x = 0; x < 16; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(intBytes(data.length));
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(intBytes((int) crc.getValue()));
    }

    private static byte[] intBytes(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }
}

// Stand-in for the museum API and media server: answers ApiClient's endpoints from stubs/data/museum.json, serves stubs/media.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Endpoints are POSTs under /museum/apis/ (app_version.php, nation_city_lang.php, museum_list.php,
 * art_list.php, banner.php); media under /media/. Strings starting with "/" in the data file are
 * paths on this server and are answered with its base URL in front.
 */
public class StubServer {
    public static final Path ROOT = Paths.get("stubs");

    /** Time each media answer takes, as on a phone's network; 0 answers at once. */
    public static volatile long mediaDelayMillis;

    static HttpServer server;
    static String base;
    static JsonObject data;

    /** Starts on 127.0.0.1 at a free port and returns the base URL, e.g. http://127.0.0.1:40123. */
    public static String start() throws IOException {
        data = JsonParser.parseString(Files.readString(ROOT.resolve("data/museum.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        api("app_version.php", (req, d) -> d.get("version"));
        api("nation_city_lang.php", (req, d) -> d.get("nations"));
        api("museum_list.php", (req, d) -> d.get("museums"));
        api("banner.php", (req, d) -> d.get("banners"));
        api("art_list.php", (req, d) -> {
            JsonElement mid = req.get("mid");
            JsonArray mids = mid == null ? new JsonArray() : mid.isJsonArray() ? mid.getAsJsonArray() : new JsonArray();
            if (mid != null && mid.isJsonPrimitive()) mids.add(mid);
            JsonArray out = new JsonArray();
            for (JsonElement m : d.get("museums").getAsJsonArray()) {
                JsonObject museum = m.getAsJsonObject();
                if (!mids.contains(museum.get("m_id"))) continue;
                JsonArray arts = d.getAsJsonObject("arts").getAsJsonArray(museum.get("m_id").getAsString()).deepCopy();
                for (JsonElement a : arts) a.getAsJsonObject().add("m_id", museum.get("m_id"));
                JsonObject entry = new JsonObject();
                entry.add("m_id", museum.get("m_id"));
                entry.add("version", museum.has("arts_version") ? museum.get("arts_version") : museum.get("version"));
                entry.add("art", arts);
                out.add(entry);
            }
            return out;
        });
        server.createContext("/", ex -> {
            Path file = ROOT.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(ROOT.resolve("media"))) {
                send(ex, 200, "<html><body>Stand-in page</body></html>".getBytes(StandardCharsets.UTF_8), "text/html");
            } else if (Files.isRegularFile(file)) {
                try { Thread.sleep(mediaDelayMillis); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
                send(ex, 200, Files.readAllBytes(file), file.toString().endsWith(".wav") ? "audio/wav" : "image/png");
            } else {
                send(ex, 404, new byte[0], "text/plain");
            }
        });
        server.start();
        return base;
    }

    public static void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Changes the version record the next app_version.php answer carries. */
    public static void setVersion(String version, boolean updateForce) {
        JsonObject v = data.getAsJsonObject("version");
        v.addProperty("version", version);
        v.addProperty("update_force", updateForce);
    }

    /** Changes a museum's version in museum_list.php answers; art_list.php keeps the version its arts were published at. */
    public static void setMuseumVersion(String mid, int version) {
        for (JsonElement m : data.get("museums").getAsJsonArray()) {
            JsonObject museum = m.getAsJsonObject();
            if (!museum.get("m_id").getAsString().equals(mid)) continue;
            if (!museum.has("arts_version")) museum.add("arts_version", museum.get("version"));
            museum.addProperty("version", version);
        }
    }

    static void api(String name, BiFunction<JsonObject, JsonObject, JsonElement> answer) {
        server.createContext("/museum/apis/" + name, ex -> {
            JsonElement body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
            JsonObject req = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            JsonObject res = new JsonObject();
            res.addProperty("format", 1);
            res.addProperty("format_msg", "json");
            res.addProperty("code", 200);
            res.addProperty("msg", "success");
            res.add("lang", req.get("lang"));
            res.add("data", withBase(answer.apply(req, data).deepCopy()));
            send(ex, 200, res.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        });
    }

    static JsonElement withBase(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, withBase(a.get(i)));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(withBase(en.getValue()));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}

/*
 * Stand-in for the servers the gallery fetches over HTTP (the lineup service's showcase and top
 * movies, the game finder, the EGI and EPG searches, the program images): a small
 * HTTP server on 127.0.0.1 that serves the files of stubs/data/gallery (a file of the folder that
 * -Dgallery.data names stands before its namesake) and points the engine's
 * "support/Gallery/<tab>" config values (read by SpmGalleryConstants) at itself. In the JSON files
 * {server} becomes the server's address and {time:N} the epoch second N minutes from now. The
 * EGI search answers only the documents whose tmsid the query names; the game finder only the
 * games of the asked status; the EPG search only the airings of the asked episodes. Needs libspsdk loaded (the config lives in the engine stand-in).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GalleryServer {

    private static final Pattern TIME = Pattern.compile("\\{time:(-?\\d+)\\}");
    private static HttpServer server;
    private static String base;

    private GalleryServer() {
    }

    private static native void setConfig(String key, String value);

    /** Starts the server once and (again) points the config at it; returns its address. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", GalleryServer::serve);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        setConfig("config/support/Gallery/All", base + "/showcase.json?lineupId=%s&startTime=%s&endTime=%s&correlationId=%s");
        setConfig("config/support/Gallery/Movies", base + "/movies.json?lineupId=%s&startTime=%s&endTime=%s");
        setConfig("config/support/Gallery/Sports", base + "/games.json?gameStatus=IN_PROGRESS");
        setConfig("config/support/Gallery/Favorites", base + "/egi.json?q=(tmsid:(%s))&wt=json");
        setConfig("config/support/Gallery/EpgSearch", base + "/epgsearch.json?");
        return base;
    }

    /** The folder that serves the path: -Dgallery.data=DIR when it has the file (a test's own data), else stubs/data/gallery. */
    private static File dataDir(String path) {
        File own = new File(System.getProperty("gallery.data", "-"));
        return new File(own, path).isFile() ? own : new File(System.getProperty("stubs.dir", "stubs"), "data/gallery");
    }

    private static void serve(HttpExchange exchange) throws IOException {
        File dir = dataDir(exchange.getRequestURI().getPath()), file = new File(dir, exchange.getRequestURI().getPath());
        byte[] body;
        int status = 200;
        if (!file.isFile() || !file.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
            status = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
        } else if (file.getName().endsWith(".json")) {
            String query = exchange.getRequestURI().getRawQuery();
            body = answer(file, query == null ? "" : URLDecoder.decode(query.replace("+", "%2B"), "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else {
            body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String answer(File file, String query) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{server}", base);
        Matcher m = TIME.matcher(text);
        StringBuffer out = new StringBuffer();
        long now = System.currentTimeMillis() / 1000;
        while (m.find()) {
            m.appendReplacement(out, Long.toString(now + 60L * Long.parseLong(m.group(1))));
        }
        m.appendTail(out);
        try {
            JSONObject root = new JSONObject(out.toString());
            Matcher ids = Pattern.compile("tmsid:\\(([^)]*)\\)").matcher(query);
            if (ids.find() && root.has("response")) {
                keep(root.getJSONObject("response"), "docs", "tmsid", Arrays.asList(ids.group(1).split("[+ ]")));
            }
            Matcher episodes = Pattern.compile("tms_episode_id:(\\w+)").matcher(query);
            List<String> wanted = new ArrayList<String>();
            while (episodes.find()) {
                wanted.add(episodes.group(1));
            }
            if (!wanted.isEmpty() && root.has("response")) {
                keep(root.getJSONObject("response"), "docs", "tms_episode_id", wanted);
            }
            Matcher status = Pattern.compile("gameStatus=([A-Z_]+)").matcher(query);
            if (status.find()) {
                keep(root, "games", "status", Arrays.asList(status.group(1)));
            }
            return root.toString();
        } catch (Exception e) {
            return out.toString();
        }
    }

    /** Keeps the entries of holder's array whose field is one of the values. */
    private static void keep(JSONObject holder, String array, String field, List<String> values) throws Exception {
        JSONArray all = holder.getJSONArray(array), kept = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (values.contains(all.getJSONObject(i).optString(field))) {
                kept.put(all.getJSONObject(i));
            }
        }
        holder.put(array, kept);
    }
}

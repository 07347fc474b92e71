/*
 * Stand-in for the video API (GET /videos of the video service), a small working server on a
 * port of this machine over its own data file, videos.tsv beside this file. It matches every word
 * of search against the titles (case-insensitive), pages with limit and page, and serves the
 * thumbnail of every video, thumb.png beside this file. The app reaches it through the system
 * property api.url.
 */
package videoapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VideoApiServer {

    /**
     * Relative to the working directory, so the server must be started from the folder that holds
     * stubs, or start throws on reading its files.
     */
    private static final Path DIR = Paths.get("stubs", "videoapi");

    /** Starts the server on 127.0.0.1 at port, 0 for a free one; its URL is url(server). */
    public static HttpServer start(int port) throws IOException {
        final List<String> videos = Files.readAllLines(DIR.resolve("videos.tsv"), StandardCharsets.UTF_8);
        final byte[] thumb = Files.readAllBytes(DIR.resolve("thumb.png"));
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/videos", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    send(exchange, "application/json",
                            page(videos, query(exchange), url(server)).toString().getBytes(StandardCharsets.UTF_8));
                } catch (JSONException | RuntimeException e) {
                    exchange.sendResponseHeaders(400, -1);
                    exchange.close();
                }
            }
        });
        server.createContext("/thumb.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "image/png", thumb);
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static JSONObject page(List<String> videos, Map<String, String> query, String base)
            throws JSONException {
        String[] words = query.getOrDefault("search", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
        int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        JSONArray list = new JSONArray();
        int matched = 0;
        for (String line : videos) {
            String[] video = line.split("\t");
            if (line.startsWith("#") || !matches(video[2].toLowerCase(Locale.ROOT), words)) {
                continue;
            }
            if (matched >= (page - 1) * limit && matched < page * limit) {
                list.put(new JSONObject()
                        .put("id", video[0])
                        .put("duration", Integer.parseInt(video[1]))
                        .put("title", video[2])
                        .put("thumbnail_360_url", base + "/thumb.png"));
            }
            matched++;
        }
        return new JSONObject().put("page", page).put("limit", limit)
                .put("has_more", matched > page * limit).put("list", list);
    }

    private static boolean matches(String title, String[] words) {
        for (String word : words) {
            if (!title.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

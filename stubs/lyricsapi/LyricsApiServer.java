// Replacement for the lyrics API server, which can't be had here. It serves the invented albums
// and songs of stubs/lyricsapi/lyrics.json as JSON, on 127.0.0.1 only.
// Start: mvn -q compile exec:java -Dexec.mainClass=lyricsapi.LyricsApiServer
package lyricsapi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LyricsApiServer {
    private static final int PAGE = 20;
    private static final Gson GSON = new Gson();

    static class Album {
        String name, url, stars;
    }

    static class Song {
        String id, name, singer, mName, lyrics;
        boolean punjabi;

        Map<String, String> row() {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", id);
            row.put("name", name);
            row.put("singer", singer);
            row.put("mName", mName);
            return row;
        }
    }

    static class Data {
        List<Album> albums;
        List<Song> songs;
    }

    private final Data data;
    private final HttpServer server;

    /** Port 0 takes a free port. */
    public LyricsApiServer(String dataFile, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address the app's songlyrics.api setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Object body;
        int status = 200;
        try {
            body = answer(path, query);
        } catch (IllegalArgumentException e) {
            status = 400;
            body = e.getMessage();
        }
        if (body == null) {
            status = 404;
            body = "not found: " + path;
        }
        byte[] bytes = (body instanceof String ? (String) body : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (status == 200 ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String path, Map<String, String> query) {
        int start = Integer.parseInt(query.getOrDefault("start", "0"));
        if (path.equals("/albums")) {
            return page(data.albums, start);
        }
        if (path.equals("/punjabi")) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Song song : data.songs) {
                if (song.punjabi) {
                    rows.add(song.row());
                }
            }
            return page(rows, start);
        }
        if (path.equals("/latest")) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (int i = data.songs.size() - 1; i >= 0 && rows.size() < PAGE; i--) {
                rows.add(data.songs.get(i).row());
            }
            return rows;
        }
        if (path.startsWith("/album/")) {
            String dashed = path.substring("/album/".length());
            List<Map<String, String>> rows = new ArrayList<>();
            for (Song song : data.songs) {
                if (song.mName.toLowerCase().replace(" ", "-").equals(dashed)) {
                    rows.add(song.row());
                }
            }
            return rows;
        }
        if (path.equals("/search")) {
            return search(query.getOrDefault("keyword", "").toLowerCase(), query.getOrDefault("search", "Song"));
        }
        if (path.startsWith("/song/")) {
            String id = path.substring("/song/".length());
            for (Song song : data.songs) {
                if (song.id.equals(id)) {
                    Map<String, String> row = song.row();
                    row.put("lyrics", song.lyrics);
                    for (Album album : data.albums) {
                        if (album.name.equals(song.mName)) {
                            row.put("url", album.url);
                        }
                    }
                    return row;
                }
            }
        }
        return null;
    }

    /** Song looks in the song's name, Lyrics in its lyrics, Movie in its album's name. */
    private List<Map<String, String>> search(String keyword, String mode) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Song song : data.songs) {
            String field;
            if (mode.equals("Song")) {
                field = song.name;
            } else if (mode.equals("Lyrics")) {
                field = song.lyrics;
            } else if (mode.equals("Movie")) {
                field = song.mName;
            } else {
                throw new IllegalArgumentException("search is Song, Lyrics or Movie");
            }
            if (field.toLowerCase().contains(keyword)) {
                rows.add(song.row());
            }
        }
        return rows;
    }

    private static <T> List<T> page(List<T> rows, int start) {
        if (start < 0) {
            throw new IllegalArgumentException("start is negative");
        }
        return rows.subList(Math.min(start, rows.size()), Math.min(start + PAGE, rows.size()));
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (java.io.UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return query;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        LyricsApiServer server = new LyricsApiServer("stubs/lyricsapi/lyrics.json", port);
        System.out.println("Lyrics API replacement at " + server.baseUrl());
    }
}

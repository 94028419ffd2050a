/*
 * Stand-in for the app's web backend, whose real server can't be had here. It serves the three
 * form POST paths that the request classes in yasser.hazzaa.androiddeveloper.elsyana.Connection
 * post to, answering JSON from a plain data file of requests that it reads on each call and
 * writes back after each change. Uses only the JDK.
 *
 * Start: java stubs/BackendStub.java <data file> [port]   (port 8765 by default)
 * Data file: one request a line, tab-separated: code, phone, cond, notes, more (1 when the
 * customer asked for more services, else 0); lines starting with # are kept as they are.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendStub {
    private static final int CODE = 0, PHONE = 1, COND = 2, NOTES = 3, MORE = 4;
    private static final String FAILED = "{\"success\":false}", DONE = "{\"success\":true}";

    public static void main(String[] args) throws IOException {
        Path data = Path.of(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        for (String path : new String[] {"/search.php", "/update_more.php", "/update_notes.php"}) {
            server.createContext(path, exchange -> serve(exchange, path, data));
        }
        server.start();
        System.out.println("Backend stand-in on port " + port + " over " + data);
    }

    private static void serve(HttpExchange exchange, String path, Path data) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        System.out.println(exchange.getRequestMethod() + " " + path + " " + form);

        List<String> lines = new ArrayList<>(Files.readAllLines(data, StandardCharsets.UTF_8));
        boolean byCode = path.equals("/update_notes.php");
        String key = form.get(byCode ? "code" : "phone");
        int found = -1;
        for (int i = 0; i < lines.size() && found < 0; i++) {
            String[] row = lines.get(i).split("\t", -1);
            if (!lines.get(i).startsWith("#") && row.length > MORE
                    && row[byCode ? CODE : PHONE].equals(key)) {
                found = i;
            }
        }
        String answer = FAILED;
        if (found >= 0) {
            String[] row = lines.get(found).split("\t", -1);
            if (path.equals("/search.php")) {
                answer = "{\"success\":true,\"code\":\"" + row[CODE].replace("\"", "\\\"")
                        + "\",\"cond\":" + Integer.parseInt(row[COND].trim()) + "}";
            } else {
                if (byCode) {
                    // The file's own separators can't stand inside a field.
                    row[NOTES] = form.getOrDefault("notes", "").replaceAll("[\t\r\n]", " ");
                } else {
                    row[MORE] = "1";
                }
                lines.set(found, String.join("\t", row));
                Files.write(data, lines, StandardCharsets.UTF_8);
                answer = DONE;
            }
        }

        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }
}

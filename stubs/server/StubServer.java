/*
 * Stand-in for the emergency office's back end, the server behind every URL in Constant
 * (rootRUL and zxwURL in config.properties). JDK only; start it alone with
 *     java stubs/server/StubServer.java [port] [data file]
 * (defaults 8880 and stubs/server/data.tsv), or in-process with StubServer.start.
 * Any path answers. The query's "method" picks the rows of the data file (one row a line: method,
 * a tab, the row's JSON object); every other query parameter with a value, but page, rows, format
 * and seccode, keeps the rows whose field of that name equals it; page and rows slice. The reply is
 * {"total":N,"rows":[...]}. A POST with method appEmergency puts a row with the form's content and
 * the time before the other emerAll rows, newest first, and answers with it. A path ending in .png
 * answers with that image from the data file's folder (uploads/ holds the banner's placeholders).
 * It also stands in for the video platform's server on port 8881: to each line "LOGIN user password"
 * it answers OK when an "account" row has that user and password, FAIL otherwise.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public static final int PORT = 8880;
    public static final int VIDEO_PORT = 8881;
    static final List<String> NOT_FILTERS = Arrays.asList("method", "page", "rows", "format", "seccode");

    private final HttpServer http;
    private final List<String[]> data = new ArrayList<>();
    private final Path dir;
    private final ServerSocket video = new ServerSocket();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();

    private StubServer(int port, Path dataFile) throws IOException {
        dir = dataFile.toAbsolutePath().getParent();
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            int tab = line.indexOf('\t');
            if (tab > 0) {
                data.add(new String[]{line.substring(0, tab), line.substring(tab + 1).trim()});
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange);
            }
        });
    }

    public static StubServer start(int port, Path dataFile) throws IOException {
        final StubServer server = new StubServer(port, dataFile);
        server.http.start();
        server.video.setReuseAddress(true);
        server.video.bind(new InetSocketAddress("127.0.0.1", VIDEO_PORT));
        new Thread(new Runnable() {
            @Override
            public void run() {
                server.acceptLogins();
            }
        }).start();
        return server;
    }

    public void stop() throws IOException {
        http.stop(0);
        video.close();
        for (Socket client : clients) {
            client.close();
        }
    }

    private void acceptLogins() {
        while (!video.isClosed()) {
            try {
                final Socket client = video.accept();
                clients.add(client);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        answerLogins(client);
                    }
                }).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void answerLogins(Socket client) {
        try (Socket s = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                String[] words = line.split(" ");
                boolean ok = false;
                for (String[] row : data) {
                    ok |= words.length == 3 && row[0].equals("account")
                            && words[1].equals(field(row[1], "user")) && words[2].equals(field(row[1], "password"));
                }
                s.getOutputStream().write((ok ? "OK\n" : "FAIL\n").getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.tsv");
        start(port, file);
        System.out.println("StubServer on http://127.0.0.1:" + port + "/ with " + file + ", logins on " + VIDEO_PORT);
    }

    private void reply(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith(".png")) {
            Path image = dir.resolve(path.substring(1));
            if (!Files.isRegularFile(image)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            send(exchange, Files.readAllBytes(image));
            return;
        }
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod()) && "appEmergency".equals(query.get("method"))) {
            String content = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("content");
            String row = "{\"content\":\"" + content.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\",\"time\":\""
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\"}";
            data.add(0, new String[]{"emerAll", row});
            query = parse("method=emerAll&rows=1");
        }
        List<String> rows = new ArrayList<>();
        for (String[] row : data) {
            if (row[0].equals(query.get("method")) && matches(row[1], query)) {
                rows.add(row[1]);
            }
        }
        int total = rows.size();
        if (query.containsKey("rows")) {
            int size = Integer.parseInt(query.get("rows"));
            int page = Integer.parseInt(query.getOrDefault("page", "1"));
            int from = Math.min(total, (page - 1) * size);
            rows = rows.subList(from, Math.min(total, from + size));
        }
        byte[] body = ("{\"total\":" + total + ",\"rows\":[" + String.join(",", rows) + "]}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, body);
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && eq < pair.length() - 1) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** Whether the row's field of each filtering parameter equals the parameter's value. */
    static boolean matches(String row, Map<String, String> query) {
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (!NOT_FILTERS.contains(e.getKey()) && !e.getValue().equals(field(row, e.getKey()))) {
                return false;
            }
        }
        return true;
    }

    /** A field of a flat JSON object: a string's text or a number's digits; null when absent. */
    static String field(String row, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))")
                .matcher(row);
        if (!m.find()) {
            return null;
        }
        return m.group(1) != null ? m.group(1) : m.group(2);
    }
}

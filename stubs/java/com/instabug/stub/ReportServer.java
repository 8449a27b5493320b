/*
 * ReportServer: a local stand-in for the bug-report SDK's server (https://api.instabug.com/api/android/v1/),
 * for runs and tests. It is NOT the real server; it answers, on this machine, the three calls the
 * SDK's RestApiImpl makes:
 *   GET  register_device?uuid=&token=&device=&os=&packageName=&SDKVersion=&deviceRooted=
 *        keeps the registration, answers {"registered":true}
 *   POST create_bug   (JSON object, string values) keeps the report with its fields, answers {"id":N}
 *   POST upload_bug_artifact (multipart/form-data: bugId, artifactType 1=file 2=screenshot, token,
 *        file) keeps the file under that report, answers {}; an unknown bugId gets 404
 * Everything is kept in memory. Start: mvn -q exec:java -Dexec.mainClass=com.instabug.stub.ReportServer
 * [-Dexec.args=PORT] (port 8091 by default), then run with -Dinstabug.server.url=<the printed URL>.
 */
package com.instabug.stub;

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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ReportServer {

    private static final String BASE_PATH = "/api/android/v1/";

    /** One stored report: its id, its fields as sent, and its uploads by artifact type. */
    public static class Report {
        public final long id;
        public final Map<String, String> fields;
        public final Map<Integer, byte[]> artifacts = new LinkedHashMap<>();

        Report(long id, Map<String, String> fields) {
            this.id = id;
            this.fields = fields;
        }
    }

    private final List<Report> reports = new ArrayList<>();
    private final List<Map<String, String>> registrations = new ArrayList<>();
    private HttpServer server;
    private long nextId = 1;

    public synchronized ReportServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE_PATH, this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    /** The base URL to give the SDK through instabug.server.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Report> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<Map<String, String>> registrations() {
        return new ArrayList<>(registrations);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String service = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
            String method = exchange.getRequestMethod();
            byte[] body = readAll(exchange.getRequestBody());
            if (service.equals("register_device") && method.equals("GET")) {
                synchronized (this) {
                    registrations.add(parseQuery(exchange.getRequestURI().getRawQuery()));
                }
                respond(exchange, 200, "{\"registered\":true}");
            } else if (service.equals("create_bug") && method.equals("POST")) {
                JsonObject json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                Map<String, String> fields = new LinkedHashMap<>();
                for (String key : json.keySet()) {
                    fields.put(key, json.get(key).getAsString());
                }
                long id;
                synchronized (this) {
                    id = nextId++;
                    reports.add(new Report(id, fields));
                }
                respond(exchange, 200, "{\"id\":" + id + "}");
            } else if (service.equals("upload_bug_artifact") && method.equals("POST")) {
                Map<String, byte[]> parts = parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                long bugId = Long.parseLong(new String(parts.get("bugId"), StandardCharsets.UTF_8));
                int type = Integer.parseInt(new String(parts.get("artifactType"), StandardCharsets.UTF_8));
                synchronized (this) {
                    for (Report report : reports) {
                        if (report.id == bugId) {
                            report.artifacts.put(type, parts.get("file"));
                            respond(exchange, 200, "{}");
                            return;
                        }
                    }
                }
                respond(exchange, 404, "{\"error\":\"no report " + bugId + "\"}");
            } else {
                respond(exchange, 404, "{\"error\":\"unknown service\"}");
            }
        } catch (RuntimeException e) {
            respond(exchange, 400, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> values = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /** Part name to content; ISO-8859-1 maps bytes one to one, so file contents survive. */
    private static Map<String, byte[]> parseMultipart(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headerEnd < 0 || nameStart < 0 || nameStart > headerEnd) {
                continue;
            }
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            String content = part.substring(headerEnd + 4, part.length() - 2);
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void respond(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ReportServer server = new ReportServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("Report server stand-in at " + server.url());
    }
}

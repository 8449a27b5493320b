/*
 * FarmApiServer: a local stand-in for the JalraVo farm server, for runs and tests. It is NOT the
 * real server; it answers, on this machine, every request the app builds in
 * volley/RequestBuilder (paths matched without regard to case, as the app mixes "/jalravo",
 * "/herd" and "/Herd"):
 *   POST /api/jalravo/Authenticateuser      checks email and password against the users it holds
 *   GET  /api/herd/GetApplications?userid=   the applications (crop, herd, report) of that user
 *   GET  /api/jalravo/ForgotPassword?email=  Status "true" when a user has that email
 *   GET  /api/jalravo/Get?farmid=&datetimestamp=   the farm's crop master data
 *   GET  /api/Herd/Get?farmid=&datetimestamp=      the farm's herd master data
 *   POST /api/jalravo/SyncBatchPlanting, SyncBatchSpraying, SyncBatchFertilizer, SyncInventoryOrder,
 *        SyncBatchData, /api/Herd/SyncDairyAnimal, SyncAnimalTreatment, SyncAnimalMovement,
 *        SyncService, SyncMilkingPrice, SyncMilkingReport, SyncAnimalWeight
 *        store each posted record (see RecordStore) and return it with its Id, mapping id and
 *        status, followed by the farm's records changed since the posted time stamp; order lines
 *        are answered with the TaxRate of their TaxId.
 * It runs on the JDK's built-in HTTP server, keeps records in memory, and reads users.json and
 * master-data.json from stubs/data (relative to the working directory) or from the directory
 * named by the system property jalravo.stub.data.
 * Start (after a build): mvn -q exec:java -Dexec.mainClass=com.jalravo.stub.FarmApiServer
 * [-Dexec.args=PORT] (port 8080 by default); the app then takes -Djalravo.server.url=<the printed URL>.
 */
package com.jalravo.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class FarmApiServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final JsonArray users;
    private final JsonObject farms;
    /** Batch sync endpoints by lower-case path (below /api). */
    private final Map<String, RecordStore> stores = new HashMap<>();

    private FarmApiServer(int port, Path dataDir) throws IOException {
        users = readJson(dataDir.resolve("users.json")).getAsJsonArray("users");
        farms = readJson(dataDir.resolve("master-data.json")).getAsJsonObject("farms");

        stores.put("/jalravo/syncbatchplanting", new RecordStore(false, "BatchPlanting", "Id", "PlantingMappingId", "status", "ApplicationDate", false, null));
        stores.put("/jalravo/syncbatchspraying", new RecordStore(false, "BatchSpraying", "Id", "SprayingMappingId", "status", "ApplicationDate", false, null));
        stores.put("/jalravo/syncbatchfertilizer", new RecordStore(false, "BatchFertilization", "Id", "FertilizationMappingId", "status", "FertilizationDate", false, null));
        stores.put("/jalravo/syncinventoryorder", new RecordStore(false, "InventoryOrderModels", "OrderId", "OrderMappingId", "TransectionStatus", "PurchasedDate", false, null));
        RecordStore animals = new RecordStore(false, "DairyAnimalModels", "Id", "AnimalMappingId", "TransectionStatus", "OfficialTag", false, null);
        stores.put("/herd/syncdairyanimal", animals);
        stores.put("/herd/syncanimaltreatment", new RecordStore(false, "AnimalTreatmentModels", "AnimalTreatmentId", "AnimalTreatmentMappingId", "TransectionStatus", "TreatmentDate", false, null));
        RecordStore movements = new RecordStore(false, "MovementModels", "Id", "MovementMappingId", "TransectionStatus", "MovementType", false, null);
        movements.nestedAnimalStore = animals;
        movements.nestedAnimalKey = "DairyAnimals";
        stores.put("/herd/syncanimalmovement", movements);
        stores.put("/herd/syncservice", new RecordStore(false, "ServicesModels", "Id", "ServiceMappingId", "TransectionStatus", "ServiceDate", false, null));
        stores.put("/herd/syncmilkingprice", new RecordStore(true, "MilkingPriceModelList", "Id", "MilkingMappingId", "TransectionStatus", "Month", true, null));
        stores.put("/herd/syncmilkingreport", new RecordStore(true, "MilkingReportModelList", "Id", "MilkingReportMappingId", "TransectionStatus", "MilkingDate", true, "MilkingDate"));
        RecordStore weighings = new RecordStore(true, "WeightModel", "Id", "WeightMappingId", "TransectionStatus", "WeightDate", true, "WeightDate");
        weighings.childListKey = "AnimalWeightList";
        weighings.childParentIdKey = "WeightId";
        stores.put("/herd/syncanimalweight", weighings);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    /** Starts the server on the given port (0 = any free port). */
    public static FarmApiServer start(int port) {
        String dir = System.getProperty("jalravo.stub.data", "stubs/data");
        try {
            return new FarmApiServer(port, Paths.get(dir));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Base URL in the form RequestBuilder's BASE_URL_JALRAVO takes (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        FarmApiServer server = start(port);
        System.out.println("Farm API stand-in listening at " + server.url());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/api".length()).toLowerCase(Locale.ROOT);
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String method = exchange.getRequestMethod();
            String body = readBody(exchange.getRequestBody());

            RecordStore store = stores.get(path);
            if (store != null || path.equals("/jalravo/syncbatchdata") || path.equals("/jalravo/authenticateuser")) {
                if (!method.equals("POST")) {
                    send(exchange, 405, error("Use POST"));
                    return;
                }
                JsonObject request = parseObject(body);
                if (request == null) {
                    send(exchange, 400, error("Body is not a JSON object"));
                } else if (path.equals("/jalravo/authenticateuser")) {
                    send(exchange, 200, authenticate(request));
                } else if (store != null) {
                    sync(exchange, store, request);
                } else {
                    syncBatchData(exchange, request);
                }
                return;
            }
            if (!method.equals("GET")) {
                send(exchange, path.matches("/(jalravo|herd)/(get|getapplications|forgotpassword)") ? 405 : 404, error("Not found"));
                return;
            }
            switch (path) {
                case "/herd/getapplications":
                    send(exchange, 200, applications(query.getOrDefault("userid", "")));
                    break;
                case "/jalravo/forgotpassword": {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("Status", findUser("Email", query.getOrDefault("email", "")) != null ? "true" : "false");
                    send(exchange, 200, answer);
                    break;
                }
                case "/jalravo/get":
                case "/herd/get": {
                    JsonObject farm = farm(query.getOrDefault("farmid", ""));
                    String module = path.startsWith("/herd") ? "herd" : "crop";
                    if (farm == null) {
                        send(exchange, 404, error("Unknown farm"));
                    } else {
                        // Master data always goes out whole: the app replaces each table with
                        // the list it receives, whatever datetimestamp it sent.
                        send(exchange, 200, farm.has(module) ? farm.getAsJsonObject(module) : new JsonObject());
                    }
                    break;
                }
                default:
                    send(exchange, 404, error("Not found"));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, error(String.valueOf(e)));
        }
    }

    private JsonObject authenticate(JsonObject request) {
        JsonObject user = findUser("Email", RecordStore.str(request, "email"));
        JsonObject answer = new JsonObject();
        boolean ok = user != null && RecordStore.str(user, "Password").equals(RecordStore.str(request, "password"));
        answer.addProperty("IsUserAuthenticated", ok);
        if (ok) {
            answer.addProperty("FarmId", RecordStore.str(user, "FarmId"));
            answer.addProperty("UserId", RecordStore.str(user, "UserId"));
            answer.addProperty("username", RecordStore.str(user, "Name"));
        }
        return answer;
    }

    private JsonObject applications(String userId) {
        JsonObject user = findUser("UserId", userId);
        JsonObject answer = new JsonObject();
        answer.add("ApplicationModel", user != null && user.has("Applications")
                ? user.getAsJsonArray("Applications").deepCopy() : new JsonArray());
        return answer;
    }

    private void sync(HttpExchange exchange, RecordStore store, JsonObject request) throws IOException {
        String farmId = RecordStore.str(request, store.farmKey());
        if (farm(farmId) == null) {
            send(exchange, 403, error("Unknown farm"));
            return;
        }
        JsonObject answer = store.sync(request, farmId);
        if (store == stores.get("/jalravo/syncinventoryorder")) {
            answerTaxRates(answer.getAsJsonArray(store.listKey), farm(farmId));
        }
        send(exchange, 200, answer);
    }

    /** Each answered order line gets the TaxRate of its TaxId from the farm's TaxRateModels (EffectiveRate). */
    private static void answerTaxRates(JsonArray orders, JsonObject farm) {
        JsonObject crop = farm.has("crop") ? farm.getAsJsonObject("crop") : new JsonObject();
        JsonArray rates = crop.has("TaxRateModels") ? crop.getAsJsonArray("TaxRateModels") : new JsonArray();
        for (JsonElement order : orders) {
            JsonElement lines = order.getAsJsonObject().get("InventoryPurchaseModelList");
            for (JsonElement line : lines != null && lines.isJsonArray() ? lines.getAsJsonArray() : new JsonArray()) {
                for (JsonElement rate : rates) {
                    if (RecordStore.str(rate.getAsJsonObject(), "Id").equals(RecordStore.str(line.getAsJsonObject(), "TaxId"))) {
                        line.getAsJsonObject().addProperty("TaxRate", RecordStore.str(rate.getAsJsonObject(), "EffectiveRate"));
                    }
                }
            }
        }
    }

    /** The combined crop sync: each of the three envelopes it carries is answered by its own store. */
    private void syncBatchData(HttpExchange exchange, JsonObject request) throws IOException {
        String[][] parts = {{"BatchPlantingList", "/jalravo/syncbatchplanting"},
                {"BatchSprayingList", "/jalravo/syncbatchspraying"},
                {"BatchFertilizerList", "/jalravo/syncbatchfertilizer"}};
        JsonObject answer = new JsonObject();
        for (String[] part : parts) {
            if (request.has(part[0]) && request.get(part[0]).isJsonObject()) {
                JsonObject envelope = request.getAsJsonObject(part[0]);
                RecordStore store = stores.get(part[1]);
                String farmId = RecordStore.str(envelope, store.farmKey());
                if (farm(farmId) == null) {
                    send(exchange, 403, error("Unknown farm"));
                    return;
                }
                answer.add(part[0], store.sync(envelope, farmId));
            }
        }
        send(exchange, 200, answer);
    }

    private JsonObject findUser(String key, String value) {
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (!value.trim().isEmpty() && RecordStore.str(user, key).equalsIgnoreCase(value.trim())) {
                return user;
            }
        }
        return null;
    }

    private JsonObject farm(String farmId) {
        return farms.has(farmId) ? farms.getAsJsonObject(farmId) : null;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", message);
        return o;
    }

    private static JsonObject parseObject(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String readBody(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static JsonObject readJson(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

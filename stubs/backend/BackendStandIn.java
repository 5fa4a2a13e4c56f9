// Stand-in for the game backend and ad services (not served here): one local HTTPS server answering each host and path the code calls, from its data files and what it is sent.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendStandIn {
    /** Every host the project's code calls (the support and privacy pages only open in a browser). */
    public static final String[] HOSTS = {
            "app.gamestudio.example", "live.pellevan.io", "track.events.example", "purchase-checker.example",
            "live.example", "live.publisher.example", "catalogue.sgdn.io", "catalog.pellevan.io",
            "api.ads.example", "api.adnetwork.example", "gamestudio.example", "studio.example",
    };
    /** The loopback address the hosts are mapped to and the server listens on (-Dbackend.ip, default 127.0.0.1). */
    private static final String IP = System.getProperty("backend.ip", "127.0.0.1");
    private static final char[] PASSWORD = "changeit".toCharArray();
    /** Block id of a gzip payload in the V2 config answer, as pellevan.saykit.data.ESKCompressionType reads it. */
    private static final int GZIP_BLOCK_ID = 2;

    /** Whether a purchase check answers paid; only tests set it. */
    public static volatile boolean paid = false;

    private static BackendStandIn instance;
    private static final List<Recorded> REQUESTS = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, List<String>> EVENTS = new ConcurrentHashMap<>();
    private static final AtomicLong AD_SEQUENCE = new AtomicLong();

    private final Path data = Path.of(System.getProperty("backend.data", "stubs/backend/data"));
    private final Path out = Path.of(System.getProperty("backend.out", "target/backend"));
    private final HttpsServer server;
    private final ExecutorService executor;

    private BackendStandIn() throws Exception {
        Files.createDirectories(out);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(KeyStore.getInstance(makeCertificate().toFile(), PASSWORD), PASSWORD);
        sslContext.init(keyManagers.getKeyManagers(), null, null);
        int port = Integer.getInteger("backend.port", 443);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(IP), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized BackendStandIn start() {
        if (instance == null) {
            try {
                instance = new BackendStandIn();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start: " + e, e);
            }
        }
        return instance;
    }

    public void stop() {
        synchronized (BackendStandIn.class) {
            server.stop(0);
            executor.shutdownNow();
            if (instance == this) {
                instance = null;
            }
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        BackendStandIn backend = start();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("backend stand-in on " + IP + ":" + backend.port() + ", certificate "
                + backend.out.resolve("server.crt").toAbsolutePath() + ", hosts " + backend.out.resolve("hosts").toAbsolutePath());
        new CountDownLatch(1).await();
    }

    public static List<Recorded> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    /** The event lines received for an app key, in arrival order. */
    public static List<String> events(String appKey) {
        List<String> lines = EVENTS.get(appKey);
        if (lines == null) {
            return new ArrayList<>();
        }
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }

    /** Forgets the recorded requests and events (the events files stay). */
    public static void clear() {
        REQUESTS.clear();
        EVENTS.clear();
    }

    // Writes the hosts file and, when it changed or a store is missing, a new certificate naming every host.
    private Path makeCertificate() throws IOException, InterruptedException {
        StringBuilder hostsText = new StringBuilder("127.0.0.1 localhost");
        String machine = System.getenv("HOSTNAME");
        if (Files.exists(Path.of("/etc/hostname"))) {
            machine = Files.readString(Path.of("/etc/hostname")).trim();
        }
        if (machine != null && !machine.isEmpty()) {
            hostsText.append(' ').append(machine);
        }
        StringBuilder san = new StringBuilder("SAN=dns:localhost,ip:127.0.0.1");
        for (String host : HOSTS) {
            hostsText.append('\n').append(IP).append(' ').append(host);
            san.append(",dns:").append(host);
        }
        hostsText.append('\n');
        Path hosts = out.resolve("hosts");
        Path keyStore = out.resolve("server.jks");
        Path certificate = out.resolve("server.crt");
        Path trustStore = out.resolve("trust.jks");
        boolean sameHosts = Files.exists(hosts) && Files.readString(hosts).equals(hostsText.toString());
        if (!sameHosts || !Files.exists(keyStore) || !Files.exists(trustStore)) {
            Files.deleteIfExists(keyStore);
            Files.deleteIfExists(certificate);
            Files.deleteIfExists(trustStore);
            keytool("-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=backend stand-in", "-ext", san.toString(),
                    "-keystore", keyStore.toString(), "-storepass", "changeit", "-keypass", "changeit");
            keytool("-exportcert", "-rfc", "-alias", "backend", "-keystore", keyStore.toString(),
                    "-storepass", "changeit", "-file", certificate.toString());
            keytool("-importcert", "-noprompt", "-alias", "backend", "-file", certificate.toString(),
                    "-keystore", trustStore.toString(), "-storepass", "changeit");
        }
        Files.writeString(hosts, hostsText);
        return keyStore;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add(Path.of(System.getProperty("java.home"), "bin", "keytool").toString());
        Collections.addAll(command, args);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + " failed: " + output);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            String method = exchange.getRequestMethod();
            String rawPath = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
                    bytes = in.readAllBytes();
                }
            }
            String body = new String(bytes, StandardCharsets.UTF_8);
            List<String> path = new ArrayList<>();
            for (String segment : rawPath.split("/")) {
                if (!segment.isEmpty()) {
                    path.add(URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8));
                }
            }
            REQUESTS.add(new Recorded(method, host, rawPath, query, body));
            route(exchange, method, host, path, parseQuery(query), body);
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String method, String host, List<String> path, Map<String, String> query, String body)
            throws IOException {
        String where = method + " " + host + " /" + String.join("/", path);
        if (where.startsWith("POST app.gamestudio.example /config/") && path.size() == 2) {
            config(exchange, path.get(1), body);
        } else if (where.equals("POST app.gamestudio.example /attribution")) {
            sendJson(exchange, 200, attribution(body));
        } else if (where.equals("POST live.pellevan.io /live/migrate")) {
            JsonObject migrate = readJson("migrate.json");
            JsonObject answer = new JsonObject();
            answer.addProperty("reloadConfig", migrate != null && migrate.has("reloadConfig") ? migrate.get("reloadConfig").getAsInt() : 0);
            sendJson(exchange, 200, answer);
        } else if (where.startsWith("POST track.events.example /events/") && path.size() == 2) {
            sendJson(exchange, 200, storeEvents(path.get(1), body));
        } else if (where.startsWith("POST purchase-checker.example /iap/verify/") && path.size() == 3) {
            sendJson(exchange, 200, verifyPurchase(body));
        } else if (where.equals("POST live.example /live/request")) {
            sendJson(exchange, 200, liveRequest(body));
        } else if (where.equals("GET live.publisher.example /live/ping")) {
            sendJson(exchange, 200, livePing(query.get("kind")));
        } else if (where.equals("GET catalogue.sgdn.io /")) {
            sendFile(exchange, data.resolve("catalogue.json"));
        } else if (where.equals("GET catalog.pellevan.io /api/v1/track") || where.endsWith(" api.adnetwork.example /ad/debug")) {
            send(exchange, 200, "text/plain", new byte[0]);
        } else if (where.equals("GET api.ads.example /ad/request")) {
            JsonObject ad = adRequest(query);
            if (ad == null) {
                send(exchange, 204, "application/json", new byte[0]);
            } else {
                sendJson(exchange, 200, ad);
            }
        } else if (where.startsWith("GET api.ads.example /ad/media/") && path.size() == 3) {
            adMedia(exchange, query);
        } else if ("GET".equals(method) && (host.equals("gamestudio.example") || host.equals("studio.example"))) {
            String page = "<html><body><p>" + host + "/" + String.join("/", path) + "</p></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", ("no route for " + where).getBytes(StandardCharsets.UTF_8));
        }
    }

    // V1: the kept config with the server time in runtime.timestamp. V2 (asked with v=2): the kept blocks (.v2.json,
    // else the config as one block) after the one whose runtime.hash the client already has, gzip'd.
    private void config(HttpExchange exchange, String appKey, String body) throws IOException {
        JsonObject config = appKey.matches("[A-Za-z0-9_-]+") ? readConfig(appKey) : null;
        if (config == null) {
            send(exchange, 404, "text/plain", ("unknown app key " + appKey).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject request = parseObject(body);
        JsonArray blocks = readJsonArray("config/" + appKey + ".v2.json");
        if (blocks == null) {
            // No kept blocks: the kept config is the one block, so a changed file reaches a V2 client too.
            blocks = new JsonArray();
            blocks.add(config);
        }
        if (request != null && request.has("v") && request.get("v").getAsInt() == 2) {
            String clientHash = request.has("hash") ? request.get("hash").getAsString() : "";
            int first = 0;
            for (int i = 0; i < blocks.size(); i++) {
                JsonObject runtime = blocks.get(i).getAsJsonObject().getAsJsonObject("runtime");
                if (runtime != null && runtime.has("hash") && runtime.get("hash").getAsString().equals(clientHash)) {
                    first = i + 1;
                }
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            DataOutputStream stream = new DataOutputStream(answer);
            stream.writeInt(blocks.size() - first);
            for (int i = first; i < blocks.size(); i++) {
                JsonObject block = blocks.get(i).getAsJsonObject();
                stampTime(block);
                byte[] payload = gzip(block.toString().getBytes(StandardCharsets.UTF_8));
                stream.writeInt(GZIP_BLOCK_ID);
                stream.writeInt(payload.length);
                stream.write(payload);
            }
            send(exchange, 200, "application/octet-stream", answer.toByteArray());
            return;
        }
        stampTime(config);
        sendJson(exchange, 200, config);
    }

    // A config file may name, under "extends", the app key whose config it changes: its sections are laid over that one.
    private JsonObject readConfig(String appKey) throws IOException {
        JsonObject config = readJson("config/" + appKey + ".json");
        if (config == null || !config.has("extends")) {
            return config;
        }
        JsonObject base = readConfig(config.remove("extends").getAsString());
        return base == null ? null : overlay(base, config);
    }

    private static JsonObject overlay(JsonObject base, JsonObject changes) {
        for (Map.Entry<String, JsonElement> entry : changes.entrySet()) {
            JsonElement old = base.get(entry.getKey());
            if (old != null && old.isJsonObject() && entry.getValue().isJsonObject()) {
                overlay(old.getAsJsonObject(), entry.getValue().getAsJsonObject());
            } else {
                base.add(entry.getKey(), entry.getValue());
            }
        }
        return base;
    }

    private static void stampTime(JsonObject config) {
        if (config.has("runtime") && config.get("runtime").isJsonObject()) {
            config.getAsJsonObject("runtime").addProperty("timestamp", System.currentTimeMillis() / 1000);
        }
    }

    // The attribution check: taken (success 1) for a kept app key with an Adjust id, else an error; a paid
    // (not organic) install is asked once, on its first attempt, to reload its config. Never asks to retry.
    private JsonObject attribution(String body) throws IOException {
        JsonObject request = parseObject(body);
        String appKey = request != null && request.has("app_key") ? request.get("app_key").getAsString() : "";
        JsonObject adjust = request != null && request.has("attribution") ? request.getAsJsonObject("attribution") : null;
        String error = !appKey.matches("[A-Za-z0-9_-]+") || readJson("config/" + appKey + ".json") == null
                ? "unknown app key " + appKey : adjust == null || !adjust.has("adid") ? "no adid" : null;
        String network = adjust != null && adjust.has("network") ? adjust.get("network").getAsString() : "";
        boolean firstAttempt = request == null || !request.has("attempt") || request.get("attempt").getAsInt() <= 1;
        JsonObject answer = new JsonObject();
        answer.addProperty("success", error == null ? 1 : 0);
        answer.addProperty("error", error == null ? "" : error);
        answer.addProperty("retry", 0);
        answer.addProperty("reloadConfig", error == null && firstAttempt && !network.equalsIgnoreCase("organic") ? 1 : 0);
        return answer;
    }

    private JsonObject storeEvents(String appKey, String body) throws IOException {
        List<String> received = new ArrayList<>();
        for (String line : body.split("\n")) {
            if (!line.isBlank()) {
                received.add(line.trim());
            }
        }
        List<String> lines = EVENTS.computeIfAbsent(appKey, key -> Collections.synchronizedList(new ArrayList<>()));
        synchronized (lines) {
            lines.addAll(received);
            if (appKey.matches("[A-Za-z0-9_-]+") && !received.isEmpty()) {
                Files.write(out.resolve("events-" + appKey + ".jsonl"), received, StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("received", received.size());
        return answer;
    }

    // A billing stand-in: unpaid unless a test set paid; the token comes from data/iap.json when kept.
    private JsonObject verifyPurchase(String body) throws IOException {
        JsonObject request = parseObject(body);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", paid);
        if (request != null && request.has("transaction_id")) {
            answer.add("transaction_id", request.get("transaction_id"));
        }
        JsonObject iap = readJson("iap.json");
        if (paid && iap != null && iap.has("adjust_iap_token")) {
            answer.add("adjust_iap_token", iap.get("adjust_iap_token"));
        } else if (!paid) {
            answer.addProperty("error", "purchase not paid");
        }
        return answer;
    }

    // One response per request: its name, its data and the server time.
    private static JsonObject liveRequest(String body) {
        JsonObject request = parseObject(body);
        JsonArray responses = new JsonArray();
        if (request != null && request.has("requests")) {
            for (JsonElement element : request.getAsJsonArray("requests")) {
                JsonObject item = element.getAsJsonObject();
                JsonObject response = new JsonObject();
                response.add("request", item.get("request"));
                if (item.has("data")) {
                    response.add("data", item.get("data"));
                }
                response.addProperty("server_ts", System.currentTimeMillis() / 1000);
                JsonObject entry = new JsonObject();
                entry.add("request", item.get("request"));
                entry.add("response", response);
                responses.add(entry);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("responses", responses);
        return answer;
    }

    // The kept ping answer; a command listing "kinds" is sent only to pings of those kinds.
    private JsonObject livePing(String kind) throws IOException {
        JsonObject answer = readJson("live_ping.json");
        if (answer == null) {
            return new JsonObject();
        }
        if (answer.has("commands")) {
            JsonArray commands = new JsonArray();
            for (JsonElement element : answer.getAsJsonArray("commands")) {
                JsonObject command = element.getAsJsonObject();
                JsonElement kinds = command.remove("kinds");
                if (kinds == null || (kind != null && kinds.getAsJsonArray().contains(new JsonPrimitive(kind)))) {
                    commands.add(command);
                }
            }
            answer.add("commands", commands);
        }
        return answer;
    }

    // Picks, in turn, a kept campaign that promotes another app than the asking one, sized to its screen.
    private JsonObject adRequest(Map<String, String> query) throws IOException {
        JsonObject kept = readJson("ads.json");
        List<JsonObject> campaigns = new ArrayList<>();
        if (kept != null && kept.has("campaigns")) {
            for (JsonElement element : kept.getAsJsonArray("campaigns")) {
                JsonObject campaign = element.getAsJsonObject();
                if (!campaign.get("bundle").getAsString().equals(query.get("bundle"))) {
                    campaigns.add(campaign);
                }
            }
        }
        if (campaigns.isEmpty()) {
            return null;
        }
        long sequence = AD_SEQUENCE.incrementAndGet();
        JsonObject campaign = campaigns.get((int) (sequence % campaigns.size()));
        int width = number(query.get("width"), 320);
        int height = number(query.get("height"), 480);
        String id = "ad-" + sequence;
        JsonObject media = new JsonObject();
        media.addProperty("url", "https://api.ads.example/ad/media/" + id + ".png?width=" + width + "&height=" + height
                + "&color=" + campaign.get("color").getAsString().replace("#", ""));
        media.addProperty("width", width);
        media.addProperty("height", height);
        JsonObject content = new JsonObject();
        content.add("media", media);
        if (campaign.has("close_position")) {
            JsonObject overlay = new JsonObject();
            overlay.add("close_position", campaign.get("close_position"));
            overlay.add("timing", campaign.get("close_delay"));
            content.add("overlay", overlay);
        }
        JsonObject target = new JsonObject();
        target.add("name", campaign.get("bundle"));
        JsonObject ad = new JsonObject();
        ad.addProperty("id", id);
        ad.addProperty("place", query.getOrDefault("place", ""));
        ad.add("title", campaign.get("title"));
        ad.addProperty("url", "https://play.google.com/store/apps/details?id=" + campaign.get("bundle").getAsString());
        ad.add("content", content);
        ad.add("target", target);
        return ad;
    }

    // A plain image of the asked size and colour, for the media an ad names.
    private static void adMedia(HttpExchange exchange, Map<String, String> query) throws IOException {
        int width = Math.max(1, Math.min(2048, number(query.get("width"), 320)));
        int height = Math.max(1, Math.min(2048, number(query.get("height"), 480)));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode("#" + query.getOrDefault("color", "808080")).getRGB();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Decoded query parameters in order; an absent query gives an empty map. */
    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> parameters = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                parameters.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return parameters;
    }

    private static JsonObject parseObject(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // Data files are read on every request, so a changed file is served next time.
    private JsonObject readJson(String name) throws IOException {
        Path file = data.resolve(name);
        return Files.exists(file) ? JsonParser.parseString(Files.readString(file)).getAsJsonObject() : null;
    }

    private JsonArray readJsonArray(String name) throws IOException {
        Path file = data.resolve(name);
        return Files.exists(file) ? JsonParser.parseString(Files.readString(file)).getAsJsonArray() : null;
    }

    private static byte[] gzip(byte[] bytes) throws IOException {
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (GZIPOutputStream stream = new GZIPOutputStream(compressed)) {
            stream.write(bytes);
        }
        return compressed.toByteArray();
    }

    private static void sendFile(HttpExchange exchange, Path file) throws IOException {
        if (Files.exists(file)) {
            send(exchange, 200, "application/json", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", ("no " + file.getFileName()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void sendJson(HttpExchange exchange, int code, JsonObject json) throws IOException {
        send(exchange, code, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }
}

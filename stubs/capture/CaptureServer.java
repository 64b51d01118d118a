// Stands in for the capture API: a local HTTP server on 127.0.0.1 taking the SDK's three upload routes.
package capture;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.heap.core.common.proto.IdentifyProtos$UserIdentification;
import io.heap.core.common.proto.TrackProtos$MessageBatch;
import io.heap.core.common.proto.UserPropertiesProtos$UserProperties;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public final class CaptureServer {
    public record Received(String path, Map<String, String> query, String envIdHeader, Object message, int status) {}

    private interface Parser {
        Object parse(byte[] bytes) throws IOException;
    }

    private static final Map<String, Parser> ROUTES = Map.of(
            "/api/capture/v2/track", TrackProtos$MessageBatch::parseFrom,
            "/api/capture/v2/add_user_properties", UserPropertiesProtos$UserProperties::parseFrom,
            "/api/capture/v2/identify", IdentifyProtos$UserIdentification::parseFrom);

    private final Set<String> knownEnvIds;
    private final List<Received> received = new ArrayList<>();
    private HttpServer server;

    public CaptureServer(Set<String> knownEnvIds) {
        this.knownEnvIds = knownEnvIds;
    }

    public CaptureServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public URI baseUri() {
        return URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            query.put(pair.substring(0, eq < 0 ? pair.length() : eq), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String envId = null;
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (header.getKey().toLowerCase().endsWith("-env-id")) {
                envId = header.getValue().get(0);
            }
        }
        String path = exchange.getRequestURI().getPath();
        Parser parser = ROUTES.get(path);
        Object message = null;
        int status;
        if (parser == null) {
            status = 404;
        } else if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
        } else {
            InputStream body = exchange.getRequestBody();
            try (InputStream in = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding")) ? new GZIPInputStream(body) : body) {
                message = parser.parse(in.readAllBytes());
                String a = query.get("a");
                status = "android_core".equals(query.get("b")) && query.get("u") != null && a != null && a.equals(envId)
                        && knownEnvIds.contains(a) ? 200 : 400;
            } catch (Exception e) {
                status = 400;
            }
        }
        synchronized (received) {
            received.add(new Received(path, query, envId, message, status));
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}

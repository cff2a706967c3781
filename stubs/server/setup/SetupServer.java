/*
 * Stand-in for the app's settings service (DefineData.SERVICE_HOST_URL), which can't be had
 * here: a small HTTP server on this machine that answers GET /api/setup_json2.php with the
 * settings in setup.json beside this file, or with the body it is given. It keeps the query of
 * each request. It is on the test class path only.
 */
package setup;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SetupServer {
    public final List<String> queries = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public SetupServer() throws IOException {
        this(Files.readAllBytes(Paths.get("stubs/server/setup/setup.json")));
    }

    public SetupServer(byte[] body) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/setup_json2.php", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The address to set as the system property service.host. */
    public String host() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}

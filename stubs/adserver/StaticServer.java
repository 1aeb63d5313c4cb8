/*
 * Stand-in for the game's ad server, which is outside code: a small static HTTP server that
 * serves the files of one folder on 127.0.0.1 (the sample folder is stubs/sample). In a .json file
 * it writes its own address where the text {server} stands, so the data can name its images.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class StaticServer implements HttpHandler {
    private final File folder;
    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    /**
     * Serves folder on a free port of 127.0.0.1 until stop.
     */
    public StaticServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /**
     * The address of a file of the folder.
     */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    public int requestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        File file = new File(folder, exchange.getRequestURI().getPath());
        byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        if (body != null && file.getName().endsWith(".json")) {
            body = new String(body, "UTF-8").replace("{server}", url("").replaceAll("/$", "")).getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }
}

package appservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app-list web service behind AppConfig.serviceUrl and bannerBaseUrl, which
 * can't be had: an HTTP server on 127.0.0.1 serving, from its data folder, GET
 * /app/service/ROUTE/APPID from service/ROUTE/APPID.json and GET /app/images/banner/NAME from
 * banner/NAME, and 404 for whatever it lacks.
 * Run: java stubs/src/appservice/AppListService.java PORT stubs/data
 */
public class AppListService {
    private final HttpServer server;

    public AppListService(int port, final File dataDir) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/service/", new FileHandler(new File(dataDir, "service"), ".json", "application/json"));
        server.createContext("/app/images/banner/", new FileHandler(new File(dataDir, "banner"), "", "image/png"));
    }

    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static class FileHandler implements HttpHandler {
        private final File folder;
        private final String suffix;
        private final String contentType;

        FileHandler(File folder, String suffix, String contentType) {
            this.folder = folder;
            this.suffix = suffix;
            this.contentType = contentType;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
            File file = new File(folder, path + suffix);
            if (!exchange.getRequestMethod().equals("GET") || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", contentType);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new AppListService(Integer.parseInt(args[0]), new File(args[1])).start();
        System.out.println("App-list service on http://127.0.0.1:" + port);
    }
}

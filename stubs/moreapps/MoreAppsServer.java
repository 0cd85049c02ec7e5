/*
 * Stand-in for the maker's more-apps server, which can't be had here: a small local HTTP server
 * that answers GET /apps?name=N with {"DATA": [...]}, the apps its data lists under N, and 404
 * for a name it does not list.
 */
package moreapps;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class MoreAppsServer {

    /**
     * Serves on this machine's loopback address; data is a JSON object of app lists by name, such
     * as the file more_apps.json beside this class.
     */
    public static HttpServer start(int port, InputStream data) throws IOException {
        final JsonObject apps = new JsonParser().parse(new InputStreamReader(data, StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/apps", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                String name = query != null && query.startsWith("name=") ? query.substring(5) : "";
                byte[] body = new byte[0];
                int status = 404;
                if (apps.has(name)) {
                    JsonObject answer = new JsonObject();
                    answer.add("DATA", apps.get(name));
                    body = answer.toString().getBytes(StandardCharsets.UTF_8);
                    status = 200;
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}

// STAND-IN: this is not the store's reporting server, which cannot be had here. It stands in for
// it, answering the app's requests (POST /api_mobile/getData.php, form field "postData" holding a
// JSON object with "requestCase" and the filter values) from its own data file,
// apiserver/data.json (read as the classpath resource "/apiserver/data.json"). Every answer is
// computed from that data; updateItem changes the item master in memory only.
package apiserver;

import apiserver.Request.BadRequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP server on the JDK's com.sun.net.httpserver. Start it in-process with
 * {@code ApiServer.start(0)} (a free loopback port) and point the app's host setting at
 * {@code 127.0.0.1:<getPort()>}; or run {@code main} with a port.
 *
 * Answers are always HTTP 200 with a JSON body whose "status" is "Success", "No Record Found" (the
 * query matched nothing; the list is empty) or, for bad login or bad input, a message the app
 * shows as it is, e.g. "Invalid user name or password".
 */
public class ApiServer {

    public static final String API_PATH = "/api_mobile/getData.php";
    public static final String ICON_PATH = "/api_mobile/icons/";

    private static volatile boolean logRequests = false;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Reports reports;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ApiServer(HttpServer server, StoreData data) {
        this.server = server;
        this.reports = new Reports(data);
        this.executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread t = new Thread(runnable, "api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 with a fresh copy of the data; port 0 picks a free port. */
    public static ApiServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ApiServer api = new ApiServer(http, StoreData.loadDefault());
            http.start();
            return api;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the API server on port " + port, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Runs the server on the given port (default 8080) until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        logRequests = true;
        ApiServer api = start(port);
        System.out.println("ePOS stand-in API server: http://127.0.0.1:" + api.getPort() + API_PATH);
        System.out.println("Set the app's server host to 127.0.0.1:" + api.getPort()
                + " (login: owner / owner123 or manager / manager123)");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.endsWith(API_PATH)) {
                if (!method.equals("POST")) {
                    send(exchange, 405, "application/json; charset=UTF-8", json(Reports.status("Use POST")));
                    return;
                }
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String iconBase = "http://" + exchange.getRequestHeaders().getFirst("Host")
                        + path.substring(0, path.length() - API_PATH.length()) + ICON_PATH;
                JsonObject answer = answer(body, exchange.getRequestURI().getRawQuery(), iconBase);
                send(exchange, 200, "application/json; charset=UTF-8", json(answer));
            } else if (path.contains(ICON_PATH) && path.endsWith(".png")) {
                String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
                byte[] png = Icons.png(name);
                if (png == null) {
                    send(exchange, 404, "text/plain; charset=UTF-8", "No such icon".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/png", png);
                }
            } else if (path.equals("/")) {
                send(exchange, 200, "text/plain; charset=UTF-8", ("ePOS dashboard stand-in API server. POST form field postData to "
                        + API_PATH + "\n").getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain; charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=UTF-8", json(Reports.status("Server error: " + e)));
        } finally {
            exchange.close();
        }
    }

    /** Reads postData from the form body (or the query string) and answers its requestCase. */
    JsonObject answer(String formBody, String rawQuery, String iconBase) {
        Map<String, String> form = parseForm(rawQuery);
        form.putAll(parseForm(formBody));
        String requestCase = null;
        JsonObject answer;
        try {
            String postData = form.get("postData");
            if (postData == null || postData.trim().isEmpty()) {
                throw new BadRequest("Missing postData");
            }
            JsonObject json;
            try {
                JsonElement parsed = JsonParser.parseString(postData);
                if (!parsed.isJsonObject()) {
                    throw new BadRequest("Invalid postData: not a JSON object");
                }
                json = parsed.getAsJsonObject();
            } catch (RuntimeException e) {
                throw new BadRequest("Invalid postData: not a JSON object");
            }
            Request request = new Request(json);
            requestCase = request.required("requestCase");
            // One request at a time, so that an updateItem and a search never interleave.
            synchronized (reports) {
                answer = dispatch(requestCase, request, iconBase);
            }
        } catch (BadRequest e) {
            answer = Reports.status(e.getMessage());
        }
        if (logRequests) {
            System.out.println(requestCase + " -> " + answer.get("status").getAsString());
        }
        return answer;
    }

    private JsonObject dispatch(String requestCase, Request r, String iconBase) throws BadRequest {
        switch (requestCase) {
            case "userLogin":
                return reports.userLogin(r);
            case "getDashboardAllData":
                return reports.getDashboardAllData(r, iconBase);
            case "getAttendanceReport":
                return reports.getAttendanceReport(r);
            case "getOnlineOfflineStore":
                return reports.getOnlineOfflineStore(r);
            case "getDayReport":
                return reports.getDayReport(r);
            case "getShiftReport":
                return reports.getShiftReport(r);
            case "getSalesSummary":
                return reports.getSalesSummary(r);
            case "getTurnAroundReport":
                return reports.getTurnAroundReport(r);
            case "getAPIReport":
                return reports.getAPIReport(r);
            case "masterDashboard":
                return reports.masterDashboard(r, iconBase);
            case "searchItem":
                return reports.searchItem(r);
            case "updateItem":
                return reports.updateItem(r);
            case "hourlySalesData":
                return reports.hourlySalesData(r);
            case "getGSTData":
                return reports.getGSTData(r);
            case "getDiscountData":
                return reports.getDiscountData(r);
            case "getPaymentData":
                return reports.getPaymentData(r);
            case "getFranSalesReport":
                return reports.getFranSalesReport(r);
            default:
                throw new BadRequest("Invalid requestCase '" + requestCase + "'");
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                // A malformed escape: leave the pair out, so the request counts as missing it.
            }
        }
        return values;
    }

    private byte[] json(JsonObject o) {
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

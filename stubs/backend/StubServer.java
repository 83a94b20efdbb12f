// Stand-in for the app's backend (not part of the app): see the class comment below.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvavel.jaayka.Models.APIResponse;
import com.jalvavel.jaayka.Models.BookingRequest;
import com.jalvavel.jaayka.Models.Order;
import com.jalvavel.jaayka.Models.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands for the app's backend: the services behind RetrofitClient's base URLs (api, auth,
 * booking, order, payment and the public postcode service), served by one HTTP server on
 * 127.0.0.1 under the path prefixes /api/, /auth/, /booking/, /order/, /payment/ and /postcodes/.
 * Its state lives in memory, seeded from the data file /backend/data.json on the class path.
 * Every APIService answer goes out as the app's APIResponse, so only what the app's Models hold
 * leaves the server (a user's password never does). The handlers are grouped by service in
 * Catalog, Accounts and Orders; the public methods below are for tests and the start command.
 */
public class StubServer {

    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final Accounts accounts;
    private final Catalog catalog;
    private final Orders orders;

    /**
     * Binds 127.0.0.1 on a free port, seeds the state from the data file and starts serving.
     */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.http.start();
        System.out.println("[backend] serving on " + server.url());
        return server;
    }

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        accounts = new Accounts(this);
        catalog = new Catalog(this);
        orders = new Orders(this, accounts);
        reset();
    }

    /**
     * The value for the "jaayka.server" setting, e.g. "http://127.0.0.1:41234".
     */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Drops everything stored since the start and seeds the state from the data file again.
     */
    public synchronized void reset() {
        try (Reader reader = new InputStreamReader(
                StubServer.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
            accounts.reset(data);
            catalog.reset(data);
            orders.reset(data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Sets one weekday of restID's weekly schedule until the next reset: a list of timings
     * ({arrangementName, startTime, endTime}, times as "HH:mm"), or the reason it is closed.
     */
    public synchronized void schedule(String restID, DayOfWeek day, Object hours) {
        catalog.schedule(restID, day, GSON.toJsonTree(hours));
    }

    /**
     * The user registered with this email (any case), or null.
     */
    public synchronized User user(String email) {
        return GSON.fromJson(accounts.user(email), User.class);
    }

    /**
     * The last code sent to this email (verification or password reset), or null.
     */
    public synchronized String lastCode(String email) {
        return accounts.lastCode(email);
    }

    public synchronized Order order(String restID, String orderID) {
        return GSON.fromJson(orders.order(restID, orderID), Order.class);
    }

    /**
     * Every stored order, in the order first saved.
     */
    public synchronized List<Order> orders() {
        return convert(orders.orders(), Order.class);
    }

    /**
     * The payment intent of the last payment sheet made for this order, or null.
     */
    public synchronized String paymentIntent(String orderID) {
        return orders.paymentIntent(orderID);
    }

    /**
     * The amount in pence asked for by the last payment sheet made for this order, or null.
     */
    public synchronized Integer paymentAmount(String orderID) {
        return orders.paymentAmount(orderID);
    }

    /**
     * What Stripe's webhook tells a real backend: the payment intent succeeded. The order it was
     * made for becomes paid, with status "NEW". False for an unknown payment intent.
     */
    public synchronized boolean markPaymentSucceeded(String paymentIntent) {
        return orders.markPaymentSucceeded(paymentIntent);
    }

    public synchronized List<BookingRequest> tableBookings() {
        return convert(orders.tableBookings, BookingRequest.class);
    }

    public synchronized List<BookingRequest> eventBookings() {
        return convert(orders.eventBookings, BookingRequest.class);
    }

    public synchronized List<BookingRequest> quotes() {
        return convert(orders.quotes, BookingRequest.class);
    }

    /**
     * As received; SuggestRequest has no getters, so the JSON is handed out (copies).
     */
    public synchronized List<JsonObject> suggestions() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject suggestion : orders.suggestions) {
            list.add(suggestion.deepCopy());
        }
        return list;
    }

    private static <T> List<T> convert(List<JsonObject> list, Class<T> type) {
        List<T> converted = new ArrayList<>();
        for (JsonObject item : list) {
            converted.add(GSON.fromJson(item, type));
        }
        return converted;
    }

    interface Handler {
        /**
         * A JsonObject is sent as APIResponse; anything else is sent as Gson writes it.
         */
        Object answer(Request request);
    }

    /**
     * Thrown by a handler to answer with another HTTP status than 200.
     */
    static class Status extends RuntimeException {
        final int code;
        final Object body;

        Status(int code, Object body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    static class Request {
        final HttpExchange exchange;
        final JsonElement body;
        final Map<String, String> query = new HashMap<>();
        /**
         * The path segments that matched "{}" in the route.
         */
        final List<String> params = new ArrayList<>();

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = text.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(text);
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
        }

        String query(String name) {
            return query.get(name);
        }

        JsonObject json() {
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    private static class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String[] pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /**
     * path is relative to the server's root, e.g. "api/restaurants"; a "{}" segment matches any
     * one segment.
     */
    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path.split("/"), handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object body;
        try {
            Request request = new Request(exchange);
            synchronized (this) {
                body = dispatch(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), request);
            }
        } catch (Status status) {
            code = status.code;
            body = status.body;
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            code = 500;
            body = failure(String.valueOf(e));
        }
        if (body instanceof JsonObject) {
            body = GSON.fromJson((JsonObject) body, APIResponse.class);
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(String method, String path, Request request) {
        String[] segments = path.replaceFirst("^/+", "").split("/");
        for (Route route : routes) {
            if (route.method.equals(method) && route.pattern.length == segments.length) {
                request.params.clear();
                boolean match = true;
                for (int i = 0; match && i < segments.length; i++) {
                    if (route.pattern[i].equals("{}")) {
                        request.params.add(segments[i]);
                    } else {
                        match = route.pattern[i].equals(segments[i]);
                    }
                }
                if (match) {
                    return route.handler.answer(request);
                }
            }
        }
        throw new Status(404, failure("No such path: " + method + " " + path));
    }

    // Answers and JSON helpers shared by the handlers.

    /**
     * Extra fields come as name, value pairs, e.g. answer(1, "SUCCESS", "Done", "order", order).
     */
    static JsonObject answer(int code, String status, String message, Object... fields) {
        JsonObject answer = new JsonObject();
        answer.addProperty("responseCode", code);
        answer.addProperty("responseStatus", status);
        answer.addProperty("responseMessage", message);
        for (int i = 0; i < fields.length; i += 2) {
            answer.add((String) fields[i], GSON.toJsonTree(fields[i + 1]));
        }
        return answer;
    }

    static JsonObject ok(String message, Object... fields) {
        return answer(1, "SUCCESS", message, fields);
    }

    static JsonObject failure(String message, Object... fields) {
        return answer(0, "FAILURE", message, fields);
    }

    static String string(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static boolean bool(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    static double number(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    static void add(JsonObject object, String name, int amount) {
        object.addProperty(name, (int) number(object, name) + amount);
    }

    /**
     * Emails are matched in any case.
     */
    static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }
}

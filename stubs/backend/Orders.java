// Stand-in for the app's backend (not part of the app): see the class comment below.
package backend;

import static backend.StubServer.bool;
import static backend.StubServer.failure;
import static backend.StubServer.number;
import static backend.StubServer.ok;
import static backend.StubServer.string;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Stands for the backend's services that store what the app sends: orders (order), payment
 * sheets (payment; a made-up Stripe customer, ephemeral key and payment intent, recorded against
 * the order and its amount), table and event bookings (booking), quote requests and restaurant
 * suggestions (api).
 */
class Orders {

    final List<JsonObject> tableBookings = new ArrayList<>();
    final List<JsonObject> eventBookings = new ArrayList<>();
    final List<JsonObject> quotes = new ArrayList<>();
    final List<JsonObject> suggestions = new ArrayList<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> payments = new LinkedHashMap<>();
    private final Accounts accounts;
    private String publishableKey;

    Orders(StubServer server, Accounts accounts) {
        this.accounts = accounts;
        server.route("POST", "order/order/save", this::saveOrder);
        server.route("GET", "order/order", r -> ok("Order details", "order", order(r.query("restID"), r.query("orderID"))));
        server.route("POST", "payment/order", r -> paymentSheet(r, true));
        server.route("POST", "payment/ticket", r -> paymentSheet(r, false));
        server.route("POST", "booking/table-booking/add", r -> booking(r, tableBookings, "table booking"));
        server.route("POST", "booking/event-booking/add", r -> booking(r, eventBookings, "event enquiry"));
        server.route("POST", "api/request-a-quote", this::requestAQuote);
        server.route("POST", "api/suggest", this::suggest);
    }

    void reset(JsonObject data) {
        tableBookings.clear();
        eventBookings.clear();
        quotes.clear();
        suggestions.clear();
        orders.clear();
        payments.clear();
        publishableKey = string(data, "publishableKey");
    }

    JsonObject order(String restID, String orderID) {
        return orders.get(restID + "/" + orderID);
    }

    List<JsonObject> orders() {
        return new ArrayList<>(orders.values());
    }

    String paymentIntent(String orderID) {
        String paymentIntent = null;
        for (JsonObject payment : payments.values()) {
            if (Objects.equals(orderID, string(payment, "orderID"))) {
                paymentIntent = string(payment, "paymentIntent");
            }
        }
        return paymentIntent;
    }

    Integer paymentAmount(String orderID) {
        Integer amount = null;
        for (JsonObject payment : payments.values()) {
            if (Objects.equals(orderID, string(payment, "orderID"))) {
                amount = (int) number(payment, "amount");
            }
        }
        return amount;
    }

    boolean markPaymentSucceeded(String paymentIntent) {
        JsonObject payment = payments.get(paymentIntent);
        if (payment == null) {
            return false;
        }
        payment.addProperty("paid", true);
        JsonObject order = bool(payment, "order") ? order(string(payment, "restID"), string(payment, "orderID")) : null;
        if (order != null) {
            order.addProperty("paid", true);
            order.addProperty("orderStatus", "NEW");
        }
        return true;
    }

    /**
     * Stored under restID and orderID, unpaid; without a status an online order waits for its
     * payment. The first save of an order credits a registered payer with one more order and
     * the total's whole pounds in points.
     */
    private Object saveOrder(StubServer.Request r) {
        JsonObject order = r.json();
        String restID = string(order, "restID");
        String orderID = string(order, "orderID");
        if (restID == null || orderID == null) {
            return failure("The order has no restaurant or order ID.");
        }
        if (string(order, "orderStatus") == null) {
            order.addProperty("orderStatus", "Online".equals(string(order, "paymentType")) ? "PAYMENT_PROCESSING" : "NEW");
        }
        order.addProperty("paid", false);
        JsonObject payer = order.getAsJsonObject("payer");
        if (orders.put(restID + "/" + orderID, order) == null && bool(payer, "registered")) {
            accounts.credit(string(payer, "userID"), "rewardPoints", (int) number(order, "total"));
            accounts.credit(string(payer, "userID"), "totalOrders", 1);
        }
        return ok("Your order has been placed.", "order", order);
    }

    /**
     * For an order (forOrder) the order must be stored; a ticket's sheet stands alone.
     */
    private Object paymentSheet(StubServer.Request r, boolean forOrder) {
        JsonObject request = r.json();
        String restID = string(request.getAsJsonObject("restaurant"), "restID");
        String orderID = string(request, "orderID");
        if (forOrder && order(restID, orderID) == null) {
            return failure("Order not found.");
        }
        JsonObject sheet = new JsonObject();
        sheet.addProperty("customer", "cus_" + id());
        sheet.addProperty("ephemeralKey", "ek_test_" + id());
        sheet.addProperty("paymentIntent", "pi_" + id() + "_secret_" + id());
        sheet.addProperty("publishableKey", publishableKey);
        JsonObject payment = new JsonObject();
        payment.addProperty("order", forOrder);
        payment.addProperty("restID", restID);
        payment.addProperty("orderID", orderID);
        payment.addProperty("amount", (int) number(request, "amount"));
        payment.addProperty("paymentIntent", string(sheet, "paymentIntent"));
        payment.addProperty("paid", false);
        payments.put(string(sheet, "paymentIntent"), payment);
        return ok("Payment sheet", "paymentSheet", sheet);
    }

    private static String id() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    /**
     * A booking needs its guests and date; a registered payer gets one more booking.
     */
    private Object booking(StubServer.Request r, List<JsonObject> bookings, String kind) {
        JsonObject booking = r.json();
        if (number(booking, "guests") <= 0 || string(booking, "bookingDate") == null
                || string(booking, "bookingDate").isEmpty()) {
            return StubServer.answer(0, "WARNING", "Please give the number of guests and the date.");
        }
        bookings.add(booking);
        JsonObject payer = booking.getAsJsonObject("payer");
        if (bool(payer, "registered")) {
            accounts.credit(string(payer, "userID"), "totalBookings", 1);
        }
        return ok("Your " + kind + " has been sent to " + string(booking, "restaurantName") + ". They will confirm it soon.");
    }

    /**
     * A quote, like a booking, needs its guests.
     */
    private Object requestAQuote(StubServer.Request r) {
        if (number(r.json(), "guests") <= 0) {
            return StubServer.answer(0, "WARNING", "Please give the number of guests.");
        }
        quotes.add(r.json());
        return ok("Your request has been sent to the restaurants near " + string(r.json(), "postcode") + ".");
    }

    private Object suggest(StubServer.Request r) {
        suggestions.add(r.json());
        return ok("Thanks for suggesting " + string(r.json(), "restaurantName") + ".");
    }
}

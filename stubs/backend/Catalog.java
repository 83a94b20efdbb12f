// Stand-in for the app's backend (not part of the app): see the class comment below.
package backend;

import static backend.StubServer.GSON;
import static backend.StubServer.bool;
import static backend.StubServer.failure;
import static backend.StubServer.number;
import static backend.StubServer.ok;
import static backend.StubServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvavel.jaayka.Models.PostcodeLookupResponse;
import com.jalvavel.jaayka.Models.ValidatePostcodeResponse;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stands for the backend's read-only catalog (api: promotions, restaurants, opening hours, offers,
 * categories, menus, extras, delivery charges; booking: events) and for the public postcode
 * service (postcodes: validate, look up), all answered from the data file. Opening hours and
 * event dates are worked out from today, so the data file stays current.
 */
class Catalog {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    private JsonObject data;

    Catalog(StubServer server) {
        server.route("GET", "api/promotion", r -> ok("Promotions", "promotions", rows("promotions", null)));
        server.route("GET", "api/restaurants", this::restaurants);
        server.route("GET", "api/restaurant", this::restaurant);
        server.route("GET", "api/openingHours", this::openingHours);
        server.route("GET", "api/offers", this::offers);
        server.route("GET", "api/categories", this::categories);
        server.route("GET", "api/menus", this::menus);
        server.route("POST", "api/extras", this::extras);
        server.route("GET", "api/deliveryCharges", this::deliveryCharges);
        server.route("GET", "booking/events", this::events);
        server.route("GET", "postcodes/{}/validate", this::validatePostcode);
        server.route("GET", "postcodes/{}", this::postcodeLookup);
    }

    void reset(JsonObject data) {
        this.data = data;
    }

    void schedule(String restID, DayOfWeek day, JsonElement hours) {
        data.getAsJsonObject("schedules").getAsJsonObject(restID).add(day.getDisplayName(TextStyle.FULL, Locale.ENGLISH), hours);
    }

    /**
     * Copies of the data file's rows under name, only those of restID unless it is null.
     */
    private List<JsonObject> rows(String name, String restID) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : data.getAsJsonArray(name)) {
            if (restID == null || restID.equals(string(row.getAsJsonObject(), "restID"))) {
                rows.add(row.getAsJsonObject().deepCopy());
            }
        }
        return rows;
    }

    /**
     * A restaurant shows as open when it is active and today is an open day of its schedule.
     */
    private JsonObject withStatus(JsonObject restaurant) {
        JsonElement today = day(string(restaurant, "restID"), LocalDate.now());
        restaurant.addProperty("open", bool(restaurant, "active") && today != null && today.isJsonArray());
        return restaurant;
    }

    /**
     * The schedule's entry for that date's weekday: a list of timings, or the reason it is
     * closed; null for a restaurant without a schedule.
     */
    private JsonElement day(String restID, LocalDate date) {
        JsonObject week = data.getAsJsonObject("schedules").getAsJsonObject(restID);
        return week == null ? null : week.get(date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
    }

    private Object restaurants(StubServer.Request r) {
        List<JsonObject> restaurants = rows("restaurants", null);
        restaurants.forEach(this::withStatus);
        if (r.query("latitude") != null && r.query("longitude") != null) {
            double latitude = Double.parseDouble(r.query("latitude"));
            double longitude = Double.parseDouble(r.query("longitude"));
            restaurants.sort(Comparator.comparingDouble(restaurant ->
                    miles(restaurant.getAsJsonObject("address"), latitude, longitude)));
        }
        return ok("Restaurants", "restaurants", restaurants);
    }

    private static double miles(JsonObject address, double latitude, double longitude) {
        double lat1 = Math.toRadians(number(address, "latitude"));
        double lat2 = Math.toRadians(latitude);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
                * Math.pow(Math.sin(Math.toRadians(longitude - number(address, "longitude")) / 2), 2);
        return 2 * 3956 * Math.asin(Math.sqrt(a));
    }

    private Object restaurant(StubServer.Request r) {
        List<JsonObject> found = rows("restaurants", r.query("restID"));
        if (r.query("restID") == null || found.isEmpty()) {
            return failure("Restaurant not found.");
        }
        return ok("Restaurant", "restaurant", withStatus(found.get(0)));
    }

    /**
     * Seven days from today, today first (indexDiff 0 to 6); index is the weekday, Sunday 0.
     */
    private Object openingHours(StubServer.Request r) {
        String restID = r.query("restID");
        List<JsonObject> days = new ArrayList<>();
        if (restID == null || day(restID, LocalDate.now()) == null) {
            return failure("Restaurant not found.", "openingHours", days);
        }
        for (int i = 0; i < 7; i++) {
            LocalDate date = LocalDate.now().plusDays(i);
            JsonElement schedule = day(restID, date);
            JsonArray timings = new JsonArray();
            if (schedule.isJsonArray()) {
                for (JsonElement slot : schedule.getAsJsonArray()) {
                    JsonObject timing = slot.getAsJsonObject().deepCopy();
                    timing.addProperty("startTime", LocalTime.parse(string(timing, "startTime")).format(TIME));
                    timing.addProperty("endTime", LocalTime.parse(string(timing, "endTime")).format(TIME));
                    timings.add(timing);
                }
            }
            JsonObject day = new JsonObject();
            day.addProperty("restID", restID);
            day.addProperty("index", date.getDayOfWeek().getValue() % 7);
            day.addProperty("indexDiff", i);
            day.addProperty("day", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
            day.addProperty("date", date.format(DATE));
            day.addProperty("open", schedule.isJsonArray());
            day.addProperty("reason", schedule.isJsonArray() ? "" : schedule.getAsString());
            day.add("timings", timings);
            days.add(day);
        }
        return ok("Opening hours", "openingHours", days);
    }

    /**
     * The active offers of restID ("jaayka" holds the platform's own), lowest orderOver first.
     */
    private Object offers(StubServer.Request r) {
        List<JsonObject> offers = rows("offers", r.query("restID"));
        offers.removeIf(offer -> !bool(offer, "active"));
        offers.sort(Comparator.comparingDouble(offer -> number(offer, "orderOver")));
        return ok("Offers", "offers", offers);
    }

    private Object categories(StubServer.Request r) {
        List<JsonObject> categories = rows("categories", r.query("restID"));
        categories.sort(Comparator.comparingDouble(category -> number(category, "categorySequence")));
        return ok("Categories", "categories", categories);
    }

    private Object menus(StubServer.Request r) {
        List<JsonObject> menus = rows("menus", r.query("restID"));
        if (r.query("category") != null) {
            menus.removeIf(menu -> !r.query("category").equals(string(menu, "category")));
        }
        return ok("Menus", "menus", menus);
    }

    /**
     * The restaurant's extras with the requested ids, in the order asked for.
     */
    private Object extras(StubServer.Request r) {
        List<JsonObject> all = rows("extras", string(r.json(), "restID"));
        List<JsonObject> extras = new ArrayList<>();
        JsonArray ids = r.json().has("extras") ? r.json().getAsJsonArray("extras") : new JsonArray();
        for (JsonElement id : ids) {
            for (JsonObject extra : all) {
                if (id.getAsString().equals(string(extra, "extraID"))) {
                    extras.add(extra);
                }
            }
        }
        return ok("Extras", "extras", extras);
    }

    private Object deliveryCharges(StubServer.Request r) {
        List<JsonObject> bands = rows("deliveryCharges", r.query("restID"));
        bands.sort(Comparator.comparingDouble(band -> number(band, "distanceFrom")));
        return ok("Delivery charges", "deliveryCharges", bands);
    }

    /**
     * A row's "inDays" places the event that many days from today ("earlyBirdInDays" its early
     * bird end); the app sees upcoming active events only, unless admin.
     */
    private Object events(StubServer.Request r) {
        LocalDate today = LocalDate.now();
        List<JsonObject> events = rows("events", r.query("restID"));
        for (JsonObject event : events) {
            LocalDate date = today.plusDays((long) number(event, "inDays"));
            event.addProperty("eventDate", date.toString());
            event.addProperty("ticketClosingDate", date.minusDays(1).toString());
            if (event.has("earlyBirdInDays")) {
                event.addProperty("earlyBirdEndDate", today.plusDays((long) number(event, "earlyBirdInDays")).toString());
            }
        }
        if (!"true".equals(r.query("admin"))) {
            events.removeIf(event -> !bool(event, "active") || LocalDate.parse(string(event, "eventDate")).isBefore(today));
        }
        events.sort(Comparator.comparing(event -> string(event, "eventDate")));
        return ok("Events", "events", events);
    }

    /**
     * True only for a postcode in the table (any case, with or without the space), as the real
     * service validates against the postcodes it knows.
     */
    private Object validatePostcode(StubServer.Request r) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.addProperty("result", postcodeRow(r.params.get(0)) != null);
        return GSON.fromJson(answer, ValidatePostcodeResponse.class);
    }

    /**
     * The postcode table's entry as an Address; an unknown postcode is a 404, as the real
     * service answers.
     */
    private Object postcodeLookup(StubServer.Request r) {
        JsonObject row = postcodeRow(r.params.get(0));
        JsonObject answer = new JsonObject();
        if (row == null) {
            answer.addProperty("status", 404);
            throw new StubServer.Status(404, GSON.fromJson(answer, PostcodeLookupResponse.class));
        }
        answer.addProperty("status", 200);
        answer.add("result", row);
        return GSON.fromJson(answer, PostcodeLookupResponse.class);
    }

    private JsonObject postcodeRow(String postcode) {
        String wanted = postcode.replace(" ", "").toUpperCase(Locale.ROOT);
        for (JsonObject row : rows("postcodes", null)) {
            if (string(row, "postalCode").replace(" ", "").equals(wanted)) {
                return row;
            }
        }
        return null;
    }
}

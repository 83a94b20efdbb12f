// Stand-in for the app's backend (not part of the app): see the class comment below.
package backend;

import static backend.StubServer.add;
import static backend.StubServer.bool;
import static backend.StubServer.failure;
import static backend.StubServer.key;
import static backend.StubServer.number;
import static backend.StubServer.ok;
import static backend.StubServer.string;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

/**
 * Stands for the backend's auth service: accounts with passwords, bearer tokens, the 6-digit
 * codes that verify an email or reset a password (there is no mail server: they are printed to
 * this log and kept for tests), referral codes and reward points.
 */
class Accounts {

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Random random = new Random();
    private JsonObject rewards;

    Accounts(StubServer server) {
        server.route("POST", "auth/register", this::register);
        server.route("POST", "auth/login", this::login);
        server.route("GET", "auth/currentUser", r -> ok("User details", "user", bearer(r)));
        server.route("GET", "auth/checkTokenExpiry", this::checkTokenExpiry);
        server.route("POST", "auth/validateReferral", this::validateReferral);
        server.route("POST", "auth/generateCode", this::generateCode);
        server.route("POST", "auth/verifyEmail", this::verifyEmail);
        server.route("POST", "auth/resetPassword", this::resetPassword);
        server.route("POST", "auth/changePassword", this::changePassword);
        server.route("POST", "auth/updateProfile", this::updateProfile);
        server.route("POST", "auth/updateRewards", this::updateRewards);
    }

    /**
     * Users are kept as the data file has them: the User model's fields plus "password" (and
     * "referredBy", the referrer's userID).
     */
    void reset(JsonObject data) {
        users.clear();
        tokens.clear();
        codes.clear();
        lastCodes.clear();
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.put(key(string(user.getAsJsonObject(), "email")), user.getAsJsonObject().deepCopy());
        }
        rewards = data.getAsJsonObject("rewards");
    }

    JsonObject user(String email) {
        return users.get(key(email));
    }

    String lastCode(String email) {
        return lastCodes.get(key(email));
    }

    JsonObject byID(String userID) {
        for (JsonObject user : users.values()) {
            if (Objects.equals(userID, string(user, "userID"))) {
                return user;
            }
        }
        return null;
    }

    /**
     * Adds amount to a counter of the user (rewardPoints, totalOrders, totalBookings), if known.
     */
    void credit(String userID, String counter, int amount) {
        JsonObject user = byID(userID);
        if (user != null) {
            add(user, counter, amount);
        }
    }

    /**
     * The user of the "Authorization: Bearer <token>" header; anything else answers 401.
     */
    private JsonObject bearer(StubServer.Request r) {
        String header = r.header("Authorization");
        JsonObject user = header != null && header.startsWith("Bearer ") ? byID(tokens.get(header.substring(7))) : null;
        if (user == null) {
            throw new StubServer.Status(401, failure("Session has expired. Please login again."));
        }
        return user;
    }

    /**
     * Tokens do not expire here; an unknown one answers 401.
     */
    private Object checkTokenExpiry(StubServer.Request r) {
        bearer(r);
        return ok("Session is valid.", "tokenExpired", false);
    }

    private int points(String reward) {
        return (int) number(rewards, reward);
    }

    private Object register(StubServer.Request r) {
        JsonObject body = r.json();
        String email = string(body, "email");
        if (users.containsKey(key(email))) {
            return StubServer.answer(0, "WARNING", "An account with " + email + " already exists. Please login.");
        }
        int number = users.size() + 1;
        JsonObject user = new JsonObject();
        user.addProperty("userID", "user-" + number);
        user.addProperty("email", email);
        user.addProperty("password", string(body, "password"));
        user.addProperty("fullName", string(body, "fullName"));
        user.addProperty("mobileNumber", string(body, "mobileNumber"));
        // Referral codes are "JAAYKA", four letters of the name and a five-digit number.
        String letters = String.valueOf(string(body, "fullName")).toUpperCase(Locale.ROOT).replaceAll("[^A-Z]", "") + "XXXX";
        user.addProperty("referralCode", "JAAYKA" + letters.substring(0, 4) + String.format(Locale.ROOT, "%05d", number));
        user.addProperty("rewardPoints", points("signUp"));
        user.addProperty("totalOrders", 0);
        user.addProperty("totalBookings", 0);
        user.addProperty("emailVerified", bool(body, "emailVerified"));
        user.addProperty("profileCompleted", false);
        JsonObject referrer = body.has("referredBy") && body.get("referredBy").isJsonObject()
                ? byID(string(body.getAsJsonObject("referredBy"), "userID")) : null;
        if (referrer != null) {
            user.addProperty("referredBy", string(referrer, "userID"));
            add(referrer, "rewardPoints", points("referral"));
        }
        users.put(key(email), user);
        return ok("Your account has been created.");
    }

    private Object login(StubServer.Request r) {
        JsonObject user = users.get(key(string(r.json(), "email")));
        if (user == null) {
            return failure("No account found with this email.");
        }
        if (!Objects.equals(string(user, "password"), string(r.json(), "password"))) {
            return failure("Incorrect password.");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, string(user, "userID"));
        return ok("Login successful.", "token", token);
    }

    /**
     * The body is the bare referral code as a JSON string.
     */
    private Object validateReferral(StubServer.Request r) {
        String code = r.body.isJsonPrimitive() ? r.body.getAsString().trim() : "";
        for (JsonObject user : users.values()) {
            if (code.equalsIgnoreCase(string(user, "referralCode"))) {
                return ok("Valid referral code.", "referredBy", user);
            }
        }
        return failure("Invalid referral code.");
    }

    /**
     * verifyEmail picks the code's purpose: verifying the email, else resetting the password. A
     * registered email must belong to a user.
     */
    private Object generateCode(StubServer.Request r) {
        String email = string(r.json(), "email");
        boolean verify = bool(r.json(), "verifyEmail");
        if (bool(r.json(), "registered") && !users.containsKey(key(email))) {
            return failure("No account found with this email.");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put((verify ? "verify " : "reset ") + key(email), code);
        lastCodes.put(key(email), code);
        System.out.println("[backend] " + (verify ? "email verification" : "password reset") + " code for " + email + ": " + code);
        return ok("A 6 digit code has been sent to " + email + ".");
    }

    /**
     * A code works once, for the purpose it was made for.
     */
    private boolean useCode(String purpose, String email, String code) {
        String name = purpose + " " + key(email);
        if (code == null || !code.trim().equals(codes.get(name))) {
            return false;
        }
        codes.remove(name);
        return true;
    }

    private Object verifyEmail(StubServer.Request r) {
        String email = string(r.json(), "email");
        if (!useCode("verify", email, string(r.json(), "code"))) {
            return failure("Invalid code.");
        }
        if (bool(r.json(), "registered") && users.containsKey(key(email))) {
            users.get(key(email)).addProperty("emailVerified", true);
        }
        return ok("Your email has been verified.");
    }

    private Object resetPassword(StubServer.Request r) {
        JsonObject user = users.get(key(string(r.json(), "email")));
        if (user == null || !useCode("reset", string(r.json(), "email"), string(r.json(), "code"))) {
            return failure("Invalid code.");
        }
        user.addProperty("password", string(r.json(), "newPassword"));
        return ok("Your password has been reset. Please login.");
    }

    /**
     * PasswordRequest's "code" carries the current password here.
     */
    private Object changePassword(StubServer.Request r) {
        JsonObject user = bearer(r);
        if (!Objects.equals(string(user, "password"), string(r.json(), "code"))) {
            return failure("Current password is incorrect.");
        }
        user.addProperty("password", string(r.json(), "newPassword"));
        return ok("Your password has been changed.");
    }

    /**
     * Merges the profile fields sent into the token's user. The first update asking for the
     * profile-completion reward (profileCompleted) with dob, gender and address all set earns it.
     */
    private Object updateProfile(StubServer.Request r) {
        JsonObject user = bearer(r);
        for (String field : new String[]{"fullName", "mobileNumber", "dob", "gender", "address"}) {
            if (r.json().has(field) && !r.json().get(field).isJsonNull()) {
                user.add(field, r.json().get(field).deepCopy());
            }
        }
        String message = "Your profile has been updated.";
        if (bool(r.json(), "profileCompleted") && !bool(user, "profileCompleted")
                && user.has("dob") && user.has("gender") && user.has("address")) {
            user.addProperty("profileCompleted", true);
            add(user, "rewardPoints", points("profileCompleted"));
            message += " You have earned " + points("profileCompleted") + " reward points.";
        }
        return ok(message);
    }

    /**
     * Adds or deducts the points of the user with that userID; a balance never goes below zero.
     */
    private Object updateRewards(StubServer.Request r) {
        bearer(r);
        JsonObject user = byID(string(r.json(), "userID"));
        int amount = (int) number(r.json(), "rewardPoints");
        if (user == null) {
            return failure("User not found.");
        }
        if (!bool(r.json(), "add") && amount > number(user, "rewardPoints")) {
            return failure("Not enough reward points.");
        }
        add(user, "rewardPoints", bool(r.json(), "add") ? amount : -amount);
        return ok("Your reward points have been updated.");
    }
}

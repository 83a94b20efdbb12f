/*
 * Persists app model objects in the default SharedPreferences as Gson JSON strings, each stored
 * under a tag the caller chooses. Every save method turns its object into JSON and writes it
 * through one shared editor. Every get method reads the string back and parses it as the type that
 * method names, so a save and its matching get must use the same tag and type. Single-object
 * getters return null when the tag is absent, while the two list readers return an empty list
 * instead.
 */
package com.jalvavel.jaayka.Helper;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvavel.jaayka.Models.Address;
import com.jalvavel.jaayka.Models.BookingRequest;
import com.jalvavel.jaayka.Models.Cart;
import com.jalvavel.jaayka.Models.Category;
import com.jalvavel.jaayka.Models.DeliveryCharge;
import com.jalvavel.jaayka.Models.Menu;
import com.jalvavel.jaayka.Models.Offer;
import com.jalvavel.jaayka.Models.OpeningHour;
import com.jalvavel.jaayka.Models.Order;
import com.jalvavel.jaayka.Models.Promotion;
import com.jalvavel.jaayka.Models.Restaurant;
import com.jalvavel.jaayka.Models.User;

import java.util.ArrayList;
import java.util.List;

public class SharedStorage {

    SharedPreferences sharedPreferences;
    /**
     * Created once in the constructor and reused by every save. Each put is followed by apply(),
     * so no edit is left pending between calls.
     */
    SharedPreferences.Editor editor;

    public SharedStorage(Activity activity) {
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        this.editor = sharedPreferences.edit();
    }

    public Menu getMenuObject(String tag) {
        // A missing tag yields null here, and Gson returns null when parsing a null string.
        // Callers therefore get null rather than an exception.
        String json = sharedPreferences.getString(tag, null);
        Gson gson = new Gson();
        return gson.fromJson(json, Menu.class);
    }

    public void saveMenuObject(Menu menu, String tag) {
        Gson gson = new Gson();
        String json = gson.toJson(menu);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a get right after this call already sees the new JSON.
        editor.putString(tag, json).apply();
    }

    public Category getCategoryObject(String tag) {
        String json = sharedPreferences.getString(tag, null);
        Gson gson = new Gson();
        return gson.fromJson(json, Category.class);
    }

    public void saveCategoryObject(Category category, String tag) {
        Gson gson = new Gson();
        String json = gson.toJson(category);
        editor.putString(tag, json).apply();
    }

    /**
     * No type check is made on the stored string. Gson fills the Cart fields whose names match the
     * JSON and leaves the rest at their defaults. It throws JsonSyntaxException when a matching
     * name holds an incompatible shape.
     */
    public Cart getCartObject(String tag) {
        String json = sharedPreferences.getString(tag, null);
        Gson gson = new Gson();
        return gson.fromJson(json, Cart.class);
    }

    public void saveCartObject(Cart cart, String tag) {
        Gson gson = new Gson();
        String json = gson.toJson(cart);
        editor.putString(tag, json).apply();
    }

    public Promotion getPromotionObject(String tag) {
        String json = sharedPreferences.getString(tag, null);
        Gson gson = new Gson();
        return gson.fromJson(json, Promotion.class);
    }

    public void savePromotionObject(Promotion promotion, String tag) {
        Gson gson = new Gson();
        String json = gson.toJson(promotion);
        editor.putString(tag, json).apply();
    }

    public Restaurant getRestaurantObject(String tag) {
        String json = sharedPreferences.getString(tag, null);
        Gson gson = new Gson();
        return gson.fromJson(json, Restaurant.class);
    }

    public void saveRestaurantObject(Restaurant restaurant, String tag) {
        Gson gson = new Gson();
        String json = gson.toJson(restaurant);
        editor.putString(tag, json).apply();
    }

    public User getUserObject(String tag) {
        String json = sharedPreferences.getString(tag, null);
        Gson gson = new Gson();
        return gson.fromJson(json, User.class);
    }

    public void saveUserObject(User user, String tag) {
        Gson gson = new Gson();
        String json = gson.toJson(user);
        editor.putString(tag, json).apply();
    }

    public BookingRequest getBookingObject(String tag) {
        String json = sharedPreferences.getString(tag, null);
        Gson gson = new Gson();
        return gson.fromJson(json, BookingRequest.class);
    }

    public void saveBookingObject(BookingRequest request, String tag) {
        Gson gson = new Gson();
        String json = gson.toJson(request);
        editor.putString(tag, json).apply();
    }

    public Address getAddressObject(String tag) {
        String json = sharedPreferences.getString(tag, null);
        Gson gson = new Gson();
        return gson.fromJson(json, Address.class);
    }

    public void saveAddressObject(Address address, String tag) {
        Gson gson = new Gson();
        String json = gson.toJson(address);
        editor.putString(tag, json).apply();
    }

    public DeliveryCharge getDeliveryChargeObject(String tag) {
        String json = sharedPreferences.getString(tag, null);
        Gson gson = new Gson();
        return gson.fromJson(json, DeliveryCharge.class);
    }

    public void saveDeliveryChargeObject(DeliveryCharge charge, String tag) {
        Gson gson = new Gson();
        String json = gson.toJson(charge);
        editor.putString(tag, json).apply();
    }

    public Order getOrderObject(String tag) {
        String json = sharedPreferences.getString(tag, null);
        Gson gson = new Gson();
        return gson.fromJson(json, Order.class);
    }

    public void saveOrderObject(Order order, String tag) {
        Gson gson = new Gson();
        String json = gson.toJson(order);
        editor.putString(tag, json).apply();
    }

    /**
     * The element type is erased at run time, so each element is written by its runtime class.
     * Reading the list back needs a concrete element type, and only the OpeningHour and Offer
     * readers below supply one.
     */
    public <T> void saveList(List<T> list, String tag) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(tag, json).apply();
    }

    public List<OpeningHour> getOpeningHourList(String tag) {
        List<OpeningHour> list = new ArrayList<>();
        String jsonString = sharedPreferences.getString(tag, null);
        // An absent tag returns the empty ArrayList made above instead of null. A stored JSON
        // value of null would still come back as null from Gson.
        if (jsonString != null) {
            // The anonymous TypeToken subclass keeps List<OpeningHour> available at run time, so
            // the elements come back as OpeningHour objects rather than generic maps.
            list = new Gson().fromJson(jsonString,
                    new TypeToken<List<OpeningHour>>() {
                    }.getType());
        }
        return list;
    }

    public List<Offer> getOfferList(String tag) {
        List<Offer> list = new ArrayList<>();
        String jsonString = sharedPreferences.getString(tag, null);
        // Uses the same empty-list fallback and TypeToken capture as getOpeningHourList, here for
        // Offer.
        if (jsonString != null) {
            list = new Gson().fromJson(jsonString,
                    new TypeToken<List<Offer>>() {
                    }.getType());
        }
        return list;
    }
}

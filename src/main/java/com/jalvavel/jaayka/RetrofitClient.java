/*
 * Builds one Retrofit instance per backend service (auth, general API, postcode lookup, orders,
 * payment, booking) the first time each is asked for, then keeps returning that same instance. All
 * six share one OkHttpClient and parse JSON responses with Gson. Every base URL is fixed once,
 * when the class loads, so the "jaayka.server" property has to be set before this class is first
 * used.
 */
package com.jalvavel.jaayka;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * When the system property "jaayka.server" is set (e.g. "http://127.0.0.1:8080"), every base
     * URL points at that server, each service under its own path; when unset the URLs below stay.
     */
    private static final String SERVER = System.getProperty("jaayka.server");

    private static String base(String url, String path) {
        return SERVER == null ? url : SERVER + "/" + path + "/";
    }

    /**
     * These initialisers run in declaration order after SERVER, so base() already sees the
     * property's value. If they were moved above SERVER, they would read null and keep the
     * built-in URLs.
     */
    private static String PAYMENT_API_BASE_URL = base("https://payment.example/prod/v2/stripe/payment/mobile/", "payment");
    private static String API_BASE_URL = base("https://api.example/prod/v1/", "api");
    private static String BOOKING_API_BASE_URL = base("https://booking.example/prod/v1/", "booking");
    private static String AUTH_API_BASE_URL = base("https://auth.example/prod/v1/", "auth");
    private static String POSTCODE_API_BASE_URL = base("https://api.postcodes.io/postcodes/", "postcodes");
    private static String ORDER_API_BASE_URL = base("https://order.example/prod/v1/", "order");

    /**
     * A null field means that service's instance has not been built yet. Each getter below fills
     * its own field on the first call.
     */
    private static Retrofit retrofit_client = null;
    private static Retrofit retrofit_auth = null;
    private static Retrofit retrofit_postcode = null;
    private static Retrofit retrofit_order = null;
    private static Retrofit retrofit_booking = null;

    private static Retrofit retrofit_payment = null;


    /**
     * Sharing one client lets every service reuse the same connection pool. Connects and writes
     * give up after 20 seconds and reads after 30.
     */
    static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * This check-then-build pattern is repeated in each getter below; only the field and the base
     * URL change.
     */
    public static Retrofit getRetrofitInstanceForAuth() {
        if (retrofit_auth == null) {
            retrofit_auth = new Retrofit
                    .Builder()
                    .baseUrl(AUTH_API_BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit_auth;
    }

    public static Retrofit getRetrofitInstanceForAPI() {
        if (retrofit_client == null) {
            retrofit_client = new Retrofit.Builder()
                    .baseUrl(API_BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit_client;
    }

    /**
     * Unless the property redirects it, this points at the public postcodes.io service rather than
     * a project backend.
     */
    public static Retrofit getRetrofitInstanceForPostcode() {
        if (retrofit_postcode == null) {
            retrofit_postcode = new Retrofit.Builder()
                    .baseUrl(POSTCODE_API_BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit_postcode;
    }

    public static Retrofit getRetrofitInstanceForOrder() {
        if (retrofit_order == null) {
            retrofit_order = new Retrofit.Builder()
                    .baseUrl(ORDER_API_BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit_order;
    }

    public static Retrofit getRetrofitInstanceForPayment() {
        if (retrofit_payment == null) {
            retrofit_payment = new Retrofit.Builder()
                    .baseUrl(PAYMENT_API_BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit_payment;
    }

    public static Retrofit getRetrofitInstanceForBooking() {
        if (retrofit_booking == null) {
            retrofit_booking = new Retrofit
                    .Builder()
                    .baseUrl(BOOKING_API_BASE_URL)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit_booking;
    }
}

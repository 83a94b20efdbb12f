/*
 * Declares the Retrofit HTTP endpoints the app calls, so a Retrofit instance can generate an
 * implementation that turns each method into a request against its base URL. Each method returns
 * an unexecuted Call that the caller must execute or enqueue. Most responses map to the shared
 * APIResponse type. The two postcode methods use their own response types and paths built only
 * from the postcode. Authorized calls take the Authorization value as a parameter on every call,
 * so this interface holds no token state.
 */
package com.jalvavel.jaayka;

import com.jalvavel.jaayka.Models.APIResponse;
import com.jalvavel.jaayka.Models.BookingRequest;
import com.jalvavel.jaayka.Models.CodeRequest;
import com.jalvavel.jaayka.Models.ExtraRequest;
import com.jalvavel.jaayka.Models.LoginRequest;
import com.jalvavel.jaayka.Models.Order;
import com.jalvavel.jaayka.Models.PasswordRequest;
import com.jalvavel.jaayka.Models.PaymentRequest;
import com.jalvavel.jaayka.Models.PostcodeLookupResponse;
import com.jalvavel.jaayka.Models.RegisterRequest;
import com.jalvavel.jaayka.Models.SuggestRequest;
import com.jalvavel.jaayka.Models.UpdateRewardRequest;
import com.jalvavel.jaayka.Models.User;
import com.jalvavel.jaayka.Models.ValidatePostcodeResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Relative paths without a leading slash are resolved against the base URL, so the same interface
 * works for whichever host the Retrofit instance is built with.
 */
public interface APIService {
    @POST("table-booking/add")
    Call<APIResponse> bookATable(@Body BookingRequest bookingRequest);

    @POST("event-booking/add")
    Call<APIResponse> bookAnEvent(@Body BookingRequest bookingRequest);

    /**
     * The caller supplies the full Authorization header value on each call; Retrofit adds it to
     * the request unchanged.
     */
    @POST("changePassword")
    Call<APIResponse> changePassword(@Header("Authorization") String authorization, @Body PasswordRequest passwordRequest);

    @GET("checkTokenExpiry")
    Call<APIResponse> checkTokenExpiry(@Header("Authorization") String authorization);

    @POST("generateCode")
    Call<APIResponse> generateCode(@Body CodeRequest codeRequest);

    @GET("categories")
    Call<APIResponse> getCategories(@Query("restID") String restId);

    @GET("deliveryCharges")
    Call<APIResponse> getDeliveryCharges(@Query("restID") String restId);

    /**
     * Retrofit writes the boolean as the text true or false in the query string.
     */
    @GET("events")
    Call<APIResponse> getEvents(@Query("restID") String restId, @Query("admin") boolean admin);

    @POST("extras")
    Call<APIResponse> getExtras(@Body ExtraRequest extraRequest);

    @GET("menus")
    Call<APIResponse> getMenuItems(@Query("restID") String restId);

    /**
     * Shares the menus endpoint with getMenuItems, which sends no category parameter at all.
     */
    @GET("menus")
    Call<APIResponse> getMenus(@Query("restID") String restId, @Query("category") String category);

    @GET("offers")
    Call<APIResponse> getOffers(@Query("restID") String restId);

    @GET("openingHours")
    Call<APIResponse> getOpeningHours(@Query("restID") String restId);

    /**
     * GET and POST on order are separate calls: this one reads an order by query parameters, while
     * getOrderPaymentSheet sends a JSON body.
     */
    @GET("order")
    Call<APIResponse> getOrder(@Query("restID") String restId, @Query("orderID") String orderId);

    @POST("order")
    Call<APIResponse> getOrderPaymentSheet(@Body PaymentRequest paymentRequest);

    @GET("promotion")
    Call<APIResponse> getPromotion();

    @GET("restaurant")
    Call<APIResponse> getRestaurant(@Query("restID") String restId);

    @GET("restaurants")
    Call<APIResponse> getRestaurants();

    /**
     * Boxed Doubles let a caller pass null, and Retrofit leaves a query parameter out of the URL
     * when its value is null.
     */
    @GET("restaurants")
    Call<APIResponse> getRestaurantsByLocation(@Query("latitude") Double latitude, @Query("longitude") Double longitude);

    @POST("ticket")
    Call<APIResponse> getTicketPaymentSheet(@Body PaymentRequest paymentRequest);

    @GET("currentUser")
    Call<APIResponse> loggedInUser(@Header("Authorization") String authorization, @Header("platform") String platform);

    @POST("login")
    Call<APIResponse> login(@Body LoginRequest loginRequest);

    /**
     * The postcode becomes the whole relative path and is URL-encoded by default, so a space is
     * sent as %20.
     */
    @GET("{postcode}")
    Call<PostcodeLookupResponse> postcodeLookup(@Path("postcode") String postcode);

    @POST("register")
    Call<APIResponse> register(@Body RegisterRequest registerRequest);

    @POST("request-a-quote")
    Call<APIResponse> requestAQuote(@Body BookingRequest bookingRequest);

    @POST("resetPassword")
    Call<APIResponse> resetPassword(@Body PasswordRequest passwordRequest);

    @POST("order/save")
    Call<APIResponse> saveOrder(@Body Order order);

    @POST("suggest")
    Call<APIResponse> suggestRestaurant(@Body SuggestRequest suggestRequest);

    @POST("updateProfile")
    Call<APIResponse> updateProfile(@Header("Authorization") String authorization, @Body User user);

    @POST("updateRewards")
    Call<APIResponse> updateRewards(@Header("Authorization") String authorization, @Body UpdateRewardRequest updateRewardRequest);

    @GET("{postcode}/validate")
    Call<ValidatePostcodeResponse> validatePostcode(@Path("postcode") String postcode);

    /**
     * The raw String body is written by whichever converter the Retrofit instance is configured
     * with.
     */
    @POST("validateReferral")
    Call<APIResponse> validateReferral(@Body String referral);

    @POST("verifyEmail")
    Call<APIResponse> verifyEmail(@Body PasswordRequest passwordRequest);
}

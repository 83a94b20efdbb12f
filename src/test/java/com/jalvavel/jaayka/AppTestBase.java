package com.jalvavel.jaayka;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.Cart;
import com.jalvavel.jaayka.Models.CartItem;
import com.jalvavel.jaayka.Models.Restaurant;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StubServer;

/**
 * Runs the app under Robolectric against the stand-in backend, started once on a free port of
 * 127.0.0.1 and re-seeded before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start();
            System.setProperty("jaayka.server", server.url());
        }
        server.reset();
    }

    /** Starts the app's main screen (Home) and waits for its first answers. */
    protected MainActivity launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until no request is in flight and nothing is left to run. */
    protected void settle() {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (RetrofitClient.okHttpClient.dispatcher().runningCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (RetrofitClient.okHttpClient.dispatcher().runningCallsCount() == 0) {
                    return;
                }
            }
            sleep();
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("requests still running after 10 s");
    }

    /** Waits (settling) until the condition holds. */
    protected void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            sleep();
            settle();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen shown in frame_layout. */
    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    protected String title() {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    /** Taps a view of the current screen and lets the app answer. */
    protected void tap(int id) {
        tap(screen().requireView().findViewById(id));
    }

    protected void tap(View view) {
        view.performClick();
        settle();
    }

    /** Taps a bottom-navigation item (R.id.home, R.id.cart, R.id.profile). */
    protected void navigate(int itemId) {
        activity.binding.bottomNavigationView.findViewById(itemId).performClick();
        settle();
    }

    protected void type(int id, String text) {
        ((TextView) screen().requireView().findViewById(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) screen().requireView().findViewById(id)).getText().toString();
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    /** Stores a cart of the given lines for the restaurant, as the menu screens store it. */
    protected void storeCart(String restID, String... itemNames) throws Exception {
        Restaurant restaurant = RetrofitClient.getRetrofitInstanceForAPI().create(APIService.class)
                .getRestaurant(restID).execute().body().getRestaurant();
        List<CartItem> items = new ArrayList<>();
        for (String name : itemNames) {
            items.add(new CartItem(name, 1, 5.0, 5.0, new ArrayList<>()));
        }
        SharedStorage storage = new SharedStorage(activity);
        storage.saveRestaurantObject(restaurant, "Restaurant");
        storage.saveCartObject(new Cart(items), "Cart");
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }
}

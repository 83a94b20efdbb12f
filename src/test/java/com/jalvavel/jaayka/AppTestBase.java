package com.jalvavel.jaayka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.jalvavel.jaayka.Fragments.BookATableFragment;
import com.jalvavel.jaayka.Fragments.CartFragment;
import com.jalvavel.jaayka.Fragments.LoginFragment;
import com.jalvavel.jaayka.Fragments.ProfileFragment;
import com.jalvavel.jaayka.Fragments.RestaurantFragment;
import com.jalvavel.jaayka.Fragments.RestaurantsFragment;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.Cart;
import com.jalvavel.jaayka.Models.CartItem;
import com.jalvavel.jaayka.Models.OpeningHour;
import com.jalvavel.jaayka.Models.Restaurant;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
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

    /** A view of the current screen. */
    protected View view(int id) {
        return screen().requireView().findViewById(id);
    }

    protected RecyclerView list(int id) {
        return (RecyclerView) view(id);
    }

    /** Taps a view of the current screen and lets the app answer. */
    protected void tap(int id) {
        tap(view(id));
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
        ((TextView) view(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected static String textOf(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    /**
     * Stores the restaurant and a cart of one of each line for it, as the menu screens store them:
     * name, price, name, price...
     */
    protected void storeCart(String restID, Object... namesAndPrices) throws Exception {
        Restaurant restaurant = RetrofitClient.getRetrofitInstanceForAPI().create(APIService.class)
                .getRestaurant(restID).execute().body().getRestaurant();
        List<CartItem> items = new ArrayList<>();
        for (int i = 0; i < namesAndPrices.length; i += 2) {
            Double price = (Double) namesAndPrices[i + 1];
            items.add(new CartItem((String) namesAndPrices[i], 1, price, price, new ArrayList<>()));
        }
        SharedStorage storage = new SharedStorage(activity);
        storage.saveRestaurantObject(restaurant, "Restaurant");
        storage.saveCartObject(new Cart(items), "Cart");
    }

    protected Cart storedCart() {
        return new SharedStorage(activity).getCartObject("Cart");
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * The order details look for the earliest slot from today and, once today's last order time
     * has passed, on the next open day. Spice Garden, closed on Mondays, opens on Mondays in these
     * tests, so that late on Sundays too that slot is the next day's, as on other days.
     */
    protected void openSpiceGardenOnMondays() {
        server.schedule("spice-garden", DayOfWeek.MONDAY, Arrays.asList(
                Map.of("arrangementName", "Lunch", "startTime", "12:00", "endTime", "15:00"),
                Map.of("arrangementName", "Dinner", "startTime", "17:00", "endTime", "22:30")));
    }

    // Steps through the app.

    /** Fills the login form of the current screen and taps Login. */
    protected void login(String email, String password) {
        assertTrue(screen() instanceof LoginFragment);
        type(R.id.email, email);
        type(R.id.password, password);
        tap(R.id.login_button);
    }

    /** Signs in from the profile tab; the profile then shows. */
    protected void signIn(String email, String password) {
        launch();
        navigate(R.id.profile);
        login(email, password);
        assertTrue(screen() instanceof ProfileFragment);
    }

    /** From the app's start (or the signed-in profile) through the promotions to the list. */
    protected void restaurants() {
        if (activity == null) {
            launch();
        } else {
            navigate(R.id.home);
        }
        while (!(screen() instanceof RestaurantsFragment)) {
            tap(R.id.continue_button);
        }
    }

    /** The user's answer to the app's last location permission request. */
    protected void allowLocation(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        settle();
    }

    /**
     * Through the promotions to the list (the list asks for the device's location first; the user
     * declines, so the full list shows), then the restaurant's own screen.
     */
    protected void openRestaurant(String name) {
        restaurants();
        allowLocation(false);
        tap(row(list(R.id.restaurants_recycler_view), name));
        assertTrue(screen() instanceof RestaurantFragment);
    }

    /** Spice Garden's Book A Table screen, through its restaurant screen. */
    protected void openSpiceGardenBookATable() {
        openRestaurant("Spice Garden");
        tap(R.id.book_a_table_button);
        assertTrue(screen() instanceof BookATableFragment);
    }

    /** Spice Garden's cart of these lines (name, price, name, price...), opened from its screen. */
    protected void openSpiceGardenCart(Object... namesAndPrices) throws Exception {
        openRestaurant("Spice Garden");
        storeCart("spice-garden", namesAndPrices);
        navigate(R.id.cart);
    }

    /** A Spice Garden cart with a takeaway on the next open day at 12:30, back on the cart. */
    protected void cartWithOrderDetails(Object... namesAndPrices) throws Exception {
        openSpiceGardenCart(namesAndPrices);
        tap(R.id.order_details);
        pickDateAndTime(12, 30);
        tap(R.id.save_button);
        assertTrue(screen() instanceof CartFragment);
    }

    /**
     * Picks the first day after today that the restaurant opened last is open (from its stored
     * hours) with the date picker, then the time with the time picker. Returns the date as shown.
     */
    protected String pickDateAndTime(int hour, int minute) {
        for (OpeningHour day : new SharedStorage(activity).getOpeningHourList("OpeningHours")) {
            if (day.getIndexDiff() > 0 && day.isOpen()) {
                pickDate(R.id.date_layout, LocalDate.parse(day.getDate(),
                        DateTimeFormatter.ofPattern("EEE, dd MMM yyyy", Locale.getDefault())));
                assertEquals(day.getDate(), text(R.id.date));
                pickTime(R.id.time_layout, hour, minute);
                return day.getDate();
            }
        }
        throw new AssertionError("no open day");
    }

    /** Taps the field's calendar icon and sets the date in the picker. */
    protected void pickDate(int layoutId, LocalDate date) {
        tap(view(layoutId).findViewById(com.google.android.material.R.id.text_input_end_icon));
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps the field's icon and sets the time in the picker. */
    protected void pickTime(int layoutId, int hour, int minute) {
        tap(view(layoutId).findViewById(com.google.android.material.R.id.text_input_end_icon));
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(hour, minute);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Opens the dropdown and picks the entry, as a tap on it does. */
    protected void choose(int id, String entry) {
        AutoCompleteTextView field = (AutoCompleteTextView) view(id);
        field.showDropDown();
        settle();
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (entry.equals(field.getAdapter().getItem(i))) {
                field.setListSelection(i);
            }
        }
        field.performCompletion();
        settle();
        assertEquals(entry, field.getText().toString());
    }

    /** Types into the Places stand-in's box and presses Done. */
    protected void searchAddress(String text) {
        Fragment places = screen().getChildFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        EditText box = (EditText) places.requireView();
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
    }

    /** Fills the guest details form and taps Continue. */
    protected void fillGuestDetails(String fullName, String email, String mobileNumber) {
        type(R.id.full_name, fullName);
        type(R.id.email, email);
        type(R.id.mobile_number, mobileNumber);
        tap(R.id.continue_button);
    }

    /**
     * Runs the step that sends a request and fails that request, as a lost connection does. The
     * stand-in answers nothing while its lock is held, so the request is still open when cut off.
     */
    protected void failRequestOf(Runnable step) {
        synchronized (server) {
            step.run();
            RetrofitClient.okHttpClient.dispatcher().cancelAll();
        }
        settle();
    }

    /** The shown row holding a view with this text, after laying the list out. */
    protected static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}

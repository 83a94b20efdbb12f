package com.jalvavel.jaayka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.jalvavel.jaayka.Fragments.BookATableFragment;
import com.jalvavel.jaayka.Fragments.BookingFragment;
import com.jalvavel.jaayka.Fragments.ChangePasswordFragment;
import com.jalvavel.jaayka.Fragments.CheckoutFragment;
import com.jalvavel.jaayka.Fragments.EmailVerificationFragment;
import com.jalvavel.jaayka.Fragments.GuestUserFragment;
import com.jalvavel.jaayka.Fragments.LoginFragment;
import com.jalvavel.jaayka.Fragments.LoginOptionFragment;
import com.jalvavel.jaayka.Fragments.PersonalDetailsFragment;
import com.jalvavel.jaayka.Fragments.ProfileFragment;
import com.jalvavel.jaayka.Fragments.RegisterFragment;
import com.jalvavel.jaayka.Fragments.ResetPasswordFragment;
import com.jalvavel.jaayka.Fragments.RestaurantFragment;
import com.jalvavel.jaayka.Fragments.RestaurantsFragment;
import com.jalvavel.jaayka.Fragments.SuggestRestaurantFragment;
import com.jalvavel.jaayka.Fragments.UpdateProfileFragment;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.OpeningHour;
import com.jalvavel.jaayka.Models.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * A1 to A11: login, reset password, login option, guest details, register, email verification,
 * change password, profile, update profile, personal details and suggest a restaurant.
 */
public class AccountsTest extends AppTestBase {

    private static final String EMAIL = "priya.sharma@example.com";
    private static final String PASSWORD = "Spice#2024";
    /** Tom's email is not verified yet. */
    private static final String TOM = "tom.baker@example.com";
    private static final String TOM_PASSWORD = "Curry#2024";

    // A1 Login

    @Test
    public void loginStoresTheTokenAndUserAndOpensProfile() {
        launch();
        navigate(R.id.profile);
        assertTrue(screen() instanceof LoginFragment);
        assertEquals("Login", title());

        login(EMAIL, PASSWORD);
        assertTrue(screen() instanceof ProfileFragment);
        assertTrue(prefs().getString("Token", "").length() > 0);
        assertEquals("Priya Sharma", new SharedStorage(activity).getUserObject("User").getFullName());
        assertFalse(prefs().contains("nextFromLogin"));
    }

    @Test
    public void aWrongPasswordShowsTheFailureAndStoresNothing() {
        launch();
        navigate(R.id.profile);

        login(EMAIL, "Spice#2023");
        assertEquals("FAILURE", dialogText(R.id.title));
        assertEquals("Incorrect password.", dialogText(R.id.message));
        assertTrue(screen() instanceof LoginFragment);
        assertNull(prefs().getString("Token", null));
        assertNull(prefs().getString("User", null));
    }

    @Test
    public void anEmptyPasswordIsRefusedBeforeAnyRequest() {
        launch();
        navigate(R.id.profile);

        login(EMAIL, "");
        // Had a request gone out, its answer would be the latest dialog by now.
        assertEquals("Password is required.", dialogText(R.id.title));
        assertTrue(screen() instanceof LoginFragment);
        assertNull(prefs().getString("Token", null));
    }

    // A2 Reset password

    @Test
    public void resettingWithTheMailedCodeLetsTheNewPasswordLogIn() {
        launch();
        navigate(R.id.profile);
        type(R.id.email, EMAIL);
        tap(R.id.login_forgot_password);
        assertTrue(screen() instanceof ResetPasswordFragment);
        assertEquals(EMAIL, text(R.id.email));

        tap(R.id.get_code);
        assertEquals("SUCCESS", dialogText(R.id.title));
        type(R.id.code, server.lastCode(EMAIL));
        type(R.id.new_password, "Masala#2025");
        type(R.id.confirm_password, "Masala#2025");
        tap(R.id.reset_password);
        assertTrue(screen() instanceof LoginFragment);

        login(EMAIL, "Masala#2025");
        assertTrue(screen() instanceof ProfileFragment);
    }

    @Test
    public void aWrongResetCodeIsRefused() {
        launch();
        navigate(R.id.profile);
        type(R.id.email, EMAIL);
        tap(R.id.login_forgot_password);
        tap(R.id.get_code);

        String code = server.lastCode(EMAIL);
        type(R.id.code, code.equals("000000") ? "111111" : "000000");
        type(R.id.new_password, "Masala#2025");
        type(R.id.confirm_password, "Masala#2025");
        tap(R.id.reset_password);
        assertEquals("FAILURE", dialogText(R.id.title));
        assertEquals("Invalid code.", dialogText(R.id.message));
        assertTrue(screen() instanceof ResetPasswordFragment);

        navigate(R.id.profile);
        login(EMAIL, PASSWORD);
        assertTrue(screen() instanceof ProfileFragment);
    }

    // A3 Login option, A4 Guest details

    @Test
    public void aGuestsDetailsAreStoredAndTheBookingGoesOn() throws Exception {
        bookATableSignedOut();
        assertTrue(screen() instanceof LoginOptionFragment);

        tap(R.id.guest_button);
        assertTrue(screen() instanceof GuestUserFragment);
        assertEquals("Guest Details", title());
        type(R.id.full_name, "Asha Patel");
        type(R.id.email, "asha.patel@example.com");
        type(R.id.mobile_number, "7911123456");
        tap(R.id.continue_button);

        User guest = new SharedStorage(activity).getUserObject("GuestUser");
        assertEquals("Asha Patel", guest.getFullName());
        assertEquals("asha.patel@example.com", guest.getEmail());
        assertEquals("+447911123456", guest.getMobileNumber());
        assertFalse(prefs().contains("nextFromLogin"));
        assertTrue(screen() instanceof BookingFragment);
        assertEquals("Asha Patel", text(R.id.full_name));
    }

    /** Issue 8, slip 1: the booking flows store "BookingFragment", not "Booking". */
    @Test
    public void loginOptionKeepsTheBookingNoticeForABooking() throws Exception {
        bookATableSignedOut();
        assertTrue(screen() instanceof LoginOptionFragment);
        assertEquals("Login to keep your bookings in your account, or continue as guest.", text(R.id.info));
    }

    // A5 Register

    @Test
    public void registeringWithAReferralCodeCreatesTheAccountAndLogsIn() {
        launch();
        navigate(R.id.profile);
        tap(R.id.login_register);
        assertTrue(screen() instanceof RegisterFragment);

        type(R.id.full_name, "Asha Patel");
        type(R.id.email, "asha.patel@example.com");
        type(R.id.mobile_number, "7911123456");
        type(R.id.password, "Tikka#2025");
        // Tom's code, checked by the stand-in as it is typed.
        type(R.id.referral_code, "JAAYKATOMB00002");
        settle();
        tap(R.id.consent_switch);
        tap(R.id.register_button);
        assertEquals("SUCCESS", dialogText(R.id.title));
        assertEquals("Your account has been created.", dialogText(R.id.message));

        tap(dialog().findViewById(R.id.ok_button));
        assertTrue(prefs().getString("Token", "").length() > 0);
        tap(dialog().findViewById(R.id.ok_button));
        assertTrue(screen() instanceof ProfileFragment);
        assertEquals("Welcome Asha Patel!", text(R.id.user_name));
        assertEquals("+447911123456", text(R.id.mobile_number));

        User asha = server.user("asha.patel@example.com");
        assertEquals(100, asha.getRewardPoints());
        assertTrue(asha.getReferralCode().length() > 10);
        // Tom is rewarded for the referral.
        assertEquals(300 + 250, server.user(TOM).getRewardPoints());
    }

    @Test
    public void aKnownEmailCannotRegisterAgain() {
        launch();
        navigate(R.id.profile);
        tap(R.id.login_register);
        fillRegistration(EMAIL);
        tap(R.id.consent_switch);
        tap(R.id.register_button);

        assertEquals("WARNING", dialogText(R.id.title));
        assertTrue(dialogText(R.id.message).contains("already exists"));
        tap(dialog().findViewById(R.id.ok_button));
        assertTrue(screen() instanceof RegisterFragment);
        assertNull(prefs().getString("Token", null));
    }

    @Test
    public void registeringWaitsForTheConsentSwitch() {
        launch();
        navigate(R.id.profile);
        tap(R.id.login_register);
        fillRegistration("asha.patel@example.com");
        assertFalse(view(R.id.register_button).isEnabled());

        tap(R.id.consent_switch);
        assertTrue(view(R.id.register_button).isEnabled());
        tap(R.id.consent_switch);
        assertFalse(view(R.id.register_button).isEnabled());
    }

    // A6 Email verification

    @Test
    public void verifyingARegisteredEmailShowsTheMarkOnProfile() {
        signIn(TOM, TOM_PASSWORD);
        assertEquals(R.drawable.ic_question_mark, drawableOf(R.id.email_verified));

        tap(R.id.email_verified);
        tap(dialog().findViewById(R.id.positive_button));
        assertTrue(screen() instanceof EmailVerificationFragment);
        assertEquals(TOM, text(R.id.email));
        assertFalse(view(R.id.email).isEnabled());

        tap(R.id.get_code);
        assertEquals(View.VISIBLE, view(R.id.status_message).getVisibility());
        assertEquals("Resend Code", text(R.id.get_code));
        type(R.id.code, server.lastCode(TOM));
        tap(R.id.verify);

        assertTrue(screen() instanceof ProfileFragment);
        assertEquals(R.drawable.ic_verified, drawableOf(R.id.email_verified));
        assertFalse(view(R.id.email_verified).isEnabled());
        assertTrue(server.user(TOM).isEmailVerified());
    }

    @Test
    public void verifyingAGuestsEmailMarksTheStoredGuestVerified() throws Exception {
        restaurants();
        tap(row((RecyclerView) view(R.id.restaurants_recycler_view), "Spice Garden"));
        storeCart("spice-garden", "Onion Bhaji");
        navigate(R.id.cart);
        tap(R.id.order_details);
        pickDate(R.id.date_layout, nextOpenDay());
        pickTime(R.id.time_layout, 19, 30);
        tap(R.id.save_button);
        tap(R.id.checkout_button);
        tap(R.id.guest_button);
        type(R.id.full_name, "Asha Patel");
        type(R.id.email, "asha.patel@example.com");
        type(R.id.mobile_number, "7911123456");
        tap(R.id.continue_button);
        assertTrue(screen() instanceof CheckoutFragment);

        tap(R.id.payment_button);
        assertEquals("Your email address is not verified yet.", dialogText(R.id.title));
        tap(dialog().findViewById(R.id.ok_button));
        assertTrue(screen() instanceof EmailVerificationFragment);
        assertEquals("asha.patel@example.com", text(R.id.email));
        assertEquals(View.VISIBLE, view(R.id.update_email).getVisibility());

        tap(R.id.get_code);
        type(R.id.code, server.lastCode("asha.patel@example.com"));
        tap(R.id.verify);
        assertTrue(screen() instanceof CheckoutFragment);
        assertTrue(new SharedStorage(activity).getUserObject("GuestUser").isEmailVerified());
    }

    // A7 Change password

    @Test
    public void afterChangingThePasswordTheOldOneNoLongerLogsIn() {
        signIn(EMAIL, PASSWORD);
        tap(R.id.change_password);
        assertTrue(screen() instanceof ChangePasswordFragment);
        assertEquals(EMAIL, text(R.id.email));

        type(R.id.password, PASSWORD);
        type(R.id.new_password, "Masala#2025");
        type(R.id.confirm_password, "Masala#2025");
        tap(R.id.submit_button);
        assertEquals("SUCCESS", dialogText(R.id.title));
        assertTrue(screen() instanceof ProfileFragment);

        logout();
        login(EMAIL, PASSWORD);
        assertEquals("FAILURE", dialogText(R.id.title));
        login(EMAIL, "Masala#2025");
        assertTrue(screen() instanceof ProfileFragment);
    }

    // A8 Profile

    @Test
    public void profileShowsTheUserAndCopiesTheReferralCode() {
        signIn(EMAIL, PASSWORD);
        assertEquals("Profile", title());
        assertEquals("Welcome Priya Sharma!", text(R.id.user_name));
        assertEquals(EMAIL, text(R.id.email));
        assertEquals("1200 Reward Points", text(R.id.reward_points));
        assertEquals("JAAYKAPRIY00001", text(R.id.referral_code));
        assertEquals(R.drawable.ic_verified, drawableOf(R.id.email_verified));
        assertEquals(View.VISIBLE, view(R.id.profile_message).getVisibility());

        tap(R.id.copy_icon);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("JAAYKAPRIY00001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void logoutClearsTheKeysAndTheNextProfileTapShowsLogin() {
        signIn(EMAIL, PASSWORD);
        logout();
        assertTrue(screen() instanceof LoginFragment);
        assertFalse(prefs().contains("Token"));
        assertFalse(prefs().contains("User"));

        navigate(R.id.home);
        navigate(R.id.profile);
        assertTrue(screen() instanceof LoginFragment);
    }

    // A9 Update profile, A10 Personal details

    @Test
    public void updatedDetailsShowOnPersonalDetails() throws Exception {
        signIn(EMAIL, PASSWORD);
        tap(R.id.edit_profile);
        assertTrue(screen() instanceof UpdateProfileFragment);
        assertEquals("Complete Profile", title());

        type(R.id.full_name, "Priya Sharma Rao");
        type(R.id.mobile_number, "7400123456");
        pickDate(R.id.dob_layout, new GregorianCalendar(1990, Calendar.FEBRUARY, 5));
        choose(R.id.gender, "Female");
        searchAddress("85 Strand");
        assertEquals("85 Strand, London WC2R 0DW, UK", text(R.id.address_line));
        tap(R.id.save_button);

        assertTrue(screen() instanceof ProfileFragment);
        assertEquals("Welcome Priya Sharma Rao!", text(R.id.user_name));
        assertEquals("+447400123456", text(R.id.mobile_number));
        // The completed profile earns its reward once.
        assertEquals("1400 Reward Points", text(R.id.reward_points));
        assertEquals(View.GONE, view(R.id.profile_message).getVisibility());

        tap(R.id.personal_details);
        assertTrue(screen() instanceof PersonalDetailsFragment);
        assertEquals("Priya Sharma Rao's Personal Details", text(R.id.personal_details));
        assertEquals("Mon, 5 Feb 1990", text(R.id.dob));
        assertEquals("Female", text(R.id.gender));
        assertEquals(R.drawable.ic_female, drawableOf(R.id.gender_icon));
        assertEquals("85 Strand, London WC2R 0DW, UK", text(R.id.address));
        assertEquals("WC2R 0DW", server.user(EMAIL).getAddress().getPostalCode());
    }

    // A11 Suggest a restaurant

    @Test
    public void aSuggestionWithAValidPostcodeIsStored() {
        openSuggest();
        type(R.id.restaurant_name, "Dosa Corner");
        type(R.id.postcode, "E1 6RL");
        settle();
        type(R.id.city, "London");
        type(R.id.full_name, "Asha Patel");
        type(R.id.email, "asha.patel@example.com");
        tap(R.id.submit_button);
        assertEquals("Thanks for your suggestion.", dialogText(R.id.title));

        List<JsonObject> suggestions = server.suggestions();
        assertEquals(1, suggestions.size());
        assertEquals("Dosa Corner", suggestions.get(0).get("restaurantName").getAsString());
        assertEquals("E1 6RL", suggestions.get(0).get("postcode").getAsString());

        tap(dialog().findViewById(R.id.ok_button));
        assertTrue(screen() instanceof RestaurantsFragment);
    }

    @Test
    public void aMalformedPostcodeIsRefused() {
        openSuggest();
        type(R.id.restaurant_name, "Dosa Corner");
        type(R.id.postcode, "12345");
        settle();
        assertEquals("Invalid Postcode", ((TextInputLayout) view(R.id.postcode_layout)).getError().toString());
        type(R.id.full_name, "Asha Patel");
        type(R.id.email, "asha.patel@example.com");
        tap(R.id.submit_button);

        assertEquals("Invalid Postcode", dialogText(R.id.title));
        assertTrue(screen() instanceof SuggestRestaurantFragment);
        assertTrue(server.suggestions().isEmpty());
    }

    // Steps through the app.

    /** Fills the login form of the current screen and taps Login. */
    private void login(String email, String password) {
        assertTrue(screen() instanceof LoginFragment);
        type(R.id.email, email);
        type(R.id.password, password);
        tap(R.id.login_button);
    }

    /** Signs in from the profile tab; the profile then shows. */
    private void signIn(String email, String password) {
        launch();
        navigate(R.id.profile);
        login(email, password);
        assertTrue(screen() instanceof ProfileFragment);
    }

    private void logout() {
        tap(R.id.logout);
        tap(dialog().findViewById(R.id.positive_button));
    }

    private void fillRegistration(String email) {
        type(R.id.full_name, "Asha Patel");
        type(R.id.email, email);
        type(R.id.mobile_number, "7911123456");
        type(R.id.password, "Tikka#2025");
    }

    /** Home, the promotions, the list; location is not permitted, so the full list shows. */
    private void restaurants() {
        launch();
        while (!(screen() instanceof RestaurantsFragment)) {
            tap(R.id.continue_button);
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        settle();
    }

    private void openSuggest() {
        restaurants();
        tap(row((RecyclerView) view(R.id.restaurants_recycler_view), "Please suggest the restaurant."));
        assertTrue(screen() instanceof SuggestRestaurantFragment);
    }

    /** Books a table at Spice Garden for its next open day, signed out. */
    private void bookATableSignedOut() throws ParseException {
        restaurants();
        tap(row((RecyclerView) view(R.id.restaurants_recycler_view), "Spice Garden"));
        assertTrue(screen() instanceof RestaurantFragment);
        tap(R.id.book_a_table_button);
        assertTrue(screen() instanceof BookATableFragment);

        pickDate(R.id.date_layout, nextOpenDay());
        pickTime(R.id.time_layout, 19, 30);
        tap(R.id.continue_button);
    }

    /** The first day after today that the restaurant opened last is open, from its stored hours. */
    private Calendar nextOpenDay() throws ParseException {
        for (OpeningHour day : new SharedStorage(activity).getOpeningHourList("OpeningHours")) {
            if (day.getIndexDiff() > 0 && day.isOpen()) {
                Calendar date = Calendar.getInstance();
                date.setTime(new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault()).parse(day.getDate()));
                return date;
            }
        }
        throw new AssertionError("no open day");
    }

    /** Taps the field's calendar icon and sets the date in the picker. */
    private void pickDate(int layoutId, Calendar date) {
        tap(view(layoutId).findViewById(com.google.android.material.R.id.text_input_end_icon));
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private void pickTime(int layoutId, int hour, int minute) {
        tap(view(layoutId).findViewById(com.google.android.material.R.id.text_input_end_icon));
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(hour, minute);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Types into the Places stand-in's box and presses Done. */
    private void searchAddress(String text) {
        Fragment places = screen().getChildFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        EditText box = (EditText) places.requireView();
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
    }

    /** Opens the dropdown and picks the entry, as a tap on it does. */
    private void choose(int id, String entry) {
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

    // Reading the screen.

    private View view(int id) {
        return screen().requireView().findViewById(id);
    }

    private int drawableOf(int id) {
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    /** The shown row holding a view with this text, after laying the list out. */
    private static View row(RecyclerView list, String text) {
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

/*
 * Drives MainActivity under Robolectric through the account screens, tapping and typing as a user
 * would and then checking the shown fragment, title, field texts, dialogs and the stored
 * preferences. Inherited helpers launch the app, move between tabs, fill fields and let pending
 * work finish, while the server field is queried for codes it mailed, users it holds and
 * suggestions it stored. Several tests click without settling and then pop the screen at once,
 * checking that the screen shown afterwards is the one left behind rather than one opened by the
 * late answer.
 */
package com.jalvavel.jaayka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.jalvavel.jaayka.Fragments.BookingFragment;
import com.jalvavel.jaayka.Fragments.ChangePasswordFragment;
import com.jalvavel.jaayka.Fragments.CheckoutFragment;
import com.jalvavel.jaayka.Fragments.EmailVerificationFragment;
import com.jalvavel.jaayka.Fragments.GuestUserFragment;
import com.jalvavel.jaayka.Fragments.HomeFragment;
import com.jalvavel.jaayka.Fragments.LoginFragment;
import com.jalvavel.jaayka.Fragments.LoginOptionFragment;
import com.jalvavel.jaayka.Fragments.PersonalDetailsFragment;
import com.jalvavel.jaayka.Fragments.ProfileFragment;
import com.jalvavel.jaayka.Fragments.RegisterFragment;
import com.jalvavel.jaayka.Fragments.ResetPasswordFragment;
import com.jalvavel.jaayka.Fragments.RestaurantsFragment;
import com.jalvavel.jaayka.Fragments.SuggestRestaurantFragment;
import com.jalvavel.jaayka.Fragments.UpdateProfileFragment;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.User;

import org.junit.Test;

import java.time.LocalDate;
import java.time.Month;
import java.util.List;

/**
 * A1 to A11: login, reset password, login option, guest details, register, email verification,
 * change password, profile, update profile, personal details and suggest a restaurant.
 */
public class AccountsTest extends AppTestBase {

    /**
     * This account is already verified and signs in with PASSWORD, as the profile and login tests
     * assume.
     */
    private static final String EMAIL = "priya.sharma@example.com";
    private static final String PASSWORD = "Spice#2024";
    /** Tom's email is not verified yet. */
    private static final String TOM = "tom.baker@example.com";
    /**
     * Signs in the TOM account for the email verification test.
     */
    private static final String TOM_PASSWORD = "Curry#2024";

    // A1 Login

    @Test
    public void loginStoresTheTokenAndUserAndOpensProfile() {
        // A signed-out tap on the profile tab ends on the login screen.
        launch();
        navigate(R.id.profile);
        assertTrue(screen() instanceof LoginFragment);
        assertEquals("Login", title());

        login(EMAIL, PASSWORD);
        assertTrue(screen() instanceof ProfileFragment);
        // The "" default makes a missing token fail the length check instead of throwing.
        assertTrue(prefs().getString("Token", "").length() > 0);
        assertEquals("Priya Sharma", new SharedStorage(activity).getUserObject("User").getFullName());
        // After a login no "nextFromLogin" key is left in the preferences.
        assertFalse(prefs().contains("nextFromLogin"));
    }

    @Test
    public void aWrongPasswordShowsTheFailureAndStoresNothing() {
        launch();
        navigate(R.id.profile);

        login(EMAIL, "Spice#2023");
        // Title and message are read from the latest dialog, so the server's refusal text is
        // checked exactly.
        assertEquals("FAILURE", dialogText(R.id.title));
        assertEquals("Incorrect password.", dialogText(R.id.message));
        assertTrue(screen() instanceof LoginFragment);
        // A null default makes assertNull prove that nothing was written under either key.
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

    /** Issue 18, find 38: the login's answer arriving after the user left is dropped. */
    @Test
    public void loginIgnoresItsAnswerOnceLeft() {
        launch();
        navigate(R.id.profile);
        type(R.id.email, EMAIL);
        type(R.id.password, PASSWORD);
        // Clicked directly rather than tapped, so leave() can pop the screen before the answer is
        // handled.
        view(R.id.login_button).performClick();
        leave();
        // Back shows the signed-out profile, which sends the user on to Login again.
        assertTrue(screen() instanceof LoginFragment);
    }

    // A2 Reset password

    @Test
    public void resettingWithTheMailedCodeLetsTheNewPasswordLogIn() {
        launch();
        navigate(R.id.profile);
        type(R.id.email, EMAIL);
        tap(R.id.login_forgot_password);
        assertTrue(screen() instanceof ResetPasswordFragment);
        // The email typed on the login screen is carried over to the reset screen.
        assertEquals(EMAIL, text(R.id.email));

        tap(R.id.get_code);
        assertEquals("SUCCESS", dialogText(R.id.title));
        // Uses the code the server last mailed to that address.
        type(R.id.code, server.lastCode(EMAIL));
        type(R.id.new_password, "Masala#2025");
        type(R.id.confirm_password, "Masala#2025");
        tap(R.id.reset_password);
        // A successful reset returns to the login screen.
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
        // Picks a code sure to differ from the mailed one: a mailed "000000" gives "111111", any
        // other code gives "000000".
        type(R.id.code, code.equals("000000") ? "111111" : "000000");
        type(R.id.new_password, "Masala#2025");
        type(R.id.confirm_password, "Masala#2025");
        tap(R.id.reset_password);
        assertEquals("FAILURE", dialogText(R.id.title));
        assertEquals("Invalid code.", dialogText(R.id.message));
        assertTrue(screen() instanceof ResetPasswordFragment);

        // The refused reset must leave the old password working.
        navigate(R.id.profile);
        login(EMAIL, PASSWORD);
        assertTrue(screen() instanceof ProfileFragment);
    }

    /** Issue 18, find 30: the code request's answer arriving after the user left is dropped. */
    @Test
    public void resetPasswordIgnoresItsAnswerOnceLeft() {
        launch();
        navigate(R.id.profile);
        type(R.id.email, EMAIL);
        tap(R.id.login_forgot_password);
        // Clicked directly so the code request is still unanswered when the screen is popped.
        view(R.id.get_code).performClick();
        leave();
        // Popping the reset screen uncovers the login screen it was opened from.
        assertTrue(screen() instanceof LoginFragment);
    }

    /** Issue 18, find 16: newInstance() sets no arguments; the email field is left blank. */
    @Test
    public void resetPasswordFromNewInstanceShowsABlankEmail() {
        launch();
        // Opened with no arguments at all, not from the login screen.
        open(ResetPasswordFragment.newInstance());
        assertTrue(screen() instanceof ResetPasswordFragment);
        assertEquals("", text(R.id.email));
    }

    // A3 Login option, A4 Guest details

    @Test
    public void aGuestsDetailsAreStoredAndTheBookingGoesOn() {
        // Starting a booking while signed out leads first to the login option screen.
        bookATableSignedOut();
        assertTrue(screen() instanceof LoginOptionFragment);

        tap(R.id.guest_button);
        assertTrue(screen() instanceof GuestUserFragment);
        assertEquals("Guest Details", title());
        fillGuestDetails("Asha Patel", "asha.patel@example.com", "7911123456");

        User guest = new SharedStorage(activity).getUserObject("GuestUser");
        assertEquals("Asha Patel", guest.getFullName());
        assertEquals("asha.patel@example.com", guest.getEmail());
        // The stored mobile number is prefixed: "7911123456" becomes "+447911123456".
        assertEquals("+447911123456", guest.getMobileNumber());
        // Choosing the guest path leaves no "nextFromLogin" key behind either.
        assertFalse(prefs().contains("nextFromLogin"));
        assertTrue(screen() instanceof BookingFragment);
        // The booking form is filled from the stored guest.
        assertEquals("Asha Patel", text(R.id.full_name));
    }

    /** Issue 8, slip 1: the booking flows store "BookingFragment", not "Booking". */
    @Test
    public void loginOptionKeepsTheBookingNoticeForABooking() {
        bookATableSignedOut();
        assertTrue(screen() instanceof LoginOptionFragment);
        // This text is the one shown when the login option screen was reached from a booking.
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
        // Lets the code check finish before the consent switch and Register are tapped.
        settle();
        tap(R.id.consent_switch);
        tap(R.id.register_button);
        assertEquals("SUCCESS", dialogText(R.id.title));
        assertEquals("Your account has been created.", dialogText(R.id.message));

        // The token is stored by the time the first dialog is dismissed.
        tap(dialog().findViewById(R.id.ok_button));
        assertTrue(prefs().getString("Token", "").length() > 0);
        // A second dialog follows; only after it is dismissed does the profile show.
        tap(dialog().findViewById(R.id.ok_button));
        assertTrue(screen() instanceof ProfileFragment);
        assertEquals("Welcome Asha Patel!", text(R.id.user_name));
        // The profile shows the stored mobile number with its prefix.
        assertEquals("+447911123456", text(R.id.mobile_number));

        User asha = server.user("asha.patel@example.com");
        // The new account is read back from the server, not from the screen.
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
        // Only part of the message is checked.
        assertTrue(dialogText(R.id.message).contains("already exists"));
        tap(dialog().findViewById(R.id.ok_button));
        assertTrue(screen() instanceof RegisterFragment);
        // A refused registration stores no token.
        assertNull(prefs().getString("Token", null));
    }

    @Test
    public void registeringWaitsForTheConsentSwitch() {
        launch();
        navigate(R.id.profile);
        tap(R.id.login_register);
        fillRegistration("asha.patel@example.com");
        // Register stays disabled until consent is given, and each further tap on the switch
        // toggles it again.
        assertFalse(view(R.id.register_button).isEnabled());

        tap(R.id.consent_switch);
        assertTrue(view(R.id.register_button).isEnabled());
        tap(R.id.consent_switch);
        assertFalse(view(R.id.register_button).isEnabled());
    }

    /** Issue 18, find 15: a validated referral code cleared before Register is not sent. */
    @Test
    public void aClearedReferralCodeRefersNobody() {
        launch();
        navigate(R.id.profile);
        tap(R.id.login_register);
        fillRegistration("asha.patel@example.com");
        type(R.id.referral_code, "JAAYKATOMB00002");
        // Settling first lets the code be checked and accepted before it is cleared, so the test
        // covers a code that was once valid.
        settle();
        type(R.id.referral_code, "");
        tap(R.id.consent_switch);
        tap(R.id.register_button);
        assertEquals("SUCCESS", dialogText(R.id.title));
        // Tom is not rewarded: no code was sent.
        assertEquals(300, server.user(TOM).getRewardPoints());
    }

    /** Issue 18, find 42: the register answer arriving after the user left is dropped. */
    @Test
    public void registerIgnoresItsAnswerOnceLeft() {
        launch();
        navigate(R.id.profile);
        tap(R.id.login_register);
        fillRegistration("asha.patel@example.com");
        tap(R.id.consent_switch);
        view(R.id.register_button).performClick();
        leave();
        // Popping the register screen uncovers the login screen it was opened from.
        assertTrue(screen() instanceof LoginFragment);
    }

    // A6 Email verification

    @Test
    public void verifyingARegisteredEmailShowsTheMarkOnProfile() {
        signIn(TOM, TOM_PASSWORD);
        // An unverified address shows the question mark drawable, compared by resource id.
        assertEquals(R.drawable.ic_question_mark, drawableOf(R.id.email_verified));

        tap(R.id.email_verified);
        // Confirms the dialog that offers verification.
        tap(dialog().findViewById(R.id.positive_button));
        assertTrue(screen() instanceof EmailVerificationFragment);
        assertEquals(TOM, text(R.id.email));
        // For a registered user the email cannot be edited here.
        assertFalse(view(R.id.email).isEnabled());

        tap(R.id.get_code);
        assertEquals(View.VISIBLE, view(R.id.status_message).getVisibility());
        // After a code is requested a status message appears and the button offers a resend.
        assertEquals("Resend Code", text(R.id.get_code));
        type(R.id.code, server.lastCode(TOM));
        tap(R.id.verify);

        assertTrue(screen() instanceof ProfileFragment);
        assertEquals(R.drawable.ic_verified, drawableOf(R.id.email_verified));
        // Once verified, the mark shows the verified drawable and is disabled.
        assertFalse(view(R.id.email_verified).isEnabled());
        // The verification is recorded on the server, not only on the screen.
        assertTrue(server.user(TOM).isEmailVerified());
    }

    @Test
    public void verifyingAGuestsEmailMarksTheStoredGuestVerified() throws Exception {
        openSpiceGardenOnMondays();
        cartWithOrderDetails("Onion Bhaji", 5.0);
        tap(R.id.checkout_button);
        tap(R.id.guest_button);
        fillGuestDetails("Asha Patel", "asha.patel@example.com", "7911123456");
        assertTrue(screen() instanceof CheckoutFragment);

        // Paying as a guest whose email is unverified is stopped by a dialog that leads to
        // verification.
        tap(R.id.payment_button);
        assertEquals("Your email address is not verified yet.", dialogText(R.id.title));
        tap(dialog().findViewById(R.id.ok_button));
        assertTrue(screen() instanceof EmailVerificationFragment);
        assertEquals("asha.patel@example.com", text(R.id.email));
        // A guest is offered a way to update the email, unlike the registered user above.
        assertEquals(View.VISIBLE, view(R.id.update_email).getVisibility());

        tap(R.id.get_code);
        type(R.id.code, server.lastCode("asha.patel@example.com"));
        tap(R.id.verify);
        assertTrue(screen() instanceof CheckoutFragment);
        // The verified flag is written to the stored guest, not only shown.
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
        // After a successful change the user stays on the profile.
        assertTrue(screen() instanceof ProfileFragment);

        logout();
        login(EMAIL, PASSWORD);
        // The old password is refused once changed.
        assertEquals("FAILURE", dialogText(R.id.title));
        login(EMAIL, "Masala#2025");
        assertTrue(screen() instanceof ProfileFragment);
    }

    /** Issue 18, find 23: the change's answer arriving after the user left is dropped. */
    @Test
    public void changePasswordIgnoresItsAnswerOnceLeft() {
        signIn(EMAIL, PASSWORD);
        tap(R.id.change_password);
        type(R.id.password, PASSWORD);
        type(R.id.new_password, "Masala#2025");
        type(R.id.confirm_password, "Masala#2025");
        view(R.id.submit_button).performClick();
        leave();
        // Popping the change screen uncovers the profile it was opened from.
        assertTrue(screen() instanceof ProfileFragment);
    }

    /** Issue 18, find 3: opened with no token and no user, the screen leaves again. */
    @Test
    public void changePasswordOpenedSignedOutLeavesAgain() {
        launch();
        open(new ChangePasswordFragment());
        // With no token and no user stored, the screen closes itself and the HomeFragment added at
        // launch shows.
        assertTrue(screen() instanceof HomeFragment);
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
        // The profile message shows while the profile is incomplete;
        // updatedDetailsShowOnPersonalDetails checks that it goes once a full profile is saved.
        assertEquals(View.VISIBLE, view(R.id.profile_message).getVisibility());

        tap(R.id.copy_icon);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The referral code reaches the system clipboard as the first item of the primary clip.
        assertEquals("JAAYKAPRIY00001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void logoutClearsTheKeysAndTheNextProfileTapShowsLogin() {
        signIn(EMAIL, PASSWORD);
        logout();
        assertTrue(screen() instanceof LoginFragment);
        // Logout removes both keys rather than blanking them.
        assertFalse(prefs().contains("Token"));
        assertFalse(prefs().contains("User"));

        navigate(R.id.home);
        navigate(R.id.profile);
        // A later profile tap, through the home tab, still finds no user and shows the login
        // screen again.
        assertTrue(screen() instanceof LoginFragment);
    }

    /** Issue 18, find 14: the user details arriving after the user left are dropped. */
    @Test
    public void profileIgnoresItsAnswerOnceLeft() {
        signIn(EMAIL, PASSWORD);
        navigate(R.id.home);
        // Clicks the tab's view and runs the transaction at once, so the profile is attached and
        // its request is unanswered when leave() pops it.
        activity.binding.bottomNavigationView.findViewById(R.id.profile).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        leave();
        assertTrue(screen() instanceof HomeFragment);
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
        pickDate(R.id.dob_layout, LocalDate.of(1990, Month.FEBRUARY, 5));
        choose(R.id.gender, "Female");
        searchAddress("85 Strand");
        // The address field shows the line built from the chosen search result.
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
        // The date shows as short weekday, day, short month and year; 5 Feb 1990 is a Monday.
        assertEquals("Mon, 5 Feb 1990", text(R.id.dob));
        assertEquals("Female", text(R.id.gender));
        assertEquals(R.drawable.ic_female, drawableOf(R.id.gender_icon));
        assertEquals("85 Strand, London WC2R 0DW, UK", text(R.id.address));
        // The postcode is also stored as its own field of the server's address.
        assertEquals("WC2R 0DW", server.user(EMAIL).getAddress().getPostalCode());

        // Issue 11, item 4: on a second edit the dropdown still offers every gender.
        navigate(R.id.profile);
        tap(R.id.edit_profile);
        choose(R.id.gender, "Other");
        tap(R.id.save_button);
        // The second save must reach the server with the newly chosen gender.
        assertEquals("Other", server.user(EMAIL).getGender());
    }

    /** Issue 18, find 13: Back to personal details shows the details saved meanwhile. */
    @Test
    public void personalDetailsShowTheSavedEditsOnBack() {
        signIn(EMAIL, PASSWORD);
        tap(R.id.personal_details);
        assertEquals("Priya Sharma's Personal Details", text(R.id.personal_details));
        tap(R.id.update_details);
        type(R.id.full_name, "Priya Sharma Rao");
        pickDate(R.id.dob_layout, LocalDate.of(1990, Month.FEBRUARY, 5));
        searchAddress("85 Strand");
        tap(R.id.save_button);
        assertTrue(screen() instanceof ProfileFragment);

        // Two Backs from the profile shown after saving lead back to personal details, which must
        // show the saved name and address rather than those it first loaded.
        back();
        back();
        assertTrue(screen() instanceof PersonalDetailsFragment);
        assertEquals("Priya Sharma Rao's Personal Details", text(R.id.personal_details));
        assertEquals("85 Strand, London WC2R 0DW, UK", text(R.id.address));
    }

    // A11 Suggest a restaurant

    @Test
    public void aSuggestionWithAValidPostcodeIsStored() {
        openSuggest();
        type(R.id.restaurant_name, "Dosa Corner");
        type(R.id.postcode, "E1 6RL");
        // Lets the postcode check finish before the rest of the form is filled.
        settle();
        type(R.id.city, "London");
        type(R.id.full_name, "Asha Patel");
        type(R.id.email, "asha.patel@example.com");
        tap(R.id.submit_button);
        assertEquals("Thanks for your suggestion.", dialogText(R.id.title));

        List<JsonObject> suggestions = server.suggestions();
        // Exactly one suggestion is stored, so the submit was sent once.
        assertEquals(1, suggestions.size());
        assertEquals("Dosa Corner", suggestions.get(0).get("restaurantName").getAsString());
        assertEquals("E1 6RL", suggestions.get(0).get("postcode").getAsString());

        tap(dialog().findViewById(R.id.ok_button));
        // Dismissing the thanks dialog returns to the restaurant list the form came from.
        assertTrue(screen() instanceof RestaurantsFragment);
    }

    @Test
    public void aMalformedPostcodeIsRefused() {
        openSuggest();
        type(R.id.restaurant_name, "Dosa Corner");
        type(R.id.postcode, "12345");
        settle();
        // The malformed postcode is flagged on its field as soon as the check runs.
        assertEquals("Invalid Postcode", ((TextInputLayout) view(R.id.postcode_layout)).getError().toString());
        type(R.id.full_name, "Asha Patel");
        type(R.id.email, "asha.patel@example.com");
        tap(R.id.submit_button);

        assertEquals("Invalid Postcode", dialogText(R.id.title));
        assertTrue(screen() instanceof SuggestRestaurantFragment);
        // The server stores nothing for a refused postcode.
        assertTrue(server.suggestions().isEmpty());
    }

    /** Issue 18, find 48: the suggestion's answer arriving after the user left is dropped. */
    @Test
    public void suggestIgnoresItsAnswerOnceLeft() {
        openSuggest();
        type(R.id.restaurant_name, "Dosa Corner");
        type(R.id.full_name, "Asha Patel");
        type(R.id.email, "asha.patel@example.com");
        // Clicked directly so the submit's answer is still pending when leave() pops the screen.
        view(R.id.submit_button).performClick();
        leave();
        assertTrue(screen() instanceof RestaurantsFragment);
    }

    // Steps through the app.

    /** Leaves the screen at once, before any answer is handled, then lets the app answer. */
    private void leave() {
        // Pops at once, synchronously, so the screen is gone before settle() lets any pending
        // answer be handled.
        activity.getSupportFragmentManager().popBackStackImmediate();
        settle();
    }

    private void back() {
        // Goes through the back dispatcher, so any back callbacks registered by the screens run,
        // unlike the direct pop in leave().
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
    }

    /** Opens the screen as the app's screens open one another. */
    private void open(Fragment fragment) {
        // Replaces and records a back-stack entry just as MainActivity.replaceFragment does.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, fragment).addToBackStack(null).commit();
        settle();
    }

    private void logout() {
        tap(R.id.logout);
        // Confirms the logout in the dialog that asks first.
        tap(dialog().findViewById(R.id.positive_button));
    }

    /**
     * Fills every field Register needs except the referral code and the consent switch.
     */
    private void fillRegistration(String email) {
        type(R.id.full_name, "Asha Patel");
        type(R.id.email, email);
        type(R.id.mobile_number, "7911123456");
        type(R.id.password, "Tikka#2025");
    }

    private void openSuggest() {
        restaurants();
        // Location is refused, so the list is built without the user's position.
        allowLocation(false);
        // Taps the list row that shows this text.
        tap(row(list(R.id.restaurants_recycler_view), "Please suggest the restaurant."));
        assertTrue(screen() instanceof SuggestRestaurantFragment);
    }

    /** Books a table at Spice Garden for its next open day, signed out. */
    private void bookATableSignedOut() {
        openSpiceGardenBookATable();
        // Picks 19:30 on the chosen day.
        pickDateAndTime(19, 30);
        tap(R.id.continue_button);
    }

    // Reading the screen.

    private int drawableOf(int id) {
        // Robolectric's shadow reports the resource id the drawable was created from, so tests
        // compare ids instead of images.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }
}

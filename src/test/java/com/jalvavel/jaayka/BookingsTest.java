/*
 * Tests the table booking, event enquiry, quote and events flows by driving the app through the
 * base class's tap, type, pick and settle helpers against a local server whose state is reset
 * before each test. Each test walks the screens the way a user would, then checks which fragment
 * is shown, the texts on it, any dialog title, and what the server recorded through tableBookings,
 * eventBookings, quotes and user. Dates come from openDay and format, which are worked out from
 * today's date, so the tests behave the same on any day they run. Failed or late answers are
 * produced with failRequestOf or by leaving a screen before settling.
 */
package com.jalvavel.jaayka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvavel.jaayka.Fragments.BookATableFragment;
import com.jalvavel.jaayka.Fragments.BookingFragment;
import com.jalvavel.jaayka.Fragments.EventEnquiryFragment;
import com.jalvavel.jaayka.Fragments.EventsFragment;
import com.jalvavel.jaayka.Fragments.LoginOptionFragment;
import com.jalvavel.jaayka.Fragments.RestaurantFragment;
import com.jalvavel.jaayka.Fragments.RestaurantsFragment;
import com.jalvavel.jaayka.Models.BookingRequest;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * B1 to B5: book a table, event enquiry, request a quote, the booking summary and the events.
 */
public class BookingsTest extends AppTestBase {

    /**
     * Account the server knows; signIn and login use these details, and the summary later shows
     * the name stored for this account.
     */
    private static final String EMAIL = "priya.sharma@example.com";
    private static final String PASSWORD = "Spice#2024";

    @Test
    public void bookATableGoesToLoginOptionAndOnceSignedInToTheSummary() {
        openSpiceGardenBookATable();
        assertEquals("Spice Garden", text(R.id.restaurant_name));

        // The guest count starts at 2, as the later booking test shows without tapping, so one tap
        // here gives the 3 checked on the summary.
        tap(R.id.increase_guests);
        LocalDate date = openDay();
        pickDate(R.id.date_layout, date);
        pickTime(R.id.time_layout, 19, 30);
        type(R.id.add_note, "Window table");
        tap(R.id.continue_button);

        // Not signed in, so Continue stops at the login choice and leaves a preference naming the
        // screen to go to once login succeeds.
        assertTrue(screen() instanceof LoginOptionFragment);
        assertEquals("BookingFragment", prefs().getString("nextFromLogin", null));

        tap(R.id.login_button);
        login(EMAIL, PASSWORD);
        assertTrue(screen() instanceof BookingFragment);
        assertEquals("Book A Table Details", title());
        // The summary shows the date in the same pattern that format builds, so both sides match
        // in any locale.
        assertEquals(format(date), text(R.id.booking_date));
        // 19:30 from the picker appears as a 12-hour time with PM.
        assertEquals("7:30 PM", text(R.id.booking_time));
        assertEquals("Number of Guests: 3", text(R.id.guests));
        assertEquals("Window table", text(R.id.user_note));
        assertEquals("Priya Sharma", text(R.id.full_name));
    }

    @Test
    public void aClosedDateIsRefused() {
        openSpiceGardenBookATable();

        // Spice Garden is closed on Mondays.
        LocalDate today = LocalDate.now();
        // Days until the next Monday. If today is Wednesday (value 3): (1 - 3 + 7) % 7 = 5. If
        // today is Monday the result is 0, which is replaced by 7 so that the picked date is next
        // week's Monday rather than today.
        int days = (DayOfWeek.MONDAY.getValue() - today.getDayOfWeek().getValue() + 7) % 7;
        pickDate(R.id.date_layout, today.plusDays(days == 0 ? 7 : days));
        assertEquals("Restaurant is closed on Monday.\n(Closed on Mondays)", dialogText(R.id.title));
        // The refused date is not kept, which is why Continue then asks for a date.
        assertEquals("", text(R.id.date));

        tap(R.id.continue_button);
        assertEquals("Please select booking date.", dialogText(R.id.title));
        assertTrue(screen() instanceof BookATableFragment);
    }

    @Test
    public void aTimeOutsideTheDaysSlotsIsRefused() {
        openSpiceGardenBookATable();
        pickDate(R.id.date_layout, openDay());

        // Between lunch (12:00 - 15:00) and dinner (17:00 - 22:30).
        pickTime(R.id.time_layout, 16, 0);
        assertEquals("Selected time is outside opening hours of the restaurant.", dialogText(R.id.title));
        dialog().dismiss();

        tap(R.id.continue_button);
        assertEquals("Selected time is outside opening hours of the restaurant.", dialogText(R.id.title));
        assertTrue(screen() instanceof BookATableFragment);

        // Dinner ends at 22:30 and orders close 15 minutes before.
        pickTime(R.id.time_layout, 22, 20);
        assertEquals("Selected time is outside opening hours of the restaurant.", dialogText(R.id.title));
    }

    @Test
    public void lunchAtHalfPastTwelveIsKeptAsPm() {
        signIn(EMAIL, PASSWORD);
        openSpiceGardenBookATable();
        pickDate(R.id.date_layout, openDay());

        pickTime(R.id.time_layout, 12, 30);
        // 12:30 must read as PM and not as 12:30 AM, or the summary and the server would get the
        // wrong half of the day.
        assertEquals("12:30 PM", text(R.id.time));
        // A null dialog means no dialog was ever shown, which also counts as no error.
        assertFalse(dialog() != null && dialog().isShowing());

        tap(R.id.continue_button);
        assertTrue(screen() instanceof BookingFragment);
        assertEquals("12:30 PM", text(R.id.booking_time));
    }

    @Test
    public void submittingATableBookingStoresItAndGoToHomeClearsIt() {
        signIn(EMAIL, PASSWORD);
        openSpiceGardenBookATable();
        LocalDate date = openDay();
        pickDate(R.id.date_layout, date);
        pickTime(R.id.time_layout, 13, 0);
        tap(R.id.continue_button);
        assertTrue(screen() instanceof BookingFragment);
        assertEquals(View.GONE, view(R.id.success_message_layout).getVisibility());

        // Submit sends the booking, shows a success dialog and turns the same button into Go To
        // Home.
        tap(R.id.submit_button);
        assertEquals("SUCCESS", dialogText(R.id.title));
        assertEquals(View.VISIBLE, view(R.id.success_message_layout).getVisibility());
        assertEquals("Book a table request has been submitted. We will notify you once confirmed.",
                text(R.id.success_message));
        assertEquals("Go To Home", text(R.id.submit_button));

        List<BookingRequest> bookings = server.tableBookings();
        assertEquals(1, bookings.size());
        assertEquals("spice-garden", bookings.get(0).getRestID());
        assertEquals(format(date), bookings.get(0).getBookingDate());
        assertEquals("1:00 PM", bookings.get(0).getBookingTime());
        // Nothing was tapped on the guest control, so the default count of 2 reaches the server.
        assertEquals(2, bookings.get(0).getGuests());
        // The server's running total for this user reads 2 once this booking is added.
        assertEquals(2, server.user(EMAIL).getTotalBookings());
        assertTrue(prefs().contains("Booking"));

        // The second tap on the relabelled button clears the stored booking and returns to the
        // restaurant screen.
        tap(R.id.submit_button);
        assertNull(prefs().getString("Booking", null));
        assertTrue(screen() instanceof RestaurantFragment);
    }

    /** Issue 11, item 2: a quote begun and left does not turn a later table booking into one. */
    @Test
    public void aTableBookingAfterALeftQuoteIsSentAsATableBooking() {
        signIn(EMAIL, PASSWORD);
        restaurants();
        allowLocation(false);
        tap(row(list(R.id.restaurants_recycler_view), "Get A Best Quote for Party!"));
        // Leaves the quote screen without sending it; the test then checks that the table booking
        // made next does not arrive as a quote.
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        tap(row(list(R.id.restaurants_recycler_view), "Spice Garden"));
        tap(R.id.book_a_table_button);
        pickDate(R.id.date_layout, openDay());
        pickTime(R.id.time_layout, 19, 30);
        tap(R.id.continue_button);
        assertEquals("Book A Table Details", title());

        tap(R.id.submit_button);
        assertEquals(1, server.tableBookings().size());
        // Zero quotes together with one table booking shows the left quote did not change what the
        // submit sends.
        assertEquals(0, server.quotes().size());
    }

    @Test
    public void anEventEnquiryReachesTheSummaryAndIsSentAsAnEventBooking() {
        signIn(EMAIL, PASSWORD);
        openRestaurant("Spice Garden");
        tap(R.id.event_enquiry_button);
        assertTrue(screen() instanceof EventEnquiryFragment);
        assertEquals("Event Enquiry", title());
        // Only the quote flow asks for a postcode; an enquiry reached from a restaurant hides it.
        assertEquals(View.GONE, view(R.id.postcode_layout).getVisibility());

        // Thirty days ahead keeps the date in the future and clear of today's slot rules.
        LocalDate date = LocalDate.now().plusDays(30);
        pickDate(R.id.date_layout, date);
        type(R.id.guests, "60");
        choose(R.id.event_type, "Wedding");
        choose(R.id.catering, "Indoor Catering");
        type(R.id.add_note, "Vegetarian menu");
        tap(R.id.continue_button);

        assertTrue(screen() instanceof BookingFragment);
        assertEquals("Event Booking Details", title());
        assertEquals(format(date), text(R.id.booking_date));
        assertEquals("Number of Guests: 60", text(R.id.guests));
        assertEquals("Occasion: Wedding", text(R.id.event_type));
        assertEquals("Indoor Catering", text(R.id.catering));
        assertEquals("Vegetarian menu", text(R.id.user_note));
        // Event bookings carry no time, so the time row is hidden on their summary.
        assertEquals(View.GONE, view(R.id.booking_time).getVisibility());

        tap(R.id.submit_button);
        assertEquals("Go To Home", text(R.id.submit_button));
        assertEquals(0, server.tableBookings().size());
        assertEquals(1, server.eventBookings().size());
        assertEquals("Wedding", server.eventBookings().get(0).getEventType());
    }

    @Test
    public void requestAQuoteAsksForAValidPostcode() {
        signIn(EMAIL, PASSWORD);
        restaurants();
        allowLocation(false);
        tap(row(list(R.id.restaurants_recycler_view), "Get A Best Quote for Party!"));
        assertTrue(screen() instanceof EventEnquiryFragment);
        assertEquals("Request A Quote", title());
        assertEquals(View.VISIBLE, view(R.id.postcode_layout).getVisibility());

        type(R.id.guests, "80");
        tap(R.id.continue_button);
        // Continue is refused before any postcode is given.
        assertEquals("Please provide your postcode.", dialogText(R.id.title));

        type(R.id.postcode, "ABC 123");
        // Settling lets any request started by the edit be answered before Continue reads the
        // postcode's state.
        settle();
        tap(R.id.continue_button);
        assertEquals("Invalid Postcode", dialogText(R.id.title));
        assertTrue(screen() instanceof EventEnquiryFragment);

        type(R.id.postcode, "SE1 7PB");
        settle();
        choose(R.id.miles, "5 - 10 Miles");
        choose(R.id.event_type, "Birthday Party");
        tap(R.id.continue_button);
        assertTrue(screen() instanceof BookingFragment);
        // The range line joins the miles choice and the postcode.
        assertEquals("5 - 10 Miles of SE1 7PB", text(R.id.range));
        // A quote is not tied to one restaurant, so no restaurant name is shown.
        assertEquals(View.GONE, view(R.id.restaurant_name).getVisibility());

        tap(R.id.submit_button);
        assertEquals("We will get back to you soon.", text(R.id.success_message));
        assertEquals(1, server.quotes().size());
        assertEquals("SE1 7PB", server.quotes().get(0).getPostcode());
        // The quote goes only to the quotes list and never to event bookings.
        assertEquals(0, server.eventBookings().size());

        // Go To Home from a quote returns to the restaurant list and drops the stored quote.
        tap(R.id.submit_button);
        assertTrue(screen() instanceof RestaurantsFragment);
        assertFalse(prefs().contains("Quote"));
    }

    @Test
    public void eventsListTheirPricesAndRouteFreeAndPaidEvents() {
        openRestaurant("Spice Garden");
        tap(R.id.events_button);
        RecyclerView list = list(R.id.events_recycler_view);
        // The restaurant has two upcoming events, one free and one paid.
        assertEquals(2, list.getAdapter().getItemCount());

        View free = row(list, "Diwali Dinner");
        assertEquals(View.VISIBLE, free.findViewById(R.id.free_event).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.paid_event).getVisibility());
        assertEquals("Reserve Your Place", textOf(free, R.id.book_ticket));

        View paid = row(list, "Bollywood Night");
        assertEquals(View.VISIBLE, paid.findViewById(R.id.paid_event).getVisibility());
        assertEquals("Adult: \u00A325.00", textOf(paid, R.id.adult_price));
        assertEquals("Kids (5 - 12): \u00A312.50", textOf(paid, R.id.kids_price));
        assertEquals("Adult: \u00A320.00", textOf(paid, R.id.early_bird_adult_price));
        assertEquals("Kids: \u00A310.00", textOf(paid, R.id.early_bird_kids_price));
        ViewGroup groups = paid.findViewById(R.id.group_layout);
        assertEquals(2, groups.getChildCount());
        // Each group row holds a label first and its price second, so child 1 of the first row is
        // that group's price.
        assertEquals("\u00A390.00", ((TextView) ((ViewGroup) groups.getChildAt(0)).getChildAt(1)).getText().toString());

        tap(paid.findViewById(R.id.book_ticket));
        // Paid events cannot be booked yet; the tap only shows this message.
        assertEquals("Online Ticket Facality will be available soon.", dialogText(R.id.title));

        tap(free.findViewById(R.id.book_ticket));
        // A free event is reserved through the table booking screen.
        assertTrue(screen() instanceof BookATableFragment);
    }

    @Test
    public void aRestaurantWithoutUpcomingEventsSaysSo() {
        // This restaurant has no upcoming events, so the events tap only shows a dialog.
        openRestaurant("Tandoori Nights");
        tap(R.id.events_button);
        assertEquals("No Upcoming Events", dialogText(R.id.title));
    }

    /** Issue 16, find 1: a time checked for one day is checked again once another day is picked. */
    @Test
    public void aTimeFromAnotherDayIsCheckedAgain() {
        LocalDate date = openDay();
        LocalDate lunchOnly = date.plusDays(1);
        // Gives the day after openDay's date a lunch-only schedule, so 19:30 is valid on the first
        // date but not on the second.
        server.schedule("spice-garden", lunchOnly.getDayOfWeek(), Arrays.asList(
                Map.of("arrangementName", "Lunch", "startTime", "12:00", "endTime", "15:00")));
        openSpiceGardenBookATable();
        pickDate(R.id.date_layout, date);
        pickTime(R.id.time_layout, 19, 30);
        pickDate(R.id.date_layout, lunchOnly);

        // The time was accepted for the first date; Continue must check it again against the new
        // date's slots.
        tap(R.id.continue_button);
        assertEquals("Selected time is outside opening hours of the restaurant.", dialogText(R.id.title));
        assertTrue(screen() instanceof BookATableFragment);
    }

    /** Issue 16, find 33: the times are checked alike whatever the device's language. */
    @Test
    public void aTimeIsCheckedOnADeviceInAnotherLanguage() {
        signIn(EMAIL, PASSWORD);
        openRestaurant("Spice Garden");
        Locale locale = Locale.getDefault();
        // The default locale is switched for the booking steps and restored in finally, because
        // format and the app's own formatting also read it and later tests expect the original.
        Locale.setDefault(Locale.KOREA);
        try {
            tap(R.id.book_a_table_button);
            pickDate(R.id.date_layout, openDay());
            pickTime(R.id.time_layout, 19, 30);
            // Even under the Korean locale the time is still checked and shown as 7:30 PM, with no
            // error dialog.
            assertEquals("7:30 PM", text(R.id.time));
            assertFalse(dialog().isShowing());
            tap(R.id.continue_button);
            assertTrue(screen() instanceof BookingFragment);
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Issue 16, finds 24 and 37: the event date can go back to an earlier day, and a guest count
     * too long for a number is refused, here and on Book A Table.
     */
    @Test
    public void anEventEnquiryTakesAnEarlierDateAndRefusesAnOverlongGuestCount() {
        signIn(EMAIL, PASSWORD);
        openSpiceGardenBookATable();
        // 99999999999 has 11 digits and exceeds the largest int, 2147483647, so it cannot be read
        // as a guest count.
        type(R.id.guests, "99999999999");
        // Leaving Book A Table with that count typed, before opening the enquiry from the
        // restaurant screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        tap(R.id.event_enquiry_button);

        pickDate(R.id.date_layout, LocalDate.now().plusDays(30));
        // Reopens the picker after a date 30 days ahead was set; its minimum must still be today,
        // so an earlier date can be picked.
        tap(view(R.id.date_layout).findViewById(com.google.android.material.R.id.text_input_end_icon));
        long minDate = ((DatePickerDialog) dialog()).getDatePicker().getMinDate();
        assertEquals(LocalDate.now(), Instant.ofEpochMilli(minDate).atZone(ZoneId.systemDefault()).toLocalDate());
        dialog().dismiss();

        type(R.id.guests, "99999999999");
        tap(R.id.continue_button);
        // The overlong count is treated like a missing one, and the enquiry screen stays.
        assertEquals("Please provide how many guests are attending.", dialogText(R.id.title));
        assertTrue(screen() instanceof EventEnquiryFragment);
    }

    /** Issue 16, find 7: a postcode checked and then edited is no longer taken as valid. */
    @Test
    public void anEditedPostcodeIsCheckedAgain() {
        quoteFor("80");
        type(R.id.postcode, "SE1 7PB");
        settle();
        // Edited straight after a valid check with no settle in between; the earlier success must
        // not carry over to the new text.
        type(R.id.postcode, "SE1");
        tap(R.id.continue_button);
        assertEquals("Invalid Postcode", dialogText(R.id.title));
        assertTrue(screen() instanceof EventEnquiryFragment);
    }

    /** Issue 16, find 2: a quote the server refuses says so and can be sent again. */
    @Test
    public void aRefusedQuoteSaysSoAndCanBeSentAgain() {
        // A guest count of 0 reaches the server, which refuses the quote.
        quoteFor("0");
        type(R.id.postcode, "SE1 7PB");
        settle();
        tap(R.id.continue_button);
        assertTrue(screen() instanceof BookingFragment);

        tap(R.id.submit_button);
        // The server's message is shown in the dialog body, and the button keeps its Submit label
        // and stays enabled so the quote can be sent again.
        assertEquals("Please give the number of guests.", dialogText(R.id.message));
        assertEquals("Submit", text(R.id.submit_button));
        assertTrue(view(R.id.submit_button).isEnabled());
    }

    /** Issue 16, finds 21 and 34: a quote or a booking whose request fails can be sent again. */
    @Test
    public void aQuoteWhoseRequestFailsCanBeSentAgain() {
        quoteFor("80");
        type(R.id.postcode, "SE1 7PB");
        settle();
        tap(R.id.continue_button);
        // The server's lock is held while the click sends, then the call is cancelled, so the app
        // sees a failed request.
        failRequestOf(() -> view(R.id.submit_button).performClick());
        assertEquals("Suggest Restaurant Error", dialogText(R.id.title));
        assertEquals("Submit", text(R.id.submit_button));

        // Sending again after the failure succeeds and turns the button into Go To Home.
        tap(R.id.submit_button);
        assertEquals("Go To Home", text(R.id.submit_button));
    }

    @Test
    public void aTableBookingWhoseRequestFailsCanBeSentAgain() {
        tableBookingSummary();
        failRequestOf(() -> view(R.id.submit_button).performClick());
        assertEquals("Add Booking Error", dialogText(R.id.title));
        assertEquals("Submit", text(R.id.submit_button));

        tap(R.id.submit_button);
        assertEquals("Go To Home", text(R.id.submit_button));
    }

    /** Issue 16, find 52: a booking answered after the user left the summary is let go. */
    @Test
    public void aBookingAnsweredAfterTheUserLeftIsLetGo() {
        tableBookingSummary();
        // Sends without settling, then leaves the summary at once, so the answer arrives after the
        // summary is gone.
        view(R.id.submit_button).performClick();
        activity.getSupportFragmentManager().popBackStackImmediate();
        settle();
        // The answer must be ignored: the screen stays on Book A Table with no crash.
        assertTrue(screen() instanceof BookATableFragment);
    }

    /** Issue 16, find 8: events answered after the user left their screen are let go. */
    @Test
    public void eventsAnsweredAfterTheUserLeftAreLetGo() {
        openRestaurant("Tandoori Nights");
        view(R.id.events_button).performClick();
        // Runs the pending transaction so the events screen is showing before its request is
        // answered.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen() instanceof EventsFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();
        // Settling delivers the events answer after the screen was popped; it must not reopen
        // anything or show a dialog on the restaurant screen.
        settle();
        assertTrue(screen() instanceof RestaurantFragment);
    }

    /** Issue 16, find 46: the summary opened once no booking is stored goes back. */
    @Test
    public void theSummaryWithoutAStoredBookingGoesBack() {
        openSpiceGardenBookATable();
        pickDate(R.id.date_layout, openDay());
        pickTime(R.id.time_layout, 19, 30);
        tap(R.id.continue_button);
        assertTrue(screen() instanceof LoginOptionFragment);
        // As choosing another restaurant from the list does.
        prefs().edit().remove("Booking").apply();

        tap(R.id.login_button);
        login(EMAIL, PASSWORD);
        // With no stored booking the summary goes back instead of staying, so after login the
        // shown screen is something other than the summary.
        assertFalse(screen() instanceof BookingFragment);
    }

    // Steps.

    /** Signed in, the quote screen with this guest count typed. */
    private void quoteFor(String guests) {
        // Signs in first so the summary's submit goes through without the login choice.
        signIn(EMAIL, PASSWORD);
        restaurants();
        allowLocation(false);
        // The quote entry is a row of the restaurant list, found by its text after declining
        // location.
        tap(row(list(R.id.restaurants_recycler_view), "Get A Best Quote for Party!"));
        type(R.id.guests, guests);
    }

    /** Signed in, the summary of a Spice Garden table booking. */
    private void tableBookingSummary() {
        signIn(EMAIL, PASSWORD);
        openSpiceGardenBookATable();
        pickDate(R.id.date_layout, openDay());
        pickTime(R.id.time_layout, 19, 30);
        tap(R.id.continue_button);
        // Signed in, so Continue leads straight to the summary.
        assertTrue(screen() instanceof BookingFragment);
    }

    // Dates.

    /** The open day from tomorrow on, so that any dinner or lunch time is still ahead. */
    private static LocalDate openDay() {
        // Tomorrow, or the day after if tomorrow is Monday, the restaurant's closed day. If today
        // is Sunday, tomorrow is Monday, so Tuesday is returned. Starting from tomorrow keeps any
        // lunch or dinner time still ahead.
        LocalDate date = LocalDate.now().plusDays(1);
        return date.getDayOfWeek() == DayOfWeek.MONDAY ? date.plusDays(1) : date;
    }

    private static String format(LocalDate date) {
        // Same pattern as the app's date text, for example a weekday, day, short month and year,
        // in the current default locale.
        return date.format(DateTimeFormatter.ofPattern("EEE, dd MMM yyyy", Locale.getDefault()));
    }
}

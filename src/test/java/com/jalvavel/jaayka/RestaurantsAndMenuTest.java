/*
 * Robolectric tests that tap through the restaurant list, the postcode search, a restaurant's
 * details, its menu and a menu item. They check rows, texts, colours, dialogs, toasts, and the
 * cart and restaurant kept in preferences. List expectations depend on the device location set by
 * setLastLocation and on whether allowLocation grants or denies the permission. Several tests
 * leave a screen before its answers arrive, pop the back stack at once, then settle and check that
 * the late answers change nothing. The private helpers at the end find rows by position or by
 * visible text and throw AssertionError when nothing matches.
 */
package com.jalvavel.jaayka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvavel.jaayka.Fragments.HomeFragment;
import com.jalvavel.jaayka.Fragments.MenuFragment;
import com.jalvavel.jaayka.Fragments.MenuItemFragment;
import com.jalvavel.jaayka.Fragments.RestaurantFragment;
import com.jalvavel.jaayka.Fragments.RestaurantsFragment;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.CartItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * O2 to O7: the restaurant list, the postcode search, picking a restaurant, its details, the menu
 * and the menu item.
 */
public class RestaurantsAndMenuTest extends AppTestBase {

    /**
     * Texts of two fixed rows that every list in these tests places first and fourth, whatever the
     * order of the restaurants around them.
     */
    private static final String QUOTE = "Get A Best Quote for Party!";
    private static final String SUGGEST = "Are you looking for a restaurant?";

    // O2 Restaurant list

    @Test
    public void withLocationPermittedTheListComesByDistance() {
        // The last known location is set before the list opens; with permission granted, the rows
        // are then ordered from it.
        setLastLocation(51.5376, -0.1462); // Camden
        restaurants();
        // Until the permission is answered the list holds no rows, as the next test checks, so the
        // answer comes before any row is read.
        allowLocation(true);

        assertEquals(Arrays.asList(QUOTE, "Tandoori Nights", "Spice Garden", SUGGEST, "Royal Biryani House"),
                rowNames(R.id.restaurants_recycler_view, R.id.restaurant_name));
        // Position 1 is the first restaurant, right after the quote row.
        View tandoori = row(R.id.restaurants_recycler_view, 1);
        assertEquals("45 Parkway, Camden, London, NW1 7PN", textOf(tandoori, R.id.restaurant_address));
        // closedOn derives the expected status from today's weekday, so the assert holds on any
        // day the test runs.
        assertEquals(closedOn(DayOfWeek.SUNDAY, DayOfWeek.MONDAY), textOf(tandoori, R.id.status));
        // The text colour marks whether a service is offered: here takeaway is in the toolbar
        // colour and delivery in dark gray.
        assertEquals(color(R.color.toolbar), ((TextView) tandoori.findViewById(R.id.takeaway)).getCurrentTextColor());
        assertEquals(color(R.color.dark_gray), ((TextView) tandoori.findViewById(R.id.delivery)).getCurrentTextColor());
        // Not active yet: closed whatever its hours say.
        assertEquals("Closed", textOf(row(R.id.restaurants_recycler_view, 4), R.id.status));
    }

    @Test
    public void withoutLocationPermissionTheFullListShows() {
        setLastLocation(51.5376, -0.1462);
        restaurants();
        // Before the permission is answered the list has no rows at all.
        assertEquals(0, list(R.id.restaurants_recycler_view).getChildCount());

        allowLocation(false);
        // When the permission is denied, Spice Garden comes before Tandoori Nights: the order
        // given without any location.
        assertEquals(Arrays.asList(QUOTE, "Spice Garden", "Tandoori Nights", SUGGEST, "Royal Biryani House"),
                rowNames(R.id.restaurants_recycler_view, R.id.restaurant_name));
    }

    // O3 Postcode search

    @Test
    public void aPostcodeReloadsTheListByItsCoordinatesAndClearingGoesBackToTheLocation() {
        setLastLocation(51.5376, -0.1462);
        restaurants();
        allowLocation(true);

        // A known postcode replaces the device location, so the order now follows that postcode's
        // coordinates and Royal Biryani House moves first.
        search(R.id.search_view, "E1 6RL"); // Brick Lane
        assertEquals(Arrays.asList(QUOTE, "Royal Biryani House", "Spice Garden", SUGGEST, "Tandoori Nights"),
                rowNames(R.id.restaurants_recycler_view, R.id.restaurant_name));

        // An empty query clears the search, and the order returns to the one taken from the device
        // location.
        search(R.id.search_view, "");
        assertEquals(Arrays.asList(QUOTE, "Tandoori Nights", "Spice Garden", SUGGEST, "Royal Biryani House"),
                rowNames(R.id.restaurants_recycler_view, R.id.restaurant_name));
    }

    @Test
    public void anUnknownPostcodeIsRefusedWithoutALookup() {
        restaurants();
        allowLocation(false);

        // Well-formed but not in the postcode table (issue 11, item 6): the stand-in refuses it.
        search(R.id.search_view, "N1 9GU");
        // The refusal shows as a toast, and the list keeps the rows it had before the search.
        assertEquals("Invalid Postcode", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(QUOTE, "Spice Garden", "Tandoori Nights", SUGGEST, "Royal Biryani House"),
                rowNames(R.id.restaurants_recycler_view, R.id.restaurant_name));
    }

    @Test
    public void aPostcodeTheServiceAnswersWithAnErrorIsRefused() {
        restaurants();
        allowLocation(false);

        // The slash splits the path, so the postcode service answers 404 with no body.
        search(R.id.search_view, "AB1/2C");
        assertEquals("Invalid Postcode", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(QUOTE, "Spice Garden", "Tandoori Nights", SUGGEST, "Royal Biryani House"),
                rowNames(R.id.restaurants_recycler_view, R.id.restaurant_name));
    }

    @Test
    public void clearingTheSearchWithoutPermissionAsksForItAgain() {
        restaurants();
        // The first permission request is kept so that a later one can be told apart from it by
        // reference.
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        allowLocation(false);
        search(R.id.search_view, "E1 6RL");

        search(R.id.search_view, "");
        // assertNotSame compares references, so a new request object proves the permission was
        // asked again, not merely that the old request is still the last.
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        // The new request is denied too, so the list returns to its order without location.
        allowLocation(false);
        assertEquals(Arrays.asList(QUOTE, "Spice Garden", "Tandoori Nights", SUGGEST, "Royal Biryani House"),
                rowNames(R.id.restaurants_recycler_view, R.id.restaurant_name));
    }

    /** Clearing the box asks for the location again; its answer comes once the user has left. */
    @Test
    public void leavingTheListBeforeTheLocationAnswersReturnsHome() {
        restaurants();
        allowLocation(true);
        ((SearchView) view(R.id.search_view)).setQuery("E1", false);
        ((SearchView) view(R.id.search_view)).setQuery("", false);
        // popBackStackImmediate removes the list before the location answer asked for by the clear
        // is handled.
        activity.getSupportFragmentManager().popBackStackImmediate();

        settle();
        // Once settle lets the late answer through, the home screen must still show instead of the
        // list coming back.
        assertTrue(screen() instanceof HomeFragment);
    }

    // O4 Pick a restaurant

    @Test
    public void pickingARestaurantOpensItsDetails() {
        restaurants();
        allowLocation(false);

        tap(row(list(R.id.restaurants_recycler_view), "Royal Biryani House"));
        // A restaurant still onboarding opens only an information dialog, and its OK leaves the
        // list in place.
        assertEquals("They will be onboarding soon.", dialogText(R.id.message));
        tap(dialog().findViewById(R.id.ok_button));
        assertTrue(screen() instanceof RestaurantsFragment);

        tap(row(list(R.id.restaurants_recycler_view), "Tandoori Nights"));
        assertTrue(screen() instanceof RestaurantFragment);
        // The pick records the restaurant's id under "restID"; the menu and details tests below
        // set or clear this key to steer those screens.
        assertEquals("tandoori-nights", prefs().getString("restID", null));
        assertEquals("Tandoori Nights", title());
        assertEquals("Tandoori Nights", text(R.id.restaurant_name));
    }

    @Test
    public void anotherRestaurantsCartIsClearedOnlyWhenTheUserSaysSo() {
        openRestaurant("Spice Garden");
        tap(R.id.order_now_button);
        tap(category("Starters"));
        tap(menuRow("Starters", "Onion Bhaji").findViewById(R.id.add_to_cart_button));
        tap(activity.findViewById(R.id.back_arrow));
        // Two back taps return from the menu and then from the details to the list, with one Onion
        // Bhaji in the cart.
        tap(activity.findViewById(R.id.back_arrow));
        assertTrue(screen() instanceof RestaurantsFragment);
        // The list asks for the location again on return, so it is answered before a row is
        // picked.
        allowLocation(false);

        tap(row(list(R.id.restaurants_recycler_view), "Tandoori Nights"));
        // A cart saved for another restaurant makes the pick ask first, naming the cart's
        // restaurant.
        assertEquals("You have saved cart for Spice Garden.", dialogText(R.id.title));
        // The negative answer keeps the cart and opens the details of the cart's restaurant, not
        // the one tapped.
        tap(dialog().findViewById(R.id.negative_button));
        assertTrue(screen() instanceof RestaurantFragment);
        assertEquals("Spice Garden", text(R.id.restaurant_name));
        assertEquals(1, storedCart().getCartSize());

        tap(activity.findViewById(R.id.back_arrow));
        allowLocation(false);
        tap(row(list(R.id.restaurants_recycler_view), "Tandoori Nights"));
        // The positive answer drops the stored cart and switches both the details and "restID" to
        // the tapped restaurant.
        tap(dialog().findViewById(R.id.positive_button));
        assertTrue(screen() instanceof RestaurantFragment);
        assertEquals("Tandoori Nights", text(R.id.restaurant_name));
        assertNull(storedCart());
        assertEquals("tandoori-nights", prefs().getString("restID", null));
    }

    @Test
    public void theSameRestaurantPickedAgainAfterGoingBackKeepsItsCart() throws Exception {
        openRestaurant("Spice Garden");
        storeCart("spice-garden", "Onion Bhaji", 3.95);
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(screen() instanceof RestaurantsFragment);
        allowLocation(false);

        // The cart belongs to the restaurant picked again, so no dialog comes up and its single
        // line stays.
        tap(row(list(R.id.restaurants_recycler_view), "Spice Garden"));
        assertTrue(screen() instanceof RestaurantFragment);
        assertEquals(1, storedCart().getCartSize());
    }

    @Test
    public void clearingTheCartStoresTheRestaurantSwitchedTo() throws Exception {
        openRestaurant("Spice Garden");
        storeCart("spice-garden", "Onion Bhaji", 3.95);
        tap(activity.findViewById(R.id.back_arrow));
        allowLocation(false);

        tap(row(list(R.id.restaurants_recycler_view), "Tandoori Nights"));
        // No settle follows this click, so the next check sees only what the click itself stored.
        dialog().findViewById(R.id.positive_button).performClick();
        // Stored at once, before the details screen fetches the restaurant again.
        assertEquals("tandoori-nights", new SharedStorage(activity).getRestaurantObject("Restaurant").getRestID());
        // After settle, the details show the restaurant the click stored.
        settle();
        assertEquals("Tandoori Nights", text(R.id.restaurant_name));
    }

    // O5 Restaurant details

    @Test
    public void detailsShowStatusServicesAndGroupedHoursAndOrderNowOpensTheMenu() {
        openRestaurant("Spice Garden");
        assertEquals("12 Maiden Lane, Covent Garden, London, WC2E 7NA", text(R.id.restaurant_address));
        // Spice Garden's weekly hours close only on Monday, so its status depends on today's
        // weekday.
        assertEquals(closedOn(DayOfWeek.MONDAY), text(R.id.status));
        // All three services show in the toolbar colour for this restaurant.
        for (int id : new int[] {R.id.takeaway, R.id.delivery, R.id.pre_order}) {
            assertEquals(color(R.color.toolbar), ((TextView) view(id)).getCurrentTextColor());
        }
        assertEquals("North Indian kitchen in Covent Garden", text(R.id.tag_line_1));
        assertEquals("10% Discount on your first order through Jaayka.", text(R.id.jaayka_offer_message));
        // Days with the same hours share one line: Tuesday to Sunday carry one pair of ranges, and
        // Monday shows CLOSED. openingHours() flattens each day row's texts in order.
        assertEquals(Arrays.asList("Monday", "CLOSED",
                "Tuesday - Sunday", "12:00 PM - 03:00 PM & 05:00 PM - 10:30 PM"), openingHours());

        tap(R.id.order_now_button);
        assertTrue(screen() instanceof MenuFragment);
        assertEquals("Menu", title());
    }

    @Test
    public void detailButtonsFollowTheRestaurantsFlags() {
        openRestaurant("Tandoori Nights");
        // Tandoori Nights hides booking and event enquiry but shows events, and ordering stays
        // enabled.
        assertEquals(View.GONE, view(R.id.book_a_table_button).getVisibility());
        assertEquals(View.GONE, view(R.id.event_enquiry_button).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.events_button).getVisibility());
        assertTrue(view(R.id.order_now_button).isEnabled());
        assertEquals(color(R.color.dark_gray), ((TextView) view(R.id.pre_order)).getCurrentTextColor());
    }

    @Test
    public void orderNowIsRefusedWhenClosedTodayWithoutPreOrder() {
        DayOfWeek today = LocalDate.now().getDayOfWeek();
        // The schedule is set relative to today: today has only a closure note and the next day a
        // dinner arrangement. DayOfWeek.plus wraps, so Sunday is followed by Monday.
        server.schedule("tandoori-nights", today, "Closed for a private party");
        server.schedule("tandoori-nights", today.plus(1), Collections.singletonList(
                Map.of("arrangementName", "Dinner", "startTime", "17:00", "endTime", "22:30")));
        openRestaurant("Tandoori Nights");
        // The scheduled closure overrides the weekly hours, so the status reads Closed.
        assertEquals("Closed", text(R.id.status));

        // With today closed and no pre-order, Order Now shows a dialog and the menu does not open.
        tap(R.id.order_now_button);
        assertEquals("We are closed today and Pre order not available now.", dialogText(R.id.title));
        assertFalse(screen() instanceof MenuFragment);
    }

    @Test
    public void withoutARestaurantIdOkLeavesTheUserOnTheList() {
        launch();
        // The home tab reopens the details, the screen last recorded, with no restaurant picked.
        prefs().edit().putString("HomeStack", "RestaurantFragment").apply();
        navigate(R.id.home);
        // With no restaurant picked, the details cannot load and say so in a dialog.
        assertEquals("There is some issue displaying details. Please try later.", dialogText(R.id.message));

        // OK falls back to the list and dismisses the dialog.
        tap(dialog().findViewById(R.id.ok_button));
        assertTrue(screen() instanceof RestaurantsFragment);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void leavingTheDetailsBeforeTheyArriveReturnsToTheList() {
        restaurants();
        allowLocation(false);
        // performClick plus executePendingTransactions opens the details screen without letting
        // its answers arrive.
        row(list(R.id.restaurants_recycler_view), "Spice Garden").performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen() instanceof RestaurantFragment);

        // The details are popped while their answer is still pending; after settle the list must
        // remain.
        activity.getSupportFragmentManager().popBackStackImmediate();
        settle();
        assertTrue(screen() instanceof RestaurantsFragment);
    }

    // O6 Menu

    @Test
    public void categoriesExpandToTheirMenusAndSearchNarrowsThem() {
        openMenu("Spice Garden");
        assertEquals(Arrays.asList("Starters", "Curries", "Breads", "Drinks"),
                rowNames(R.id.category_recycler_view, R.id.category));
        // The category_type marker shows on Starters and Drinks but not on Curries.
        assertEquals(View.VISIBLE, category("Starters").findViewById(R.id.category_type).getVisibility());
        assertEquals(View.GONE, category("Curries").findViewById(R.id.category_type).getVisibility());
        assertEquals(View.VISIBLE, category("Drinks").findViewById(R.id.category_type).getVisibility());
        // Categories start collapsed; a first tap expands their menu list and a second collapses
        // it again.
        assertEquals(View.GONE, category("Starters").findViewById(R.id.menu_recycler_view).getVisibility());

        tap(category("Starters"));
        assertEquals(Arrays.asList("Onion Bhaji", "Chicken Tikka", "Samosa Chaat"), menuNames("Starters"));
        tap(category("Starters"));
        assertEquals(View.GONE, category("Starters").findViewById(R.id.menu_recycler_view).getVisibility());

        // The search keeps only categories holding a matching menu, so "naan" leaves Breads alone.
        search(R.id.search_menu, "naan");
        assertEquals(Collections.singletonList("Breads"), rowNames(R.id.category_recycler_view, R.id.category));
        tap(category("Breads"));
        // Lowercase "naan" matches both "Naan" menus.
        assertEquals(Arrays.asList("Garlic Naan", "Plain Naan"), menuNames("Breads"));
    }

    @Test
    public void typingBeforeTheMenuArrivesLeavesTheMenuToShowWhenItComes() {
        openRestaurant("Spice Garden");
        // The click is executed without settle, so the search is typed and cleared before any
        // category or menu answer; the full list must still show once they arrive.
        view(R.id.order_now_button).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen() instanceof MenuFragment);
        // Neither the categories nor the menus have been answered yet.
        ((SearchView) view(R.id.search_menu)).setQuery("naan", false);
        ((SearchView) view(R.id.search_menu)).setQuery("", false);
        settle();
        assertEquals(Arrays.asList("Starters", "Curries", "Breads", "Drinks"),
                rowNames(R.id.category_recycler_view, R.id.category));
    }

    @Test
    public void leavingTheMenuBeforeAnEmptyAnswerArrivesKeepsTheRestaurant() {
        openRestaurant("Spice Garden");
        // A restaurant still onboarding: no categories yet.
        prefs().edit().putString("restID", "royal-biryani-house").apply();
        view(R.id.order_now_button).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen() instanceof MenuFragment);
        // The menu is left before its empty answer arrives; that answer must not take the details
        // screen away.
        activity.getSupportFragmentManager().popBackStackImmediate();
        settle();
        assertTrue(screen() instanceof RestaurantFragment);
    }

    @Test
    public void aMenuWhoseOptionsMatchTheSearchIsListedOnce() {
        openMenu("Spice Garden");
        // Both options of Chicken Tikka (5.95, 9.95) and of Lamb Rogan Josh (12.95, 15.95) match.
        search(R.id.search_menu, "95");
        tap(category("Starters"));
        // Each menu appears once, even though both of its options match.
        assertEquals(Collections.singletonList("Chicken Tikka"), menuNames("Starters"));
        tap(category("Curries"));
        assertEquals(Collections.singletonList("Lamb Rogan Josh"), menuNames("Curries"));
    }

    @Test
    public void deletingACharacterOfTheSearchBringsBackWhatItNowMatches() {
        openMenu("Spice Garden");
        search(R.id.search_menu, "Man");
        tap(category("Drinks"));
        assertEquals(Collections.singletonList("Mango Lassi"), menuNames("Drinks"));
        // The search is run again on the shorter text, so Masala Chai, filtered out by "Man",
        // comes back with "Ma".
        search(R.id.search_menu, "Ma");
        assertEquals(Arrays.asList("Mango Lassi", "Masala Chai"), menuNames("Drinks"));
    }

    @Test
    public void quickAddPutsALineInTheCartAndASecondAddRaisesItsQuantity() {
        openMenu("Spice Garden");
        tap(category("Starters"));
        // The quick-add button puts one of the item in the cart, with its description as the
        // line's only detail.
        tap(menuRow("Starters", "Samosa Chaat").findViewById(R.id.add_to_cart_button));
        assertEquals("Samosa Chaat added to the cart.", ShadowToast.getTextOfLatestToast());
        CartItem line = storedCart().getCartItems().get(0);
        assertEquals("Samosa Chaat", line.getItemName());
        assertEquals(1, line.getItemQty());
        assertEquals(Collections.singletonList("With tamarind chutney"), line.getItemDescriptions());

        // Tapping the Samosa Chaat row adds it again (Chicken Tikka's row opens the item screen),
        // and the existing line goes to quantity 2 instead of a second line being added.
        tap(menuRow("Starters", "Samosa Chaat"));
        assertEquals(1, storedCart().getCartItems().size());
        line = storedCart().getCartItems().get(0);
        assertEquals(2, line.getItemQty());
        // The total is quantity times unit price: 2 × 5.50 = 11.0.
        assertEquals(11.0, line.getTotalPrice(), 0.001);
    }

    // O7 Menu item

    @Test
    public void optionAndExtrasSetThePriceAndAddToCartStoresTheLine() {
        openMenuItem("Starters", "Chicken Tikka");
        assertEquals("Chicken Tikka", text(R.id.menu_name));
        // The add button shows the running total, starting from the first option's price.
        assertEquals("£5.95", text(R.id.add_to_cart));

        tap(optionRow(1)); // Full
        // Choosing Full sets the base price to £9.95.
        assertEquals("£9.95", text(R.id.add_to_cart));
        tap(choiceRow("Dips", "Mint Sauce").findViewById(R.id.increase_choice_qty));
        tap(choiceRow("Add Sides", "Pilau Rice").findViewById(R.id.increase_choice_qty));
        // Mint Sauce adds 0.60 and Pilau Rice 2.95: 9.95 + 0.60 + 2.95 = 13.50.
        assertEquals("£13.50", text(R.id.add_to_cart));
        tap(R.id.increase_item);
        assertEquals("2", text(R.id.item_qty));
        // The item quantity multiplies the whole unit price: 2 × 13.50 = 27.00.
        assertEquals("£27.00", text(R.id.add_to_cart));

        tap(R.id.add_to_cart);
        assertTrue(screen() instanceof MenuFragment);
        CartItem line = storedCart().getCartItems().get(0);
        // The stored name carries the option in brackets, and the unit price and the total are
        // kept separately.
        assertEquals("Chicken Tikka (Full)", line.getItemName());
        assertEquals(2, line.getItemQty());
        assertEquals(13.50, line.getItemPrice(), 0.001);
        assertEquals(27.00, line.getTotalPrice(), 0.001);
        // Each extra's header is stored with a colon, followed by each picked choice as quantity,
        // "X", name.
        assertEquals(Arrays.asList("Dips:", "1 X Mint Sauce", "Add Sides:", "1 X Pilau Rice"),
                line.getItemDescriptions());
    }

    @Test
    public void comingBackFromTheCartTabShowsAndStoresWhatTheScreenHolds() {
        openMenuItem("Starters", "Chicken Tikka");
        tap(optionRow(1)); // Full
        tap(choiceRow("Dips", "Mint Sauce").findViewById(R.id.increase_choice_qty));
        tap(R.id.increase_item);
        // 2 × (9.95 + 0.60) = 21.10.
        assertEquals("£21.10", text(R.id.add_to_cart));

        navigate(R.id.cart);
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(screen() instanceof MenuItemFragment);
        // The option list and the extras come back unpicked; the quantity is kept.
        assertEquals("2", text(R.id.item_qty));
        // The option and extras come back unpicked but quantity 2 is kept, so the total is twice
        // the first option's 5.95: £11.90.
        assertEquals("£11.90", text(R.id.add_to_cart));
        tap(R.id.add_to_cart);
        // Without a chosen option the add is refused with the option error, and nothing is stored.
        assertEquals(View.VISIBLE, view(R.id.option_error_message).getVisibility());
        assertNull(storedCart());

        tap(optionRow(1)); // Full
        tap(choiceRow("Dips", "Mint Sauce").findViewById(R.id.increase_choice_qty));
        assertEquals("£21.10", text(R.id.add_to_cart));
        tap(R.id.add_to_cart);
        CartItem line = storedCart().getCartItems().get(0);
        assertEquals("Chicken Tikka (Full)", line.getItemName());
        assertEquals(2, line.getItemQty());
        // The unit price is half of 21.10, Full's 9.95 plus Mint Sauce's 0.60.
        assertEquals(10.55, line.getItemPrice(), 0.001);
        assertEquals(21.10, line.getTotalPrice(), 0.001);
        assertEquals(Arrays.asList("Dips:", "1 X Mint Sauce"), line.getItemDescriptions());
    }

    @Test
    public void leavingTheItemBeforeAnOptionsExtrasArriveKeepsTheMenu() {
        openMenuItem("Starters", "Chicken Tikka");
        // Clicking Full asks for its extras; the pop before settle means that answer arrives after
        // the item screen is gone.
        optionRow(1).performClick(); // Full: asks for its extras
        activity.getSupportFragmentManager().popBackStackImmediate();
        settle();
        assertTrue(screen() instanceof MenuFragment);
    }

    @Test
    public void aMenuItemOpenedWithoutAStoredMenuShowsAnErrorAndGoesBack() {
        openMenu("Spice Garden");
        // The item screen is opened directly, not by tapping a menu row, so no menu was picked for
        // it.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, new MenuItemFragment()).addToBackStack(null).commit();
        settle();
        assertEquals("Server Error", dialogText(R.id.message));
        tap(dialog().findViewById(R.id.ok_button));
        // The Server Error dialog's OK goes back to the menu.
        assertTrue(screen() instanceof MenuFragment);
    }

    @Test
    public void aRequiredExtraLeftEmptyShowsItsErrorAndAddsNothing() {
        openMenuItem("Curries", "Butter Chicken");
        // Butter Chicken has a required Spice Level, so adding without a choice shows both error
        // messages, stays on the item and stores nothing.
        tap(R.id.add_to_cart);
        assertEquals(View.VISIBLE, view(R.id.error_message_top).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.error_message_bottom).getVisibility());
        assertTrue(screen() instanceof MenuItemFragment);
        assertNull(storedCart());

        // Picking the required choice is enough here: the line is named with Regular even though
        // no option row was tapped.
        tap(choiceRow("Spice Level", "Extra Hot"));
        assertEquals("£12.00", text(R.id.add_to_cart));
        tap(R.id.add_to_cart);
        CartItem line = storedCart().getCartItems().get(0);
        assertEquals("Butter Chicken (Regular)", line.getItemName());
        // This extra is stored as one line holding header and choice together, unlike Chicken
        // Tikka's Dips, which get a header line and a choice line.
        assertEquals(Collections.singletonList("Spice Level: Extra Hot"), line.getItemDescriptions());
        assertEquals(12.00, line.getItemPrice(), 0.001);
    }

    @Test
    public void anItemWithSeveralOptionsNeedsOneChosen() {
        openMenuItem("Drinks", "Masala Chai");
        // Masala Chai has several options and none of them is preselected, so adding at once is
        // refused.
        tap(R.id.add_to_cart);
        assertEquals(View.VISIBLE, view(R.id.option_error_message).getVisibility());
        assertNull(storedCart());
    }

    @Test
    public void aMultipleChoiceExtraStopsAtItsMaxChoice() {
        openMenuItem("Starters", "Chicken Tikka");
        tap(optionRow(0)); // Half
        // Before the limit is reached, the third dip can still be raised.
        assertTrue(choiceRow("Dips", "Lime Pickle").findViewById(R.id.increase_choice_qty).isEnabled());
        tap(choiceRow("Dips", "Mint Sauce").findViewById(R.id.increase_choice_qty));
        tap(choiceRow("Dips", "Mango Chutney").findViewById(R.id.increase_choice_qty));
        for (String choice : new String[] {"Mint Sauce", "Mango Chutney", "Lime Pickle"}) {
            // Two picked dips reach the limit, so every increase button under Dips, including
            // those of picked dips, is disabled.
            assertFalse(choiceRow("Dips", choice).findViewById(R.id.increase_choice_qty).isEnabled());
        }
        // Half at 5.95 plus 0.60 each for Mint Sauce and Mango Chutney gives £7.15.
        assertEquals("£7.15", text(R.id.add_to_cart));
    }

    // Getting there, as a user taps through from the app's start.

    private void openMenu(String restaurant) {
        openRestaurant(restaurant);
        tap(R.id.order_now_button);
        assertTrue(screen() instanceof MenuFragment);
    }

    private void openMenuItem(String category, String menu) {
        // The restaurant is always Spice Garden, so the category and menu must exist on its menu.
        openMenu("Spice Garden");
        tap(category(category));
        tap(menuRow(category, menu));
        assertTrue(screen() instanceof MenuItemFragment);
    }

    /** The device's last known location, as its GPS left it. */
    private static void setLastLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The location is registered on the shadow LocationManager under the GPS provider.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Types the whole text into the search box at once (an empty text clears it). */
    private void search(int id, String text) {
        ((SearchView) view(id)).setQuery(text, false);
        // Once settled, the screen has handled the new query before anything is read.
        settle();
    }

    // Reading the screen.

    private int color(int id) {
        return ContextCompat.getColor(activity, id);
    }

    /** "Closed" on those weekdays, else "Open" (by the restaurant's weekly hours). */
    private static String closedOn(DayOfWeek... days) {
        // For example, closedOn(DayOfWeek.MONDAY) gives "Closed" when run on a Monday and "Open"
        // on any other day.
        return Arrays.asList(days).contains(LocalDate.now().getDayOfWeek()) ? "Closed" : "Open";
    }

    /** The row at that position, scrolled into view. */
    private View row(int listId, int position) {
        RecyclerView list = list(listId);
        // RecyclerView keeps view holders only for rows laid out on screen, so the list is
        // scrolled and settled first; otherwise findViewHolderForAdapterPosition could return
        // null.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> rowNames(int listId, int nameId) {
        List<String> names = new ArrayList<>();
        // The count comes from the adapter rather than from the children, so rows off screen are
        // reached through row()'s scrolling.
        for (int i = 0; i < list(listId).getAdapter().getItemCount(); i++) {
            names.add(textOf(row(listId, i), nameId));
        }
        return names;
    }

    private View category(String name) {
        // Returns the first category row whose name equals the given one.
        for (int i = 0; i < list(R.id.category_recycler_view).getAdapter().getItemCount(); i++) {
            View row = row(R.id.category_recycler_view, i);
            if (name.equals(textOf(row, R.id.category))) {
                return row;
            }
        }
        throw new AssertionError("no category " + name);
    }

    private List<String> menuNames(String category) {
        RecyclerView menus = category(category).findViewById(R.id.menu_recycler_view);
        List<String> names = new ArrayList<>();
        // Only the nested list's current children are read, and that list is never scrolled, so
        // only laid-out menu rows are seen.
        for (int i = 0; i < menus.getChildCount(); i++) {
            names.add(textOf(menus.getChildAt(i), R.id.menu_name));
        }
        return names;
    }

    private View menuRow(String category, String menu) {
        RecyclerView menus = category(category).findViewById(R.id.menu_recycler_view);
        for (int i = 0; i < menus.getChildCount(); i++) {
            if (menu.equals(textOf(menus.getChildAt(i), R.id.menu_name))) {
                return menus.getChildAt(i);
            }
        }
        throw new AssertionError("no menu " + menu + " in " + category);
    }

    private View optionRow(int position) {
        // No scrolling here, so the option at that position must already be laid out.
        return list(R.id.option_recycler_view).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of that choice in the list under the extra's header. */
    private View choiceRow(String extra, String choice) {
        // The selected option's extras are searched before the category's.
        for (int layout : new int[] {R.id.option_extras, R.id.category_extras}) {
            ViewGroup extras = (LinearLayout) view(layout);
            // Each header is followed by its list of choices, so the loop stops one child early to
            // keep i + 1 in range.
            for (int i = 0; i < extras.getChildCount() - 1; i++) {
                View header = extras.getChildAt(i);
                if (header.findViewById(R.id.extra_title) != null
                        && textOf(header, R.id.extra_title).startsWith(extra)) {
                    RecyclerView choices = (RecyclerView) extras.getChildAt(i + 1);
                    for (int j = 0; j < choices.getChildCount(); j++) {
                        View row = choices.getChildAt(j);
                        // Choice rows label themselves with either choice_name or option_name,
                        // depending on the row layout.
                        int nameId = row.findViewById(R.id.choice_name) != null ? R.id.choice_name : R.id.option_name;
                        if (choice.equals(textOf(row, nameId))) {
                            return row;
                        }
                    }
                }
            }
        }
        throw new AssertionError("no choice " + choice + " under " + extra);
    }

    private List<String> openingHours() {
        List<String> texts = new ArrayList<>();
        // Each child of opening_hours is one row of TextViews, read from first to last.
        ViewGroup days = (ViewGroup) view(R.id.opening_hours);
        for (int i = 0; i < days.getChildCount(); i++) {
            ViewGroup day = (ViewGroup) days.getChildAt(i);
            for (int j = 0; j < day.getChildCount(); j++) {
                texts.add(((TextView) day.getChildAt(j)).getText().toString());
            }
        }
        return texts;
    }
}

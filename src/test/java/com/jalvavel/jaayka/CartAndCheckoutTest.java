package com.jalvavel.jaayka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvavel.jaayka.Fragments.CartFragment;
import com.jalvavel.jaayka.Fragments.CheckoutFragment;
import com.jalvavel.jaayka.Fragments.ConfirmationFragment;
import com.jalvavel.jaayka.Fragments.EmailVerificationFragment;
import com.jalvavel.jaayka.Fragments.EmptyCartFragment;
import com.jalvavel.jaayka.Fragments.GuestUserFragment;
import com.jalvavel.jaayka.Fragments.LoginFragment;
import com.jalvavel.jaayka.Fragments.LoginOptionFragment;
import com.jalvavel.jaayka.Fragments.OrderDetailsFragment;
import com.jalvavel.jaayka.Fragments.PaymentFragment;
import com.jalvavel.jaayka.Fragments.RestaurantFragment;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.Order;
import com.stripe.android.paymentsheet.PaidPaymentSheet;

import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * O8 to O12: the cart, the order details, the checkout, the online payment and the confirmation,
 * with the issue-8 slips on their path (3, 4 and 8).
 */
public class CartAndCheckoutTest extends AppTestBase {

    private static final String PRIYA = "priya.sharma@example.com";
    private static final String PRIYA_PASSWORD = "Spice#2024";

    /** See {@link #openSpiceGardenOnMondays()}: these tests go through the order details. */
    @Before
    public void spiceGardenOpensOnMondays() {
        openSpiceGardenOnMondays();
    }

    // O8 Cart

    @Test
    public void cartStepsQuantitiesAndTotals() throws Exception {
        openSpiceGardenCart("Onion Bhaji", 4.50, "Garlic Naan", 2.95);
        assertTrue(screen() instanceof CartFragment);
        assertEquals("Spice Garden Cart", title());
        assertEquals(2, cartRows().getChildCount());
        assertEquals("£7.45", text(R.id.sub_total));
        assertEquals("Spend £7.55 more to get 5% discount.", text(R.id.offer_message));

        tap(cartRows().getChildAt(0).findViewById(R.id.increase_item));
        assertEquals("2", rowText(0, R.id.item_qty));
        assertEquals("£9.00", rowText(0, R.id.item_price));
        assertEquals("£11.95", text(R.id.sub_total));
        assertEquals("£11.95", text(R.id.total));
        assertEquals(2, storedCart().getCartItems().get(0).getItemQty());

        tap(cartRows().getChildAt(0).findViewById(R.id.decrease_item));
        assertEquals("1", rowText(0, R.id.item_qty));
        assertEquals("£7.45", text(R.id.total));
        // Quantity never drops below 1 through the minus button.
        tap(cartRows().getChildAt(0).findViewById(R.id.decrease_item));
        assertEquals("1", rowText(0, R.id.item_qty));
    }

    @Test
    public void swipeLeftRemovesALineAndUndoPutsItBack() throws Exception {
        openSpiceGardenCart("Onion Bhaji", 4.50, "Garlic Naan", 2.95);

        swipeLeft(cartRows().getChildAt(0));
        assertEquals(1, cartRows().getChildCount());
        assertEquals("Garlic Naan", rowText(0, R.id.item_name));
        assertEquals("£2.95", text(R.id.sub_total));
        assertEquals(1, storedCart().getCartSize());

        tap(activity.findViewById(com.google.android.material.R.id.snackbar_action));
        assertEquals(2, cartRows().getChildCount());
        assertEquals("Onion Bhaji", rowText(0, R.id.item_name));
        assertEquals("£7.45", text(R.id.sub_total));
        assertEquals(2, storedCart().getCartSize());
    }

    @Test
    public void anOfferTierReachedAppliesItsDiscount() throws Exception {
        openSpiceGardenCart("Butter Chicken", 11.50, "Onion Bhaji", 4.50);

        // Takeaway tiers: 5% from £15.00, 10% from £30.00.
        assertEquals("£16.00", text(R.id.sub_total));
        assertEquals("Discount (5%)", text(R.id.offer_text));
        assertEquals("£0.80", text(R.id.offer));
        assertEquals("£15.20", text(R.id.total));
        assertEquals("Spend £14.00 more to get 10% discount.", text(R.id.offer_message));
    }

    /** Issue 15, find 35: the tier's percentage stayed on the label once the sub-total fell below it. */
    @Test
    public void fallingBelowEveryTierClearsThePercentage() throws Exception {
        openSpiceGardenCart("Butter Chicken", 11.50, "Garlic Naan", 2.95);
        tap(cartRows().getChildAt(0).findViewById(R.id.increase_item));
        assertEquals("Discount (5%)", text(R.id.offer_text));

        tap(cartRows().getChildAt(0).findViewById(R.id.decrease_item));
        assertEquals("£14.45", text(R.id.sub_total));
        assertEquals("Discount (0%)", text(R.id.offer_text));
        assertEquals("£0.00", text(R.id.offer));
    }

    /**
     * Issue 8, slip 8: the emptied cart was saved again after calculateTotal had removed it, so
     * the empty-cart screen found a cart and went back to the cart.
     */
    @Test
    public void removingTheLastLineEmptiesTheCartForGood() throws Exception {
        openSpiceGardenCart("Onion Bhaji", 4.50);

        swipeLeft(cartRows().getChildAt(0));
        assertEquals("Cart is Empty.", dialogText(R.id.title));
        assertNull(prefs().getString("Cart", null));

        tap(dialog().findViewById(R.id.ok_button));
        assertTrue(screen() instanceof EmptyCartFragment);
        assertEquals("Cart", title());
    }

    /**
     * Issue 15, find 6: the empty cart shown while a cart is stored forwards to the cart; Back
     * brought it back and it forwarded again, so Back never left the cart.
     */
    @Test
    public void backFromTheCartTheEmptyCartForwardedToLeavesIt() throws Exception {
        openRestaurant("Spice Garden");
        storeCart("spice-garden", "Onion Bhaji", 4.50);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, new EmptyCartFragment()).addToBackStack(null).commit();
        settle();
        assertTrue(screen() instanceof CartFragment);

        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(screen() instanceof EmptyCartFragment);
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(screen() instanceof RestaurantFragment);
    }

    // O9 Order details

    @Test
    public void takeawayDateAndTimeInsideOpeningHoursAreSavedToTheCart() throws Exception {
        openSpiceGardenCart("Onion Bhaji", 4.50);
        tap(R.id.order_details);
        assertTrue(screen() instanceof OrderDetailsFragment);
        assertEquals("Order Details", title());

        String date = pickDateAndTime(12, 30);
        type(R.id.notes, "No onions please");
        tap(R.id.save_button);

        assertTrue(screen() instanceof CartFragment);
        assertEquals("Takeaway", prefs().getString("orderType", null));
        assertEquals(date, prefs().getString("orderDate", null));
        assertEquals("12:30 PM", prefs().getString("orderTime", null));
        assertEquals("Collection Date: " + date, text(R.id.order_date));
        assertEquals("Time: 12:30 PM", text(R.id.order_time));
        assertEquals("No onions please", text(R.id.notes));
    }

    /**
     * Issue 15, find 12: once today's last order has passed, the first slot of the next day is
     * offered and can be saved. That day opens a minute after midnight, before the clock whenever
     * this runs; it was checked against the clock as if it were today, and refused.
     */
    @Test
    public void afterTodaysLastOrderTheNextDaysFirstSlotCanBeSaved() throws Exception {
        todayIsOver();
        server.schedule("spice-garden", LocalDate.now().plusDays(1).getDayOfWeek(), List.of(
                Map.of("arrangementName", "All day", "startTime", "00:01", "endTime", "23:59")));
        openSpiceGardenCart("Onion Bhaji", 4.50);
        tap(R.id.order_details);

        assertEquals(openingDay(1), text(R.id.date));
        assertEquals("12:01 AM", text(R.id.time));
        tap(R.id.save_button);
        assertTrue(screen() instanceof CartFragment);
        assertEquals(openingDay(1), prefs().getString("orderDate", null));
    }

    /** Issue 15, find 28: a closed day after today's last order is skipped, not crashed on. */
    @Test
    public void aClosedDayAfterTodaysLastOrderIsSkipped() throws Exception {
        todayIsOver();
        server.schedule("spice-garden", LocalDate.now().plusDays(1).getDayOfWeek(), "Closed for a holiday");
        openSpiceGardenCart("Onion Bhaji", 4.50);
        tap(R.id.order_details);

        assertTrue(screen() instanceof OrderDetailsFragment);
        assertEquals(openingDay(2), text(R.id.date));
        assertEquals("12:00 PM", text(R.id.time));
    }

    @Test
    public void aTimeOutsideOpeningHoursIsRefused() throws Exception {
        openSpiceGardenCart("Onion Bhaji", 4.50);
        tap(R.id.order_details);

        // Between lunch (until 15:00) and dinner (from 17:00).
        pickDateAndTime(16, 0);
        tap(R.id.save_button);

        assertEquals("Selected time is outside opening hours of the restaurant.", dialogText(R.id.title));
        assertTrue(screen() instanceof OrderDetailsFragment);
        assertNull(prefs().getString("orderTime", null));
    }

    /** Issue 15, find 40: a time picked for one day is checked again when another day is picked. */
    @Test
    public void aTimeThatDoesNotFitANewlyPickedDayIsRefused() throws Exception {
        server.schedule("spice-garden", LocalDate.now().plusDays(2).getDayOfWeek(), List.of(
                Map.of("arrangementName", "Dinner", "startTime", "17:00", "endTime", "22:30")));
        openSpiceGardenCart("Onion Bhaji", 4.50);
        tap(R.id.order_details);

        pickDate(R.id.date_layout, LocalDate.now().plusDays(1));
        pickTime(R.id.time_layout, 12, 30);
        pickDate(R.id.date_layout, LocalDate.now().plusDays(2));
        tap(R.id.save_button);

        assertEquals("Selected time is outside opening hours of the restaurant.", dialogText(R.id.title));
        assertTrue(screen() instanceof OrderDetailsFragment);
        assertNull(prefs().getString("orderTime", null));
    }

    /**
     * Issue 15: opening the date picker set its limits through the calendar holding the order's
     * day, so after a cancelled picker a time already past today was let through. Today opens at
     * midnight here; 00:30 is past only after half past midnight, and late in the evening today
     * takes no more orders, so then there is nothing to show.
     */
    @Test
    public void aTimePastTodayIsRefusedAfterTheDatePickerIsCancelled() throws Exception {
        server.schedule("spice-garden", LocalDate.now().getDayOfWeek(), List.of(
                Map.of("arrangementName", "All day", "startTime", "00:00", "endTime", "23:59")));
        openSpiceGardenCart("Onion Bhaji", 4.50);
        tap(R.id.order_details);
        assumeTrue(LocalTime.now().isAfter(LocalTime.of(0, 31)) && openingDay(0).equals(text(R.id.date)));

        tap(view(R.id.date_layout).findViewById(com.google.android.material.R.id.text_input_end_icon));
        tap(((DatePickerDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        pickTime(R.id.time_layout, 0, 30);
        tap(R.id.save_button);

        assertEquals("Selected time is outside opening hours of the restaurant.", dialogText(R.id.title));
        assertTrue(screen() instanceof OrderDetailsFragment);
    }

    @Test
    public void deliveryToAnAddressInsideABandSetsItsChargeAndMinimumOrder() throws Exception {
        openSpiceGardenCart("Onion Bhaji", 4.50, "Garlic Naan", 2.95);
        tap(R.id.order_details);

        tap(R.id.order_type_switch);
        assertEquals("Delivery", prefs().getString("orderType", null));
        assertEquals(View.VISIBLE, view(R.id.address_layout).getVisibility());
        // About 2.7 miles from the restaurant: the 2 to 5 miles band.
        searchAddress("Clapham Road");
        assertEquals("42 Clapham Road, London SW9 0JQ, UK", text(R.id.address_line));
        assertEquals(2.99, new SharedStorage(activity).getDeliveryChargeObject("DeliveryCharge").getDeliveryCharges(), 0.001);

        pickDateAndTime(18, 0);
        tap(R.id.save_button);

        assertTrue(screen() instanceof CartFragment);
        assertEquals("Delivery Charges", text(R.id.order_type));
        assertEquals("£2.99", text(R.id.delivery_charges));
        assertEquals("Address: 42 Clapham Road, London SW9 0JQ, UK", text(R.id.delivery_address));
        assertEquals("Min order should be of £15.00 for delivery.Free delivery for Order over £40.00", text(R.id.delivery_message));
        assertEquals("£10.44", text(R.id.total));

        tap(R.id.checkout_button);
        assertEquals("Min order should be of £15.00 for delivery.", dialogText(R.id.title));
        assertTrue(screen() instanceof CartFragment);
    }

    /** Issue 15, find 22: a delivery with an address but no stored charge crashed Checkout. */
    @Test
    public void aDeliveryWithoutAStoredChargeGoesOnToCheckout() throws Exception {
        openSpiceGardenCart("Butter Chicken", 11.50, "Onion Bhaji", 4.50);
        tap(R.id.order_details);
        tap(R.id.order_type_switch);
        searchAddress("Clapham Road");
        pickDateAndTime(18, 0);
        tap(R.id.save_button);
        prefs().edit().remove("DeliveryCharge").apply();
        navigate(R.id.cart);
        assertEquals("Address: 42 Clapham Road, London SW9 0JQ, UK", text(R.id.delivery_address));

        tap(R.id.checkout_button);
        assertTrue(screen() instanceof LoginOptionFragment);
        assertEquals("Delivery", new SharedStorage(activity).getOrderObject("Order").getOrderType());
    }

    @Test
    public void anAddressOutsideEveryBandIsRefused() throws Exception {
        openSpiceGardenCart("Onion Bhaji", 4.50);
        tap(R.id.order_details);

        tap(R.id.order_type_switch);
        searchAddress("Guildford");
        assertEquals("We are not delivering on this location.", dialogText(R.id.title));
        assertNull(prefs().getString("DeliveryAddress", null));

        tap(dialog().findViewById(R.id.ok_button));
        pickDateAndTime(18, 0);
        tap(R.id.save_button);
        assertEquals("Address is missing.", dialogText(R.id.title));
        assertTrue(screen() instanceof OrderDetailsFragment);
    }

    /** Issue 15: the user leaves the order details before the delivery charges arrive. */
    @Test
    public void leavingTheOrderDetailsBeforeTheDeliveryChargesArriveReturnsToTheCart() throws Exception {
        openSpiceGardenCart("Onion Bhaji", 4.50);
        view(R.id.order_details).performClick();
        runUntil(() -> screen() instanceof OrderDetailsFragment);

        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(screen() instanceof CartFragment);
    }

    // O10 Checkout

    @Test
    public void aRegisteredUsersOfflineOrderIsSavedAndOpensConfirmation() throws Exception {
        cartWithOrderDetails("Onion Bhaji", 4.50, "Garlic Naan", 2.95);
        checkOutSignedIn(PRIYA, PRIYA_PASSWORD);
        assertTrue(screen() instanceof CheckoutFragment);
        assertEquals("Priya Sharma", text(R.id.full_name));

        // Offline: no service charge. Sub-total 7.45 + platform fee 0.50 - 10% first-order
        // promotion on 7.45 (0.745).
        tap(R.id.payment_switch);
        assertEquals("Proceed", text(R.id.payment_button));
        assertEquals("£7.21", text(R.id.total));
        tap(R.id.payment_button);
        // 1200 points unused: the first tap only reminds.
        assertEquals("You can redeem your reward points to get discount.", dialogText(R.id.message));
        tap(dialog().findViewById(R.id.ok_button));
        tap(R.id.payment_button);

        assertTrue(screen() instanceof ConfirmationFragment);
        Order saved = server.orders().get(0);
        assertEquals("Offline", saved.getPaymentType());
        assertEquals("NEW", saved.getOrderStatus());
        assertEquals("Priya Sharma", saved.getPayer().getFullName());
        assertEquals(1200 + 7, server.user(PRIYA).getRewardPoints());
        assertEquals(1, server.user(PRIYA).getTotalOrders());
    }

    /** Issue 15, find 53: an order with no payment type, shown as offline, crashed once saved. */
    @Test
    public void anOrderWithoutAPaymentTypeIsPlacedOffline() throws Exception {
        cartWithOrderDetails("Onion Bhaji", 4.50, "Garlic Naan", 2.95);
        tap(R.id.checkout_button);
        SharedStorage storage = new SharedStorage(activity);
        Order order = storage.getOrderObject("Order");
        order.setPaymentType(null);
        storage.saveOrderObject(order, "Order");
        tap(R.id.login_button);
        login(PRIYA, PRIYA_PASSWORD);
        assertEquals("Proceed", text(R.id.payment_button));

        tap(R.id.payment_button);
        tap(dialog().findViewById(R.id.ok_button));
        tap(R.id.payment_button);
        assertTrue(screen() instanceof ConfirmationFragment);
        assertEquals("NEW", server.orders().get(0).getOrderStatus());
    }

    /**
     * Issue 15, as its finds 5 and 41 elsewhere: answers that arrive after the user has left the
     * cart or the checkout crashed building a dialog or replacing the screen.
     */
    @Test
    public void leavingTheCartBeforeTheTokenCheckAnswers() throws Exception {
        cartWithOrderDetails("Onion Bhaji", 4.50);
        checkOutSignedIn(PRIYA, PRIYA_PASSWORD);
        tap(activity.findViewById(R.id.back_arrow));
        assertTrue(screen() instanceof CartFragment);

        view(R.id.checkout_button).performClick();
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(screen() instanceof CheckoutFragment);
    }

    @Test
    public void leavingTheCheckoutBeforeTheProfileAnswers() throws Exception {
        cartWithOrderDetails("Onion Bhaji", 4.50);
        checkOutSignedIn(PRIYA, PRIYA_PASSWORD);
        tap(activity.findViewById(R.id.back_arrow));

        view(R.id.checkout_button).performClick();
        while (!(screen() instanceof CheckoutFragment)) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(screen() instanceof CartFragment);
    }

    @Test
    public void leavingTheCheckoutBeforeTheOrderIsSaved() throws Exception {
        cartWithOrderDetails("Onion Bhaji", 4.50);
        checkOutSignedIn(PRIYA, PRIYA_PASSWORD);
        tap(R.id.payment_button);
        tap(dialog().findViewById(R.id.ok_button));

        view(R.id.payment_button).performClick();
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(screen() instanceof LoginFragment);
        assertEquals(1, server.orders().size());
    }

    @Test
    public void fiveHundredPointsRedeemForTheStepDiscountAndAreDeducted() throws Exception {
        cartWithOrderDetails("Butter Chicken", 11.50);
        checkOutSignedIn(PRIYA, PRIYA_PASSWORD);
        tap(R.id.payment_switch);
        // 11.50 + 0.50 - 1.15
        assertEquals("£10.85", text(R.id.total));
        assertEquals("Total points: 1200", text(R.id.reward_message));

        tap(R.id.increase_reward_discount);
        assertEquals("£5.00", text(R.id.reward_points));
        assertEquals("£5.85", text(R.id.total));
        assertEquals("Remaining reward points: 700", text(R.id.reward_message));

        tap(R.id.payment_button);
        assertTrue(screen() instanceof ConfirmationFragment);
        // 500 spent, 5 earned on the £5.85 paid.
        assertEquals(1200 - 500 + 5, server.user(PRIYA).getRewardPoints());
        assertEquals(5.00, server.orders().get(0).getRewardDiscount(), 0.001);
    }

    @Test
    public void aGuestGoesThroughLoginOptionAndGuestDetailsToCheckout() throws Exception {
        cartWithOrderDetails("Onion Bhaji", 4.50);
        tap(R.id.checkout_button);
        assertTrue(screen() instanceof LoginOptionFragment);
        tap(R.id.guest_button);
        assertTrue(screen() instanceof GuestUserFragment);
        fillGuestDetails("Sam Guest", "sam.guest@example.com", "7911123456");

        assertTrue(screen() instanceof CheckoutFragment);
        assertEquals("Sam Guest", text(R.id.full_name));
        assertEquals("sam.guest@example.com", text(R.id.email));
        assertEquals("+447911123456", text(R.id.mobile_number));
        assertEquals(View.VISIBLE, view(R.id.update_guest).getVisibility());
        assertEquals(View.GONE, view(R.id.reward_row).getVisibility());
        // No first-order promotion for guests: 4.50 + 0.50 + 0.25 service charge online.
        assertEquals("£5.25", text(R.id.total));
    }

    /**
     * Issue 15, find 4: with online payment turned off at the restaurant after the order was made
     * online, the checkout forced offline but still added the service charge and showed Pay.
     */
    @Test
    public void aPaymentTypeForcedByTheRestaurantSetsChargeAndButton() throws Exception {
        cartWithOrderDetails("Onion Bhaji", 4.50);
        tap(R.id.checkout_button);
        JsonObject restaurant = JsonParser.parseString(prefs().getString("Restaurant", null)).getAsJsonObject();
        restaurant.addProperty("onlinePayment", false);
        prefs().edit().putString("Restaurant", restaurant.toString()).apply();
        tap(R.id.guest_button);
        fillGuestDetails("Sam Guest", "sam.guest@example.com", "7911123456");

        assertEquals("Online payment is not available.", text(R.id.payment_info));
        assertEquals("Proceed", text(R.id.payment_button));
        assertEquals(View.GONE, view(R.id.service_charge_row).getVisibility());
        assertEquals("£5.00", text(R.id.total));
    }

    /** Issue 11, item 3: Continue on the edited guest details opens a checkout that shows them. */
    @Test
    public void aGuestsEditedDetailsShowOnTheCheckout() throws Exception {
        cartWithOrderDetails("Onion Bhaji", 4.50);
        tap(R.id.checkout_button);
        tap(R.id.guest_button);
        fillGuestDetails("Sam Guest", "sam.guest@example.com", "7400123456");

        tap(R.id.update_guest);
        fillGuestDetails("Sam Guest", "sam.guest@example.com", "7400654321");
        assertTrue(screen() instanceof CheckoutFragment);
        assertEquals("+447400654321", text(R.id.mobile_number));
    }

    @Test
    public void anUnverifiedEmailIsSentToVerification() throws Exception {
        cartWithOrderDetails("Onion Bhaji", 4.50);
        checkOutSignedIn("tom.baker@example.com", "Curry#2024");
        assertTrue(screen() instanceof CheckoutFragment);

        tap(R.id.payment_button);
        assertEquals("Your email address is not verified yet.", dialogText(R.id.title));
        tap(dialog().findViewById(R.id.ok_button));
        assertTrue(screen() instanceof EmailVerificationFragment);
        assertTrue(server.orders().isEmpty());
    }

    // O11 Online payment

    /**
     * Issue 8, slip 4: the total was cast to pence, truncating 14.34 (14.339999...) to 1433.
     */
    @Test
    public void onlinePaymentAsksForTheTotalInPenceAndCancelReturnsToCheckoutUnpaid() throws Exception {
        cartWithOrderDetails("Lamb Rogan Josh", 12.95, "Garlic Naan", 2.95);
        checkOutSignedIn(PRIYA, PRIYA_PASSWORD);
        // 15.90 - 5% (0.80) + 0.50 fee - 10% promotion on 15.10 (1.51) + 0.25 service charge.
        assertEquals("£14.34", text(R.id.total));
        // Issue 11, item 5: the service charge row shows its amount.
        assertEquals("£0.25", text(R.id.service_charge));
        assertEquals("Pay", text(R.id.payment_button));
        tap(R.id.payment_button);
        tap(dialog().findViewById(R.id.ok_button));
        tap(R.id.payment_button);

        // The stand-in sheet answers Canceled: back to the checkout.
        assertTrue(screen() instanceof CheckoutFragment);
        Order saved = server.orders().get(0);
        assertEquals(Integer.valueOf(1434), server.paymentAmount(saved.getOrderID()));
        assertFalse(server.order(saved.getRestID(), saved.getOrderID()).isPaid());
        assertEquals("PAYMENT_PROCESSING", server.order(saved.getRestID(), saved.getOrderID()).getOrderStatus());
    }

    /** Issue 15, find 36: back on the checkout the promotion and service charge applied again. */
    @Test
    public void aCancelledPaymentReturnsToTheSameTotal() throws Exception {
        cartWithOrderDetails("Lamb Rogan Josh", 12.95, "Garlic Naan", 2.95);
        checkOutSignedIn(PRIYA, PRIYA_PASSWORD);
        assertEquals("£14.34", text(R.id.total));
        tap(R.id.payment_button);
        tap(dialog().findViewById(R.id.ok_button));
        tap(R.id.payment_button);

        assertTrue(screen() instanceof CheckoutFragment);
        assertEquals("£14.34", text(R.id.total));
        assertEquals("£1.51", text(R.id.jaayka_offer));
    }

    /**
     * Issue 15, find 41: the user leaves the payment screen before the backend answers (here with
     * an error, which opens a dialog).
     */
    @Test
    public void leavingThePaymentScreenBeforeTheBackendAnswersReturnsToTheCart() throws Exception {
        openPaymentForAnUnsavedOrder();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen() instanceof PaymentFragment);

        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(screen() instanceof CartFragment);
    }

    /** Issue 15, find 51: the backend answers with an error code (it has no such order). */
    @Test
    public void aPaymentSheetRefusedByTheBackendIsShownAndLeavesThePaymentScreen() throws Exception {
        openPaymentForAnUnsavedOrder();
        settle();

        assertEquals("FAILURE", dialogText(R.id.title));
        assertEquals("Order not found.", dialogText(R.id.message));
        assertTrue(screen() instanceof CartFragment);
    }

    /** Issue 15, find 49: the request for the sheet fails, as a dropped connection fails it. */
    @Test
    public void aFailedPaymentSheetRequestIsShownAndLeavesThePaymentScreen() throws Exception {
        openPaymentForAnUnsavedOrder();
        failRequestOf(() -> {
            activity.getSupportFragmentManager().executePendingTransactions();
            assertTrue(screen() instanceof PaymentFragment);
        });

        assertEquals("Error", dialogText(R.id.title));
        assertTrue(screen() instanceof CartFragment);
    }

    @Test
    public void aCompletedPaymentShowsThePaidOrder() throws Exception {
        cartWithOrderDetails("Butter Chicken", 11.50);
        checkOutSignedIn(PRIYA, PRIYA_PASSWORD);
        tap(R.id.payment_button);
        tap(dialog().findViewById(R.id.ok_button));

        PaidPaymentSheet.completeNextPresentation();
        view(R.id.payment_button).performClick();
        String orderID = new SharedStorage(activity).getOrderObject("Order").getOrderID();
        // Stripe's webhook tells the backend, before the app has the sheet's answer: the app's
        // tasks run one at a time until the payment intent exists.
        long end = System.currentTimeMillis() + 10_000;
        while (server.paymentIntent(orderID) == null && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertTrue(server.markPaymentSucceeded(server.paymentIntent(orderID)));
        settle();

        assertTrue(screen() instanceof ConfirmationFragment);
        assertEquals("Status: Paid", text(R.id.order_status));
    }

    /** Issue 15, find 29: Back on the paid order's confirmation asks for no second payment. */
    @Test
    public void backFromAPaidOrdersConfirmationAsksForNoSecondPayment() throws Exception {
        toOnlinePayment();
        PaidPaymentSheet.completeNextPresentation();
        view(R.id.payment_button).performClick();
        String orderID = new SharedStorage(activity).getOrderObject("Order").getOrderID();
        runUntil(() -> server.paymentIntent(orderID) != null);
        String paymentIntent = server.paymentIntent(orderID);
        assertTrue(server.markPaymentSucceeded(paymentIntent));
        settle();
        assertTrue(screen() instanceof ConfirmationFragment);

        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(screen() instanceof CheckoutFragment);
        assertEquals(paymentIntent, server.paymentIntent(orderID));
    }

    // O12 Confirmation

    @Test
    public void confirmationShowsTheSavedOrderAndOkClearsTheCheckout() throws Exception {
        openSpiceGardenCart("Butter Chicken", 11.50, "Onion Bhaji", 4.50);
        tap(R.id.order_details);
        tap(R.id.order_type_switch);
        // About 0.1 miles away: the first band, £1.50 under £25.00, minimum £10.00.
        searchAddress("Strand");
        String date = pickDateAndTime(18, 30);
        tap(R.id.save_button);
        checkOutSignedIn(PRIYA, PRIYA_PASSWORD);
        tap(R.id.payment_switch);
        assertEquals("Pay On Delivery", text(R.id.offline));
        tap(R.id.payment_button);
        tap(dialog().findViewById(R.id.ok_button));
        tap(R.id.payment_button);

        assertTrue(screen() instanceof ConfirmationFragment);
        assertEquals("Confirmation", title());
        Order saved = server.orders().get(0);
        assertEquals("Order Number: #" + saved.getOrderNumber(), text(R.id.order_number));
        assertEquals("Status: Unpaid", text(R.id.order_status));
        assertEquals("Delivery Date: " + date, text(R.id.order_date));
        assertEquals("Delivery Time: 6:30 PM", text(R.id.order_time));
        assertEquals("We will deliver you at 85 Strand, London WC2R 0DW, UK", text(R.id.address));

        tap(R.id.ok_button);
        assertTrue(screen() instanceof EmptyCartFragment);
        for (String key : new String[]{"Order", "Cart", "orderType", "orderDate", "orderTime", "notes",
                "DeliveryAddress", "DeliveryCharge", "nextFromLogin"}) {
            assertFalse(key, prefs().contains(key));
        }
    }

    /**
     * Issue 15, find 5: the user leaves the confirmation before the order lookup answers. Stripe
     * has not told the backend of the payment yet, so the lookup would show a dialog.
     */
    @Test
    public void leavingTheConfirmationBeforeTheOrderLookupAnswersReturnsToCheckout() throws Exception {
        toOnlinePayment();
        PaidPaymentSheet.completeNextPresentation();
        view(R.id.payment_button).performClick();
        runUntil(() -> screen() instanceof ConfirmationFragment);

        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(screen() instanceof CheckoutFragment);
    }

    // Issue 8, slip 3

    /**
     * Tandoori Nights takes orders two days in advance. An order for tomorrow, stored in the order
     * details as OrderDetailsFragment stores it, was let through because the comparison ran the
     * wrong way round.
     */
    @Test
    public void anOrderSoonerThanTheDaysInAdvanceIsRefused() throws Exception {
        openRestaurant("Tandoori Nights");
        storeCart("tandoori-nights", "Seekh Kebab", 7.95);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        prefs().edit()
                .putString("orderDate", new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault()).format(tomorrow.getTime()))
                .putString("orderTime", "12:00 PM")
                .apply();
        navigate(R.id.cart);

        tap(R.id.checkout_button);
        assertTrue(screen() instanceof CartFragment);
        assertNull(prefs().getString("Order", null));
        assertEquals("Please place order at least 2 days in advance.", dialogText(R.id.message));
    }

    /**
     * Issue 15, the same lines: only the days of the month were compared, so every date in a
     * later month with a smaller day number was refused as too soon, on the cart and again on the
     * checkout.
     */
    @Test
    public void anOrderInALaterMonthMeetsTheDaysInAdvance() throws Exception {
        openRestaurant("Tandoori Nights");
        storeCart("tandoori-nights", "Seekh Kebab", 7.95);
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MONTH, 2);
        later.set(Calendar.DATE, 1);
        prefs().edit()
                .putString("orderDate", new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault()).format(later.getTime()))
                .putString("orderTime", "12:00 PM")
                .apply();
        navigate(R.id.cart);

        checkOutSignedIn(PRIYA, PRIYA_PASSWORD);
        tap(R.id.payment_button);
        assertEquals("You can redeem your reward points to get discount.", dialogText(R.id.message));
        tap(dialog().findViewById(R.id.ok_button));
        tap(R.id.payment_button);
        assertTrue(screen() instanceof ConfirmationFragment);
    }

    // Helpers

    /** From the cart: Checkout, Login on the login option, then the login form. */
    private void checkOutSignedIn(String email, String password) {
        tap(R.id.checkout_button);
        assertTrue(screen() instanceof LoginOptionFragment);
        tap(R.id.login_button);
        login(email, password);
    }

    /** Priya's online order of a Butter Chicken on the checkout, past the reward reminder. */
    private void toOnlinePayment() throws Exception {
        cartWithOrderDetails("Butter Chicken", 11.50);
        checkOutSignedIn(PRIYA, PRIYA_PASSWORD);
        tap(R.id.payment_button);
        tap(dialog().findViewById(R.id.ok_button));
    }

    /**
     * Spice Garden's cart, then the payment screen committed over it (not yet shown), for a stored
     * order the backend does not hold.
     */
    private void openPaymentForAnUnsavedOrder() throws Exception {
        openSpiceGardenCart("Butter Chicken", 11.50);
        Order order = new Order(new SharedStorage(activity).getRestaurantObject("Restaurant"));
        order.setOrderID("never-saved");
        order.setTotal(11.50);
        new SharedStorage(activity).saveOrderObject(order, "Order");
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, new PaymentFragment())
                .addToBackStack(null)
                .commit();
    }

    /** Spice Garden's only timing today ended a minute after midnight: its last order has passed. */
    private void todayIsOver() {
        server.schedule("spice-garden", LocalDate.now().getDayOfWeek(), List.of(
                Map.of("arrangementName", "Breakfast", "startTime", "00:00", "endTime", "00:01")));
    }

    /** The date of the stored opening hours this many days from today. */
    private String openingDay(int daysFromToday) {
        return new SharedStorage(activity).getOpeningHourList("OpeningHours").get(daysFromToday).getDate();
    }

    /** Runs the app's main-thread tasks one at a time, as answers arrive, until the condition holds. */
    private void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in 10 s", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    private RecyclerView cartRows() {
        RecyclerView rows = list(R.id.cart_recycler_view);
        layOut();
        return rows;
    }

    private String rowText(int row, int id) {
        return ((TextView) cartRows().getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Lets the window draw a frame, so lists have their rows. */
    private void layOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        settle();
    }

    /** Drags the row to the left past half the list's width, as a finger would. */
    private void swipeLeft(View row) {
        RecyclerView list = (RecyclerView) row.getParent();
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 5;
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20, MotionEvent.ACTION_MOVE,
                    x - step * list.getWidth() * 0.08f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 220, MotionEvent.ACTION_UP,
                x - list.getWidth() * 0.8f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        layOut();
    }
}

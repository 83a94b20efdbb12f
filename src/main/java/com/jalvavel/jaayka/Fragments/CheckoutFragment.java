/*
 * Shows the checkout summary for the order kept in shared storage. A registered user can redeem
 * reward points in steps of 500, and any user can choose online or offline payment. The pay button
 * then checks the order time and sends the order to the server. onCreate loads the order, users,
 * promotion and restaurant. onCreateView builds the screen through checksBeforeSetup,
 * setupDisplay, setPromotionalDiscount, calculateRewardDiscount and setPaymentType, each adjusting
 * the shared running total field in turn, while the reward buttons and payment switch keep total,
 * rewardDiscount, serviceCharge and the point counters in step. Submission calls
 * updateRewardDetails first when points were redeemed, then saveOrderDetails, whose result opens
 * the payment or confirmation screen.
 */
package com.jalvavel.jaayka.Fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.jalvavel.jaayka.APIService;
import com.jalvavel.jaayka.Helper.Calculator;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.APIResponse;
import com.jalvavel.jaayka.Models.OpeningHour;
import com.jalvavel.jaayka.Models.Order;
import com.jalvavel.jaayka.Models.Payer;
import com.jalvavel.jaayka.Models.Promotion;
import com.jalvavel.jaayka.Models.Restaurant;
import com.jalvavel.jaayka.Models.UpdateRewardRequest;
import com.jalvavel.jaayka.Models.User;
import com.jalvavel.jaayka.R;
import com.jalvavel.jaayka.RetrofitClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckoutFragment extends Fragment {
    View view;
    /**
     * user is the signed-in account and guestUser the stored guest details; when both exist,
     * checksBeforeSetup treats the order as the registered user's.
     */
    User user, guestUser;
    Order order;
    Promotion promotion;
    Restaurant restaurant;
    String token;
    /**
     * total is the running amount shown on screen; every promotion, redemption and service charge
     * change is applied to it directly, and the pay button copies it into the order.
     * rewardDiscount is the redeemed amount in currency, 5.00 per 500 points, and serviceCharge is
     * the charge currently applied, 0.00 when paying offline.
     */
    Double serviceCharge, total, rewardDiscount;
    /**
     * isOnline holds the payment choice as settled in setPaymentType; validDateTime is worked out
     * again on every pay-button tap.
     */
    boolean isGuest, isOnline, isTakeaway, validDateTime;
    /**
     * rewardNotification lets the redeem reminder appear once per view; rewardUpdated records that
     * the server accepted the point deduction.
     */
    boolean rewardNotification, rewardUpdated;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * totalRewardPoints is the balance still available on this screen and rewardPointsUsed the
     * points redeemed, the two moving in opposite directions by 500 per step; today and orderDay
     * are day numbers from Calculator.dayNumber compared by the pay button.
     */
    int totalRewardPoints, rewardPointsUsed, today, orderDay;
    List<OpeningHour> openingHours;
    TextView rewardMessage, totalTextView, earnedPoints;
    private final String TAG = "CheckoutFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // editor is created once here and reused by the click handlers and callbacks to write or
        // remove preference entries.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();
        // Each object is read from SharedStorage under its own key; a null order sends the user
        // back to the cart, and a null user and null guestUser together send them to
        // LoginOptionFragment.
        order = new SharedStorage(getActivity()).getOrderObject("Order");
        user = new SharedStorage(getActivity()).getUserObject("User");
        guestUser = new SharedStorage(getActivity()).getUserObject("GuestUser");
        promotion = new SharedStorage(getActivity()).getPromotionObject("Promotion");
        restaurant = new SharedStorage(getActivity()).getRestaurantObject("Restaurant");
        openingHours = new SharedStorage(getActivity()).getOpeningHourList("OpeningHours");
        // A null token skips the profile refresh in onCreateView.
        token = sharedPreferences.getString("Token", null);
        rewardNotification = true;
        // serviceCharge starts at zero; only setPaymentType and the payment switch add the
        // restaurant's charge, and only for online payment.
        serviceCharge = 0.00;
        isOnline = true;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_checkout, container, false);

        includeToolbar();

        // The profile request is asynchronous, and its callback runs after checksBeforeSetup has
        // already drawn the screen from the stored user. It therefore refreshes the user for later
        // taps but does not redraw the screen or reload the reward balance.
        if (token != null) {
            fetchUserDetails();
        }

        checksBeforeSetup();

        return view;
    }

    private void includeToolbar() {
        // back_arrow and title belong to the hosting activity, not to this layout, so they are
        // looked up through getActivity(). The back arrow opens CartFragment as a new back-stack
        // entry rather than popping this one.
        ImageView back = getActivity().findViewById(R.id.back_arrow);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new CartFragment());
            }
        });

        TextView title = getActivity().findViewById(R.id.title);
        title.setText("Checkout");
    }

    /**
     * To check necessary objects are fetched from shared preferences and
     * then initialize the total value and user object and setup the display
     */
    private void checksBeforeSetup() {
        // Without an order nothing is drawn; the dialog's OK button routes to CartFragment.
        if (order == null) {
            infoDialog("FAILURE", "", "There is some issue fetching order details. Please try later.", "CartFragment");
        } else {
            // The total is added up from the order's parts as the cart adds it up, less the points
            // already redeemed, so that a view rebuilt after the pay button has written the
            // adjusted total into the order does not take the promotion or add the service charge
            // twice.
            total = order.getSubTotal() - order.getDiscount() + order.getDeliveryCharges() + order.getPlatformFee()
                    - (order.getRewardDiscount() != null ? order.getRewardDiscount() : 0.00);

            // A registered user takes precedence over a stored guest. Only this branch loads the
            // reward balance, so for guests totalRewardPoints stays 0 and the redeem reminder on
            // the pay button never fires.
            if (user != null) {
                isGuest = false;
                totalRewardPoints = user.getRewardPoints();
                order.setRegisteredUser(true);
                order.setPayer(new Payer(user, true));
                setupDisplay();
            } else if (guestUser != null) {
                isGuest = true;
                order.setPayer(new Payer(guestUser, false));
                order.setRegisteredUser(false);
                setupDisplay();
            } else {
                // With no user of either kind the layout is left unfilled and the login choice
                // screen replaces it.
                replaceFragment(new LoginOptionFragment());
            }
        }
    }

    /**
     * To set values to views
     */
    @SuppressLint("SetTextI18n")
    private void setupDisplay() {
        TextView restaurantName = view.findViewById(R.id.restaurant_name),
                subTotal = view.findViewById(R.id.sub_total),
                offer = view.findViewById(R.id.offer),
                offerText = view.findViewById(R.id.offer_text),
                orderType = view.findViewById(R.id.order_type),
                orderDate = view.findViewById(R.id.order_date),
                orderTime = view.findViewById(R.id.order_time),
                deliveryAddress = view.findViewById(R.id.delivery_address),
                userNote = view.findViewById(R.id.user_note);
        // totalTextView and earnedPoints are kept as fields because the reward and payment
        // handlers rewrite them whenever total changes.
        totalTextView = view.findViewById(R.id.total);
        earnedPoints = view.findViewById(R.id.earned_points);

        TableRow offerRow = view.findViewById(R.id.offer_row);
        // Rows for zero amounts are hidden, so a zero discount or zero platform fee does not
        // appear as a line.
        offerRow.setVisibility(order.getDiscount() > 0 ? View.VISIBLE : View.GONE);

        TableRow deliveryChargeRow = view.findViewById(R.id.delivery_charge_row);
        TextView deliveryCharge = view.findViewById(R.id.delivery_charge);

        Button updateGuest = view.findViewById(R.id.update_guest);

        TableRow platformFeeRow = view.findViewById(R.id.platform_fee_row);
        platformFeeRow.setVisibility(order.getPlatformFee() > 0 ? View.VISIBLE : View.GONE);
        TextView platformFee = view.findViewById(R.id.platform_fee);
        platformFee.setText("+ \u00A3" + String.format("%.2f", order.getPlatformFee()));

        TableRow rewardRow = view.findViewById(R.id.reward_row);
        rewardMessage = view.findViewById(R.id.reward_message);
        // Guests cannot redeem or earn points, so the reward and earned-points rows are hidden for
        // them.
        rewardRow.setVisibility(isGuest ? View.GONE : View.VISIBLE);
        rewardMessage.setVisibility(isGuest ? View.GONE : View.VISIBLE);

        TableRow earnedPointsRow = view.findViewById(R.id.earned_points_row);
        TextView earnedPointsMessage = view.findViewById(R.id.earned_points_message);
        earnedPointsRow.setVisibility(isGuest ? View.GONE : View.VISIBLE);
        earnedPointsMessage.setVisibility(isGuest ? View.GONE : View.VISIBLE);

        TextView fullName = view.findViewById(R.id.full_name),
                email = view.findViewById(R.id.email),
                mobileNumber = view.findViewById(R.id.mobile_number);
        fullName.setText(order.getPayer().getFullName());
        email.setText(order.getPayer().getEmail());
        mobileNumber.setText(order.getPayer().getMobileNumber());

        restaurantName.setText(restaurant.getRestName() + " Payment Details");
        updateGuest.setVisibility(isGuest ? View.VISIBLE : View.INVISIBLE);
        subTotal.setText(restaurant.getCurrencySymbol() + String.format("%.2f", order.getSubTotal()));
        offer.setText(restaurant.getCurrencySymbol() + String.format("%.2f", order.getDiscount()));
        offerText.setText("Discount (" + order.getPercentage() + "%)");
        // This shows the stored order total first; setPaymentType, called below, overwrites it and
        // the earned points with the total built in this pass.
        totalTextView.setText(restaurant.getCurrencySymbol() + String.format("%.2f", order.getTotal()));

        // Earned points are the whole-number part of the total, so a total of 12.99 earns 12
        // points.
        int earnedP = order.getTotal().intValue();
        Log.e(TAG, "earnedP: " + earnedP);

        earnedPoints.setText(String.valueOf(earnedP));

        // Any order type other than exactly "Takeaway" is treated as delivery, which shows the
        // delivery charge row and reads the order's delivery address.
        isTakeaway = order.getOrderType().equals("Takeaway");
        deliveryChargeRow.setVisibility(isTakeaway ? View.GONE : View.VISIBLE);
        deliveryCharge.setText(restaurant.getCurrencySymbol() + String.format("%.2f", order.getDeliveryCharges()));

        orderType.setText(order.getOrderType() + " Order Details");
        orderDate.setText(order.getOrderDate());
        orderTime.setText(order.getOrderTime());
        deliveryAddress.setVisibility(isTakeaway ? View.GONE : View.VISIBLE);
        deliveryAddress.setText(isTakeaway ? "" : order.getDeliveryAddress().getAddressLine());
        userNote.setVisibility((order.getNote().equals("")) ? View.GONE : View.VISIBLE);
        userNote.setText(order.getNote());

        // These three run in this order because each changes total. The promotion is taken off
        // first; the reward amount is already in total from checksBeforeSetup; setPaymentType adds
        // the service charge last and draws the final figure.
        setPromotionalDiscount();

        calculateRewardDiscount();

        setPaymentType();

        updateGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only guests see this button. Before opening the guest form it records
                // CheckoutFragment under the nextFromLogin preference key.
                editor.putString("nextFromLogin", "CheckoutFragment").apply();
                replaceFragment(new GuestUserFragment());
            }
        });
    }

    /**
     * To set promotional discount, when the user's next order is the order
     * the promotion applies to.
     */
    @SuppressLint("SetTextI18n")
    private void setPromotionalDiscount() {
        TableRow jaaykaOfferRow = view.findViewById(R.id.jaayka_offer_row);
        TextView jaaykaOffer = view.findViewById(R.id.jaayka_offer);
        TextView jaaykaOfferText = view.findViewById(R.id.jaayka_offer_text);

        // The row appears for any promotion. It shows the applied amount when the user qualifies;
        // otherwise it shows the promotion's text without an amount.
        jaaykaOfferRow.setVisibility(promotion != null ? View.VISIBLE : View.GONE);

        if (promotion != null) {
            // The promotion applies only to a registered user whose next order is number onOrder.
            // With onOrder 5, a user with 4 past orders qualifies and users with 3 or 5 do not.
            if (user != null && (user.getTotalOrders() == (promotion.getOnOrder() - 1))) {
                jaaykaOffer.setVisibility(View.VISIBLE);

                order.setJaaykaPercentage(promotion.getPercentage());
                // The percentage is taken on the subtotal after the restaurant discount. A
                // subtotal of 40.00, a discount of 4.00 and 10% give 3.60, which is also taken off
                // total.
                double jaaykaDiscount = (order.getSubTotal() - order.getDiscount()) * promotion.getPercentage() / 100.0;
                order.setJaaykaDiscount(jaaykaDiscount);
                total -= jaaykaDiscount;
                // The order is saved so the promotion fields are kept across navigation; total
                // itself reaches the order only when the pay button is tapped.
                new SharedStorage(getActivity()).saveOrderObject(order, "Order");

                jaaykaOffer.setText(restaurant.getCurrencySymbol() + String.format("%.2f", order.getJaaykaDiscount()));
                jaaykaOfferText.setText("Jaayka Discount (" + order.getJaaykaPercentage() + "%)");
            } else {
                jaaykaOffer.setVisibility(View.GONE);

                // With a zero percentage, the promotion's title is shown in place of a percent
                // figure.
                if (promotion.getPercentage() == 0) {
                    jaaykaOfferText.setText(promotion.getTitle() + " " + promotion.getMessage());
                } else {
                    jaaykaOfferText.setText(promotion.getPercentage() + "% Discount " + promotion.getMessage());
                }
            }
        }
    }

    /**
     * To set and calculate reward points discount and add listeners to views
     */
    @SuppressLint("SetTextI18n")
    private void calculateRewardDiscount() {
        TextView rewardText = view.findViewById(R.id.reward_text),
                rewardPoints = view.findViewById(R.id.reward_points);
        ImageView decreaseRewardDiscount = view.findViewById(R.id.decrease_reward_discount),
                increaseRewardDiscount = view.findViewById(R.id.increase_reward_discount);

        // Points and amount are rebuilt from any reward discount already on the order, at 100
        // points per currency unit. A stored 10.00 gives 1000 points used.
        rewardPointsUsed = (order.getRewardDiscount() != null) ? (int) (order.getRewardDiscount() * 100) : 0;
        rewardDiscount = (order.getRewardDiscount() != null) ? order.getRewardDiscount() : 0.00;

        rewardText.setText("Reward Point Discount");
        rewardPoints.setText(restaurant.getCurrencySymbol() + String.format("%.2f", rewardDiscount));

        String message = "";
        // Only registered users get a message. Below 500 points the increase button starts
        // disabled and the message states the shortfall; for example, 320 points needs 180 more.
        if (user != null) {
            message = "Total points: " + totalRewardPoints;
            if (totalRewardPoints < 500) {
                increaseRewardDiscount.setEnabled(false);
                message += " You need " + (500 - totalRewardPoints) + " more points to redeem.";
            }
        }
        rewardMessage.setText(message);

        increaseRewardDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap redeems 500 points for 5.00 off. It needs 500 points left and a total
                // of at least 5.00, so total never drops below zero. With a total of 12.40 and
                // 1200 points, two taps leave 2.40 and 200 points, and a third tap only disables
                // the button.
                if ((totalRewardPoints >= 500) && (total >= 5.00)) {
                    rewardDiscount += 5.00;
                    total -= 5.00;
                    totalRewardPoints -= 500;
                    rewardPointsUsed += 500;
                    rewardPoints.setText(restaurant.getCurrencySymbol() + String.format("%.2f", rewardDiscount));
                    rewardMessage.setText("Remaining reward points: " + totalRewardPoints);
                    totalTextView.setText(restaurant.getCurrencySymbol() + String.format("%.2f", total));
                    // Earned points follow the reduced total, in whole units only.
                    earnedPoints.setText(String.valueOf(total.intValue()));
                    decreaseRewardDiscount.setVisibility(View.VISIBLE);
                    decreaseRewardDiscount.setEnabled(true);
                } else {
                    // When no further step is possible, increase is disabled and decrease enabled
                    // so the user can still step back.
                    increaseRewardDiscount.setEnabled(false);
                    decreaseRewardDiscount.setEnabled(true);
                }
            }
        });

        decreaseRewardDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undoing a step needs at least 5.00 redeemed. It returns 500 points and 5.00 to
                // total and re-enables the increase button, which a failed increase may have
                // disabled.
                if (rewardDiscount >= 5.00) {
                    rewardDiscount -= 5.00;
                    total += 5.00;
                    totalRewardPoints += 500;
                    rewardPointsUsed -= 500;
                    rewardPoints.setText(restaurant.getCurrencySymbol() + String.format("%.2f", rewardDiscount));
                    rewardMessage.setText("Remaining reward points: " + totalRewardPoints);
                    totalTextView.setText(restaurant.getCurrencySymbol() + String.format("%.2f", total));
                    earnedPoints.setText(String.valueOf(total.intValue()));
                    increaseRewardDiscount.setEnabled(true);
                } else {
                    decreaseRewardDiscount.setEnabled(false);
                }
            }
        });
    }

    public void setPaymentType() {
        TextView offline = view.findViewById(R.id.offline);
        TextView online = view.findViewById(R.id.online);
        TextView paymentInfo = view.findViewById(R.id.payment_info);
        SwitchCompat paymentSwitch = view.findViewById(R.id.payment_switch);
        Button paymentButton = view.findViewById(R.id.payment_button);

        TableRow serviceChargeRow = view.findViewById(R.id.service_charge_row);
        TextView serviceChargeText = view.findViewById(R.id.service_charge);

        // The info line starts hidden and is shown only when one of the restaurant checks below
        // forces the payment type.
        paymentInfo.setVisibility(View.GONE);

        offline.setText(isTakeaway ? "Pay at Collection" : "Pay On Delivery");

        // The switch starts from the payment type already on the order, so a rebuilt view keeps
        // the earlier choice; a missing type counts as offline.
        isOnline = (order.getPaymentType() != null) && order.getPaymentType().equals("Online");

        paymentSwitch.setChecked(isOnline);

        // These three checks run in order. When more than one matches, the later one overwrites
        // the payment type, status and switch state set by the earlier one. isOnline then follows
        // the switch.
        if (!restaurant.isOnlinePayment()) {
            order.setPaymentType("Offline");
            order.setOrderStatus("NEW");
            paymentSwitch.setChecked(false);
            paymentInfo.setVisibility(View.VISIBLE);
            paymentInfo.setText("Online payment is not available.");
            paymentSwitch.setEnabled(false);
        }

        if (!isTakeaway && !restaurant.isCashOnDelivery()) {
            order.setPaymentType("Online");
            order.setOrderStatus("PAYMENT_PROCESSING");
            paymentSwitch.setChecked(true);
            paymentInfo.setVisibility(View.VISIBLE);
            paymentInfo.setText("Pay on Delivery is not available. Please pay online.");
            paymentSwitch.setEnabled(false);
        }

        if (isTakeaway && !restaurant.isCashOnCollection()) {
            order.setPaymentType("Online");
            order.setOrderStatus("PAYMENT_PROCESSING");
            paymentSwitch.setChecked(true);
            paymentInfo.setVisibility(View.VISIBLE);
            paymentInfo.setText("Pay at Collection is not available. Please pay online.");
            paymentSwitch.setEnabled(false);
        }
        isOnline = paymentSwitch.isChecked();

        paymentButton.setText(isOnline ? "Pay" : "Proceed");

        offline.setTextColor(isOnline ?
                ContextCompat.getColor(getContext(), R.color.dark_gray) :
                ContextCompat.getColor(getContext(), R.color.toolbar));
        online.setTextColor(isOnline ?
                ContextCompat.getColor(getContext(), R.color.toolbar) :
                ContextCompat.getColor(getContext(), R.color.dark_gray));

        // Service charge
        serviceCharge = (isOnline && restaurant.getServiceCharges() > 0) ? restaurant.getServiceCharges() : 0.00;
        // The charge is added here once. The switch listener is attached only below, so the
        // setChecked calls above never run it and cannot add the charge a second time.
        total = (isOnline && restaurant.getServiceCharges() > 0) ? total + restaurant.getServiceCharges() : total;

        serviceChargeRow.setVisibility(isOnline && (restaurant.getServiceCharges() > 0) ? View.VISIBLE : View.GONE);
        // The charge amount is written even while its row is hidden, so switching to online
        // payment only has to show the row.
        serviceChargeText.setText(restaurant.getCurrencySymbol() + String.format("%.2f", restaurant.getServiceCharges()));

        totalTextView.setText(restaurant.getCurrencySymbol() + String.format("%.2f", total));
        earnedPoints.setText(String.valueOf(total.intValue()));

        // Each toggle adds or removes the restaurant's service charge from total, so switching on
        // and off returns to the same figure: 20.00 with a 0.50 charge becomes 20.50, then 20.00
        // again. The toggle also sets the status that goes with the type, PAYMENT_PROCESSING for
        // online and NEW for offline, and saves the order.
        paymentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                String paymentType = isChecked ? "Online" : "Offline";
                String orderStatus = isChecked ? "PAYMENT_PROCESSING" : "NEW";

                // With no service charge, total is left as it is and serviceCharge keeps the zero
                // set during setup.
                if (restaurant.getServiceCharges() > 0) {
                    total = isChecked ? (total + restaurant.getServiceCharges()) : (total - restaurant.getServiceCharges());
                    serviceCharge = isChecked ? restaurant.getServiceCharges() : 0.00;
                }

                serviceChargeRow.setVisibility(isChecked && restaurant.getServiceCharges() > 0 ? View.VISIBLE : View.GONE);

                offline.setTextColor(!isChecked ?
                        ContextCompat.getColor(getContext(), R.color.toolbar) :
                        ContextCompat.getColor(getContext(), R.color.dark_gray));
                online.setTextColor(isChecked ?
                        ContextCompat.getColor(getContext(), R.color.toolbar) :
                        ContextCompat.getColor(getContext(), R.color.dark_gray));
                paymentButton.setText(paymentType.equals("Offline") ? "Proceed" : "Pay");

                totalTextView.setText(restaurant.getCurrencySymbol() + String.format("%.2f", total));
                earnedPoints.setText(String.valueOf(total.intValue()));

                order.setPaymentType(paymentType);
                order.setOrderStatus(orderStatus);

                new SharedStorage(getActivity()).saveOrderObject(order, "Order");
            }
        });

        paymentButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // Validation starts from a valid time and the checks below clear the flag. The
                // current reward amount, service charge and total are copied into the order on
                // every tap, so a tap that fails validation still leaves them on the saved order.
                validDateTime = true;
                order.setRemark("New Order");

                order.setRewardDiscount(rewardDiscount);
                order.setServiceCharge(serviceCharge);
                order.setTotal(total);

                Calendar now = Calendar.getInstance();
                // date starts as midnight of the current day; it is replaced by the parsed order
                // time further down.
                Date date = new GregorianCalendar(now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DATE)).
                        getTime();
                // today and orderDay count days, so that a date in a later month or year compares
                // as later.
                today = new Calculator().dayNumber(now);
                // orderedAt keeps the current day as year-month-day and is taken before date is
                // replaced.
                String orderedAt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);

                // The order's date and time are joined and parsed with this pattern in the device
                // locale. Text that does not match makes parse throw, and the handler rethrows it
                // as a RuntimeException.
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm aaa", Locale.getDefault());
                Date orderDateTime;
                try {
                    Log.e(TAG, "orderDateTime: " + order.getOrderDate() + " " + order.getOrderTime());
                    orderDateTime = sdf.parse(order.getOrderDate() + " " + order.getOrderTime());
                    // now is reused: it is moved to the order's time so dayNumber gives the
                    // order's day rather than today.
                    now.setTime(orderDateTime);
                    date = orderDateTime;
                    orderDay = new Calculator().dayNumber(now);
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
                // A negative difference means the chosen time has already passed, measured to the
                // millisecond against the current clock.
                long diffInMillis = date.getTime() - System.currentTimeMillis();

                Log.e(TAG, "today: " + today);
                Log.e(TAG, "orderDay: " + orderDay);
                Log.e(TAG, "diffInMillis: " + diffInMillis);

                if (diffInMillis < 0) {
                    validDateTime = false;
                    infoDialog("WARNING", "", "Order date can't be past date. Please update order details.", "");
                } else if (restaurant.getDaysInAdvance() > 0) {
                    if (orderDay < today + restaurant.getDaysInAdvance()) {
                        validDateTime = false;
                        String message = "Please place order at least " + restaurant.getDaysInAdvance() + (restaurant.getDaysInAdvance() == 1 ? " day in advance." : " days in advance.");
                        infoDialog("WARNING", "", message, "");
                    }
                } else {
                    validDateTime = true;
                }

                if (validDateTime) {
                    // Before the first submission, a user with 500 or more unredeemed points gets
                    // a reminder instead. The tap stops there, and the next tap continues because
                    // rewardNotification is then false.
                    if (rewardNotification && (rewardPointsUsed == 0) && (totalRewardPoints >= 500)) {
                        rewardNotification = false;
                        infoDialog("WARNING", "", "You can redeem your reward points to get discount.", "");
                    } else {
                        // An unverified email on either account blocks submission, and the
                        // dialog's OK button opens EmailVerificationFragment.
                        if ((user != null && !user.isEmailVerified()) ||
                                (guestUser != null && !guestUser.isEmailVerified())) {
                            infoDialog("WARNING", "Your email address is not verified yet.",
                                    "Please verify email address before placing the order.",
                                    "EmailVerificationFragment");
                        } else {
                            // The order is stored with its placed-at day before any network call,
                            // so the stored copy matches the one sent.
                            order.setOrderPlacedAt(orderedAt);
                            new SharedStorage(getActivity()).saveOrderObject(order, "Order");

                            // When points were redeemed, the reward update must succeed before the
                            // order is saved; saveOrderDetails runs from its success callback. Once
                            // it has succeeded, a later tap only saves the order again.
                            if (!isGuest && (rewardPointsUsed > 0) && !rewardUpdated) {
                                updateRewardDetails();
                            } else {
                                Log.e(TAG, "Order Paid: " + order.isPaid());
                                Log.e(TAG, "Order Status: " + order.getOrderStatus());
                                Log.e(TAG, "Order Payment Type: " + order.getPaymentType());
                                saveOrderDetails();
                            }
                        }
                    }
                } else {
                    // An invalid time clears the order's date and time and returns to the cart, so
                    // new ones must be chosen. The warning dialog is created just before this
                    // navigation.
                    order.setOrderDate("");
                    order.setOrderTime("");

                    new SharedStorage(getActivity()).saveOrderObject(order, "Order");
                    replaceFragment(new CartFragment());
                }
            }
        });
    }

    /**
     * To update reward points in Database
     */
    private void updateRewardDetails() {
        // The token is read again at call time with an empty default, so a token removed since the
        // screen opened leads to login instead of a request.
        String savedToken = sharedPreferences.getString("Token", "");
        if (savedToken.equals("")) {
            replaceFragment(new LoginFragment());
            return;
        }

        // The request names the user, the points redeemed in this checkout and the restaurant of
        // the order.
        UpdateRewardRequest request = new UpdateRewardRequest(user.getUserID(),
                rewardPointsUsed,
                false,
                "Used points to pay for order of " + order.getRestID());

        RetrofitClient.getRetrofitInstanceForAuth().create(APIService.class)
                .updateRewards("Bearer " + savedToken, request)
                .enqueue(new Callback<APIResponse>() {
                    @Override
                    public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                        if (response.code() == 200) {
                            Log.e(TAG, "Update Rewards Response: Message: " + response.body().getResponseMessage());
                            // Both the HTTP status and the body's response code must succeed; only
                            // then is the order saved, from inside this callback.
                            if (response.body().getResponseCode() == 1) {
                                rewardUpdated = true;
                                Log.e(TAG, "Order Paid: " + order.isPaid());
                                Log.e(TAG, "Order Status: " + order.getOrderStatus());
                                Log.e(TAG, "Order Payment Type: " + order.getPaymentType());
                                saveOrderDetails();
                            } else {
                                // The body's status picks the dialog icon and also serves as the
                                // title.
                                infoDialog(response.body().getResponseStatus(),
                                        response.body().getResponseStatus(),
                                        response.body().getResponseMessage(), "");
                            }
                        } else {
                            infoDialog("FAILURE", response.code() + " Error", "Please try later.", "");
                        }
                    }

                    @Override
                    public void onFailure(Call<APIResponse> call, Throwable t) {
                        Log.e(TAG, "Update Rewards Error: " + t.getMessage());
                        infoDialog("FAILURE", "Error", t.getMessage(), "");
                    }
                });
    }

    /**
     * To save order details in Database
     */
    private void saveOrderDetails() {
        // The order object is sent as it stands after the pay button copied the totals, reward
        // amount and service charge into it.
        RetrofitClient.getRetrofitInstanceForOrder().create(APIService.class)
                .saveOrder(order)
                .enqueue(new Callback<APIResponse>() {
                    @Override
                    public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                        // The callback can arrive after the fragment has left its activity;
                        // returning early avoids using a missing context for dialogs or fragment
                        // changes.
                        if (getActivity() == null) return;
                        Log.e(TAG, "Save Order Response: Code: " + response.code());
                        if (response.code() == 200) {
                            Log.e(TAG, "Save Order Response: Message: " + response.body().getResponseMessage());
                            if (response.body().getResponseCode() == 1) {
                                // Only an online order at a restaurant that accepts online payment
                                // goes on to the payment screen; every other saved order goes to
                                // confirmation. Comparing from the literal also handles a null
                                // payment type.
                                if ("Online".equals(order.getPaymentType()) && restaurant.isOnlinePayment()) {
                                    replaceFragment(new PaymentFragment());
                                } else {
                                    replaceFragment(new ConfirmationFragment());
                                }
                            } else {
                                infoDialog(response.body().getResponseStatus(),
                                        response.body().getResponseStatus(),
                                        response.body().getResponseMessage(), "");
                            }
                        } else {
                            infoDialog("FAILURE", response.code() + " Error", "Please try later.", "");
                        }
                    }

                    @Override
                    public void onFailure(Call<APIResponse> call, Throwable t) {
                        if (getActivity() == null) return;
                        Log.e(TAG, "Save Order Error: " + t.getMessage());
                        infoDialog("FAILURE", "Error", t.getMessage(), "");
                    }
                });
    }

    /**
     * To fetch logged in user's details from Database
     */
    private void fetchUserDetails() {
        RetrofitClient.getRetrofitInstanceForAuth().create(APIService.class)
                .loggedInUser("Bearer " + token, "Android")
                .enqueue(new Callback<APIResponse>() {
                    @Override
                    public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                        if (getActivity() == null) return;
                        Log.e(TAG, "Profile Response: Code: " + response.code());
                        if (response.code() == 200) {
                            Log.e(TAG, "Profile Response: Message: " + response.body().getResponseMessage());
                            if (response.body().getResponseCode() == 1) {
                                // The refreshed user replaces the field used by the email check
                                // and the reward request, and is written back to storage under
                                // User.
                                user = response.body().getUser();
                                if (user != null) {
                                    new SharedStorage(getActivity()).saveUserObject(user, "User");
                                }
                            }
                        } else if (response.code() == 401) {
                            // An expired token clears the stored user and token; the dialog's OK
                            // button and the immediate replacement both lead to LoginFragment.
                            editor.remove("User").apply();
                            editor.remove("Token").apply();
                            Log.e(TAG, response.code() + " Error - Token has been expired.");
                            infoDialog("WARNING", "Session has been expired.", "Please login to continue.", "LoginFragment");
                            replaceFragment(new LoginFragment());
                        }
                    }

                    @Override
                    public void onFailure(Call<APIResponse> call, Throwable t) {
                        // A network failure is only logged, and the screen keeps working with the
                        // stored user.
                        Log.e(TAG, "Profile Error: " + t.getMessage());
                    }
                });
    }

    /**
     * Dialog box to show information
     *
     * @param title   Title
     * @param message Message to show
     */
    @SuppressLint("SetTextI18n")
    private void infoDialog(String status, String title, String message, String nextFragment) {
        // status picks the icon: SUCCESS, FAILURE or WARNING, with any other value leaving the
        // layout's icon. nextFragment names the screen the OK button opens; an empty or unknown
        // name only closes the dialog.
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_info);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        // The dialog cannot be cancelled with back or an outside tap, so OK is the only way to
        // close it and run the routing.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        ImageView icon = dialog.findViewById(R.id.icon);
        TextView titleView = dialog.findViewById(R.id.title),
                messageView = dialog.findViewById(R.id.message);

        titleView.setText(title);
        messageView.setText(message);

        switch (status) {
            case "SUCCESS":
                icon.setImageResource(R.drawable.ic_success);
                break;
            case "FAILURE":
                icon.setImageResource(R.drawable.ic_failed);
                break;
            case "WARNING":
                icon.setImageResource(R.drawable.ic_warning);
                break;
            default:
                break;
        }

        dialog.show();

        Button okButton = dialog.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (nextFragment) {
                    // AskForRegistration opens the registration prompt dialog rather than a
                    // screen.
                    case "AskForRegistration":
                        actionDialog();
                        break;
                    case "CartFragment":
                        replaceFragment(new CartFragment());
                        break;
                    case "EmptyCartFragment":
                        replaceFragment(new EmptyCartFragment());
                        break;
                    case "RestaurantsFragment":
                        replaceFragment(new RestaurantsFragment());
                        break;
                    case "LoginFragment":
                        replaceFragment(new LoginFragment());
                        break;
                    case "EmailVerificationFragment":
                        replaceFragment(new EmailVerificationFragment());
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * To ask for customer preference to register
     */
    private void actionDialog() {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_action);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        ImageView icon = dialog.findViewById(R.id.icon);
        TextView title = dialog.findViewById(R.id.title),
                message = dialog.findViewById(R.id.message);

        icon.setImageResource(R.drawable.ic_success);
        // The points offered use the same whole-number rule as earned points, based on the total
        // stored on the order.
        title.setText("You could earn " + order.getTotal().intValue() + " points on this order by registering with us.");
        message.setText("Do you want to register?");

        dialog.show();

        Button positiveButton = dialog.findViewById(R.id.positive_button);
        positiveButton.setText("Sure");
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new RegisterFragment());
                dialog.dismiss();
            }
        });

        Button negativeButton = dialog.findViewById(R.id.negative_button);
        negativeButton.setText("No Thanks");
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining removes the GuestUser entry from the default preferences before moving
                // to the empty cart.
                editor.remove("GuestUser").apply();
                replaceFragment(new EmptyCartFragment());
                dialog.dismiss();
            }
        });
    }

    private void replaceFragment(Fragment fragment) {
        // Requires the fragment to be attached, since getActivity() is used directly. The new
        // screen replaces the content of frame_layout and the transaction goes on the back stack,
        // so back navigation returns to the replaced screen.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

}

/*
 * Shows the stored cart for one restaurant, lets the user change item quantities or swipe items
 * away, and turns the cart into an order at checkout. State is read from default SharedPreferences
 * and SharedStorage in onCreate. onCreateView then sets up the toolbar and runs checksBeforeSetup,
 * which builds the offer lists, order details, promotion banner and checkout handler before
 * loading the cart and computing totals. Every cart edit saves the cart back under "Cart" and
 * reruns calculateTotal, which refreshes the subTotal, discount, deliveryCharge and total fields
 * that the checkout click later copies into an Order. Checkout stores that Order, then moves on to
 * checkout, to login, or to a token check, and replaceFragment makes each screen change.
 */
package com.jalvavel.jaayka.Fragments;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.jalvavel.jaayka.APIService;
import com.jalvavel.jaayka.Helper.Calculator;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.APIResponse;
import com.jalvavel.jaayka.Models.Address;
import com.jalvavel.jaayka.Models.Cart;
import com.jalvavel.jaayka.Models.CartItem;
import com.jalvavel.jaayka.Models.DeliveryCharge;
import com.jalvavel.jaayka.Models.Offer;
import com.jalvavel.jaayka.Models.OpeningHour;
import com.jalvavel.jaayka.Models.Order;
import com.jalvavel.jaayka.Models.Promotion;
import com.jalvavel.jaayka.Models.Restaurant;
import com.jalvavel.jaayka.Models.User;
import com.jalvavel.jaayka.R;
import com.jalvavel.jaayka.RecyclerViewAdapters.CartRecyclerViewAdapter;
import com.jalvavel.jaayka.RecyclerViewAdapters.CartRecyclerViewInterface;
import com.jalvavel.jaayka.RetrofitClient;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CartRecyclerViewInterface so that the adapter, which receives this fragment, can call
 * onItemIncrease and onItemDecrease with a row position.
 */
public class CartFragment extends Fragment implements CartRecyclerViewInterface {

    private final String TAG = "CartFragment";
    View view;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Restaurant restaurant;
    RecyclerView recyclerView;
    List<CartItem> cartItems;
    Cart cart;
    LinearLayoutManager linearLayoutManager;
    Promotion promotion;
    /**
     * Money values rebuilt by calculateTotal and its helpers. The checkout click reads whatever
     * they last held, so they must be current before an Order is built.
     */
    Double subTotal, discount, total, deliveryCharge;
    TextView offerText, offerMessage, offer, deliveryMessage, deliveryChargeTextView;
    Button checkoutButton;
    Address deliveryAddress;
    DeliveryCharge deliveryChargeObj;
    CartRecyclerViewAdapter recyclerViewAdapter;
    /**
     * Copied from preferences in onCreate only, so edits stored by other screens reach these
     * fields only when onCreate runs again.
     */
    String orderType, orderDate, orderTime, token, notes;
    List<OpeningHour> openingHours;
    /**
     * offers is the stored list. initialSetup splits it into takeawayOffers and deliveryOffers,
     * and an offer flagged for both ends up in both lists.
     */
    List<Offer> offers, takeawayOffers, deliveryOffers, jaaykaOffers, jaaykaTakeawayOffers, jaaykaDeliveryOffers;
    /**
     * Decides which offer list is used and whether a delivery charge and delivery views apply.
     */
    boolean isTakeaway;
    User guestUser;
    /**
     * Percentage of the offer tier last applied, or 0 when none applies. It is copied into the
     * Order together with discount.
     */
    int percentage;
    /**
     * Holds the item removed by the latest swipe so that the Snackbar's undo action can reinsert
     * it.
     */
    CartItem deletedCartItem = null;

    public CartFragment() {
        // Required empty public constructor
    }

    /**
     * Loads everything the screen needs before any view exists. orderType defaults to "Takeaway"
     * and is forced to "Delivery" whenever both a delivery address and a delivery charge object
     * are stored, whatever was saved under "orderType".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();

        token = sharedPreferences.getString("Token", null);
        orderType = sharedPreferences.getString("orderType", "Takeaway");
        orderDate = sharedPreferences.getString("orderDate", "");
        orderTime = sharedPreferences.getString("orderTime", "");
        notes = sharedPreferences.getString("notes", "");

        openingHours = new SharedStorage(getActivity()).getOpeningHourList("OpeningHours");

        deliveryAddress = new SharedStorage(getActivity()).getAddressObject("DeliveryAddress");
        deliveryChargeObj = new SharedStorage(getActivity()).getDeliveryChargeObject("DeliveryCharge");
        restaurant = new SharedStorage(getActivity()).getRestaurantObject("Restaurant");
        promotion = new SharedStorage(getActivity()).getPromotionObject("Promotion");
        cart = new SharedStorage(getActivity()).getCartObject("Cart");

        offers = new SharedStorage(getActivity()).getOfferList("Offers");

        guestUser = new SharedStorage(getActivity()).getUserObject("GuestUser");

        // The Double fields start out null, so they are zeroed here to make the amounts usable
        // before calculateTotal first runs.
        deliveryCharge = 0.0;
        discount = 0.0;
        subTotal = 0.0;
        total = 0.0;
        isTakeaway = true;
        if (deliveryAddress != null && deliveryChargeObj != null) {
            orderType = "Delivery";
            isTakeaway = false;
        }
    }

    /**
     * The layout is inflated first because every later step finds its views through the view
     * field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_cart, container, false);

        includeToolbar();

        checksBeforeSetup();

        return view;
    }

    /**
     * Edits views that belong to the host activity, not to this fragment's layout. The title falls
     * back to "Cart" when no restaurant is stored, which is also the case that checksBeforeSetup
     * rejects next.
     */
    private void includeToolbar() {
        getActivity().findViewById(R.id.back_arrow).setVisibility(View.GONE);
        TextView title = getActivity().findViewById(R.id.title);
        if (restaurant == null) {
            title.setText("Cart");
        } else {
            title.setText(restaurant.getRestName() + " Cart");
        }
        getActivity().findViewById(R.id.restaurant_logo).setVisibility(View.VISIBLE);
    }

    /**
     * Needs cartItems and restaurant to be set; getCart calls this only after both have passed
     * their checks.
     */
    private void initRecyclerView() {
        recyclerView = view.findViewById(R.id.cart_recycler_view);

        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation()));

        recyclerViewAdapter = new CartRecyclerViewAdapter(cartItems, restaurant.getCurrencySymbol(), this);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.notifyDataSetChanged();

        // Attaches the swipe-to-delete callback defined below.
        new ItemTouchHelper(simpleCallback).attachToRecyclerView(recyclerView);
    }

    /**
     * Drag flags of 0 and a swipe flag of LEFT mean rows cannot be reordered and only a leftward
     * swipe removes a row.
     */
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // The position is read once and reused by the undo action, so undo reinserts the item
            // at the index it came from.
            int position = viewHolder.getAbsoluteAdapterPosition();
            if (direction == ItemTouchHelper.LEFT) {
                deletedCartItem = cartItems.get(position);
                cartItems.remove(position);
                recyclerViewAdapter.notifyItemRemoved(position);
                cart.setCartItems(cartItems);
                // The cart is saved before the totals are recalculated. If this was the last
                // item, the subtotal becomes 0.0 and calculateTotal clears "Cart" and shows the
                // empty-cart dialog.
                new SharedStorage(getActivity()).saveCartObject(cart, "Cart");
                calculateTotal();
                // The Snackbar shows the removed item's name. Undo puts the same object back,
                // recomputes the totals and saves the cart again.
                Snackbar.make(recyclerView, deletedCartItem.getItemName(), Snackbar.LENGTH_LONG).setAction("Undo delete", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cartItems.add(position, deletedCartItem);
                        recyclerViewAdapter.notifyItemInserted(position);
                        cart.setCartItems(cartItems);
                        calculateTotal();
                        new SharedStorage(getActivity()).saveCartObject(cart, "Cart");
                    }
                }).show();
            }
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Paints the toolbar colour and a delete icon into the space the row uncovers as it
            // slides; the call to super then moves the row itself.
            new RecyclerViewSwipeDecorator.Builder(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                    .addBackgroundColor(ContextCompat.getColor(getContext(), R.color.toolbar))
                    .addActionIcon(R.drawable.ic_delete)
                    .create()
                    .decorate();

            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    };

    /**
     * A missing restaurant, or one that offers neither takeaway nor delivery, counts as an empty
     * cart: the stored cart is dropped and the dialog leads to EmptyCartFragment. initialSetup
     * must run before getCart, because getCart ends in calculateTotal, which reads the offer lists
     * that initialSetup builds.
     */
    private void checksBeforeSetup() {
        if (restaurant == null || (restaurant != null && !restaurant.isTakeaway() && !restaurant.isDelivery())) {
            editor.remove("Cart").apply();
            infoDialog("FAILURE", "Cart is Empty.", "Please add items in your cart.", "EmptyCartFragment");
        } else {
            initialSetup();
            getCart();
        }
    }

    /**
     * isTakeaway is recomputed from orderType, so any value other than "Delivery", including "",
     * counts as takeaway.
     */
    private void initialSetup() {
        isTakeaway = !orderType.equals("Delivery");

        takeawayOffers = new ArrayList<>();
        deliveryOffers = new ArrayList<>();
        // A null stored list leaves both lists empty, and the discount methods then show their "No
        // offers on ..." messages.
        if (offers != null) {
            for (Offer offer : offers) {
                if (offer.isOnTakeaway()) {
                    takeawayOffers.add(offer);
                }
                if (offer.isOnDelivery()) {
                    deliveryOffers.add(offer);
                }
            }
        }
        Log.e(TAG, "Takeaway Offers Size: " + takeawayOffers.size());
        Log.e(TAG, "Delivery Offers Size: " + deliveryOffers.size());

        showOrderDetails();
        setPromotion();
        checkout();
    }

    /**
     * Fills the order summary from the fields loaded in onCreate. An empty orderDate, orderTime or
     * notes string hides its view rather than showing a bare label.
     */
    public void showOrderDetails() {
        TextView orderDetails = view.findViewById(R.id.order_details);
        TextView orderTypeTextView = view.findViewById(R.id.order_type);
        TextView orderDateTextView = view.findViewById(R.id.order_date);
        TextView orderTimeTextView = view.findViewById(R.id.order_time);
        TextView deliveryAddressTextView = view.findViewById(R.id.delivery_address);
        TextView notesTextView = view.findViewById(R.id.notes);
        TextView allergyInfo = view.findViewById(R.id.allergy_info);

        String dateType = "Collection";
        if (!isTakeaway) {
            dateType = "Delivery";
        }

        // A restaurant without delivery always labels the order as takeaway, whatever isTakeaway
        // holds.
        if (!restaurant.isDelivery()) {
            orderDetails.setText("For Pre Order click here");
            orderTypeTextView.setText("Takeaway (Delivery not available)");
        } else {
            orderDetails.setText("For Pre Order or Delivery details click here");
            orderTypeTextView.setText(!isTakeaway ? "Delivery Charges" : "Takeaway Order");
        }
        // An empty orderType hides the label completely, overriding the text set just above.
        if(orderType.equals("")) {
            orderTypeTextView.setVisibility(View.GONE);
            orderTypeTextView.setText("");
        } else {
            orderTypeTextView.setVisibility(View.VISIBLE);
        }

        orderDateTextView.setVisibility(!orderDate.equals("") ? View.VISIBLE : View.GONE);
        orderTimeTextView.setVisibility(!orderTime.equals("") ? View.VISIBLE : View.GONE);
        notesTextView.setVisibility(!notes.equals("") ? View.VISIBLE : View.GONE);

        orderDateTextView.setText(dateType + " Date: " + orderDate);
        orderTimeTextView.setText("Time: " + orderTime);
        notesTextView.setText(notes);

        String allergyText = "Please Note: All food is prepared in a kitchen where nuts, cereals containing gluten and other allergens are present and our menu descriptions do not include all ingredients. If you suffer from a food allergy or intolerance, please let a member of the restaurant team know upon placing your order. Full allergen information for food is available upon request. Please call us on " + restaurant.getPhone() + " for any more information.";
        allergyInfo.setText(allergyText);

        // The address is shown only for delivery orders that have one; otherwise the view is
        // hidden and cleared.
        if (orderType.equals("Delivery") && deliveryAddress != null) {
            deliveryAddressTextView.setVisibility(View.VISIBLE);
            deliveryAddressTextView.setText("Address: " + deliveryAddress.getAddressLine());
        } else {
            deliveryAddressTextView.setVisibility(View.GONE);
            deliveryAddressTextView.setText("");
        }

        // Tapping the details header opens OrderDetailsFragment.
        orderDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "Clicked on Order Details");
                replaceFragment(new OrderDetailsFragment());
            }
        });
    }

    /**
     * A stored restaurant with no stored cart ends at the same empty-cart dialog as
     * checksBeforeSetup.
     */
    private void getCart() {
        if (cart == null) {
            infoDialog("FAILURE", "Cart is Empty.", "Please add items in your cart.", "EmptyCartFragment");
        } else {
            cartItems = cart.getCartItems();
            Log.e(TAG, "Size of Cart: " + cartItems.size());
            initRecyclerView();

            calculateTotal();
        }
    }

    /**
     * Recomputes everything from the item totals on each call rather than adjusting by the last
     * change. Example: items of 8.00 and 12.00 give a subTotal of 20.00, a 5% offer gives a
     * discount of 1.00, and a delivery charge of 2.50 gives a total of 21.50.
     */
    private void calculateTotal() {
        TextView subTotalTextView = view.findViewById(R.id.sub_total);
        TextView totalTextView = view.findViewById(R.id.total);

        subTotal = 0.0;
        for (CartItem cartItem : cartItems) {
            subTotal += cartItem.getTotalPrice();
        }

        // A zero subtotal, as from an empty list, removes the stored cart and opens the empty-cart
        // dialog. In that case no discount or delivery text is refreshed.
        if (subTotal == 0.0) {
            editor.remove("Cart").apply();
            infoDialog("FAILURE", "Cart is Empty.", "Please add items in your cart.", "EmptyCartFragment");
        } else {
            // Both calls must finish before total is formed, because total reads the discount and
            // deliveryCharge they set.
            calculateDiscount();
            calculateDeliveryCharge();
            total = subTotal - discount + deliveryCharge;

            subTotalTextView.setText(restaurant.getCurrencySymbol() + String.format("%.2f", subTotal));
            totalTextView.setText(restaurant.getCurrencySymbol() + String.format("%.2f", total));
        }
    }

    /**
     * The three views are looked up on every call and stored in fields before the takeaway or
     * delivery branch writes to them.
     */
    private void calculateDiscount() {
        offer = view.findViewById(R.id.offer);
        offerText = view.findViewById(R.id.offer_text);
        offerMessage = view.findViewById(R.id.offer_message);
        if (isTakeaway) {
            calculateTakeawayDiscount();
        } else {
            calculateDeliveryDiscount();
        }
    }

    /**
     * Walks the offers in list order and keeps the last one whose threshold, orderOver, is at most
     * subTotal, so the tiers are expected in ascending threshold order. Example: offers (15.00,
     * 5%) and (30.00, 10%) with a subTotal of 20.00 select index 0, a percentage of 5 and a
     * discount of 1.00.
     */
    private void calculateTakeawayDiscount() {
        discount = 0.0;
        percentage = 0;

        Log.e(TAG, "takeawayOffers: " + takeawayOffers);
        int index = -1;
        for (int i = 0; i < takeawayOffers.size(); i++) {
            Log.e(TAG, "takeawayOffer: at position: " + i + ": " + takeawayOffers.get(i).getOrderOver());
            if (takeawayOffers.get(i).getOrderOver() <= subTotal) {
                index = i;
                percentage = takeawayOffers.get(i).getPercentage();
                // Rounds the discount to whole pence. Example: a subTotal of 12.34 at 15% gives
                // 185.1, which rounds to 185 and divides by 100 to 1.85.
                discount = ((double) Math.round(subTotal * percentage)) / 100;
            }
        }

        // Three cases: an empty list, the top tier reached when the last offer qualifies, or the
        // distance to the next tier. With the offers above, a subTotal of 20.00 gives "Spend
        // £10.00 more to get 10% discount." and 35.00 gives the top-tier text. A subTotal of 10.00
        // leaves index at -1, so the message points at the first tier and asks for £5.00 more.
        String message = "";
        if (takeawayOffers.size() == 0) {
            message = "No offers on takeaway.";
        } else if (index == takeawayOffers.size() - 1) {
            message = takeawayOffers.get(index).getPercentage() + "% discount over order £" + String.format("%.2f", takeawayOffers.get(index).getOrderOver());
        } else {
            message = "Spend £" + String.format("%.2f", (takeawayOffers.get(index + 1).getOrderOver() - subTotal)) + " more to get " + takeawayOffers.get(index + 1).getPercentage() + "% discount.";
        }

        offer.setText(restaurant.getCurrencySymbol() + String.format("%.2f", (discount)));
        offerText.setText("Discount (" + percentage + "%)");
        offerMessage.setText(message);
        offerMessage.setVisibility(message.equals("") ? View.GONE : View.VISIBLE);
    }

    /**
     * Uses the same tier selection and rounding as calculateTakeawayDiscount, applied to
     * deliveryOffers; only the empty-list text and the wording of the next-tier message differ.
     */
    private void calculateDeliveryDiscount() {
        discount = 0.0;
        percentage = 0;

        Log.e(TAG, "deliveryOffers: " + deliveryOffers);
        int index = -1;
        for (int i = 0; i < deliveryOffers.size(); i++) {
            Log.e(TAG, "deliveryOffers: at position: " + i + ": " + deliveryOffers.get(i).getOrderOver());
            if (deliveryOffers.get(i).getOrderOver() <= subTotal) {
                index = i;
                percentage = deliveryOffers.get(i).getPercentage();
                discount = ((double) Math.round(subTotal * percentage)) / 100;
            }
        }

        String message = "";
        if (deliveryOffers.size() == 0) {
            message = "No offers on delivery.";
        } else if (index == deliveryOffers.size() - 1) {
            message = deliveryOffers.get(index).getPercentage() + "% discount over order £" + String.format("%.2f", deliveryOffers.get(index).getOrderOver());
        } else {
            message = "Spend £" + String.format("%.2f", (deliveryOffers.get(index + 1).getOrderOver() - subTotal)) + " to get " + deliveryOffers.get(index + 1).getPercentage() + "% discount.";
        }

        offer.setText(restaurant.getCurrencySymbol() + String.format("%.2f", (discount)));
        offerText.setText("Discount (" + percentage + "%)");
        offerMessage.setText(message);
        offerMessage.setVisibility(message.equals("") ? View.GONE : View.VISIBLE);
    }

    /**
     * A missing promotion hides the banner. A promotion with a percentage of 0 shows its title and
     * message; any other percentage shows "N% Discount" followed by the message.
     */
    private void setPromotion() {
        TextView promotionalOffer = view.findViewById(R.id.promotional_offer);
        promotionalOffer.setVisibility(promotion == null ? View.GONE : View.VISIBLE);
        promotionalOffer.setBackgroundResource(R.drawable.box_golden);
        if (promotion != null) {
            if (promotion.getPercentage() == 0) {
                promotionalOffer.setText(promotion.getTitle() + " " + promotion.getMessage());
            } else {
                promotionalOffer.setText(promotion.getPercentage() + "% Discount " + promotion.getMessage());
            }
        }
    }

    /**
     * Starts from 0.0 on each call, so takeaway orders, and delivery orders with no stored charge
     * object, carry no charge. Example: minOrder 10.00, orderOver 25.00, charge 2.50 and free
     * delivery on. A subTotal of 8.00 gives a charge of 2.50, with the min-order text followed
     * directly by the free-delivery text. A subTotal of 30.00 gives a charge of 0.00 and only the
     * free-delivery text.
     */
    private void calculateDeliveryCharge() {
        deliveryCharge = 0.0;

        deliveryMessage = view.findViewById(R.id.delivery_message);
        deliveryChargeTextView = view.findViewById(R.id.delivery_charges);
        String message = "";
        if (!isTakeaway && deliveryChargeObj != null) {
            if (subTotal < deliveryChargeObj.getMinOrder() && deliveryChargeObj.getMinOrder() > 0) {
                message = "Min order should be of £" + String.format("%.2f", deliveryChargeObj.getMinOrder()) + " for delivery.";
            }
            // The charge is set only inside these free-delivery branches, so with the flag off
            // deliveryCharge stays 0.0.
            if (deliveryChargeObj.isFreeDelivery() && subTotal < deliveryChargeObj.getOrderOver()) {
                deliveryCharge = deliveryChargeObj.getDeliveryCharges();
            } else if (deliveryChargeObj.isFreeDelivery() && subTotal >= deliveryChargeObj.getOrderOver()) {
                deliveryCharge = 0.0;
            }
            if (deliveryChargeObj.isFreeDelivery()) {
                message += "Free delivery for Order over £" + String.format("%.2f", deliveryChargeObj.getOrderOver());
            }
            deliveryMessage.setText(message);
        }

        deliveryChargeTextView.setText(restaurant.getCurrencySymbol() + String.format("%.2f", deliveryCharge));
        // For takeaway, deliveryMessage keeps any earlier text, but message stays "" so the view
        // is hidden.
        deliveryChargeTextView.setVisibility(isTakeaway ? View.GONE : View.VISIBLE);
        deliveryMessage.setVisibility(message.equals("") ? View.GONE : View.VISIBLE);
    }

    /**
     * Binds the checkout button once. The click reads the fields at click time, so it sees the
     * totals from the latest calculateTotal.
     */
    private void checkout() {
        checkoutButton = view.findViewById(R.id.checkout_button);
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: empty cart, missing date or time, missing delivery
                // address, delivery minimum not met (checked only when a delivery charge is stored).
                // Only then is the order time validated and the order built.
                if (subTotal == 0.0) {
                    editor.remove("Cart").apply();
                    infoDialog("WARNING", "Cart is Empty.", "Please continue shopping.", "EmptyCartFragment");
                } else if (orderDate.equals("") || orderTime.equals("")) {
                    // A missing date or time goes straight to OrderDetailsFragment, with no
                    // dialog.
                    replaceFragment(new OrderDetailsFragment());
                } else if (orderType.equals("Delivery") && deliveryAddress == null) {
                    infoDialog("WARNING", "Delivery Address Not Found.", "Please add the delivery address.", "OrderDetailsFragment");
                } else if (orderType.equals("Delivery") && deliveryChargeObj != null && subTotal < deliveryChargeObj.getMinOrder() && deliveryChargeObj.getMinOrder() > 0) {
                    // Applies the same min-order rule as calculateDeliveryCharge. The empty last
                    // argument means the dialog only closes.
                    infoDialog("WARNING", "Min order should be of £" + String.format("%.2f", deliveryChargeObj.getMinOrder()) + " for delivery.", "Please add more items in the cart.", "");
                } else {
                    Calendar todaysCal = Calendar.getInstance();
                    // today and day count days, so that a date in a later month or year compares
                    // as later.
                    int today = new Calculator().dayNumber(todaysCal);

                    // The order ID is the restaurant initials, today's date as yyyyMMdd, a dash
                    // and the order number. nextInt(900000) returns 0 to 899999, so the number
                    // always has six digits, from 100000 to 999999. It is random and is not
                    // checked for uniqueness.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                    String formatted = dateFormat.format(todaysCal.getTime());
                    String orderNumber = String.valueOf(100000 + new Random().nextInt(900000));
                    String orderID = new Calculator().getInitials(restaurant.getRestID()) + formatted + "-" + orderNumber;
                    Log.e(TAG, "Order ID: " + orderID);

                    Calendar orderCal = Calendar.getInstance();
                    long diffInMillis;
                    int day;
                    try {
                        Log.e(TAG, "orderDateTime: " + orderDate + " " + orderTime);
                        // orderDate and orderTime are joined with a space and must match "EEE, dd
                        // MMM yyyy hh:mm aaa" in the device locale. If they do not, parse throws,
                        // and the ParseException is rethrown unchecked from the click handler.
                        Date orderDateTime = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm aaa", Locale.getDefault()).parse(orderDate + " " + orderTime);
                        orderCal.setTime(orderDateTime);

                        // The difference is measured against the clock at click time, so a time
                        // that lay in the future when it was chosen may have passed by now.
                        diffInMillis = orderDateTime.getTime() - System.currentTimeMillis();

                        day = new Calculator().dayNumber(orderCal);
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }

                    Log.e(TAG, "today: " + today);
                    Log.e(TAG, "orderDay: " + day);
                    Log.e(TAG, "diffInMillis: " + diffInMillis);
                    if (diffInMillis < 0) {
                        infoDialog("WARNING", "", "Order date can't be past date. Please update order details.", "");
                    } else if (restaurant.getDaysInAdvance() > 0 && day < today + restaurant.getDaysInAdvance()) {
                        // Example: with daysInAdvance 2 and today's day number N, an order on day
                        // N+1 is refused and one on day N+2 passes. A value of 0 turns the check
                        // off.
                        String message = "Please place order at least " + restaurant.getDaysInAdvance() + (restaurant.getDaysInAdvance() == 1 ? " day in advance." : " days in advance.");
                        infoDialog("WARNING", "", message, "");
                    } else {
                        // The Order copies the values from the last calculateTotal. The platform
                        // fee is added only to the stored total, not to the total shown on screen.
                        Order order = new Order(restaurant);
                        order.setOrderID(orderID);
                        order.setOrderNumber(orderNumber);
                        order.setCartItems(cart.getCartItems());
                        order.setOrderType(orderType);
                        order.setOrderDate(orderDate);
                        order.setOrderTime(orderTime);
                        order.setDeliveryCharges(deliveryCharge);
                        // Takeaway orders never carry an address, even when one is stored.
                        order.setDeliveryAddress(isTakeaway ? null : deliveryAddress);
                        order.setNote(notes);
                        order.setPercentage(percentage);
                        order.setDiscount(discount);
                        order.setSubTotal(subTotal);
                        order.setTotal(total + restaurant.getPlatformFee());
                        order.setPaymentType(restaurant.isOnlinePayment() ? "Online" : "Offline");
                        // The order is saved under "Order" before any navigation, so it is already
                        // stored when the next screen opens.
                        new SharedStorage(getActivity()).saveOrderObject(order, "Order");

                        // A stored token is verified with the server first, and a guest user goes
                        // straight to checkout. Otherwise "nextFromLogin" is set to
                        // "CheckoutFragment" before the login screen opens.
                        if (token != null) {
                            callAPItoCheckTokenExpiry();
                        } else if (guestUser != null) {
                            replaceFragment(new CheckoutFragment());
                        } else {
                            editor.putString("nextFromLogin", "CheckoutFragment").apply();
                            replaceFragment(new LoginOptionFragment());
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the token in a Bearer header. Only a 200 reply whose responseCode is 1 and whose token
     * is not expired leads to CheckoutFragment.
     */
    private void callAPItoCheckTokenExpiry() {
        APIService apiService = RetrofitClient.getRetrofitInstanceForAuth().create(APIService.class);
        Call<APIResponse> getTokenExpiryCall = apiService.checkTokenExpiry("Bearer " + token);
        getTokenExpiryCall.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> getTokenExpiryCall, Response<APIResponse> response) {
                // The reply can arrive after the fragment has left its activity; returning early
                // then avoids dialogs and transactions on a detached fragment.
                if (getActivity() == null) return;
                Log.e(TAG, "Check Token Expiry Response: Code: " + response.code());
                if (response.code() == 200) {
                    Log.e(TAG, "Check Token Expiry Response: Message: " + response.body().getResponseMessage());
                    // Any responseCode other than 1 shows the server's status and message. The
                    // status also picks the dialog icon, and an unknown status leaves the icon
                    // unchanged.
                    if (response.body().getResponseCode() == 1) {
                        if (response.body().isTokenExpired()) {
                            editor.remove("User").apply();
                            editor.remove("Token").apply();
                            infoDialog("FAILURE", "Your session has been expired.", "Please login to continue.", "LoginOptionFragment");
                        } else {
                            replaceFragment(new CheckoutFragment());
                            Log.e(TAG, "Check Token Expiry Response: Expired: " + response.body().isTokenExpired());
                        }
                    } else {
                        infoDialog(response.body().getResponseStatus(), response.body().getResponseStatus(), response.body().getResponseMessage(), "");
                    }
                } else if (response.code() == 401) {
                    // A 401 clears the stored User and Token just as an expired token does. Other
                    // codes show the same dialog but keep them.
                    editor.remove("User").apply();
                    editor.remove("Token").apply();
                    infoDialog("FAILURE", "Your session has been expired.", "Please login to continue.", "LoginOptionFragment");
                } else {
                    infoDialog("FAILURE", "Your session has been expired.", "Please login to continue.", "LoginOptionFragment");
                }
            }

            @Override
            public void onFailure(Call<APIResponse> getTokenExpiryCall, Throwable t) {
                if (getActivity() == null) return;
                Log.e(TAG, "Check Token Expiry Error: " + t.getMessage());
                // The dialog is shown and the login screen replaces this fragment at once, without
                // waiting for OK.
                infoDialog("FAILURE", "Your session has been expired.", "Please login to continue.", "LoginOptionFragment");
                replaceFragment(new LoginOptionFragment());
            }
        });
    }

    /**
     * Example: an item priced 4.50 goes from quantity 2 to 3, giving a totalPrice of 13.50. The
     * row is refreshed and the cart saved, then the totals are rebuilt.
     */
    @Override
    public void onItemIncrease(int position) {
        Log.e(TAG, "onItemIncrease Clicked: " + position);

        int quantity = cartItems.get(position).getItemQty() + 1;
        cartItems.get(position).setItemQty(quantity);

        Double price = cartItems.get(position).getItemPrice();

        Double totalPrice = price * quantity;
        cartItems.get(position).setTotalPrice(totalPrice);

        recyclerViewAdapter.notifyDataSetChanged();

        cart.setCartItems(cartItems);
        new SharedStorage(getActivity()).saveCartObject(cart, "Cart");

        calculateTotal();
    }

    /**
     * At quantity 1 nothing changes; an item leaves the cart only by swiping.
     */
    @Override
    public void onItemDecrease(int position) {
        Log.e(TAG, "onItemDecrease Clicked: " + position);

        int quantity = cartItems.get(position).getItemQty();
        if (quantity > 1) {
            quantity -= 1;
            cartItems.get(position).setItemQty(quantity);

            Double price = cartItems.get(position).getItemPrice();

            Double totalPrice = price * quantity;
            cartItems.get(position).setTotalPrice(totalPrice);

            recyclerViewAdapter.notifyDataSetChanged();

            cart.setCartItems(cartItems);
            new SharedStorage(getActivity()).saveCartObject(cart, "Cart");

            calculateTotal();
        }
    }

    /**
     * responseStatus picks the icon, messageTitle and messageText fill the text, and nextFragment
     * picks what OK does. The dialog cannot be cancelled, so OK is the only way to close it.
     */
    private void infoDialog(String responseStatus, String messageTitle, String messageText, String nextFragment) {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_info);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        ImageView icon = dialog.findViewById(R.id.icon);
        TextView title = dialog.findViewById(R.id.title);
        TextView message = dialog.findViewById(R.id.message);

        title.setText(messageTitle);
        message.setText(messageText);

        switch (responseStatus) {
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
                // An empty or unknown name only closes the dialog. "LoginOptionFragment" also
                // stores "CheckoutFragment" under "nextFromLogin" before opening login.
                switch (nextFragment) {
                    case "EmptyCartFragment":
                        replaceFragment(new EmptyCartFragment());
                        break;
                    case "OrderDetailsFragment":
                        replaceFragment(new OrderDetailsFragment());
                        break;
                    case "LoginOptionFragment":
                        editor.putString("nextFromLogin", "CheckoutFragment").apply();
                        replaceFragment(new LoginOptionFragment());
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
                // Closes the dialog after every choice so that it does not stay on top of the new
                // fragment.
                dialog.dismiss();
            }
        });
    }

    /**
     * The transaction is added to the back stack, so Back returns to the fragment shown before.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Picks the takeaway or delivery variant the same way calculateDiscount does.
     */
    private void calculateJaaykaDiscount() {
        if (isTakeaway) {
            calculateJaaykaTakeawayDiscount();
        } else {
            calculateJaaykaDeliveryDiscount();
        }
    }

    /**
     * Selects a tier against the subtotal left after the restaurant discount: a subTotal of 40.00
     * less a discount of 4.00 gives 36.00. The tier selection matches calculateTakeawayDiscount,
     * but a message is built only when at least two offers exist, and no discount amount is
     * computed.
     */
    private void calculateJaaykaTakeawayDiscount() {
        Double subTotalForJaayka = subTotal - discount;
        Log.e(TAG, "subTotalForJaayka: " + subTotalForJaayka);

        int index = -1;
        for (int i = 0; i < jaaykaTakeawayOffers.size(); i++) {
            if (jaaykaTakeawayOffers.get(i).getOrderOver() <= subTotalForJaayka) {
                index = i;
            }
        }

        String message = "";
        if (jaaykaTakeawayOffers.size() != 0 && jaaykaTakeawayOffers.size() != 1) {
            if (index == jaaykaTakeawayOffers.size() - 1) {
                message = jaaykaTakeawayOffers.get(index).getPercentage() + "% discount over order £" + String.format("%.2f", jaaykaTakeawayOffers.get(index).getOrderOver());
            } else {
                message = "Spend £" + String.format("%.2f", (jaaykaTakeawayOffers.get(index + 1).getOrderOver() - subTotalForJaayka)) + " more to get " + jaaykaTakeawayOffers.get(index + 1).getPercentage() + "% discount.";
            }
        }
    }

    /**
     * The delivery counterpart of calculateJaaykaTakeawayDiscount, working over
     * jaaykaDeliveryOffers with the same two-offer minimum before any message is built.
     */
    private void calculateJaaykaDeliveryDiscount() {
        Double subTotalForJaayka = subTotal - discount;
        Log.e(TAG, "jaaykaDeliveryOffers: " + jaaykaDeliveryOffers);

        int index = -1;
        for (int i = 0; i < jaaykaDeliveryOffers.size(); i++) {
            Log.e(TAG, "jaaykaDeliveryOffer: at position: " + i + ": " + jaaykaDeliveryOffers.get(i).getOrderOver());
            if (jaaykaDeliveryOffers.get(i).getOrderOver() <= subTotalForJaayka) {
                index = i;
            }
        }

        String message = "";
        if (jaaykaDeliveryOffers.size() != 0 && jaaykaDeliveryOffers.size() != 1) {
            if (index == jaaykaDeliveryOffers.size() - 1) {
                message = jaaykaDeliveryOffers.get(index).getPercentage() + "% discount over order £" + String.format("%.2f", jaaykaDeliveryOffers.get(index).getOrderOver());
            } else {
                message = "Spend £" + String.format("%.2f", (jaaykaDeliveryOffers.get(index + 1).getOrderOver() - subTotalForJaayka)) + " to get " + jaaykaDeliveryOffers.get(index + 1).getPercentage() + "% discount.";
            }
        }
    }
}

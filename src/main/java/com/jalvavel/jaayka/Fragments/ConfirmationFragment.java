/*
 * Fetches the server's record of the locally stored order and shows either a confirmation screen
 * or a failure dialog. onCreate reads the order and restaurant from storage. onCreateView sets the
 * activity toolbar and calls initialChecks, which shows a progress bar and then either returns to
 * the cart, when either object is missing, or starts the asynchronous fetch. The callback keeps
 * the server copy in dbOrder, which displayConfirmation reads. The confirmation's OK button clears
 * the stored checkout keys and opens the empty-cart screen. The OK button of every dialog from
 * infoDialog opens the cart screen instead.
 */
package com.jalvavel.jaayka.Fragments;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.jalvavel.jaayka.APIService;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.APIResponse;
import com.jalvavel.jaayka.Models.Order;
import com.jalvavel.jaayka.Models.Restaurant;
import com.jalvavel.jaayka.R;
import com.jalvavel.jaayka.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmationFragment extends Fragment {

    private final String TAG = "ConfirmationFragment";


    View view;
    LinearLayout confirmationLayout;
    ProgressBar progressBar;

    /**
     * The editor is kept for the confirmation's OK handler, which uses it to remove the checkout
     * keys.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * order is the locally stored copy and supplies the ID for the request. dbOrder is the
     * server's copy; it stays null until a successful response and is read only by
     * displayConfirmation.
     */
    Order order, dbOrder;
    Restaurant restaurant;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();

        // initialChecks treats a null order or restaurant as having no order to confirm.
        order = new SharedStorage(getActivity()).getOrderObject("Order");

        restaurant = new SharedStorage(getActivity()).getRestaurantObject("Restaurant");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_confirmation, container, false);

        includeToolbar();

        initialChecks();

        return view;
    }

    private void includeToolbar() {
        // These toolbar views belong to the host activity's layout rather than this fragment's
        // view, so they are looked up through getActivity() and keep these settings until another
        // fragment changes them.
        ImageView backArrow = getActivity().findViewById(R.id.back_arrow);
        backArrow.setVisibility(View.GONE);

        TextView title = getActivity().findViewById(R.id.title);
        title.setText("Confirmation");
    }

    private void initialChecks() {
        // The spinner shows and the content stays hidden until displayConfirmation swaps them. On
        // every failure path the spinner stays visible behind the dialog.
        progressBar = view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        confirmationLayout = view.findViewById(R.id.confirmation_layout);
        confirmationLayout.setVisibility(View.GONE);


        // The return is needed because getOrderDetails reads restaurant.getRestID() and
        // order.getOrderID(), and either would throw on null.
        if (order == null || restaurant == null) {
            //order null or , restaurant null
            replaceFragment(new CartFragment());
            return;
        }

        getOrderDetails();
    }


    private void getOrderDetails() {
        // The order is looked up by the restaurant's ID together with the order's ID, so both
        // stored objects must belong to the same checkout.
        APIService apiService = RetrofitClient.getRetrofitInstanceForOrder().create(APIService.class);
        Call<APIResponse> call = apiService.getOrder(restaurant.getRestID(), order.getOrderID());
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                // The callback can arrive after the fragment is detached. Without this check,
                // infoDialog and replaceFragment would run with no activity or context.
                if (getActivity() == null) return;
                Log.e(TAG, "Get Order Response: Code: " + response.code());
                // The body is read only for HTTP 200. Any other code, for example 503, shows "503
                // Error" with a retry hint.
                if (response.code() == 200) {
                    Log.e(TAG, "Get Order Response: Message: " + response.body().getResponseMessage());
                    // A body code of 1 marks success. Any other code shows the server's status
                    // string as both the icon key and the title, with the server's message as the
                    // text.
                    if (response.body().getResponseCode() == 1) {

                        dbOrder = response.body().getOrder();

                        String contacts = "Please try later or call us at (" + restaurant.getPhoneCode() + ") " + restaurant.getPhone();
                        if (dbOrder == null) {

                            infoDialog("FAILURE", "We're sorry, there is some issue placing your order.", contacts);
                        } else {
                            // An order still in "PAYMENT_PROCESSING" is reported as a payment
                            // failure. Any other status counts as placed and is shown as
                            // confirmed.
                            if (dbOrder.getOrderStatus().equals("PAYMENT_PROCESSING")) {
                                infoDialog("FAILURE", "We're sorry, there is some issue processing your payment.", contacts);
                            } else {
                                displayConfirmation();
                            }
                        }
                    } else {
                        infoDialog(response.body().getResponseStatus(), response.body().getResponseStatus(), response.body().getResponseMessage());
                    }
                } else {
                    infoDialog("FAILURE", response.code() + " Error", "Please try later.");
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                if (getActivity() == null) return;
                Log.e(TAG, "Get Order Error: " + t.getMessage());
                // The throwable's message becomes the dialog text. The OK button then leads back
                // to the cart.
                infoDialog("FAILURE", "Error", t.getMessage());
            }
        });
    }


    private void displayConfirmation() {
        TextView orderNumber = view.findViewById(R.id.order_number);
        TextView status = view.findViewById(R.id.order_status);
        TextView orderDate = view.findViewById(R.id.order_date);
        TextView orderTime = view.findViewById(R.id.order_time);
        TextView address = view.findViewById(R.id.address);

        // The order type prefixes the date and time labels, so a "Takeaway" order reads "Takeaway
        // Date: …" and "Takeaway Time: …".
        orderNumber.setText("Order Number: #" + dbOrder.getOrderNumber());
        status.setText("Status: " + (dbOrder.isPaid() ? "Paid" : "Unpaid"));
        orderDate.setText(dbOrder.getOrderType() + " Date: " + dbOrder.getOrderDate());
        orderTime.setText(dbOrder.getOrderType() + " Time: " + dbOrder.getOrderTime());

        String addressMessage;
        // Only the exact string "Takeaway" shows the restaurant's address. Every other order type
        // reads dbOrder's delivery address.
        if (dbOrder.getOrderType().equals("Takeaway")) {
            addressMessage = "Please collect your order from " + restaurant.getAddress().getAddressLine() + ", " + restaurant.getAddress().getPostalCode();
        } else {
            addressMessage = "We will deliver you at " + dbOrder.getDeliveryAddress().getAddressLine();
        }
        address.setText(addressMessage);


        progressBar.setVisibility(View.GONE);
        confirmationLayout.setVisibility(View.VISIBLE);

        Button okButton = view.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each key is removed with its own apply; the in-memory preferences update at
                // once. Removing "Cart" before showing EmptyCartFragment matters, because that
                // screen forwards to CartFragment whenever a stored cart exists.
                editor.remove("Order").apply();
                editor.remove("Cart").apply();

                editor.remove("orderType").apply();
                editor.remove("orderDate").apply();
                editor.remove("orderTime").apply();
                editor.remove("notes").apply();

                editor.remove("DeliveryAddress").apply();
                editor.remove("DeliveryCharge").apply();

                editor.remove("nextFromLogin").apply();


                replaceFragment(new EmptyCartFragment());
            }
        });
    }


    /**
     * status picks the icon, message fills the title view and description fills the body. A status
     * other than the three listed keeps the layout's default icon. The dialog cannot be cancelled,
     * so OK is the only way out, and it always opens CartFragment.
     */
    private void infoDialog(String status, String message, String description) {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_info);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        ImageView dialogIcon = dialog.findViewById(R.id.icon);
        TextView dialogMessage = dialog.findViewById(R.id.title);
        TextView dialogDescription = dialog.findViewById(R.id.message);

        dialogMessage.setText(message);
        dialogDescription.setText(description);

        switch (status) {
            case "SUCCESS":
                dialogIcon.setImageResource(R.drawable.ic_success);
                break;
            case "FAILURE":
                dialogIcon.setImageResource(R.drawable.ic_failed);
                break;
            case "WARNING":
                dialogIcon.setImageResource(R.drawable.ic_warning);
                break;
        }

        dialog.show();

        Button okButton = dialog.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                replaceFragment(new CartFragment());
            }
        });
    }


    /**
     * Each replacement is added to the back stack, so pressing Back from the new screen rebuilds
     * this fragment's view, which runs initialChecks and fetches the order again.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}

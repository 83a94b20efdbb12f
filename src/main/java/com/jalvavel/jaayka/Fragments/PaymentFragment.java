/*
 * Runs online checkout for the order and restaurant that SharedStorage holds. onCreate loads both,
 * and onCreateView builds a PaymentSheet and asks the payment API for sheet data; the response
 * callback configures Stripe and presents the sheet. The sheet's outcome comes back through
 * onPaymentSheetResult. Cancel or failure pops back, and completion sets paid and puts the
 * confirmation screen on the back stack. Server and network errors show a one-button dialog and
 * pop back, and the paid flag stops a returning instance from charging twice.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.jalvavel.jaayka.APIService;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.APIResponse;
import com.jalvavel.jaayka.Models.Order;
import com.jalvavel.jaayka.Models.PaymentRequest;
import com.jalvavel.jaayka.Models.PaymentSheetResponse;
import com.jalvavel.jaayka.Models.Restaurant;
import com.jalvavel.jaayka.R;
import com.jalvavel.jaayka.RetrofitClient;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentFragment extends Fragment {

    private final String TAG = "PaymentFragment";

    View view;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    Order order;
    Restaurant restaurant;
    PaymentSheet.CustomerConfiguration customerConfig;
    String paymentIntentClientSecret;

    PaymentSheet paymentSheet;

    // Set once the sheet answers Completed. This instance stays on the back stack under the
    // confirmation, so Back brings it, and this flag, back.
    boolean paid;

    public PaymentFragment() {
        // Required empty public constructor
    }

    public static PaymentFragment newInstance() {
        PaymentFragment fragment = new PaymentFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The editor is kept for actionDialog, whose negative button removes the "GuestUser" key
        // from these default preferences.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();

        // Both objects are read once per fragment instance, so changes stored after onCreate are
        // not seen here; a null restaurant is handled in onCreateView.
        order = new SharedStorage(getActivity()).getOrderObject("Order");
        restaurant = new SharedStorage(getActivity()).getRestaurantObject("Restaurant");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_payment, container, false);

        includeToolbar();

        // The sheet is built and the API is called only for restaurants that accept online
        // payment. Otherwise only the layout is shown. PaymentSheet registers for an activity
        // result, so it has to be constructed before the fragment reaches STARTED, as it is here.
        // Back from the confirmation of a paid order asks for no second sheet and goes on back.
        if (paid) {
            // popBackStack is asynchronous, so the view is still inflated and returned before the
            // back stack pops past this screen.
            getActivity().getSupportFragmentManager().popBackStack();
        } else if(restaurant != null && restaurant.isOnlinePayment()) {
            paymentSheet = new PaymentSheet(this, this::onPaymentSheetResult);

            callPaymentSheetAPI();
        }

        return view;
    }

    /**
     * The back arrow and title belong to the activity's shared toolbar, so other fragments such as
     * PersonalDetailsFragment make the arrow visible again and set their own listener.
     */
    private void includeToolbar() {
        ImageView backArrow = getActivity().findViewById(R.id.back_arrow);
        backArrow.setVisibility(View.INVISIBLE);

        TextView title = getActivity().findViewById(R.id.title);
        title.setText("Online Payment");
    }

    private void callPaymentSheetAPI() {
        // Converts the total to the smallest currency unit, rounded to the nearest one, so 19.99
        // becomes 1999. The unboxing of getTotal() requires a non-null order and total.
        int amount = (int) Math.round(order.getTotal()*100);

        // The amount in the smallest unit travels with the full restaurant and order objects in
        // one request body.
        PaymentRequest paymentRequest = new PaymentRequest(amount, restaurant, order);

        APIService apiService = RetrofitClient.getRetrofitInstanceForPayment().create(APIService.class);
        Call<APIResponse> call = apiService.getOrderPaymentSheet(paymentRequest);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                // The callback can arrive after the fragment has been detached; returning early
                // keeps it from touching a missing activity.
                if (getActivity() == null) return;
                Log.e(TAG, "Payment Sheet Response: " + "Code: " + response.code());
                if(response.code() == 200) {
                    Log.e(TAG, "Payment Sheet Response: " + "Message: " + response.body().getResponseMessage());
                    // Only responseCode 1 moves on to payment. Any other code with HTTP 200 shows
                    // the server's answer and leaves this screen, as other errors do below.
                    if(response.body().getResponseCode() == 1) {
                        PaymentSheetResponse result = response.body().getPaymentSheet();

                        // The customer id and ephemeral key from the response let the sheet work
                        // with that customer's saved payment methods.
                        customerConfig = new PaymentSheet.CustomerConfiguration(
                                result.getCustomer(),
                                result.getEphemeralKey()
                        );

                        paymentIntentClientSecret = result.getPaymentIntent();
                        // The publishable key must be stored before presentPaymentSheet runs,
                        // because the sheet reads it when it is presented.
                        PaymentConfiguration.init(getContext(), result.getPublishableKey());

                        presentPaymentSheet();
                    }
                    else {
                        // The response status is both the dialog type and its title; a status
                        // other than SUCCESS, FAILURE or WARNING leaves the layout's default icon
                        // in place.
                        infoDialog(response.body().getResponseStatus(), response.body().getResponseStatus(), response.body().getResponseMessage(), "");

                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
                else {
                    // The title joins the HTTP code to the word Error, so a 500 reads "500 Error".
                    infoDialog("FAILURE", response.code() + " Error", "Please try later.", "");

                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                if (getActivity() == null) return;
                // Network failures show the error and leave this screen, as error codes do.
                Log.e(TAG, "Payment Sheet Error: " + t.getMessage());
                infoDialog("FAILURE", "Error", t.getMessage(), "");

                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    /**
     * The result of presentWithPaymentIntent arrives later through the callback given when
     * paymentSheet was constructed, not through this method.
     */
    private void presentPaymentSheet() {
        final PaymentSheet.Configuration configuration = new PaymentSheet.Configuration.Builder("Jaayka")
                .customer(customerConfig)
                .allowsDelayedPaymentMethods(true)
                .build();

        paymentSheet.presentWithPaymentIntent(
                paymentIntentClientSecret,
                configuration
        );
    }

    /**
     * These lookups need the fragment's own view, which exists because the sheet can only be shown
     * from onCreateView's chain.
     */
    private void onPaymentSheetResult(final PaymentSheetResult paymentSheetResult) {
        ImageView processing = view.findViewById(R.id.processing);
        TextView paymentStatus = view.findViewById(R.id.payment_status);
        TextView instruction = view.findViewById(R.id.instruction);

        if (paymentSheetResult instanceof PaymentSheetResult.Canceled) {
            Log.d(TAG, "Canceled");

            // The status text is set just before the pop, so it shows only while this screen is
            // being left.
            paymentStatus.setText("Payment has been cancelled.");

            getActivity().getSupportFragmentManager().popBackStack();
        }
        else if (paymentSheetResult instanceof PaymentSheetResult.Failed) {
            Log.e(TAG, "Got error: ", ((PaymentSheetResult.Failed) paymentSheetResult).getError());

            paymentStatus.setText("There is an error during payment.");

            getActivity().getSupportFragmentManager().popBackStack();
        }
        else if (paymentSheetResult instanceof PaymentSheetResult.Completed) {
            Log.d(TAG, "Completed");

            // The flag is set before navigating, so when Back restores this instance, onCreateView
            // sees it and pops on instead of opening another sheet.
            paid = true;

            processing.setVisibility(View.INVISIBLE);

            paymentStatus.setText("Payment has been completed successfully.");

            instruction.setText("You will get payment confirmation email from Stripe soon.");

            // replaceFragment adds this transaction to the back stack, and that is why Back can
            // bring this fragment, and its paid flag, back.
            replaceFragment(new ConfirmationFragment());
        }
    }

    /**
     * Builds a non-cancelable dialog, so the user can close it only with OK. Every call in this
     * file passes an empty nextFragment, which matches no case, so OK only dismisses the dialog.
     */
    private void infoDialog(String dialogType, String title, String details, String nextFragment) {
        // Custom Dialog
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_info);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        ImageView iconView = dialog.findViewById(R.id.icon);
        TextView titleView = dialog.findViewById(R.id.title);
        TextView messageView = dialog.findViewById(R.id.message);
        titleView.setText(title);
        messageView.setText(details);

        switch (dialogType) {
            case "SUCCESS":
                iconView.setImageResource(R.drawable.ic_success);
                break;

            case "FAILURE":
                iconView.setImageResource(R.drawable.ic_failed);
                break;

            case "WARNING":
                iconView.setImageResource(R.drawable.ic_warning);
                break;
        }

        dialog.show();

        Button okButton = dialog.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these exact names navigate. Any other string skips the switch and just
                // dismisses, and "AskForRegistration" opens the second dialog instead of a screen.
                switch (nextFragment) {
                    case "RestaurantsFragment":
                        replaceFragment(new RestaurantsFragment());
                        break;

                    case "EmailVerificationFragment":
                        replaceFragment(new EmailVerificationFragment());
                        break;

                    case "CartFragment":
                        replaceFragment(new CartFragment());
                        break;

                    case "EmptyCartFragment":
                        replaceFragment(new EmptyCartFragment());
                        break;

                    case "AskForRegistration":
                        actionDialog();
                        break;
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * Asks a guest whether to register. "Sure" opens RegisterFragment, and "No Thanks" forgets the
     * guest flag and goes to EmptyCartFragment, both on the back stack.
     */
    private void actionDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_action);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        ImageView iconView = dialog.findViewById(R.id.icon);
        TextView titleView = dialog.findViewById(R.id.title);
        TextView messageView = dialog.findViewById(R.id.message);

        iconView.setImageResource(R.drawable.ic_success);
        // intValue truncates, so a total of 24.75 offers 24 points.
        titleView.setText("You could earn " + order.getTotal().intValue() + " points on this order by registering with us.");
        messageView.setText("Do you want to register?");

        dialog.show();

        Button dialogPositiveButton = dialog.findViewById(R.id.positive_button);
        dialogPositiveButton.setText("Sure");
        dialogPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new RegisterFragment());

                dialog.dismiss();
            }
        });

        Button dialogNegativeButton = dialog.findViewById(R.id.negative_button);
        dialogNegativeButton.setText("No Thanks");
        dialogNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes the removal in the background, and the navigation that follows does
                // not wait for it.
                editor.remove("GuestUser").apply();

                replaceFragment(new EmptyCartFragment());

                dialog.dismiss();
            }
        });
    }

    /**
     * Adds each replacement to the back stack with no name, so Back returns to this fragment
     * rather than leaving it behind.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}

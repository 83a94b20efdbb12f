/*
 * Shows a summary of a pending table booking, event enquiry or quote request read from stored
 * preferences, and sends it to the server when the user presses submit. onCreate loads the user,
 * guest user, quote flag, booking request and restaurant once. onCreateView then fills the toolbar
 * and summary from those values and attaches the submit handler. The first reply with response
 * code 1 sets submitted, after which the same button clears the stored booking keys and moves to
 * another screen. The quote flag picks the layout variant and the quote call, while the request's
 * event flag picks between the two booking calls.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvavel.jaayka.APIService;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Helper.UrlLookup;
import com.jalvavel.jaayka.Models.APIResponse;
import com.jalvavel.jaayka.Models.BookingRequest;
import com.jalvavel.jaayka.Models.Payer;
import com.jalvavel.jaayka.Models.Restaurant;
import com.jalvavel.jaayka.Models.User;
import com.jalvavel.jaayka.R;
import com.jalvavel.jaayka.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookingFragment extends Fragment {
    private final String TAG = "BookingFragment";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    View view;
    User user, guestUser;
    BookingRequest bookingRequest;
    Restaurant restaurant;
    /**
     * quote comes from the stored Quote flag and puts the screen into request-a-quote mode.
     * submitted becomes true only when the server answers with response code 1, and from then on
     * it changes what the submit button does.
     */
    boolean quote, submitted = false;
    LinearLayout successMessageLayout;
    TextView message;
    Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All five values are read once here and never reloaded, so storage changes made while
        // this fragment exists are not seen until it is created again. user and guestUser may be
        // null when their keys are absent, and initialSetUp handles that.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();
        user = new SharedStorage(getActivity()).getUserObject("User");
        guestUser = new SharedStorage(getActivity()).getUserObject("GuestUser");
        quote = sharedPreferences.getBoolean("Quote", false);
        bookingRequest = new SharedStorage(getActivity()).getBookingObject("Booking");
        restaurant = new SharedStorage(getActivity()).getRestaurantObject("Restaurant");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_booking, container, false); //inflate the layout for this fragment
        // The toolbar views belong to the host activity's layout, not this fragment's view, so the
        // activity must be attached and must contain back_arrow and title.
        this.includeToolbar();
        this.initialSetUp();

        return view;
    }

    private void includeToolbar(){
        ImageView backArrow = getActivity().findViewById(R.id.back_arrow);
        backArrow.setVisibility(View.VISIBLE);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops this fragment from the activity's back stack instead of finishing the
                // activity.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        TextView title = getActivity().findViewById(R.id.title);
        // A missing request falls back to the table-booking title, and initialSetUp then leaves
        // the screen.
        if(bookingRequest != null && bookingRequest.isEventBooking()){
            title.setText("Event Booking Details");
        } else {
            title.setText("Book A Table Details");
        }
    }

    public void initialSetUp(){
        ImageView restaurantLogo = view.findViewById(R.id.restaurant_logo);
        TextView restaurantName = view.findViewById(R.id.restaurant_name);
        TextView restaurantAddress = view.findViewById(R.id.restaurant_address);

        successMessageLayout = view.findViewById(R.id.success_message_layout);
        // A new instance starts with submitted false, so the success panel is hidden. If the view
        // is rebuilt while this object survives, for example on returning from the back stack
        // after a successful send, the panel shows again.
        successMessageLayout.setVisibility(submitted ? View.VISIBLE : View.GONE);
        TextView successMessage = view.findViewById(R.id.success_message);
        TextView range = view.findViewById(R.id.range);
        TextView bookingDate = view.findViewById(R.id.booking_date);
        TextView bookingTime = view.findViewById(R.id.booking_time);
        TextView eventType = view.findViewById(R.id.event_type);
        TextView guests = view.findViewById(R.id.guests);
        TextView catering = view.findViewById(R.id.catering);
        TextView userNote = view.findViewById(R.id.user_note);
        TextView fullName = view.findViewById(R.id.full_name);
        TextView email = view.findViewById(R.id.email);
        TextView mobileNumber = view.findViewById(R.id.mobile_number);

        // In quote mode the range line takes the place of the restaurant name and address, and the
        // reverse holds in booking mode.
        range.setVisibility(quote ? View.VISIBLE : View.GONE);
        restaurantName.setVisibility(quote ? View.GONE : View.VISIBLE);
        restaurantAddress.setVisibility(quote ? View.GONE : View.VISIBLE);

        // The logo comes from the stored restaurant, but the name and address come from the
        // booking request. The name is set from both sources, and the request's value is the one
        // left showing.
        if(!quote && bookingRequest != null){ //Booking Request
            // Using Glide
            String urlImage = new UrlLookup().getS3ImageUrl("restaurants-logo", restaurant.getRestaurantLogo()); //final url image
            // Glide loads asynchronously, showing the loading drawable until the image arrives and
            // image_not_available if the load fails.
            Glide.with(view) // pass view
                    .load(urlImage) // pass image url
                    .apply(new RequestOptions()
                        .placeholder(R.drawable.loading)
                        .error(R.drawable.image_not_available)
                    )
                    .into(restaurantLogo); // pass imageview

            restaurantName.setText(restaurant.getRestaurantName());

            restaurantName.setText(bookingRequest.getRestaurantName());
            restaurantAddress.setText(bookingRequest.getRestaurantAddress());
        }

        if(bookingRequest != null){
            // The text is chosen in order: quote mode first, then the event flag, then a plain
            // table booking. For an event request, the restaurant name from the request is spliced
            // into the sentence.
            successMessage.setText(quote ? "We will get back to you soon." : bookingRequest.isEventBooking() ? "Event enquiry request has been submitted. "+bookingRequest.getRestaurantName()+" will contact you to discuss further." : "Book a table request has been submitted. We will notify you once confirmed.");
            // With a miles value of 5 and a postcode AB1 this reads "5 of AB1". Outside quote mode
            // the line is hidden and blanked.
            range.setText(quote ? bookingRequest.getMiles()+" of "+bookingRequest.getPostcode() : "");
            bookingDate.setText(bookingRequest.getBookingDate());
            // Time, occasion and catering are optional. A null value hides its line, so text such
            // as "Occasion: null" is never visible.
            bookingTime.setVisibility(bookingRequest.getBookingTime()!=null ? View.VISIBLE : View.GONE);
            bookingTime.setText(bookingRequest.getBookingTime());
            eventType.setVisibility(bookingRequest.getEventType()!=null ? View.VISIBLE : View.GONE);

            eventType.setText("Occasion: "+bookingRequest.getEventType());
            guests.setText("Number of Guests: "+bookingRequest.getGuests());

            catering.setVisibility(bookingRequest.getCatering()!=null ? View.VISIBLE : View.GONE);
            catering.setText(bookingRequest.getCatering());

            userNote.setText(bookingRequest.getNote());
        } else {
            // popBackStack is queued rather than immediate, so the rest of this method still runs
            // and must not read the missing request.
            getActivity().getSupportFragmentManager().popBackStack();
        }


        // A stored user takes precedence over a guest. The chosen one is attached to the request
        // as payer, with true for the stored user and false for the guest. With neither present,
        // the screen leaves through the same queued pop as above.
        if(user != null){
            fullName.setText(user.getFullName());
            email.setText(user.getEmail());
            mobileNumber.setText(user.getMobileNumber());
            if(bookingRequest != null) bookingRequest.setPayer(new Payer(user, true));
        } else if(guestUser != null){
            fullName.setText(guestUser.getFullName());
            email.setText(guestUser.getEmail());
            mobileNumber.setText(guestUser.getMobileNumber());
            if(bookingRequest != null) bookingRequest.setPayer(new Payer(guestUser, false));
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }

        message = view.findViewById(R.id.message);
        message.setVisibility(View.GONE);
        submitButton = view.findViewById(R.id.submit_button);
        // Every press goes through bookNow, which sends the request at first and, after success,
        // navigates away.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookNow();
            }
        });
    }

    /**
     * The button is disabled and shows Processing before any branch, so a press during a request
     * in flight cannot send a duplicate. Each callback that runs while the fragment is attached
     * enables it again.
     */
    private void bookNow() {
        submitButton.setText("Processing...");
        submitButton.setEnabled(false);

        // After a successful send, the stored Quote, Booking and bookingDateIndex keys are removed
        // so the next flow starts without them. Quote mode then goes to RestaurantsFragment and
        // booking mode to RestaurantFragment.
        if (submitted) {
            editor.remove("Quote").apply();
            editor.remove("Booking").apply();
            editor.remove("bookingDateIndex").apply();

            if (quote) {
                replaceFragment(new RestaurantsFragment());
            } else {
                replaceFragment(new RestaurantFragment());
            }
        } else{
            if(quote){
                this.callRequestAQuoteAPI();
            } else {
                // Event requests and table requests go to separate endpoints on the booking
                // Retrofit instance.
                if(bookingRequest.isEventBooking()){
                    this.callBookAnEventAPI();
                } else {
                    this.callBookATableAPI();
                }
            }
        }
    }

    /**
     * After a refused or failed request the button offers to send it again.
     */
    private void offerToSendAgain() {
        submitButton.setEnabled(true);
        submitButton.setText("Submit");
    }

    /**
     * Quote requests use the general API Retrofit instance, unlike the two booking calls. A
     * success shows no dialog, only the success panel and message, and turns the button into Go To
     * Home.
     */
    private void callRequestAQuoteAPI() {
        Call<APIResponse> call = RetrofitClient.getRetrofitInstanceForAPI().create(APIService.class).requestAQuote(bookingRequest);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                // Callbacks can arrive after the fragment is detached. This return stops the code
                // from reaching views and a null context, and the other callbacks below use the
                // same guard.
                if (getActivity() == null) return;
                Log.e(TAG, "Suggest Restaurant Response: Code: "+response.code());

                // HTTP 200 alone is not success. Response code 1 is also required, otherwise
                // submitted stays false, the server's answer is shown and the next press sends
                // again.
                if(response.code() == 200) {
                    if(response.body().getResponseCode() == 1){
                        submitted = true;
                        submitButton.setEnabled(true);
                        submitButton.setText("Go To Home");
                        message.setVisibility(View.VISIBLE);

                        successMessageLayout.setVisibility(submitted ? View.VISIBLE : View.GONE);
                    } else {
                        // The server's status string both picks the dialog icon and serves as the
                        // dialog title.
                        infoDialog(response.body().getResponseStatus(), response.body().getResponseStatus(), response.body().getResponseMessage());
                        offerToSendAgain();
                        message.setVisibility(View.GONE);
                    }
                } else {
                    // A non-200 reply is reported by its code, so a 500 gives the title "500
                    // Error".
                    infoDialog("FAILED", response.code()+" Error", "Please try later.");
                    offerToSendAgain();
                }

            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                if (getActivity() == null) return;
                Log.e(TAG, "Suggest Restaurant Error: " + t.getMessage());
                infoDialog("FAILED", "Suggest Restaurant Error", t.getMessage());
                offerToSendAgain();
            }
        });
    }

    /**
     * Unlike the quote call, a 200 reply here always shows the server's dialog, success or not,
     * before the button state is set.
     */
    private void callBookATableAPI() {
        Call<APIResponse> call = RetrofitClient.getRetrofitInstanceForBooking().create(APIService.class).bookATable(bookingRequest);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                if (getActivity() == null) return;
                Log.e(TAG, "Add Booking Response: " + response);
                Log.e(TAG, "Add Booking Response: Code: "+response.code());

                if(response.code() == 200) {
                    Log.e(TAG, "Add Booking Response: Message: "+response.body().getResponseMessage());
                    infoDialog(response.body().getResponseStatus(), response.body().getResponseStatus(), response.body().getResponseMessage());
                    submitButton.setEnabled(true);

                    if(response.body().getResponseCode() == 1){
                        submitted = true;
                        submitButton.setEnabled(true);
                        submitButton.setText("Go To Home");
                        message.setVisibility(View.VISIBLE);

                        successMessageLayout.setVisibility(submitted ? View.VISIBLE : View.GONE);
                    } else {
                        // With any code other than 1, the button is left enabled and reset to
                        // Submit, the same end state as offerToSendAgain.
                        submitButton.setText("Submit");
                        message.setVisibility(View.GONE);
                    }
                } else {
                    infoDialog("FAILED", response.code()+" Error", "Please try later.");
                    offerToSendAgain();
                }

            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                if (getActivity() == null) return;
                Log.e(TAG, "Add Booking Error: " + t.getMessage());
                infoDialog("FAILED", "Add Booking Error", t.getMessage());
                offerToSendAgain();
            }
        });
    }

    /**
     * Follows the same flow as callBookATableAPI, but the request goes to the event endpoint.
     */
    private void callBookAnEventAPI() {
        Call<APIResponse> call = RetrofitClient.getRetrofitInstanceForBooking().create(APIService.class).bookAnEvent(bookingRequest);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                if (getActivity() == null) return;
                Log.e(TAG, "Add Booking Response: " + response);
                Log.e(TAG, "Add Booking Response: Code: "+response.code());

                if(response.code() == 200) {
                    Log.e(TAG, "Add Booking Response: Message: "+response.body().getResponseMessage());
                    infoDialog(response.body().getResponseStatus(), response.body().getResponseStatus(), response.body().getResponseMessage());
                    submitButton.setEnabled(true);

                    if(response.body().getResponseCode() == 1){
                        submitted = true;
                        submitButton.setEnabled(true);
                        submitButton.setText("Go To Home");
                        message.setVisibility(View.VISIBLE);

                        successMessageLayout.setVisibility(submitted ? View.VISIBLE : View.GONE);
                    } else {
                        submitButton.setText("Submit");
                        message.setVisibility(View.GONE);
                    }
                } else {
                    infoDialog("FAILED", response.code()+" Error", "Please try later.");
                    offerToSendAgain();
                }

            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                if (getActivity() == null) return;
                Log.e(TAG, "Add Booking Error: " + t.getMessage());
                infoDialog("FAILED", "Add Booking Error", t.getMessage());
                offerToSendAgain();
            }
        });
    }

    /**
     * The status selects one of three icons, and any other string leaves the icon as the layout
     * sets it. Status must not be null, because switching on a null String throws
     * NullPointerException. The dialog cannot be cancelled by back or an outside tap and only
     * closes through OK.
     */
    private void infoDialog(String status, String title, String message){
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_info);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;      //apply animation

        ImageView icon = dialog.findViewById(R.id.icon);
        TextView infoTitle = dialog.findViewById(R.id.title);
        TextView infoMessage = dialog.findViewById(R.id.message);

        infoTitle.setText(title);
        infoMessage.setText(message);

        switch (status){
            case "SUCCESS":
                icon.setImageResource(R.drawable.ic_success);
                break;
            case "WARNING":
                icon.setImageResource(R.drawable.ic_warning);
                break;
            case "FAILED":
                icon.setImageResource(R.drawable.ic_failed);
                break;
        }

        dialog.show();
        // The OK button is looked up after show(), and pressing it only dismisses the dialog.
        Button okButton = dialog.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The transaction is added to the back stack, so back returns to this fragment, and
     * initialSetUp then restores its success panel from submitted.
     */
    private void replaceFragment(Fragment fragment){
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}

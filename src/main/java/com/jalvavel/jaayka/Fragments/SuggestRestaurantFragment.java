/*
 * Shows a form for suggesting a restaurant, fills in the signed-in user's name and email when a
 * stored user exists, checks the postcode with a remote lookup as it is typed, and validates the
 * other fields before posting the suggestion. The isValidPostcode flag is shared by the postcode
 * watcher, the lookup callbacks and the submit handler: each edit clears it, and only the reply
 * for the postcode now in the field sets it. Once the server accepts a suggestion,
 * suggestionAccepted makes the result dialog's OK button pop the back stack. Every warning and
 * result goes through one dialog helper.
 */
package com.jalvavel.jaayka.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalvavel.jaayka.APIService;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.APIResponse;
import com.jalvavel.jaayka.Models.SuggestRequest;
import com.jalvavel.jaayka.Models.User;
import com.jalvavel.jaayka.Models.ValidatePostcodeResponse;
import com.jalvavel.jaayka.R;
import com.jalvavel.jaayka.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuggestRestaurantFragment extends Fragment {

    /**
     * Used both as the log tag and as the value stored under the "HomeStack" preference key.
     */
    private final String TAG = "SuggestRestaurantFragment";
    View view;
    User user;
    /**
     * Becomes true only when the server accepts a suggestion; from then on the dialog's OK button
     * leaves this screen.
     */
    boolean suggestionAccepted;
    /**
     * Starts false, is reset on every postcode edit, and becomes true only from the lookup reply
     * for the current field text.
     */
    boolean isValidPostcode;
    /**
     * Built by the submit handler just before suggestARestaurant runs, which sends it.
     */
    SuggestRequest suggestRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Records this screen's tag under "HomeStack" in the default shared preferences, applied
        // asynchronously.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                .putString("HomeStack", TAG).apply();

        SharedStorage sharedStorage = new SharedStorage(getActivity());

        // May be null, in which case the name and email fields are left empty.
        user = sharedStorage.getUserObject("User");

        // Both flags start false for each new instance, so a fresh form needs a new lookup and a
        // new acceptance.
        isValidPostcode = false;

        suggestionAccepted = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field because suggest and validatePostcode find their
        // widgets through it, so it must be set before suggest runs.
        view = inflater.inflate(R.layout.fragment_suggest_restaurant, container, false);

        includeToolbar();

        suggest();

        return view;
    }

    private void includeToolbar() {

        // The back arrow and title belong to the hosting activity's layout, not this fragment's
        // view, so they are looked up through the activity.
        ImageView backArrow = getActivity().findViewById(R.id.back_arrow);
        backArrow.setVisibility(View.VISIBLE);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow opens a new restaurants list through replaceFragment, which also
                // adds this step to the back stack.
                replaceFragment(new RestaurantsFragment());
            }
        });

        TextView title = getActivity().findViewById(R.id.title);
        title.setText("Suggest A Restaurant");
    }

    private void suggest() {

        TextInputEditText restaurantName = view.findViewById(R.id.restaurant_name);

        TextInputEditText postcode = view.findViewById(R.id.postcode);

        TextInputEditText city = view.findViewById(R.id.city);

        TextInputEditText name = view.findViewById(R.id.full_name);

        TextInputEditText email = view.findViewById(R.id.email);

        TextInputEditText message = view.findViewById(R.id.message);

        // Prefilled values can still be edited before submitting.
        if(user != null){
            name.setText(user.getFullName());
            email.setText(user.getEmail());
        }

        postcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the field itself rather than s; both hold the same text here.
                String postcodeText = String.valueOf(postcode.getText());

                postcodeText = postcodeText.replace(" ", "");

                // An edited postcode is no longer the one looked up.
                isValidPostcode = false;

                // Spaces are stripped first, so "SW1A 1AA" becomes "SW1A1AA" (7 characters) and is
                // checked. Only 5 to 7 characters trigger a lookup; other lengths stay invalid.
                if(postcodeText.length() >= 5 && postcodeText.length() <= 7)
                    validatePostcode(postcodeText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Button button = view.findViewById(R.id.submit_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order: restaurant name, postcode, full name, email
                // presence, email format. The first failure shows a warning and stops; city and
                // message are optional.
                String fieldText = String.valueOf(restaurantName.getText());

                if(fieldText.equals("")){

                    infoDialog("WARNING", "Restaurant name is required.", "Please enter restaurant name.");
                }
                else {
                    fieldText = String.valueOf(postcode.getText());

                    // An empty postcode is allowed; a non-empty one passes only if the lookup of
                    // the postcode now in the field reported it valid.
                    if(!fieldText.equals("") && !isValidPostcode) {

                        infoDialog("WARNING", "Invalid Postcode", "Please enter valid postcode.");
                    }
                    else {
                        fieldText = String.valueOf(name.getText());

                        if(fieldText.equals("")) {

                            infoDialog("WARNING", "Name is required.", "Please enter your full name.");
                        }
                        else {
                            fieldText = String.valueOf(email.getText());
                            if(fieldText.equals("")) {

                                infoDialog("WARNING", "Email Address is required.", "Please enter valid email address.");
                            }
                            else if (!Patterns.EMAIL_ADDRESS.matcher(String.valueOf(email.getText())).matches()) {

                                infoDialog("WARNING", "Invalid Email Address.", "Please enter valid email address.");
                            }
                            else {

                                // The postcode is sent as typed, spaces included, even though the
                                // lookup used the stripped form.
                                suggestRequest = new SuggestRequest(String.valueOf(restaurantName.getText()),
                                        String.valueOf(postcode.getText()), String.valueOf(city.getText()),
                                        String.valueOf(name.getText()), String.valueOf(email.getText()),
                                        String.valueOf(message.getText()));

                                suggestARestaurant();
                            }
                        }
                    }
                }
            }
        });
    }

    private void suggestARestaurant() {

        // Suggestions go through the general API Retrofit instance, unlike postcode lookups.
        APIService apiService = RetrofitClient.getRetrofitInstanceForAPI().create(APIService.class);

        Call<APIResponse> call = apiService.suggestRestaurant(suggestRequest);

        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                // Once the fragment is detached there is no context for a dialog, so the reply is
                // ignored.
                if (getActivity() == null) return;

                Log.e(TAG, "Suggest Restaurant Response: " +
                        "Code: " + response.code());

                // Success needs both HTTP 200 and a body response code of 1. For example, a 200
                // reply with code 0 falls to the else branch and shows "200 Error".
                if(response.code() == 200 && response.body().getResponseCode() == 1) {
                    suggestionAccepted = true;

                    Log.e(TAG, "Suggest Restaurant Response: " +
                            "Message: " + response.body().getResponseMessage());

                    // The server's status string picks the dialog icon. A status other than
                    // SUCCESS, WARNING or FAILURE leaves the layout's default icon.
                    infoDialog(response.body().getResponseStatus(),"Thanks for your suggestion.",
                            "We will try our best to onboard the restaurant.");
                }
                else {
                    // Any non-200 code or rejected body is reported with the HTTP code in the
                    // heading; suggestionAccepted stays false, so the form stays open.
                    infoDialog("FAILURE", response.code() + " Error", "Please try later.");
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                if (getActivity() == null) return;

                Log.e(TAG, "Suggest Restaurant Error: " + t.getMessage());

                // Network or conversion failures show the throwable's message as the dialog body.
                infoDialog("FAILURE", "Suggest Restaurant Error", t.getMessage());
            }
        });
    }

    /**
     * Receives the space-stripped text, 5 to 7 characters long. Replies are matched against the
     * field's current stripped text.
     */
    private void validatePostcode(String postcode) {

        TextInputLayout postcode_layout = view.findViewById(R.id.postcode_layout);
        TextInputEditText postcodeField = view.findViewById(R.id.postcode);

        // Lookups use a separate Retrofit instance for the postcode service.
        APIService apiService = RetrofitClient.getRetrofitInstanceForPostcode().create(APIService.class);

        Call<ValidatePostcodeResponse> call = apiService.validatePostcode(postcode);

        call.enqueue(new Callback<ValidatePostcodeResponse>() {
            @Override
            public void onResponse(Call<ValidatePostcodeResponse> call, Response<ValidatePostcodeResponse> response) {
                // A reply for a postcode that is no longer in the field is dropped.
                if (!postcode.equals(String.valueOf(postcodeField.getText()).replace(" ", ""))) return;

                // The current postcode's reply sets the flag. A valid result clears the error.
                isValidPostcode = response.body().isResult();

                if(!isValidPostcode)
                    postcode_layout.setError("Invalid Postcode");
                else
                    postcode_layout.setErrorEnabled(false);
            }

            @Override
            public void onFailure(Call<ValidatePostcodeResponse> call, Throwable t) {
                // A stale failure is ignored for the same reason as a stale reply. A failure for
                // the current postcode counts as invalid and shows the field error.
                if (!postcode.equals(String.valueOf(postcodeField.getText()).replace(" ", ""))) return;

                isValidPostcode = false;
                postcode_layout.setError("Invalid Postcode");
            }
        });
    }

    /**
     * Shows a non-cancellable dialog, so back presses and outside taps cannot close it; only OK
     * does. The status chooses the icon, and the heading and message fill the two text views.
     */
    private void infoDialog(String status, String heading, String message) {

        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_info);
        // Gives the dialog window its background drawable and the animation style set below.
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.dialog_background));

        dialog.setCancelable(false);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        ImageView icon = dialog.findViewById(R.id.icon);

        TextView title = dialog.findViewById(R.id.title);
        TextView msg = dialog.findViewById(R.id.message);

        title.setText(heading);
        msg.setText(message);

        // The SUCCESS case is reached only when the server's status string equals it, because this
        // code itself passes only WARNING and FAILURE.
        switch (status) {

            case "SUCCESS":
                icon.setImageResource(R.drawable.ic_success);

                break;
            case "WARNING":
                icon.setImageResource(R.drawable.ic_warning);

                break;
            case "FAILURE":
                icon.setImageResource(R.drawable.ic_failed);
        }

        // The OK listener is attached after show, so the button is found inside the already-built
        // dialog content.
        dialog.show();

        Button okButton = dialog.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK leaves this screen only after a suggestion is accepted. Warning dialogs keep
                // the form open.
                if (suggestionAccepted)
                    getActivity().getSupportFragmentManager().popBackStack();

                dialog.dismiss();
            }
        });
    }

    /**
     * Swaps the given fragment into the activity's frame layout.
     */
    private void replaceFragment(Fragment fragment) {

        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();

        transaction.replace(R.id.frame_layout, fragment);
        // Adding the transaction to the back stack lets the back action return to this form.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}

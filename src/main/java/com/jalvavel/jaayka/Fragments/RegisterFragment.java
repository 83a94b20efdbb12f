/*
 * Builds a registration screen that checks the form locally, creates an account through the auth
 * API and then signs the new user in. onCreate reads a stored guest user and the "nextFromLogin"
 * preference, and onCreateView wires the form. Once every local check passes, the register button
 * calls callRegisterAPI. A successful registration opens a dialog whose OK button runs
 * callLoginAPI with the saved email and password, and a successful login stores the token and
 * moves to the fragment named by nextFromLogin. A watcher checks the referral code with the server
 * as it is typed, and isValidReferral decides whether the referrer is sent.
 */
package com.jalvavel.jaayka.Fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.jalvavel.jaayka.APIService;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.APIResponse;
import com.jalvavel.jaayka.Models.LoginRequest;
import com.jalvavel.jaayka.Models.RegisterRequest;
import com.jalvavel.jaayka.Models.User;
import com.jalvavel.jaayka.R;
import com.jalvavel.jaayka.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterFragment extends Fragment {

    private final String TAG = "RegisterFragment";
    View view;
    RegisterRequest registerRequest;

    /**
     * The first four are copied from the form only when the register click passes its checks, and
     * callLoginAPI reuses email and password, so they are set before the "doLogin" dialog can
     * appear. referral instead follows every edit of the referral field, with spaces removed.
     */
    String email, password, fullName, fullNumber, referral;
    /**
     * referredBy is filled only by a successful referral check. guestUser is null when no
     * "GuestUser" object was stored; when set, it prefills the form and extends the success
     * message.
     */
    User referredBy, guestUser;
    /**
     * emailVerified comes from the guest user, or is false, and is sent unchanged in the request.
     * isValidReferral is true only while the current referral text has passed the server check.
     */
    boolean emailVerified, isValidReferral;

    /**
     * Passed as the next step of the login success dialog. The default empty string matches no
     * case in infoDialog, so OK then only closes the dialog.
     */
    String nextFromLogin;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public static RegisterFragment newInstance() {
        RegisterFragment fragment = new RegisterFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Default preferences supply "nextFromLogin", receive the login token and lose "GuestUser"
        // when registration starts.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();

        SharedStorage sharedStorage = new SharedStorage(getActivity());
        guestUser = sharedStorage.getUserObject("GuestUser");

        nextFromLogin = sharedPreferences.getString("nextFromLogin", "");

        isValidReferral = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_register, container, false);

        includeToolbar();

        // registerUser finds every control through view, so it must run after the inflate above.
        registerUser();

        return view;
    }

    private void includeToolbar() {

        // The back arrow and title belong to the host activity's layout, shared across screens, so
        // each fragment sets them itself; registration hides the arrow.
        ImageView backArrow = getActivity().findViewById(R.id.back_arrow);
        backArrow.setVisibility(View.GONE);

        TextView title = getActivity().findViewById(R.id.title);
        title.setText("Register");
    }

    private void registerUser() {

        TextInputEditText name = view.findViewById(R.id.full_name);
        TextInputEditText email = view.findViewById(R.id.email);
        TextInputEditText password = view.findViewById(R.id.password);
        TextInputEditText referral = view.findViewById(R.id.referral_code);
        CountryCodePicker cpp = view.findViewById(R.id.cpp);
        EditText mobileNumber = view.findViewById(R.id.mobile_number);

        // Links the number field to the picker, so isValidFullNumber and getFullNumberWithPlus
        // combine the typed digits with the selected country code.
        cpp.registerCarrierNumberEditText(mobileNumber);

        // Reset on each view creation, so only a stored guest user's flag can make it true.
        emailVerified = false;

        if(guestUser != null){

            name.setText(guestUser.getFullName());
            email.setText(guestUser.getEmail());

            // Setting the full number makes the picker select the matching country, whose code
            // length is used just below to cut out the local part.
            cpp.setFullNumber(guestUser.getMobileNumber());

            String countryCode = cpp.getSelectedCountryCode();
            // Skips one leading character plus the country code, so the stored number must start
            // with a sign such as "+". For "+441234567890" with code "44", substring(3) leaves
            // "1234567890".
            mobileNumber.setText(guestUser.getMobileNumber().substring(countryCode.length() + 1));

            emailVerified = guestUser.isEmailVerified();
        }

        TextView consent = view.findViewById(R.id.consent_text);

        // The span offsets below are character indices into this exact text, so any change to its
        // wording means recounting them.
        SpannableString spannableString = new SpannableString("I agree to Jaayka Terms and Conditions and Privacy Policy.");

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                view.invalidate();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/terms-and-conditions"));
                startActivity(i);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The link keeps its click handling but is drawn without an underline.
                ds.setUnderlineText(false);
                ds.setColor(Color.BLUE);  //specific color for this link
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                view.invalidate();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/privacy-policy"));
                startActivity(i);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.BLUE);  //specific color for this link
            }
        };

        // End indices are exclusive: [18, 38) covers "Terms and Conditions", and [43, 57) covers
        // "Privacy Policy" without the final period.
        spannableString.setSpan(clickableSpan1, 18, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, 43, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        consent.setText(spannableString);
        // Without LinkMovementMethod the spans would be drawn but taps would not reach their
        // onClick.
        consent.setMovementMethod(LinkMovementMethod.getInstance());

        referral.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Spaces are stripped before the length check and before the code is sent, so "ABC
                // DEF GHIJK" is checked as the 11-character "ABCDEFGHIJK".
                RegisterFragment.this.referral = String.valueOf(referral.getText());
                RegisterFragment.this.referral = RegisterFragment.this.referral.replace(" ", "");
                // An edited code is no longer the one validated.
                isValidReferral = false;
                // Only codes longer than 10 characters reach the server, and each further
                // keystroke starts another call. Shorter text stays invalid, so a non-empty short
                // code blocks registration.
                if(RegisterFragment.this.referral.length() > 10) {
                    validateReferral();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        Button register = view.findViewById(R.id.register_button);
        Button toLogin = view.findViewById(R.id.register_to_login);

        Switch aSwitch = view.findViewById(R.id.consent_switch);
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // The register button is enabled only while the consent switch is on.
                if(isChecked) {
                    register.setEnabled(true);
                }
                else {
                    register.setEnabled(false);
                }
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in this order, and the first failure shows a warning and stops. Only
                // when every check passes are the values copied into fields and the API called.
                if (String.valueOf(name.getText()).equals("")) {
                    infoDialog("WARNING", "Name is required.", "Please enter your full name.", "");
                }
                else if (String.valueOf(email.getText()).equals("")) {
                    infoDialog("WARNING", "Email Address is required.", "Please enter valid email address.", "");
                }
                else if (!Patterns.EMAIL_ADDRESS.matcher(String.valueOf(email.getText())).matches()) {
                    infoDialog("WARNING", "Invalid Email Address.", "Please enter valid email address.", "");
                }
                else if (!cpp.isValidFullNumber()) {
                    infoDialog("WARNING", "Invalid Mobile Number.", "Please enter valid mobile number.", "");
                }
                else if (String.valueOf(password.getText()).equals("")) {
                    infoDialog("WARNING", "Password is required.", "Please enter password.", "");
                }
                else if (!String.valueOf(referral.getText()).equals("") && !isValidReferral) {
                    referral.setText("");
                    infoDialog("WARNING", "Referral code is Invalid.", "Please use another one.", "");
                }
                else {

                    // The stored guest user is dropped before the request is sent, so it is gone
                    // whatever the server replies.
                    editor.remove("GuestUser").apply();

                    fullName = String.valueOf(name.getText());
                    RegisterFragment.this.email = String.valueOf(email.getText());
                    RegisterFragment.this.password = String.valueOf(password.getText());

                    // The "+"-prefixed number with country code is the form sent in the request.
                    fullNumber = cpp.getFullNumberWithPlus();
                    Log.i(TAG,"Full Number: " + fullNumber);

                    callRegisterAPI();
                }
            }
        });

        toLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new LoginFragment());
            }
        });
    }

    /**
     * Sends the space-stripped referral and sets isValidReferral, referredBy and the error text
     * under the field from the reply.
     */
    private void validateReferral(){

        TextInputLayout layout = view.findViewById(R.id.referral_code_layout);

        APIService service = RetrofitClient.getRetrofitInstanceForAuth().create(APIService.class);
        Call<APIResponse> call = service.validateReferral(referral);
        // A reply for a code that is no longer in the field is dropped.
        final String code = referral;

        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                if (!code.equals(referral)) return;

                Log.e(TAG, "Validate Referral Response: " + "Code: " + response.code());

                // The code is accepted only on HTTP 200 with response code 1. Any other reply, or
                // a network failure, marks it invalid and shows an error under the field.
                if(response.code() == 200) {

                    Log.e(TAG, "Validate Referral Response: " + "Message: " + response.body().getResponseMessage());

                    if(response.body().getResponseCode() == 1) {

                        isValidReferral = true;
                        // callRegisterAPI sends this referrer only while isValidReferral is still
                        // true when the request is built.
                        referredBy = response.body().getReferredBy();
                        layout.setErrorEnabled(false);
                    }
                    else {
                        isValidReferral = false;
                        layout.setError(response.body().getResponseMessage());
                    }

                } else {
                    isValidReferral = false;
                    layout.setError("Error Validating Referral Code");
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                if (!code.equals(referral)) return;

                isValidReferral = false;
                Log.e(TAG, "Validate Referral Error: " + t.getMessage());
                layout.setError(t.getMessage());

            }
        });
    }

    /**
     * Builds the request from the fields set by the register click. The referrer is included only
     * when the referral check passed; otherwise the shorter constructor leaves it out.
     */
    private void callRegisterAPI(){

        if(isValidReferral) {
            registerRequest = new RegisterRequest(email, emailVerified, password, fullName, fullNumber, referredBy);
        }
        else {
            registerRequest = new RegisterRequest(email, emailVerified, password, fullName, fullNumber);
        }

        APIService service = RetrofitClient.getRetrofitInstanceForAuth().create(APIService.class);
        Call<APIResponse> call = service.register(registerRequest);

        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                // A reply can arrive after the fragment is detached; returning early avoids
                // building a dialog without a context.
                if (getActivity() == null) return;

                Log.e(TAG, "Register Response: " + "Code: " + response.code());

                if(response.code() == 200) {

                    Log.e(TAG, "Register Response: " + "Message: " + response.body().getResponseMessage());

                    // Response code 1 is success. The "doLogin" tag makes the dialog's OK button
                    // start callLoginAPI, while every other outcome passes an empty tag so OK only
                    // closes the dialog.
                    if(response.body().getResponseCode() == 1) {

                        String responseMessage = response.body().getResponseMessage();

                        // A registering guest gets an extra note about earned points added to the
                        // server message.
                        if(guestUser != null) {

                            responseMessage = response.body().getResponseMessage() +
                                    " Your earned points will reflect in your account within 2-3 days.";

                        }

                        // The server status serves as both icon selector and heading, so an icon
                        // is set only when it is "SUCCESS", "FAILURE" or "WARNING".
                        infoDialog(response.body().getResponseStatus(), response.body().getResponseStatus(),
                                responseMessage, "doLogin");
                    }
                    else {
                        infoDialog(response.body().getResponseStatus(), response.body().getResponseStatus(),
                                response.body().getResponseMessage(), "");
                    }

                } else {
                    // A non-200 reply shows its HTTP code, for example "500 Error".
                    infoDialog("FAILURE", response.code() + " Error", "Please try later.", "");
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                if (getActivity() == null) return;

                Log.e(TAG, "Register Error: " + t.getMessage());
                infoDialog("FAILURE", "Register Error", t.getMessage(), "");

            }
        });
    }

    /**
     * Signs in with the email and password saved by the register click, plus the platform tag
     * "Android". It runs from the register success dialog's OK button.
     */
    public void callLoginAPI(){

        APIService service = RetrofitClient.getRetrofitInstanceForAuth().create(APIService.class);
        Call<APIResponse> call = service.login(new LoginRequest(email, password, "Android"));

        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                if (getActivity() == null) return;

                Log.e(TAG, "Login Response: " + response);
                Log.e(TAG, "Login Response: " + "Code: " + response.code());

                if(response.code() == 200) {

                    Log.e(TAG, "Login Response: " + "Message: " + response.body().getResponseMessage());

                    if(response.body().getResponseCode() == 1) {

                        // The token is saved before the dialog opens, so it is already stored when
                        // OK moves on.
                        String token = response.body().getToken();
                        editor.putString("Token", token).apply();

                        // nextFromLogin picks where OK leads. A value other than the three
                        // fragment names in infoDialog leaves the user on this screen with the
                        // dialog closed.
                        infoDialog(response.body().getResponseStatus(), response.body().getResponseStatus(),
                                response.body().getResponseMessage(), nextFromLogin);
                    }
                    else {
                        infoDialog(response.body().getResponseStatus(), response.body().getResponseStatus(),
                                response.body().getResponseMessage(), "");
                    }

                } else {
                    infoDialog("FAILURE", response.code() + " Error", "Please try later.", "");
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                if (getActivity() == null) return;

                Log.e(TAG, "Login Error: " + t.getMessage());
                infoDialog("FAILURE", "Login Error", t.getMessage(), "");

            }
        });
    }

    /**
     * Shows a modal dialog whose OK button carries out nextFragment. A fragment name replaces this
     * screen, "doLogin" starts login, and any other value, such as "", only dismisses.
     */
    private void infoDialog(String result, String heading, String message, String nextFragment){

        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_info);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        // Because the dialog is not cancelable, OK is the only way out, and the next step cannot
        // be skipped with back or an outside tap.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        ImageView icon = dialog.findViewById(R.id.icon);
        TextView title = dialog.findViewById(R.id.title);
        TextView info = dialog.findViewById(R.id.message);

        title.setText(heading);
        info.setText(message);

        // A result matching no case keeps whatever icon the layout defines.
        switch(result) {
            case "SUCCESS":
                icon.setImageResource(R.drawable.ic_success);
                break;
            case "FAILURE":
                icon.setImageResource(R.drawable.ic_failed);
                break;
            case "WARNING":
                icon.setImageResource(R.drawable.ic_warning);
                break;
        }

        dialog.show();

        Button ok = dialog.findViewById(R.id.ok_button);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch(nextFragment) {
                    case "ProfileFragment":
                        replaceFragment(new ProfileFragment());
                        break;
                    case "CheckoutFragment":
                        replaceFragment(new CheckoutFragment());
                        break;
                    case "BookATableFragment":
                        replaceFragment(new BookATableFragment());
                        break;
                    case "doLogin":
                        callLoginAPI();
                        break;

                }

                // Dismissal comes after the chosen step, so replaceFragment or callLoginAPI has
                // already started when the dialog closes.
                dialog.dismiss();
            }
        });
    }

    /**
     * Swaps the frame_layout content and pushes the change onto the back stack, so back returns to
     * this registration screen.
     */
    private void replaceFragment(Fragment fragment) {

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}

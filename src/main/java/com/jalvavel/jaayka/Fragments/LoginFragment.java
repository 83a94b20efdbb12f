/*
 * Email and password login screen with links to reset the password and to register. A valid form
 * posts a LoginRequest to the auth service and stores the returned token under "Token". It then
 * fetches the logged-in user with that token, saves the user under "User", and redirects to the
 * fragment named by "nextFromLogin". Each stage continues only on HTTP 200 with response code 1;
 * otherwise it shows a dialog and stops. The email, password and token fields carry data from the
 * form to the two calls in that order.
 */
package com.jalvavel.jaayka.Fragments;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.google.android.material.textfield.TextInputEditText;
import com.jalvavel.jaayka.APIService;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.APIResponse;
import com.jalvavel.jaayka.Models.LoginRequest;
import com.jalvavel.jaayka.Models.User;
import com.jalvavel.jaayka.R;
import com.jalvavel.jaayka.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment {

    private final String TAG = "LoginFragment";

    View view;

    /**
     * Copied from the form only after validation passes, then read by callLoginAPI.
     */
    String email;
    String password;

    User user;

    /**
     * Loaded in onCreate, where it is null if none is stored, and replaced by the login response
     * before fetchUserDetails sends it.
     */
    String token;
    /**
     * Target screen after login. It is read once in onCreate, and an empty value is replaced in
     * onCreateView.
     */
    String nextFromLogin;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public static LoginFragment newInstance(String fragment) {
        return new LoginFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();
        token = sharedPreferences.getString("Token", null);
        nextFromLogin = sharedPreferences.getString("nextFromLogin", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login, container, false);
        includeToolbar();
        // With no caller-set target, a successful login goes to ProfileFragment.
        nextFromLogin = nextFromLogin.equals("") ? "ProfileFragment" : nextFromLogin;
        loginUser();
        return view;
    }

    private void includeToolbar() {
        getActivity().findViewById(R.id.back_arrow).setVisibility(View.INVISIBLE);
        ((TextView)getActivity().findViewById(R.id.title)).setText("Login");
        getActivity().findViewById(R.id.restaurant_logo).setVisibility(View.GONE);
    }

    private void loginUser() {
        TextInputEditText registeredEmail = view.findViewById(R.id.email);
        TextInputEditText registeredPassword = view.findViewById(R.id.password);
        Button login_button = view.findViewById(R.id.login_button);
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, and only the first failure shows a dialog; the request is
                // sent only when all pass.
                if(String.valueOf(registeredEmail.getText()).equals("")) {
                    infoDialog("WARNING", "Email Address is required.", "Please enter registered email address.");
                } else if(!android.util.Patterns.EMAIL_ADDRESS.matcher(String.valueOf(registeredEmail.getText())).matches()) {
                    infoDialog("WARNING", "Invalid Email Address.", "Please enter valid registered email address.");
                } else if(String.valueOf(registeredPassword.getText()).equals("")) {
                    infoDialog("WARNING", "Password is required.", "Please enter password.");
                } else {
                    email = String.valueOf(registeredEmail.getText());
                    password = String.valueOf(registeredPassword.getText());
                    callLoginAPI();
                }
            }
        });

        Button login_forgot_password = view.findViewById(R.id.login_forgot_password);
        login_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPasswordFragment resetPasswordFragment = new ResetPasswordFragment();
                Bundle bundle = new Bundle();
                // Passes whatever is typed, even if empty or invalid, so the reset screen can
                // start with it.
                bundle.putString("Email", String.valueOf(registeredEmail.getText()));
                resetPasswordFragment.setArguments(bundle);
                replaceFragment(resetPasswordFragment);
            }
        });

        Button login_register = view.findViewById(R.id.login_register);
        login_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new RegisterFragment());
            }
        });
    }

    public void callLoginAPI() {
        // The same device string is also sent as the second argument of the user lookup.
        String device = "Android";
        APIService apiService = RetrofitClient.getRetrofitInstanceForAuth().create(APIService.class);
        Call<APIResponse> call = apiService.login(new LoginRequest(email,password, device));

        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                // Skips all handling once the fragment has left its activity, since the dialog and
                // navigation both need it.
                if (getActivity() == null) return;
                Log.e(TAG, "Login Response: " + response);
                Log.e(TAG, "Login Response: Code: " + response.code());
                if(response.code() == 200) {
                    Log.e(TAG, "Login Response: Message: " + response.body().getResponseMessage());
                    if(response.body().getResponseCode() == 1) {
                        token = response.body().getToken();
                        // The token is saved before the user fetch, so it stays stored even if
                        // that fetch fails.
                        editor.putString("Token", token).apply();
                        // The server status is used both as the icon key and as the title. The
                        // dialog does not block, so fetchUserDetails starts without waiting for
                        // OK.
                        infoDialog(response.body().getResponseStatus(), response.body().getResponseStatus(), response.body().getResponseMessage());
                        Log.e(TAG, "nextFromLogin: " + nextFromLogin);
                        fetchUserDetails();
                    } else {
                        infoDialog(response.body().getResponseStatus(), response.body().getResponseStatus(), response.body().getResponseMessage());
                    }
                } else {
                    // Non-200 codes show the number in the title, for example "401 Error".
                    infoDialog("FAILURE", response.code() + " Error", "Please try later.");
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                if (getActivity() == null) return;
                Log.e(TAG, "Login Error: " + t.getMessage());
                infoDialog("FAILURE", "Login Error", t.getMessage());
            }
        });
    }

    private void fetchUserDetails() {

        APIService apiService = RetrofitClient.getRetrofitInstanceForAuth().create(APIService.class);
        // The token is sent with the "Bearer " prefix of the HTTP authorization scheme.
        Call<APIResponse> call = apiService.loggedInUser("Bearer " + token, "Android");

        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                if (getActivity() == null) return;

                Log.e(TAG, "User Response: Code: " + response.code());

                if(response.code() == 200) {
                    Log.e(TAG, "User Response: Message: " + response.body().getResponseMessage());
                    if(response.body().getResponseCode() == 1) {
                        user = response.body().getUser();
                        // A success code without a user object is handled as a failure, using the
                        // server's status and message.
                        if (user != null) {
                            // Saved under "User", a key separate from the "GuestUser" entry
                            // written by the guest form.
                            new SharedStorage(getActivity()).saveUserObject(user, "User");
                            redirect();
                        } else {
                            infoDialog(response.body().getResponseStatus(), response.body().getResponseStatus(), response.body().getResponseMessage());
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
                Log.e(TAG, "User at Checkout Error: " + t.getMessage());
                infoDialog("FAILURE", "Error", t.getMessage());
            }
        });

    }

    private void redirect() {
        // Cleared before switching so a later login does not reuse this target; the field still
        // holds it for the switch.
        editor.remove("nextFromLogin").apply();
        switch (nextFromLogin) {
            case "ProfileFragment":
                replaceFragment(new ProfileFragment());
                break;
            case "BookingFragment":
                replaceFragment(new BookingFragment());
                break;
            case "CheckoutFragment":
                replaceFragment(new CheckoutFragment());
                break;
            // Any other target leaves the login screen shown even though the user is now saved.
            default:
                break;
        }
    }

    /**
     * Modal message whose icon comes from icon_status; statuses other than the three handled keep
     * the layout's default icon.
     */
    private void infoDialog(String icon_status, String title, String message) {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_info);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        // Back presses and outside taps cannot close it, so only the OK button dismisses it.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        ImageView icon = dialog.findViewById(R.id.icon);
        TextView text_title = dialog.findViewById(R.id.title);
        TextView text_message = dialog.findViewById(R.id.message);

        text_title.setText(title);
        text_message.setText(message);

        switch (icon_status) {
            case "WARNING" :
                icon.setImageResource(R.drawable.ic_warning);
                break;
            case "SUCCESS" :
                icon.setImageResource(R.drawable.ic_success);
                break;
            case "FAILURE" :
                icon.setImageResource(R.drawable.ic_failed);
                break;
        }

        dialog.show();

        Button ok_button = dialog.findViewById(R.id.ok_button);
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        // Recording the transaction on the back stack lets back navigation from the next screen
        // return to this login form.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}

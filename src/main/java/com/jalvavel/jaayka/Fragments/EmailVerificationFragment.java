/*
 * Verifies the email of either the signed-in user or the guest user through a two-step code
 * exchange with the auth service. onCreate reads both stored users. onCreateView prefers the
 * signed-in user, falls back to the guest, sets registered and email from that choice, and wires
 * the buttons. Get Code sends the email to generateCode. Verify sends the email, the typed code
 * and registered to verifyEmail. On success, a guest's stored record is marked verified before the
 * checkout screen opens, while a registered user goes to the profile screen. Only guests see the
 * button that unlocks the email field for correction.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.jalvavel.jaayka.APIService;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.APIResponse;
import com.jalvavel.jaayka.Models.CodeRequest;
import com.jalvavel.jaayka.Models.PasswordRequest;
import com.jalvavel.jaayka.Models.User;
import com.jalvavel.jaayka.R;
import com.jalvavel.jaayka.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmailVerificationFragment extends Fragment {

    private final String TAG = "EmailVerificationFragment";


    View view;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * user wins over guestUser when both are stored. Whichever is chosen decides registered and
     * the starting email.
     */
    User user, guestUser;

    /**
     * Built fresh on every Verify click from the current email and the typed code.
     */
    PasswordRequest passwordRequest;

    String token;
    /**
     * Starts as the chosen user's stored email. It changes only when Get Code is pressed with a
     * valid address in the field, and Verify sends this value rather than the field's text.
     */
    String email;
    /**
     * True for the signed-in user. It is sent with both requests and picks the screen opened after
     * a successful verification.
     */
    boolean registered;
    String nextAfterVerification;

    TextView statusMessage;
    EditText emailEditText, codeEditText;
    Button getCodeButton;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();
        token = sharedPreferences.getString("Token", "");

        user = new SharedStorage(getActivity()).getUserObject("User");
        guestUser = new SharedStorage(getActivity()).getUserObject("GuestUser");

        nextAfterVerification = sharedPreferences.getString("nextAfterVerification", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_email_verification, container, false);

        includeToolbar();
        if (user != null) {
            registered = true;
            email = user.getEmail();
        } else if (guestUser != null) {
            registered = false;
            email = guestUser.getEmail();
        } else {
            // popBackStack only queues the pop, so initialSetup below still runs, here with email
            // null and registered false.
            getActivity().getSupportFragmentManager().popBackStack();
        }
        initialSetup();

        return view;
    }

    private void initialSetup() {
        statusMessage = view.findViewById(R.id.status_message);
        statusMessage.setVisibility(View.GONE);

        emailEditText = view.findViewById(R.id.email);
        emailEditText.setText(email);
        // The field starts locked, so the stored email is used unless a guest taps Update Email.
        emailEditText.setEnabled(false);

        codeEditText = view.findViewById(R.id.code);
        getCodeButton = view.findViewById(R.id.get_code);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check comes first so a blank field gets its own message. email is
                // overwritten only once the text matches Android's email pattern.
                if (String.valueOf(emailEditText.getText()).equals("")) {
                    infoDialog("WARNING", "Email Address is required.", "Please enter registered email address.");
                } else if (!Patterns.EMAIL_ADDRESS.matcher(String.valueOf(emailEditText.getText())).matches()) {
                    infoDialog("WARNING", "Invalid Email Address.", "Please enter valid registered email address.");
                } else {
                    email = String.valueOf(emailEditText.getText());
                    callGenerateCodeAPI();
                }
            }
        });


        Button verifyButton = view.findViewById(R.id.verify);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here. The code's length and format are left to the
                // server's response.
                if (String.valueOf(codeEditText.getText()).equals("")) {
                    infoDialog("WARNING", "Code is required.", "Please Enter 6 digit code sent to your email.");
                } else {
                    passwordRequest = new PasswordRequest(email, String.valueOf(codeEditText.getText()), registered);
                    callVerifyEmailAPI();
                }
            }
        });

        Button updateEmailButton = view.findViewById(R.id.update_email);
        // INVISIBLE rather than GONE keeps the button's space in the layout for registered users.
        updateEmailButton.setVisibility(registered ? View.INVISIBLE : View.VISIBLE);
        updateEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog("WARNING", "Update the email", "Please correct the email.");
                // The text colour is set to black when the field is unlocked, so the editable
                // address stands out from the locked state.
                emailEditText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                emailEditText.setEnabled(true);
            }
        });
    }


    private void includeToolbar() {
        ImageView backArrow = getActivity().findViewById(R.id.back_arrow);
        backArrow.setVisibility(View.VISIBLE);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        TextView title = getActivity().findViewById(R.id.title);
        title.setText("Verify Email");
    }


    private void callGenerateCodeAPI() {
        // The request carries the current email and registered together with a constant true flag.
        CodeRequest codeRequest = new CodeRequest(email, registered, true);
        APIService apiService = RetrofitClient.getRetrofitInstanceForAuth().create(APIService.class);
        Call<APIResponse> call = apiService.generateCode(codeRequest);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                Log.e(TAG, "Generate Code Response: " + response);
                Log.e(TAG, "Generate Code Response: Code: " + response.code());
                if (response.code() == 200) {
                    Log.e(TAG, "Generate Code Response: Message: " + response.body().getResponseMessage());

                    String mess = response.body().getResponseMessage();
                    // The server's dialog is shown for every 200 response, whatever its body code.
                    // Its status string chooses the icon and also becomes the title.
                    infoDialog(response.body().getResponseStatus(), response.body().getResponseStatus(), response.body().getResponseMessage());

                    // On code 1, the server message plus a junk-folder hint stays on screen, and
                    // the button becomes "Resend Code" so the same handler can request another
                    // code.
                    if (response.body().getResponseCode() == 1) {
                        mess += "\nPlease check your Junk folder also.";
                        statusMessage.setVisibility(View.VISIBLE);
                        statusMessage.setText(mess);
                        getCodeButton.setText("Resend Code");
                    }

                } else {
                    // "FAILED" is the key this infoDialog maps to the failure icon. For example, a
                    // 500 shows "500 Error".
                    infoDialog("FAILED", response.code() + " Error", "Please try later.");
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                Log.e(TAG, "Generate Code Error: " + t.getMessage());
                infoDialog("FAILED", "Generate Code Error", t.getMessage());
            }
        });
    }

    private void callVerifyEmailAPI() {
        APIService apiService = RetrofitClient.getRetrofitInstanceForAuth().create(APIService.class);
        Call<APIResponse> call = apiService.verifyEmail(passwordRequest);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                Log.e(TAG, "Verify Email Response: " + response);
                Log.e(TAG, "Verify Email Response: Code: " + response.code());
                if (response.code() == 200) {
                    Log.e(TAG, "Verify Email Response: Message: " + response.body().getResponseMessage());
                    // The dialog belongs to the activity's window rather than this fragment's
                    // view, so it stays over the next screen opened below until OK is pressed.
                    infoDialog(response.body().getResponseStatus(), response.body().getResponseStatus(), response.body().getResponseMessage());

                    if (response.body().getResponseCode() == 1) {
                        // For a guest, the email, which may have been corrected in the field, and
                        // the verified flag are written back under "GuestUser" before checkout
                        // opens, so CheckoutFragment reads the updated record.
                        if (!registered) {
                            guestUser.setEmail(email);
                            guestUser.setEmailVerified(true);
                            new SharedStorage(getActivity()).saveUserObject(guestUser, "GuestUser");
                            replaceFragment(new CheckoutFragment());
                        } else {
                            replaceFragment(new ProfileFragment());
                        }
                    }

                } else {
                    infoDialog("FAILED", response.code() + " Error", "Please try later.");
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                Log.e(TAG, "Verify Email Error: " + t.getMessage());
                infoDialog("FAILED", "Verify Email Error", t.getMessage());
            }
        });
    }


    /**
     * Unlike the dialogs that move on, OK here only dismisses, leaving the user on this screen to
     * retry. A status other than the three listed keeps the layout's default icon.
     */
    private void infoDialog(String status, String title, String message) {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_info);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;


        ImageView dialogIcon = dialog.findViewById(R.id.icon);
        TextView dialogTitle = dialog.findViewById(R.id.title);
        TextView dialogMessage = dialog.findViewById(R.id.message);

        dialogTitle.setText(title);
        dialogMessage.setText(message);

        switch (status) {
            case "SUCCESS":
                dialogIcon.setImageResource(R.drawable.ic_success);
                break;
            case "WARNING":
                dialogIcon.setImageResource(R.drawable.ic_warning);
                break;
            case "FAILED":
                dialogIcon.setImageResource(R.drawable.ic_failed);
                break;
        }

        dialog.show();

        Button okButton = dialog.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * The transaction is added to the back stack, so Back from the next screen returns here.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}

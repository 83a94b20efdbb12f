/*
 * Lets a signed-in user change their password, using the token and user read from stored
 * preferences in onCreate. The form is shown with the email locked, and the submit handler checks
 * the three password fields before sending the stored email, current password and new password.
 * The token travels as a Bearer header. The screen pops itself when no token is stored, and again
 * when the server answers with response code 1. Any other outcome is shown in a dialog and the
 * form stays open for another try.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.jalvavel.jaayka.APIService;
import com.jalvavel.jaayka.Models.APIResponse;
import com.jalvavel.jaayka.Models.PasswordRequest;
import com.jalvavel.jaayka.Models.User;
import com.jalvavel.jaayka.R;
import com.jalvavel.jaayka.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends Fragment {
    private final String TAG = "ChangePasswordFragment";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    View view;
    /**
     * token holds the stored Token value. The call needs it, and when it is absent the screen is
     * closed.
     */
    String token;
    User user;
    PasswordRequest passwordRequest;

    public ChangePasswordFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, because every input is read from shared preferences in onCreate.
     */
    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();
        token = sharedPreferences.getString("Token", null);
        user = getUserObjectFromSharedPreferences("User");

        // The pop is queued, so onCreateView still runs and builds the form before the screen
        // leaves.
        if(token == null) getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_change_password, container, false);
        this.includeToolbar();
        this.changePassword();

        return view;
    }

    private void includeToolbar(){
        ImageView backArrow = getActivity().findViewById(R.id.back_arrow);
        backArrow.setVisibility(View.VISIBLE);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        TextView title = getActivity().findViewById(R.id.title);
        title.setText("Change Password");
    }

    private void changePassword(){
        final EditText emailField = view.findViewById(R.id.email);
        final EditText passwordField = view.findViewById(R.id.password);
        final EditText newPasswordField = view.findViewById(R.id.new_password);
        final EditText confirmPasswordField = view.findViewById(R.id.confirm_password);

        // The field is filled from the stored user and locked. The request always uses the stored
        // email, never this field. Without a stored user the screen is leaving, so it stays empty.
        if(user != null) emailField.setText(user.getEmail());
        emailField.setEnabled(false);

        Button submitButton = view.findViewById(R.id.submit_button);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first problem: empty current password,
                // empty new password, empty confirmation, then mismatch. For example, new "abc"
                // with confirm "abd" reaches the mismatch dialog. No length or strength rule is
                // checked.
                if(String.valueOf(passwordField.getText()).equals("")) {
                    infoDialog("WARNING", "Password is required.", "Please enter current password.");
                } else if(String.valueOf(newPasswordField.getText()).equals("")) {
                    infoDialog("WARNING", "New Password is required.", "Please create new password.");
                } else if(String.valueOf(confirmPasswordField.getText()).equals("")) {
                    infoDialog("WARNING", "Confirm Password is required.", "Please confirm password.");
                } else if(!String.valueOf(newPasswordField.getText()).equals(String.valueOf(confirmPasswordField.getText()))) {
                    // FAILURE is this file's key for the failed icon, and the message is left
                    // blank.
                    infoDialog("FAILURE", "Password didn't match", "");
                } else {
                    Log.e(TAG, "Form OK - Calling API");
                    // Each valid press builds a new request and sends it. The button is never
                    // disabled, so repeated presses send repeated requests.
                    passwordRequest = new PasswordRequest(user.getEmail(), String.valueOf(passwordField.getText()), String.valueOf(newPasswordField.getText()));
                    callChangePasswordAPI();
                }
            }
        });
    }

    private void callChangePasswordAPI(){
        Log.e(TAG, "Token: [redacted]");
        // The header is "Bearer " followed by the stored token, so a token abc becomes "Bearer
        // abc".
        Call<APIResponse> call = RetrofitClient.getRetrofitInstanceForAuth().create(APIService.class).changePassword("Bearer "+token, passwordRequest);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                // Skips the reply when the fragment is no longer attached, since the dialog needs
                // a context.
                if (getActivity() == null) return;
                Log.e(TAG, "Change Password Response: " + response);
                Log.e(TAG, "Change Password Response: Code: "+response.code());

                if(response.code() == 200) {
                    Log.e(TAG, "Change Password Response: Message: "+response.body().getResponseMessage());
                    // A 200 reply always shows the server's dialog, and only response code 1 also
                    // closes the screen. The dialog is built on the activity's context, so it
                    // stays up after the pop.
                    infoDialog(response.body().getResponseStatus(), response.body().getResponseStatus(), response.body().getResponseMessage());

                    if(response.body().getResponseCode() == 1){
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                } else {
                    infoDialog("FAILURE", response.code()+" Error", "Please try later.");
                }

            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                if (getActivity() == null) return;
                Log.e(TAG, "Change Password Error: " + t.getMessage());
                infoDialog("FAILURE", "Change Password Error", t.getMessage());
            }
        });
    }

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

        // Only SUCCESS, FAILURE and WARNING set an icon, and any other status keeps the layout's
        // default. A null status throws at the switch.
        switch (status){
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
        Button okButton = dialog.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns null when the key is missing, because Gson maps null input to null. Otherwise the
     * stored JSON is parsed into a User.
     */
    public User getUserObjectFromSharedPreferences(String key){
        Gson gson = new Gson();
        String json = sharedPreferences.getString(key, null);
        return gson.fromJson(json, User.class);
    }
}

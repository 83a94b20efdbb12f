/*
 * Lets a user ask for an emailed code and then set a new password with it, through two independent
 * buttons on one form. The email field is prefilled from an optional "Email" argument. The
 * get-code button checks the address and calls callGenerateCodeAPI. The reset button checks that
 * every field is filled and that both passwords agree, then builds passwordRequest and calls
 * callResetPasswordAPI. Both calls report through infoDialog, and a successful reset pops this
 * fragment off the back stack.
 */
package com.jalvavel.jaayka.Fragments;

import android.app.Dialog;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jalvavel.jaayka.APIService;
import com.jalvavel.jaayka.Models.APIResponse;
import com.jalvavel.jaayka.Models.CodeRequest;
import com.jalvavel.jaayka.Models.PasswordRequest;
import com.jalvavel.jaayka.R;
import com.jalvavel.jaayka.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordFragment extends Fragment {

    private final String TAG = "ResetPasswordFragment";
    View view;
    /**
     * Starts as the "Email" argument and is overwritten with the field text just before each API
     * call. callGenerateCodeAPI reads it from here.
     */
    String email;
    /**
     * Built by the reset click immediately before callResetPasswordAPI, which sends it.
     */
    PasswordRequest passwordRequest;

    public static ResetPasswordFragment newInstance() {
        return new ResetPasswordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_reset_password, container, false);

        // newInstance() sets no arguments; missing arguments, like a missing "Email" key, leave
        // the field blank.
        email = getArguments() == null ? "" : getArguments().getString("Email","");

        includeToolbar();

        resetPassword();

        return view;

    }

    private void includeToolbar() {

        ImageView backArrow = getActivity().findViewById(R.id.back_arrow);
        // Unlike registration, this screen shows the back arrow and makes it pop the back stack,
        // returning to the previous entry.
        backArrow.setVisibility(View.VISIBLE);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        TextView title = getActivity().findViewById(R.id.title);
        title.setText("Reset Password");
    }

    private void resetPassword(){

        EditText emailAddress = view.findViewById(R.id.email);
        EditText code = view.findViewById(R.id.code);
        EditText newPassword = view.findViewById(R.id.new_password);
        EditText confirmPassword = view.findViewById(R.id.confirm_password);

        emailAddress.setText(email);

        Button sendCode = view.findViewById(R.id.get_code);
        Button resetPassword = view.findViewById(R.id.reset_password);

        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field gets its own message before the pattern check, which would also
                // reject it but with different wording.
                if(String.valueOf(emailAddress.getText()).equals("")) {
                    infoDialog("WARNING", "Email Address is required.", "Please enter registered email address.");
                }
                else if (!Patterns.EMAIL_ADDRESS.matcher(String.valueOf(emailAddress.getText())).matches()) {
                    infoDialog("WARNING", "Invalid Email Address.", "Please enter valid registered email address.");
                }
                else {
                    email = String.valueOf(emailAddress.getText());
                    callGenerateCodeAPI();
                }
            }
        });

        resetPassword.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

              // Checks run in order, and the first empty field or password mismatch stops with a
              // warning. For email and code, only presence is checked here.
              if(String.valueOf(emailAddress.getText()).equals("")) {
                  infoDialog("WARNING", "Please Enter Email", "");
              }
              else if (String.valueOf(code.getText()).equals("")) {
                  infoDialog("WARNING", "Please Enter 6 digit code sent to your email", "");
              }
              else if (String.valueOf(newPassword.getText()).equals("")) {
                  infoDialog("WARNING", "Please Enter New Password", "");
              }
              else if (String.valueOf(confirmPassword.getText()).equals("")) {
                  infoDialog("WARNING", "Please Confirm Password", "");
              }
              else if (!String.valueOf(newPassword.getText()).equals(String.valueOf(confirmPassword.getText()))) {
                  infoDialog("WARNING", "Password didn't match", "");
              }
              else {
                  // The field is read again here, so an address edited after the code was
                  // requested is the one sent.
                  email = String.valueOf(emailAddress.getText());
                  passwordRequest = new PasswordRequest(email, String.valueOf(code.getText()), String.valueOf(newPassword.getText()));
                  callResetPasswordAPI();
              }
          }
      });
    }

    private void callGenerateCodeAPI() {

        CodeRequest codeRequest = new CodeRequest(email, true, false);

        APIService service = RetrofitClient.getRetrofitInstanceForAuth().create(APIService.class);
        Call<APIResponse> call = service.generateCode(codeRequest);

        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                // A reply can arrive after the fragment is detached; returning early avoids
                // building a dialog without a context.
                if (getActivity() == null) return;

                Log.e(TAG, "Generate Code Response: " + response);
                Log.e(TAG, "Generate Code Response: " + "Code: " + response.code());

                if(response.code() == 200) {

                    Log.e(TAG, "Generate Code Response: " + "Message: " + response.body().getResponseMessage());
                    // Any 200 reply is shown as the server sent it, success or not, with its
                    // status choosing the icon.
                    infoDialog(response.body().getResponseStatus(), response.body().getResponseStatus(), response.body().getResponseMessage());

                } else {
                    infoDialog("FAILURE", response.code() + " Error", "Please try later.");
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                if (getActivity() == null) return;
                Log.e(TAG, "Generate Code Error: " + t.getMessage());
                infoDialog("FAILURE", "Generate Code Error", t.getMessage());
            }
        });
    }

    private void callResetPasswordAPI(){

        APIService service = RetrofitClient.getRetrofitInstanceForAuth().create(APIService.class);
        Call<APIResponse> call = service.resetPassword(passwordRequest);

        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                if (getActivity() == null) return;

                Log.e(TAG, "Reset Password Response: " + response);
                Log.e(TAG, "Reset Password Response: " + "Code: " + response.code());

                if(response.code() == 200) {

                    Log.e(TAG, "Reset Password Response: " + "Message: " + response.body().getResponseMessage());
                    infoDialog(response.body().getResponseStatus(), response.body().getResponseStatus(), response.body().getResponseMessage());

                    // The dialog is shown first and is closed only by its own OK button, so it can
                    // still be answered after a successful reset pops this fragment. Any other
                    // response code leaves the form in place for another try.
                    if(response.body().getResponseCode() == 1) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }

                } else {
                    infoDialog("FAILURE", response.code() + " Error", "Please try later.");
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                if (getActivity() == null) return;

                Log.e(TAG, "Reset Password Error: " + t.getMessage());
                infoDialog("FAILURE", "Reset Password Error", t.getMessage());

            }
        });
    }

    /**
     * Same dialog layout as on the registration screen but with no follow-up step, so OK only
     * dismisses. The result string picks the icon, and unknown values keep the layout's default.
     */
    private void infoDialog(String result, String heading, String message){

        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_info);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        ImageView icon = dialog.findViewById(R.id.icon);
        TextView title = dialog.findViewById(R.id.title);
        TextView info = dialog.findViewById(R.id.message);

        title.setText(heading);
        info.setText(message);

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
                dialog.dismiss();
            }
        });
    }
}

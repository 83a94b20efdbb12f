/*
 * Collects a guest's full name, email and mobile number, prefilling the form from a guest saved
 * earlier under "GuestUser". onCreate reads that saved guest and the "nextFromLogin" target from
 * default shared preferences before any view exists. onCreateView then sets up the activity
 * toolbar and wires the form. On Continue the fields are validated in order, the guest is saved,
 * and redirect opens the fragment named by the target, clearing that preference first.
 */
package com.jalvavel.jaayka.Fragments;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.google.android.material.textfield.TextInputEditText;
import com.hbb20.CountryCodePicker;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.User;
import com.jalvavel.jaayka.R;

public class GuestUserFragment extends Fragment {

    private final String TAG = "GuestUserFragment";

    // Widgets declaration
    View view;

    /**
     * Null when no guest has been saved yet; replaced by the newly validated entry when Continue
     * succeeds.
     */
    User guestUser;
    /**
     * Name of the fragment to open after saving; an empty string when the preference is absent.
     */
    String nextFromLogin;
    SharedPreferences sharedPreferences;
    /**
     * Created once in onCreate and reused by redirect to remove the target preference.
     */
    SharedPreferences.Editor editor;

    public static GuestUserFragment newInstance() {
        return new GuestUserFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();
        guestUser = new SharedStorage(getActivity()).getUserObject("GuestUser");
        // The empty default keeps the switch in redirect from receiving null, since switching on a
        // null String throws NullPointerException.
        nextFromLogin = sharedPreferences.getString("nextFromLogin", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_guest_user, container, false);
        includeToolbar();
        initialSetup();
        return view;
    }

    private void includeToolbar() {
        // The back arrow and title belong to the activity's layout, not this fragment's view, so
        // the fragment must be attached when this runs.
        ImageView back_arrow = getActivity().findViewById(R.id.back_arrow);
        back_arrow.setVisibility(View.VISIBLE);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        ((TextView)getActivity().findViewById(R.id.title)).setText("Guest Details");
    }

    private void initialSetup() {

        // Widgets declaration
        TextInputEditText inputName = view.findViewById(R.id.full_name);
        TextInputEditText inputEmail = view.findViewById(R.id.email);
        Button button = view.findViewById(R.id.continue_button);
        CountryCodePicker ccp = view.findViewById(R.id.cpp);
        EditText mobileInput = view.findViewById(R.id.mobile_number);
        // Linking the field lets the picker read the typed digits, so isValidFullNumber and
        // getFullNumberWithPlus use both the field and the selected country.
        ccp.registerCarrierNumberEditText(mobileInput);

        if(guestUser != null) {
            inputName.setText(guestUser.getFullName());
            inputEmail.setText(guestUser.getEmail());
            // setFullNumber picks the country from the stored number. For "+441234567890" with
            // country code "44", substring(3) leaves "1234567890" in the field.
            ccp.setFullNumber(guestUser.getMobileNumber());
            String countryCode = ccp.getSelectedCountryCode();
            // Stored number is "+<country code><number>"; show only the local part
            mobileInput.setText(guestUser.getMobileNumber().substring(countryCode.length() + 1));
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order, and only the first failing one shows a dialog; nothing
                // is saved until all of them pass.
                if(String.valueOf(inputName.getText()).equals("")) {
                    infoDialog("WARNING", "Name is required.", "Please enter your full name.");
                } else if(String.valueOf(inputEmail.getText()).equals("")) {
                    infoDialog("WARNING", "Email Address is required.", "Please enter valid email address.");
                } else if(!android.util.Patterns.EMAIL_ADDRESS.matcher(String.valueOf(inputEmail.getText())).matches()) {
                    infoDialog("WARNING", "Invalid Email Address.", "Please enter valid email address.");
                } else if(!ccp.isValidFullNumber()) {
                    infoDialog("WARNING", "Invalid Mobile Number.", "Please enter valid mobile number.");
                } else {
                    // Stored with a leading plus, which is the form the prefill branch above
                    // strips back off.
                    String validPhoneNumber = ccp.getFullNumberWithPlus();
                    guestUser = new User(String.valueOf(inputEmail.getText()), String.valueOf(inputName.getText()), validPhoneNumber);
                    // Overwrites any earlier guest under the same key, so the next visit prefills
                    // with this entry.
                    new SharedStorage(getActivity()).saveUserObject(guestUser, "GuestUser");
                    redirect();
                }
            }
        });

    }

    private void redirect() {
        // The preference is cleared so a later visit does not reuse an old target, while the field
        // still holds the value for the switch below.
        editor.remove("nextFromLogin").apply();
        switch (nextFromLogin) {
            case "BookingFragment":
                replaceFragment(new BookingFragment());
                break;
            case "BookATableFragment":
                replaceFragment(new BookATableFragment());
                break;
            case "CheckoutFragment":
                replaceFragment(new CheckoutFragment());
                break;
            case "ProfileFragment":
                replaceFragment(new ProfileFragment());
                break;
            // An empty or unrecognised target leaves this screen shown after the guest is saved.
            default:
                break;
        }
    }

    /**
     * Shows a modal message. icon_status picks the icon, and any value other than the three
     * handled leaves the layout's default icon.
     */
    private void infoDialog(String icon_status, String title, String message) {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_info);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        // Back presses and outside taps cannot close it, so the OK button below is the only way to
        // dismiss.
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
        // Adding the transaction to the back stack lets the target screen's back navigation return
        // here.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}

/*
 * Shows the signed-in user's profile in an editable form, checks the entries and sends the changed
 * user to the server. onCreate reads the token and cached User from shared preferences and decides
 * whether the profile already counts as complete. onCreateView then sets the host toolbar and
 * wires every field. The address comes from a Places autocomplete pick and the date of birth from
 * a date picker; gender is written into the shared user object at the moment it is chosen. On
 * save, the name, birth date and mobile number are copied in and the whole object is posted, with
 * every outcome shown through infoDialog.
 */
package com.jalvavel.jaayka.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.jalvavel.jaayka.APIService;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.APIResponse;
import com.jalvavel.jaayka.Models.Address;
import com.jalvavel.jaayka.Models.User;
import com.jalvavel.jaayka.R;
import com.jalvavel.jaayka.RetrofitClient;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits one User object in place: the field listeners and the save handler all write into the same
 * instance that is finally posted.
 */
public class UpdateProfileFragment extends Fragment {

    private final String TAG = "UpdateProfileFragment";

    public UpdateProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Set in onCreate and never read by the shown code, which calls getContext() directly instead.
     */
    Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    View view;
    /**
     * Bearer token read from preferences; a null value pops the back stack instead of opening the
     * form.
     */
    String token;
    /**
     * Copy of the stored user that every listener mutates; it is sent only when save passes
     * validation.
     */
    User user;
    /**
     * Holds either the stored address or a fresh one built by the latest place selection.
     */
    Address address;
    /**
     * True only when address, date of birth and gender were all non-null at load; it selects the
     * toolbar title and the completion flag sent to the server.
     */
    boolean isProfileCompleted;
    boolean isValidPostcode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();
        token = sharedPreferences.getString("Token", null);
        // The form below dereferences this object without null checks, so a stored "User" entry
        // has to exist.
        user = new SharedStorage(getActivity()).getUserObject("User");

        if (token == null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }

        // Empty strings still count as present here, since only null is tested.
        if (user.getAddress() == null || user.getDob() == null || user.getGender() == null) {
            isProfileCompleted = false;
        } else {
            isProfileCompleted = true;
        }

        // The Places SDK has to be initialised before the autocomplete fragment in the layout can
        // run; the check avoids initialising it twice.
        if (!Places.isInitialized()) {
            Places.initialize(getContext(), getString(R.string.google_place_api_key));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_update_profile, container, false);
        // Has to run after onCreate, because the title it picks depends on isProfileCompleted.
        includeToolbar();
        updateProfile();
        return view;
    }


    /**
     * The back arrow and title belong to the host activity's layout, not this fragment's view, so
     * they are looked up through getActivity().
     */
    private void includeToolbar() {
        ImageView arrowBack = getActivity().findViewById(R.id.back_arrow);
        arrowBack.setVisibility(View.VISIBLE);
        arrowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        TextView title = getActivity().findViewById(R.id.title);
        if (isProfileCompleted) {
            title.setText("Update Profile");
        } else {
            title.setText("Complete Profile");
        }
    }

    private void updateProfile() {
        TextInputEditText inputFullName = view.findViewById(R.id.full_name);
        TextInputEditText inputEmail = view.findViewById(R.id.email);

        TextInputLayout inputLayoutDOB = view.findViewById(R.id.dob_layout);
        TextInputEditText inputDOB = view.findViewById(R.id.dob);
        TextView addressLineText = view.findViewById(R.id.address_line);

        CountryCodePicker ccp = view.findViewById(R.id.cpp);
        EditText editTextNumber = view.findViewById(R.id.mobile_number);
        ccp.registerCarrierNumberEditText(editTextNumber);

        // Leaves the field blank unless a non-empty birth date is stored.
        if (user.getDob() != null && !user.getDob().equals("")) {
            inputDOB.setText(user.getDob());
        }

        // Hidden by default and shown only when a stored address has a non-empty line, so an empty
        // line keeps it hidden.
        addressLineText.setVisibility(View.GONE);
        if (user.getAddress() != null) {
            address = user.getAddress();
            addressLineText.setText(address.getAddressLine());
            addressLineText.setVisibility(address.getAddressLine().equals("") ? View.GONE : View.VISIBLE);
        }
        // The autocomplete widget is a child fragment declared in this layout, so it is reached
        // through the child fragment manager.
        AutocompleteSupportFragment autocompleteFragment =
                (AutocompleteSupportFragment) getChildFragmentManager().findFragmentById(
                        R.id.autocomplete_fragment);
        autocompleteFragment.setHint("Your Address");
        // Specify the types of place data to return.
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS));
        // Set up a PlaceSelectionListener to handle the response.
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                String streetNumber = "";
                // A new pick replaces the whole address, so a value missing from the place, such
                // as a postal code, does not carry over from the old one.
                address = new Address();
                if (place.getLatLng() != null) {
                    address.setLatitude(place.getLatLng().latitude);
                    address.setLongitude(place.getLatLng().longitude);
                }

                if (place.getAddressComponents() != null) {
                    // Each component is sorted by its type list; if several components share a
                    // type, the last one wins.
                    for (AddressComponent addressComponent : place.getAddressComponents().asList()) {
                        Log.e(TAG, "Address Component: " + addressComponent.getName());
                        List<String> types = addressComponent.getTypes();
                        if (types.contains("postal_code")) {
                            address.setPostalCode(addressComponent.getName());
                            Log.e(TAG, "Address PostalCode: " + addressComponent.getName());
                        } else if (types.contains("country")) {
                            address.setCountry(addressComponent.getName());
                            Log.e(TAG, "Address Country1: " + addressComponent.getName());
                        } else if (types.contains("street_number")) {
                            streetNumber = addressComponent.getName();
                            Log.e(TAG, "Address StreetNumber: " + addressComponent.getName());
                        }
                    }
                }
                // The street number is prefixed only when the formatted address does not already
                // contain it. With no street number component, streetNumber stays empty and
                // contains("") is true, so the formatted address is used unchanged.
                String addressLine = place.getFormattedAddress().contains(streetNumber) ?
                        place.getFormattedAddress() : streetNumber + " " + place.getFormattedAddress();
                addressLineText.setText(addressLine);
                addressLineText.setVisibility(View.VISIBLE);

                Log.e(TAG, "Address Street: " + streetNumber);
                Log.e(TAG, "Address Postal Code: " + address.getPostalCode());
                Log.e(TAG, "Address Country: " + address.getCountry());
                Log.e(TAG, "Address Latitude: " + address.getLatitude());
                Log.e(TAG, "Address Longitude: " + address.getLongitude());
                Log.e(TAG, "Address: " + addressLine);

                address.setAddressLine(addressLine);
                // The user only gets a new address when a place is picked; otherwise the loaded
                // address is kept.
                user.setAddress(address);
            }

            @Override
            public void onError(Status status) {
                Log.e("PLACE", "An error occurred: " + status);
            }
        });

        inputFullName.setText(user.getFullName());
        inputEmail.setText(user.getEmail());
        // Email is shown but locked, so it never changes through this form.
        inputEmail.setEnabled(false);

        ccp.setFullNumber(user.getMobileNumber());
        String countryCode = ccp.getSelectedCountryCode();
        // Strips the leading plus and the dial code from the stored full number. For example
        // "+919876543210" with selected code "91" gives substring(3), that is "9876543210".
        editTextNumber.setText(user.getMobileNumber().substring(countryCode.length() + 1));


        //Setup AutoCompleteTextView
        genderAutoCompleteTextView = view.findViewById(R.id.gender);

        genderStringArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.dropdown, genderDropdownList);
        genderAutoCompleteTextView.setAdapter(genderStringArrayAdapter);

        genderAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG, "Gender: " + parent.getItemAtPosition(position).toString());
                // Gender goes into the user object only here, on a dropdown click; typed text is
                // not read on save.
                user.setGender(parent.getItemAtPosition(position).toString());
            }
        });

        if (user.getGender() != null && !user.getGender().equals("")) {
            // The false argument sets the text without filtering, so the dropdown does not pop
            // open on load.
            genderAutoCompleteTextView.setText(user.getGender(), false);
        }

        inputLayoutDOB.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int yr = calendar.get(Calendar.YEAR);
                // The latest allowed birth date is 31 December of the year ten years back. For a
                // current year Y that is 31 December of Y-10.
                calendar.set(Calendar.YEAR, yr - 10);
                Date endDate = new GregorianCalendar(calendar.get(Calendar.YEAR), Calendar.DECEMBER, 31).getTime();

                // The picker then opens at today's month and day in year Y-55, which is 45 years
                // before Y-10.
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 45);
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault());
                Log.e(TAG, "endDate: " + dateFormat.format(endDate));

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DATE, day);
                        // The chosen date is built from the callback arguments, not from calendar,
                        // and written to the field in the same pattern as the stored value.
                        Date startDate = new GregorianCalendar(year, month, day).getTime();
                        inputDOB.setText(dateFormat.format(startDate));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                // Reuses calendar after the dialog has read its opening date, so that the max date
                // is set to endDate.
                calendar.setTime(endDate);
                datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                datePickerDialog.getDatePicker().setCalendarViewShown(true);
                datePickerDialog.setTitle("Date of Birth");
                datePickerDialog.show();
            }
        });

        Button btnSave = view.findViewById(R.id.save_button);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first failure shows a warning and stops; only when
                // all pass is the user updated and posted.
                if (String.valueOf(inputFullName.getText()).equals("")) {
                    infoDialog("WARNING", "Name is required.", "Please enter your full name.");
                } else if (!ccp.isValidFullNumber()) {
                    infoDialog("WARNING", "Invalid Mobile Number.", "Please enter valid mobile number.");
                } else if (String.valueOf(inputDOB.getText()).equals("")) {
                    infoDialog("WARNING", "Please enter Date of birth.", "It is a required field to get the profile completion reward.");
                } else if (addressLineText.getText().equals("")) {
                    infoDialog("WARNING", "Please enter address", "It is a required field to get the profile completion reward.");
                } else {
                    // Name, mobile number and birth date are copied in only now; address and
                    // gender were already set by their own listeners.
                    user.setFullName(String.valueOf(inputFullName.getText()));
                    // Stores the number in "+" plus dial code form, which the load step at
                    // setFullNumber and substring expects.
                    user.setMobileNumber(ccp.getFullNumberWithPlus());
                    user.setDob(String.valueOf(inputDOB.getText()));

                    Log.e(TAG, "Address Line: " + user.getAddress().getAddressLine());
                    callUpdateProfileAPI();
                }
            }
        });
    }

    private void callUpdateProfileAPI() {
        // Marks the profile completed only when it was incomplete at load; an update of an already
        // complete profile sends false.
        user.setProfileCompleted(isProfileCompleted ? false : true);
        // Runs asynchronously, with the token sent as a Bearer header; the callbacks below report
        // the result.
        RetrofitClient.getRetrofitInstanceForAuth().create(APIService.class).updateProfile("Bearer " + token, user).enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                Log.e(TAG, "Update Profile Response: Code: " + response.code());
                if (response.code() == 200) {
                    Log.e(TAG, "Update Profile Response: Message: " + response.body().getResponseMessage());
                    // The response status serves as both the icon key and the title, so an icon
                    // appears only if the server returns SUCCESS, FAILURE or WARNING.
                    infoDialog(response.body().getResponseStatus(), response.body().getResponseStatus(), response.body().getResponseMessage());

                    // After a 200 response the form is swapped for the profile screen, while the
                    // dialog opened just before stays on screen.
                    replaceFragment(new ProfileFragment());

                } else {
                    // Any code other than 200, including other 2xx codes, is treated as a failure
                    // and the form stays open.
                    infoDialog("FAILURE", response.code() + " Error", "Please try later.");
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                Log.e(TAG, "Update Profile Error: " + t.getMessage());
                infoDialog("FAILURE", "Update Profile Error", t.getMessage());
            }
        });
    }

    /**
     * Shows a modal message. status chooses the icon, and any key other than SUCCESS, FAILURE or
     * WARNING leaves the layout's default icon.
     */
    private void infoDialog(String status, String title, String message) {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_info);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        // Not cancelable, so only the OK button below closes it.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        ImageView icon = dialog.findViewById(R.id.icon);
        TextView infoTitle = dialog.findViewById(R.id.title);
        TextView infoMessage = dialog.findViewById(R.id.message);

        infoTitle.setText(title);
        infoMessage.setText(message);

        switch (status) {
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

        // The button sits in the dialog's own layout, so it is found through the dialog rather
        // than the fragment view.
        Button ok_btn = dialog.findViewById(R.id.ok_button);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    AutoCompleteTextView genderAutoCompleteTextView;
    ArrayAdapter<String> genderStringArrayAdapter;
    /**
     * The fixed choices in the gender dropdown; the chosen string is stored as is.
     */
    String[] genderDropdownList = new String[]{"Male", "Female", "Other"};

    /**
     * Puts the given fragment in the activity's frame_layout and adds the change to the back
     * stack, so Back returns to this form.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}

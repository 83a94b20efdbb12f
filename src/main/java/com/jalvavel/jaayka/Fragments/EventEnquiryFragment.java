/*
 * Collects an event enquiry, or a quote request when the stored "Quote" flag is set, and then
 * passes it on to booking or login. onCreate loads the user, the restaurant and any saved booking
 * from SharedStorage, and onCreateView then sets up the toolbar and the form through initialSetUp.
 * Each dropdown pick and the final Continue press write the shared bookingRequest back to storage
 * under "Booking", so later screens read it from there. In quote mode, postcode edits trigger
 * validatePostcode, and its asynchronous answer sets isValidPostcode; Continue does not proceed
 * until that flag is true.
 */
package com.jalvavel.jaayka.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalvavel.jaayka.APIService;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Helper.UrlLookup;
import com.jalvavel.jaayka.Models.BookingRequest;
import com.jalvavel.jaayka.Models.Restaurant;
import com.jalvavel.jaayka.Models.User;
import com.jalvavel.jaayka.Models.ValidatePostcodeResponse;
import com.jalvavel.jaayka.R;
import com.jalvavel.jaayka.RetrofitClient;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventEnquiryFragment extends Fragment {
    private final String TAG = "EventEnquiryFragment";

    /**
     * Root of the inflated layout. validatePostcode looks up the postcode layout through it, so
     * onCreateView must set it before any postcode edit.
     */
    View view;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Restaurant restaurant;
    BookingRequest bookingRequest;
    User user;
    User guestUser;
    /**
     * Midnight at the start of the day the form was built. It is both the default booking date and
     * the earliest date the picker allows.
     */
    Date today;
    /**
     * True when no stored "User" exists. Continue sends such users to login first.
     */
    boolean isGuest;
    /**
     * Read from the "Quote" preference in onCreate. It selects quote mode (postcode and distance
     * shown, fresh request) or enquiry mode (restaurant shown, stored request reused).
     */
    boolean quote;

    ArrayAdapter<String> milesStringArrayAdapter;
    ArrayAdapter<String> eventTypeStringArrayAdapter;
    ArrayAdapter<String> cateringStringArrayAdapter;

    AutoCompleteTextView milesAutoCompleteTextView;
    AutoCompleteTextView eventTypeAutoCompleteTextView;
    AutoCompleteTextView cateringAutoCompleteTextView;

    /**
     * Set only by the callbacks in validatePostcode and reset to false by every postcode edit, so
     * Continue in quote mode passes only after the server confirms the text currently shown.
     */
    boolean isValidPostcode;

    /**
     * The chosen label string itself is stored on the booking, so renaming an entry changes the
     * value that gets saved.
     */
    String[] milesDropdownList = {"Within 5 Miles", "5 - 10 Miles", "10 - 20 Miles", "20 - 30 Miles", "30+ Miles"};
    String[] eventTypeDropdownList = {"Wedding", "Anniversary", "Birthday Party", "Private Function", "Corporate Event", "Other"};
    String[] cateringDropdownList = {"Indoor Catering", "Outdoor Catering", "No Catering"};

    public EventEnquiryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();

        quote = sharedPreferences.getBoolean("Quote", false);
        // Each lookup returns whatever was last saved. A null user means no login, and a null
        // bookingRequest is replaced in initialSetUp.
        user = new SharedStorage(getActivity()).getUserObject("User");
        guestUser = new SharedStorage(getActivity()).getUserObject("GuestUser");
        restaurant = new SharedStorage(getActivity()).getRestaurantObject("Restaurant");
        bookingRequest = new SharedStorage(getActivity()).getBookingObject("Booking");
        // Writes this fragment's name under the "HomeStack" preference each time it is created.
        editor.putString("HomeStack", "EventEnquiryFragment").apply();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_event_enquiry, container, false);
        // includeToolbar and initialSetUp both depend on quote, which onCreate has already read.
        includeToolbar();
        initialSetUp();
        return view;
    }

    private void includeToolbar() {
        // The back arrow and title belong to the hosting activity's layout, not this fragment's
        // view, so they are shared with other screens and reconfigured on each view creation.
        ImageView backArrow = getActivity().findViewById(R.id.back_arrow);
        backArrow.setVisibility(View.VISIBLE);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow goes to RestaurantFragment in both modes and pushes a new
                // back-stack entry instead of popping one.
                replaceFragment(new RestaurantFragment());
            }
        });

        TextView title = getActivity().findViewById(R.id.title);
        title.setText(quote ? "Request A Quote" : "Event Enquiry");
    }

    public void initialSetUp() {
        ImageView restaurantLogo = view.findViewById(R.id.restaurant_logo);
        TextView restaurantName = view.findViewById(R.id.restaurant_name);

        TextInputLayout postcodeLayout = view.findViewById(R.id.postcode_layout);
        TextInputLayout milesLayout = view.findViewById(R.id.miles_layout);
        TextInputEditText postcodeEditText = view.findViewById(R.id.postcode);

        TextInputLayout dateLayout = view.findViewById(R.id.date_layout);
        TextInputEditText dateEditText = view.findViewById(R.id.date);
        TextInputEditText guestsEditText = view.findViewById(R.id.guests);
        TextInputEditText noteEditText = view.findViewById(R.id.add_note);

        postcodeLayout.setVisibility(quote ? View.VISIBLE : View.GONE);
        milesLayout.setVisibility(quote ? View.VISIBLE : View.GONE);
        restaurantName.setVisibility(quote ? View.GONE : View.VISIBLE);

        // The logo and name are filled only outside quote mode. The logo URL is built from the
        // stored restaurant, so a restaurant must be stored for this path.
        if (!quote) {
            String url = (new UrlLookup()).getS3ImageUrl("restaurants-logo", restaurant.getRestaurantLogo());
            Glide.with(view)
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.loading)
                            .error(R.drawable.image_not_available))
                    .into(restaurantLogo);
            restaurantName.setText(restaurant.getRestaurantName());
        }

        milesAutoCompleteTextView = view.findViewById(R.id.miles);
        milesStringArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.dropdown, milesDropdownList);
        milesAutoCompleteTextView.setAdapter(milesStringArrayAdapter);

        eventTypeAutoCompleteTextView = view.findViewById(R.id.event_type);
        eventTypeStringArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.dropdown, eventTypeDropdownList);
        eventTypeAutoCompleteTextView.setAdapter(eventTypeStringArrayAdapter);

        cateringAutoCompleteTextView = view.findViewById(R.id.catering);
        cateringStringArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.dropdown, cateringDropdownList);
        cateringAutoCompleteTextView.setAdapter(cateringStringArrayAdapter);

        // Quote mode always starts with an empty request. Enquiry mode reuses the stored request
        // only when it is an event booking, prefilling guests and note from it; otherwise it
        // starts a new event request for the stored restaurant. For example, a stored table
        // booking (isEventBooking false) is replaced, so its guest count is not shown.
        if (quote) {
            bookingRequest = new BookingRequest();
        } else {
            if (bookingRequest != null) {
                if (bookingRequest.isEventBooking()) {
                    guestsEditText.setText(String.valueOf(bookingRequest.getGuests()));
                    noteEditText.setText(bookingRequest.getNote());

                    new SharedStorage(getActivity()).saveBookingObject(bookingRequest, "Booking");
                } else {
                    bookingRequest = new BookingRequest(restaurant, true);
                }
            } else {
                bookingRequest = new BookingRequest(restaurant, true);
            }
        }

        isGuest = user == null;

        postcodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String value = String.valueOf(postcodeEditText.getText());
                value = value.replace(" ", "");
                // Any edit makes the postcode unchecked. A request fires only when the spaceless
                // length is 5 to 7, e.g. "AB1 2CD" becomes "AB12CD" (6). Each keystroke in that
                // range sends its own request, and only the answer for the postcode still shown
                // sets isValidPostcode.
                isValidPostcode = false;
                if (value.length() >= 5 && value.length() <= 7) {
                    validatePostcode(value);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Each pick stores the chosen label on the request and saves the whole request right away,
        // so the choice survives leaving the screen even without pressing Continue.
        milesAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Log.e(TAG, "Miles: " + adapterView.getItemAtPosition(position).toString());
                bookingRequest.setMiles(adapterView.getItemAtPosition(position).toString());
                new SharedStorage(getActivity()).saveBookingObject(bookingRequest, "Booking");
            }
        });

        eventTypeAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Log.e(TAG, "EventType: " + adapterView.getItemAtPosition(position).toString());
                bookingRequest.setEventType(adapterView.getItemAtPosition(position).toString());
                new SharedStorage(getActivity()).saveBookingObject(bookingRequest, "Booking");
            }
        });

        cateringAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Log.e(TAG, "Catering: " + adapterView.getItemAtPosition(position).toString());
                bookingRequest.setCatering(adapterView.getItemAtPosition(position).toString());
                new SharedStorage(getActivity()).saveBookingObject(bookingRequest, "Booking");
            }
        });

        // Date
        Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault());
        // Builds today from year, month and day only, which drops the time of day. The calendar is
        // reset to that midnight so the picker first opens on today.
        today = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).getTime();
        calendar.setTime(today);
        // The date is set to today every time the view is built, including when a stored request
        // was restored above, which replaces its earlier date. Dates are kept as display text:
        // weekday abbreviation, two-digit day, month abbreviation and four-digit year, in the
        // device locale.
        bookingRequest.setBookingDate(simpleDateFormat.format(today));
        dateEditText.setText(simpleDateFormat.format(today));
        dateLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                // The shared calendar moves to the picked day, so the next dialog
                                // opens there. The earliest day offered stays today.
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DATE, day);

                                // Builds the chosen day at midnight. The month is zero-based both
                                // here and in the picker, so it passes through unchanged.
                                Date date = new GregorianCalendar(year, month, day).getTime();
                                dateEditText.setText(MessageFormat.format("{0}", simpleDateFormat.format(date)));

                                bookingRequest.setBookingDate(simpleDateFormat.format(date));
                            }
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE));
                // today is midnight, so past days are blocked and today stays selectable.
                datePickerDialog.getDatePicker().setMinDate(today.getTime());
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.setTitle("Event Date");
                datePickerDialog.show();
            }
        });

        Button continue_button = view.findViewById(R.id.continue_button);
        continue_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order and stop at the first failure, each showing a
                // warning: postcode empty (quote only), postcode not confirmed (quote only), date
                // empty, then guests not 1 to 9 digits. For example, "12" passes and becomes 12,
                // "0" also passes, and "", "1.5" or a ten-digit number is rejected.
                if (quote && String.valueOf(postcodeEditText.getText()).equals("")) {
                    infoDialog("WARNING", "Please provide your postcode.", "");
                } else if(quote && !isValidPostcode) {
                    infoDialog("WARNING", "Invalid Postcode", "Please enter valid postcode");
                } else if (String.valueOf(dateEditText.getText()).equals("")) {
                    infoDialog("WARNING", "Please select event date.", "");
                } else if (!String.valueOf(guestsEditText.getText()).matches("\\d{1,9}")) {
                    infoDialog("WARNING", "Please provide how many guests are attending.", "");
                } else {
                    // The guest text is checked to be digits that fit an int before parsing.
                    int guest_count = Integer.parseInt(String.valueOf(guestsEditText.getText()));

                    bookingRequest.setGuests(guest_count);
                    bookingRequest.setNote(String.valueOf(noteEditText.getText()));
                    // The postcode is stored as typed, with spaces kept. Outside quote mode the
                    // field is hidden and normally empty.
                    bookingRequest.setPostcode(String.valueOf(postcodeEditText.getText()));

                    // Saved before navigating so the next screen reads the final request from
                    // storage.
                    new SharedStorage(getActivity()).saveBookingObject(bookingRequest, "Booking");

                    // Users without a stored login go to LoginOptionFragment with "nextFromLogin"
                    // set to "BookingFragment". Logged-in users go straight to BookingFragment.
                    if (isGuest || user == null) {
                        editor.putString("nextFromLogin", "BookingFragment").apply();
                        replaceFragment(new LoginOptionFragment());
                    } else {
                        replaceFragment(new BookingFragment());
                    }
                }
            }
        });
    }

    /**
     * Whether the field, spaces aside, no longer holds the postcode that was sent.
     */
    private boolean isEdited(TextInputLayout postcodeLayout, String postcode) {
        // For example, if "AB12CD" was sent, a field showing "AB1 2CD" counts as unchanged, while
        // "AB1 2C" counts as edited.
        return !postcode.equals(String.valueOf(postcodeLayout.getEditText().getText()).replace(" ", ""));
    }

    private void validatePostcode(String postcode) {
        // Looked up when the request is made and captured by the callback, which updates its error
        // state.
        TextInputLayout postcodeLayout = view.findViewById(R.id.postcode_layout);

        // Uses the postcode-specific Retrofit instance. The call is queued asynchronously, and
        // Retrofit on Android runs the callback on the main thread, so the view updates below need
        // no thread switch.
        APIService apiService = RetrofitClient.getRetrofitInstanceForPostcode().create(APIService.class);

        Call<ValidatePostcodeResponse> call = apiService.validatePostcode(postcode);

        call.enqueue(new Callback<ValidatePostcodeResponse>() {
            @Override
            public void onResponse(Call<ValidatePostcodeResponse> call, Response<ValidatePostcodeResponse> response) {
                // Only the answer for the postcode still in the field counts.
                if (isEdited(postcodeLayout, postcode)) return;
                // A missing body, such as from a non-2xx status, counts as invalid, just like a
                // false result.
                isValidPostcode = response.body() != null && response.body().isResult();
                if (!isValidPostcode) {
                    postcodeLayout.setError("Invalid Postcode");
                } else {
                    // Clears the message left by an earlier invalid answer.
                    postcodeLayout.setErrorEnabled(false);
                }
            }

            @Override
            public void onFailure(Call<ValidatePostcodeResponse> call, Throwable t) {
                if (isEdited(postcodeLayout, postcode)) return;
                // A network failure also leaves the postcode unconfirmed, so Continue stays
                // blocked until a later request succeeds.
                isValidPostcode = false;
                postcodeLayout.setError("Invalid Postcode");
            }
        });
    }
    
    /**
     * Shows a dialog with a single OK button. info picks the icon from "WARNING", "FAILED" or
     * "SUCCESS", and any other value keeps the layout's default icon. Every call in this file
     * passes "WARNING".
     */
    private void infoDialog (String info, String title, String message) {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_info);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        // The dialog is not cancelable, so the back key and taps outside leave it open; only the
        // OK listener below closes it.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        ImageView icon = dialog.findViewById(R.id.icon);
        TextView titleTextView = dialog.findViewById(R.id.title);
        TextView messageTextView = dialog.findViewById(R.id.message);

        titleTextView.setText(title);
        messageTextView.setText(message);

        switch (info) {
            case "WARNING":
                icon.setImageResource(R.drawable.ic_warning);
                break;
            case "FAILED":
                icon.setImageResource(R.drawable.ic_failed);
                break;
            case "SUCCESS":
                icon.setImageResource(R.drawable.ic_success);
                break;
        }

        dialog.show();

        Button ok_button = dialog.findViewById(R.id.ok_button);
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Replaces whatever is in the activity's frame_layout and pushes the transaction onto the back
     * stack, so the back key returns to this screen.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}

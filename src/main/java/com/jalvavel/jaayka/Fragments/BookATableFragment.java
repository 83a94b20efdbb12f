/*
 * Collects a table booking (guest count, date, time and note) for the restaurant held in
 * SharedStorage, checks it against that restaurant's per-day opening hours, and saves it as a
 * BookingRequest before opening the booking screen or the login screen. onCreate loads the user,
 * guest user, restaurant, opening hours and any saved booking, and onCreateView inflates the
 * layout, sets up the host activity's toolbar and calls initialSetUp. initialSetUp fills the
 * fields and wires the listeners, which share state through fields: the date picker sets
 * bookingDateIndex and timings, the time picker checks bookingTime against those timings and sets
 * validTime, and the continue button reads validTime and guests. The local calendar captured by
 * the listeners holds the last picked date, which the time check compares with today.
 */
package com.jalvavel.jaayka.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Helper.UrlLookup;
import com.jalvavel.jaayka.Models.BookingRequest;
import com.jalvavel.jaayka.Models.OpeningHour;
import com.jalvavel.jaayka.Models.Restaurant;
import com.jalvavel.jaayka.Models.Timing;
import com.jalvavel.jaayka.Models.User;
import com.jalvavel.jaayka.R;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class BookATableFragment extends Fragment {

    private final String TAG = "BookATableFragment";
    View view;
    User user, guestUser;
    Restaurant restaurant;
    BookingRequest bookingRequest;
    /**
     * Entries are addressed by position and wrapped with modulo 7, so position k stands for the
     * weekday k days after the weekday of entry 0.
     */
    List<OpeningHour> openingHours;
    List<Timing> timings;
    Date today, startDate;
    /**
     * bookingDateIndex is a position in openingHours, or -1 when preferences hold no saved value,
     * which makes initialSetUp pick the first open day.
     */
    int todayIndex, bookingDateIndex, guests;
    /**
     * validTime tells whether bookingTime lies in one of the picked day's slots; the continue
     * button refuses the booking while it is false.
     */
    boolean isOpen, validTime, isGuest;
    String bookingDate;
    String bookingTime;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();
        user = new SharedStorage(getActivity()).getUserObject("User");
        guestUser = new SharedStorage(getActivity()).getUserObject("GuestUser");
        restaurant = new SharedStorage(getActivity()).getRestaurantObject("Restaurant");
        openingHours = new SharedStorage(getActivity()).getOpeningHourList("OpeningHours");
        editor.putString("HomeStack", "BookATableFragment").apply();
        // A table booking is never a quote, whichever screen set the Quote flag before.
        editor.putBoolean("Quote", false).apply();
        // Either read may find nothing: a null booking and the -1 default are both handled in
        // initialSetUp.
        bookingRequest = new SharedStorage(getActivity()).getBookingObject("Booking");
        bookingDateIndex = sharedPreferences.getInt("bookingDateIndex", -1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field because initialSetUp and its listeners look up
        // their widgets from it.
        view = inflater.inflate(R.layout.fragment_book_a_table, container, false);
        includeToolbar();
        initialSetUp();
        return view;
    }

    /**
     * Works on views of the host activity, not of this fragment's layout, so it only works while
     * the activity's toolbar holds these ids.
     */
    private void includeToolbar() {
        //Back Arrow
        ImageView backArrow = getActivity().findViewById(R.id.back_arrow);
        backArrow.setVisibility(View.VISIBLE);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new RestaurantFragment());
            }
        });
        //Title Text
        TextView title = getActivity().findViewById(R.id.title);
        title.setText("Book A Table");
        //Logo
        ImageView restaurantLogo = getActivity().findViewById(R.id.restaurant_logo);
    }

    /**
     * Fills the form from the restaurant and any restored booking, then wires the guest buttons,
     * the date and time pickers and the continue button. It must run after view is inflated and
     * after onCreate has loaded restaurant and openingHours.
     */
    public void initialSetUp() {
        ImageView logo = view.findViewById(R.id.restaurant_logo);
        TextView restaurantName = view.findViewById(R.id.restaurant_name);
        TextInputEditText noteEditText = view.findViewById(R.id.add_note);
        TextInputEditText guestsEditText = view.findViewById(R.id.guests);
        ImageView decreaseGuestsButton = view.findViewById(R.id.decrease_guests);
        ImageView increaseGuestsButton = view.findViewById(R.id.increase_guests);
        TextInputLayout dateInputLayout = view.findViewById(R.id.date_layout);
        TextInputLayout timeInputLayout = view.findViewById(R.id.time_layout);
        TextInputEditText dateEditText = view.findViewById(R.id.date);
        TextInputEditText timeEditText = view.findViewById(R.id.time);
        TextView openingHour = view.findViewById(R.id.opening_hour);

        //Load Image
        String imageName = restaurant.getRestaurantLogo();
        UrlLookup urlLookup = new UrlLookup();
        // The logo URL is built from the restaurant's logo name; Glide shows the loading drawable
        // meanwhile and the fallback image if loading fails.
        String url = urlLookup.getS3ImageUrl("restaurants-logo", imageName);
        Glide.with(view).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.loading)
                        .error(R.drawable.image_not_available)).into(logo);
        //Restaurant name
        restaurantName.setText(restaurant.getRestaurantName());


        // Only a saved non-event booking is restored; with no saved booking or an event booking, a
        // fresh request for this restaurant is started instead.
        if(bookingRequest != null && !bookingRequest.isEventBooking()) {
            Log.e(TAG, "Obj not null: " + bookingDateIndex);
            //Add guests
            guestsEditText.setText(String.valueOf(bookingRequest.getGuests()));
            //Add Note
            noteEditText.setText(bookingRequest.getNote());
            //Add booking date
            bookingDate = bookingRequest.getBookingDate();
            bookingTime = bookingRequest.getBookingTime();
            new SharedStorage(getActivity()).saveBookingObject(bookingRequest, "Booking");
        } else{
            bookingRequest = new BookingRequest(restaurant, false);
        }

        // With no logged-in user the continue button routes through login first.
        isGuest = user == null;

        // A request reporting 0 guests starts the counter at 2.
        guests = bookingRequest.getGuests() == 0 ? 2 : bookingRequest.getGuests();
        //Add listener for guests editText
        guestsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String editTextValue = String.valueOf(guestsEditText.getText());
                Log.e(TAG, editTextValue);
                // A cleared field, or a count too long for an int, counts as 0 so parseInt is
                // never given one. The buttons' setText calls also pass through here.
                guests = editTextValue.matches("\\d{1,9}") ? Integer.parseInt(editTextValue) : 0;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //Listener for decrease button
        decreaseGuestsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counter will not go below 2: from 3 a click gives 2, and the next click
                // disables the button instead of lowering it. The increase button enables it
                // again.
                if (guests > 2) {
                    guests = guests - 1;
                    guestsEditText.setText(String.valueOf(guests));
                    bookingRequest.setGuests(guests);
                } else {
                    decreaseGuestsButton.setEnabled(false);
                }
            }
        });
        //Listener for increase button
        increaseGuestsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no upper limit on the count.
                guests = guests + 1;
                guestsEditText.setText(String.valueOf(guests));
                decreaseGuestsButton.setEnabled(true);
                bookingRequest.setGuests(guests);

            }
        });
        //Date
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH);
        today = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).getTime();
        // todayIndex is later compared with DAY_OF_WEEK minus 1, where Sunday is 0 and Saturday is
        // 6.
        todayIndex = openingHours.get(0).getIndex();
        Log.e(TAG, "todayIndex: "+todayIndex);
        Log.e(TAG, "bookingDateIndex: "+bookingDateIndex);

        // Starting at entry getIndexDiff, the search steps forward, wrapping from 6 to 0, until an
        // open day is found, so at least one entry must be open. For example, from 5 with days 5
        // and 6 closed it stops at 0.
        if (bookingDateIndex == -1) {
            bookingDateIndex = openingHours.get(0).getIndexDiff();
            while (!openingHours.get(bookingDateIndex).isOpen()) {
                bookingDateIndex = (bookingDateIndex + 1) % 7;
            }
            Log.e(TAG, "Initial Booking Date Index: "+bookingDateIndex);

            // The date string comes from the opening-hours entry and must match the format parsed
            // below.
            bookingDate = openingHours.get(bookingDateIndex).getDate();
            bookingRequest.setBookingDate(bookingDate);
            Log.e(TAG, "Booking Date: "+bookingDate);

        }

        dateEditText.setText(bookingDate);

        // Shows the "Time" placeholder when the request has no time; a restored time counts as
        // valid without being rechecked.
        timeEditText.setText(bookingRequest.getBookingTime() == null ? "Time" : bookingTime);

        validTime = (bookingRequest.getBookingTime() != null);

        // The chosen day's slots are listed one per line as "name: start - end". With no slots the
        // text keeps the layout's own content.
        timings = openingHours.get(bookingDateIndex).getTimings();

        if(timings != null && timings.size() > 0) {
            String openingHoursText = "";
            for(Timing timing: timings) {
                openingHoursText = openingHoursText + timing.getArrangementName() + ": " + timing.getStartTime() + " - "
                        + timing.getEndTime() + "\n";
            }

            openingHour.setText(openingHoursText);
        }


        Log.e(TAG, "Booking Date: "+bookingDate);
        try {
            // bookingDate must be in the English "EEE, dd MMM yyyy" form. Anything else
            // aborts with a RuntimeException. The parsed date also becomes the picker's minimum
            // date.
            startDate = dateFormat.parse(bookingDate);
            calendar.setTime(startDate);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        // Picking a date maps its weekday to a position in openingHours, reloads that day's slots
        // and rejects closed days.
        dateInputLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DATE, day);
                        // Example: todayIndex 3 (Wednesday) and a picked Monday (1) give diff -2,
                        // which wraps to 5, so entry 5 is used.
                        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;

                        int diff = dayOfWeek - todayIndex;

                        diff = diff < 0 ? diff + 7 : diff;


                        bookingDateIndex = diff;

                        Log.e(TAG, "bookingDateIndex: "+bookingDateIndex);
                        isOpen = openingHours.get(bookingDateIndex).isOpen();
                        // A time checked against the previous day's slots must be picked again.
                        validTime = false;

                        timings = openingHours.get(bookingDateIndex).getTimings();

                        if(timings != null && timings.size() > 0) {
                            String openingHoursText = "";
                            for(Timing timing: timings) {
                                openingHoursText = openingHoursText + timing.getArrangementName() + ": " + timing.getStartTime() + " - "
                                        + timing.getEndTime() + "\n";
                            }

                            openingHour.setText(openingHoursText);
                        }
                        if (!isOpen) {
                            infoDialog("FAILED",
                                    "Restaurant is closed on " + openingHours.get(bookingDateIndex).getDay() + ".\n" +
                                            "(" + openingHours.get(bookingDateIndex).getReason() + ")",
                                    "Please select another day.");
                            // A closed day clears the shown date, so the continue button reports a
                            // missing date. The request keeps its previous date, but continue
                            // overwrites it from the text field.
                            bookingDate = "";
                        } else {
                            Date date = new GregorianCalendar(year, month, day).getTime();
                            bookingDate = dateFormat.format(date);
                            bookingRequest.setBookingDate(bookingDate);
                        }
                        dateEditText.setText(MessageFormat.format("{0}", bookingDate));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                // The dialog opens on the calendar's last picked date, and startDate is the
                // earliest selectable day. The calendar keeps the last pick, which the time check
                // reads, also when the picker is cancelled.
                datePickerDialog.getDatePicker().setMinDate(startDate.getTime());
                // Hides the calendar view so the picker shows only its spinners.
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.setTitle("Booking Date");
                datePickerDialog.show();

            }
        });

        timeInputLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cal holds the moment the time picker opens; it supplies the current time and
                // today's date for the check.
                Calendar cal = Calendar.getInstance();
                final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aaa", Locale.ENGLISH);
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        Log.e(TAG, "Hour: "+hour);
                        Log.e(TAG, "Minute: "+minute);


                        // Converts the 24-hour pick to 12-hour text: 13:05 gives "1:05 PM" and
                        // 12:30 gives "12:30 PM"; minutes below 10 get a leading zero.
                        String timeOfDay = hour >= 12 ? "PM" : "AM";
                        hour = hour > 12 ? hour - 12 : hour;

                        bookingTime = String.valueOf(hour);
                        bookingTime = bookingTime + (minute < 10 ? ":0"+minute: ":" + minute) + " " + timeOfDay;

                        Log.e(TAG, "bookingTime: "+bookingTime);
                        timeEditText.setText(bookingTime);
                        bookingRequest.setBookingTime(bookingTime);

                        // Now is formatted and parsed with the same pattern as the slot bounds, so
                        // all four values parse onto one day and compare as minutes of the day.
                        String nowTime = sdf.format(cal.getTime());
                        Log.e(TAG, "nowTime: "+nowTime);
                        Log.e(TAG, "cal.get(Calendar.DATE): "+cal.get(Calendar.DATE));
                        Log.e(TAG, "bookingDateIndex: "+bookingDateIndex);
                        Log.e(TAG, "openingHours: "+openingHours.get(bookingDateIndex).getDay());
                        validTime = false;

                        // Slots with an empty start or end are skipped, and the loop stops at the
                        // first slot that accepts the time.
                        if (timings != null) for(Timing timing: timings) {
                            String startTime = timing.getStartTime();
                            String endTime = timing.getEndTime();
                            String arrangementName = timing.getArrangementName();

                            long nowMinutes, bookingMinutes, startMinutes, endMinutes;

                            if(!startTime.equals("") && !endTime.equals("")) {
                                try {
                                    nowMinutes = sdf.parse(nowTime).getTime() / (60 * 1000);
                                    bookingMinutes = sdf.parse(bookingTime).getTime() / (60 * 1000);
                                    startMinutes = sdf.parse(startTime).getTime() / (60 * 1000);
                                    endMinutes = sdf.parse(endTime).getTime() / (60 * 1000);
                                } catch (ParseException e) {
                                    throw new RuntimeException(e);
                                }

                                // When the picked day is today, the time must also not be
                                // earlier than now. Otherwise only the slot bounds apply.
                                if (cal.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                                        && cal.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
                                    if (bookingMinutes >= startMinutes &&
                                            bookingMinutes >= nowMinutes &&
                                            bookingMinutes <= endMinutes - restaurant.getOrderClose()) {
                                        validTime = true;
                                        Log.e(TAG, "arrangementName: "+arrangementName);
                                        break;
                                    }
                                } else {
                                    if (bookingMinutes >= startMinutes &&
                                            bookingMinutes <= endMinutes - restaurant.getOrderClose()) {
                                        validTime = true;
                                        Log.e(TAG, "arrangementName: "+arrangementName);
                                        break;
                                    }
                                }
                            }
                        }

                        Log.e(TAG, "validTime: "+validTime);
                        // The chosen time stays shown and stored even when rejected; validTime
                        // then blocks the continue button.
                        if (!validTime) {
                            infoDialog("WARNING",
                                    "Selected time is outside opening hours of the restaurant.",
                                    "Please select another time.");
                        }
                    }
                }, calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE), true);
                timePickerDialog.show();
            }
        });

        // On success every field is copied from the form into the request, which is saved under
        // "Booking" for the next screen.
        Button continueButton = view.findViewById(R.id.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "String.valueOf(timeEditText.getText()): "+timeEditText.getText());
                // Checks run in a fixed order: date, then time, then slot validity, then guests.
                // Only the first failure is shown.
                if (String.valueOf(dateEditText.getText()).equals("")) {
                    infoDialog("WARNING", "Please select booking date.", "");
                } else if (bookingTime == null || bookingTime.equals("") || String.valueOf(timeEditText.getText()).equals("")) {
                    infoDialog("WARNING", "Please select booking time.", "");
                } else if (!validTime) {
                    infoDialog("WARNING",
                            "Selected time is outside opening hours of the restaurant.",
                            "Please select another time.");
                } else if (guests < 1) {
                    infoDialog("WARNING", "Please provide how many guests are attending.", "");
                } else {
                    bookingRequest.setGuests(guests);
                    bookingRequest.setBookingDate(String.valueOf(dateEditText.getText()));
                    bookingRequest.setBookingTime(String.valueOf(timeEditText.getText()));
                    bookingRequest.setNote(String.valueOf(noteEditText.getText()));
                    new SharedStorage(getActivity()).saveBookingObject(bookingRequest, "Booking");
                    // Without a user, "nextFromLogin" is saved before opening the login options.
                    if (!isGuest && user != null) {
                        replaceFragment(new BookingFragment());
                    } else {
                        editor.putString("nextFromLogin", "BookingFragment").apply();
                        replaceFragment(new LoginOptionFragment());
                    }
                }
            }
        });
    }

    /**
     * Shows a non-cancelable message dialog that only its OK button closes. The icon string
     * selects the drawable; a value other than the three handled cases leaves the layout's own
     * image.
     */
    private void infoDialog(String icon, String title, String description) {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_info);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        dialog.setCancelable(false);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        ImageView iconImage = dialog.findViewById(R.id.icon);
        TextView titleText = dialog.findViewById(R.id.title);
        TextView descriptionText = dialog.findViewById(R.id.message);
        titleText.setText(title);
        descriptionText.setText(description);

        switch (icon) {
            case "SUCCESS":
                iconImage.setImageResource(R.drawable.ic_success);
                break;
            case "WARNING":
                iconImage.setImageResource(R.drawable.ic_warning);
                break;
            case "FAILED":
                iconImage.setImageResource(R.drawable.ic_failed);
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
     * Swaps the fragment shown in frame_layout and adds the change to the back stack, so pressing
     * back returns to this screen.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

}

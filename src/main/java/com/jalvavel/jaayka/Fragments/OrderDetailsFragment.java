/*
 * Sets up an order before the cart: takeaway or delivery, a date and time inside the restaurant's
 * opening hours, notes and, for delivery, an address priced by distance. onCreate loads the saved
 * date and time, the restaurant and its weekly opening hours, and onCreateView builds the screen
 * through includeToolbar and initialSetUp. setOrderDateTime picks the first open day and, through
 * setOrderTime, the earliest usable time, while validateTime recomputes validTime whenever the
 * date or time changes. Delivery charges arrive asynchronously from getDeliveryCharges and are
 * matched to a chosen address by checkForLocation. The save button checks the fields in a fixed
 * order, writes them to preferences and opens CartFragment.
 */
package com.jalvavel.jaayka.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalvavel.jaayka.APIService;
import com.jalvavel.jaayka.Helper.Calculator;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.APIResponse;
import com.jalvavel.jaayka.Models.Address;
import com.jalvavel.jaayka.Models.DeliveryCharge;
import com.jalvavel.jaayka.Models.OpeningHour;
import com.jalvavel.jaayka.Models.Restaurant;
import com.jalvavel.jaayka.Models.Timing;
import com.jalvavel.jaayka.R;
import com.jalvavel.jaayka.RetrofitClient;

import java.text.MessageFormat;
import java.text.ParseException;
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

public class OrderDetailsFragment extends Fragment {

    /**
     * Root of the inflated layout; initialSetUp finds every child view through it, so it must be
     * assigned before that call.
     */
    View view;

    private final String TAG = "OrderDetailsFragment";

    /**
     * Default preferences carry orderType, orderDate, orderTime and notes between screens; the
     * single editor is shared and every put is applied at once.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    TextInputLayout dateLayout;
    TextInputLayout timeLayout;

    TextView takeawayText;
    TextView deliveryText;

    ImageView takeawayIcon;
    ImageView deliveryIcon;
    TextView openingHourTextView;
    TextView lastOrderTextView;
    TextView prepTimeTextView;
    TextView addressLine;

    SwitchCompat orderTypeSwitch;

    TextInputEditText dateEditText;
    TextInputEditText timeEditText;
    TextInputEditText notesEditText;

    LinearLayout addressLayout;

    Button saveButton;

    // calendar
    Date startDate;
    /**
     * With startDate, the bounds given to the date picker: both are the same day unless the
     * restaurant takes pre-orders, in which case endDate is the date of the last opening-hour
     * entry.
     */
    Date endDate;
    /**
     * Current time plus the collection minutes, truncated to the minute; set in setOrderDateTime.
     */
    Date today;

    /**
     * Weekly entries addressed by position 0 to 6 with modulo 7 wrapping; the date picker turns a
     * weekday into a position counted in days from the weekday of entry 0, so entry 0 stands for
     * today.
     */
    List<OpeningHour> openingHours;
    /**
     * Timing slots of the entry at orderDateIndex; replaced whenever that index moves, and read by
     * setOrderTime and validateTime.
     */
    List<Timing> timings;
    Restaurant restaurant;
    /**
     * Stays null until the delivery-charge request answers with code 200; each charge covers an
     * inclusive distance range.
     */
    List<DeliveryCharge> deliveryCharges;

    /**
     * Either "Takeaway" or "Delivery", set only through manageDisplay.
     */
    String orderType;
    /**
     * Formatted as "EEE, dd MMM yyyy", the same pattern as the opening-hour dates; empty means no
     * open day is chosen.
     */
    String orderDate;
    /**
     * Formatted like "hh:mm aaa" (for example "11:00 AM"); empty means no time yet, which makes
     * setOrderDateTime compute one.
     */
    String orderTime;

    /**
     * Position in openingHours of the chosen day.
     */
    int orderDateIndex;
    /**
     * Weekday number of entry 0, with Sunday as 0, as the date-picker arithmetic uses it.
     */
    int todayIndex;

    /**
     * Whether the day last picked in the date picker is open.
     */
    boolean isOpen;
    /**
     * Result of the last time check; the save button refuses to continue while it is false.
     */
    boolean validTime;

    // Address Details
    boolean isValidPostcode;
    /**
     * Null until a place is selected, and set back to null when no delivery band covers it.
     */
    Address address;
    /**
     * Band found for the current address by checkForLocation.
     */
    DeliveryCharge deliveryCharge;

    public OrderDetailsFragment() {
        // Required empty public constructor
    }

    public static OrderDetailsFragment newInstance() {
        return new OrderDetailsFragment();
    }

    /**
     * Runs before any view exists; orderType starts as Takeaway and is overwritten by
     * manageDisplay, while the saved date and time are read so an earlier choice can be reused.
     * Places is initialized at most once per process, as the autocomplete fragment in the layout
     * requires.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();

        orderType = "Takeaway";
        // Empty strings are the defaults when nothing was saved.
        orderDate = sharedPreferences.getString("orderDate", "");
        orderTime = sharedPreferences.getString("orderTime", "");
        SharedStorage sharedStorage = new SharedStorage(getActivity());
        restaurant = sharedStorage.getRestaurantObject("Restaurant");
        openingHours = sharedStorage.getOpeningHourList("OpeningHours");

        if (!Places.isInitialized()) {
            Places.initialize(getContext(), getString(R.string.google_place_api_key));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_details, container, false);

        // The toolbar belongs to the hosting activity, so this works on the activity's views, not
        // on the inflated layout.
        includeToolbar();

        initialSetUp();

        return view;
    }

    /**
     * Shows the activity's back arrow, which pops this fragment off the back stack, and sets the
     * shared title text.
     */
    private void includeToolbar() {
        ImageView backArrow = getActivity().findViewById(R.id.back_arrow);
        backArrow.setVisibility(View.VISIBLE);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        TextView title = getActivity().findViewById(R.id.title);
        title.setText("Order Details");
    }

    /**
     * Looks up the views first because manageDisplay and setOrderDateTime write to them, then
     * wires the order-type switch, the address autocomplete and the save button.
     */
    private void initialSetUp() {
        takeawayText = view.findViewById(R.id.takeaway_text);
        deliveryText = view.findViewById(R.id.delivery_text);

        takeawayIcon = view.findViewById(R.id.takeaway_icon);
        deliveryIcon = view.findViewById(R.id.delivery_icon);

        orderTypeSwitch = view.findViewById(R.id.order_type_switch);
        dateLayout = view.findViewById(R.id.date_layout);
        timeLayout = view.findViewById(R.id.time_layout);

        openingHourTextView = view.findViewById(R.id.opening_hour);
        lastOrderTextView = view.findViewById(R.id.last_order);
        prepTimeTextView = view.findViewById(R.id.prep_time);

        dateEditText = view.findViewById(R.id.date);
        timeEditText = view.findViewById(R.id.time);
        notesEditText = view.findViewById(R.id.notes);

        addressLayout = view.findViewById(R.id.address_layout);
        addressLine = view.findViewById(R.id.address_line);

        saveButton = view.findViewById(R.id.save_button);

        // The address line stays hidden until a place is chosen; the address block is shown by
        // manageDisplay only in delivery mode.
        addressLine.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);

        // Delivery is the starting mode only when the restaurant delivers but offers no takeaway;
        // every other combination, including neither, starts as Takeaway. The switch is left
        // enabled here and is locked by the listener on the first toggle.
        if (!restaurant.isTakeaway() && restaurant.isDelivery()) {
            manageDisplay("Delivery", true, true);
        } else {
            manageDisplay("Takeaway", false, true);
        }

        TextView information = view.findViewById(R.id.information);
        String info;
        // With getDaysInAdvance() 1 the text reads "at least 1 day in advance.", with 3 "at least
        // 3 days in advance."; 0 gives the generic pre-order text.
        if (restaurant.isPreOrder()) {
            if (restaurant.getDaysInAdvance() > 0) {
                info = "Please place order at least " + restaurant.getDaysInAdvance()
                        + (restaurant.getDaysInAdvance() == 1 ? " day in advance." : " days in advance.");
            } else {
                info = "Restaurant is doing pre orders.";
            }
        } else {
            info = "Restaurant is not doing pre orders.";
        }
        information.setText(info);

        // The request is asynchronous; until it answers deliveryCharges is null, and
        // checkForLocation then finds no band.
        getDeliveryCharges();

        // manageDisplay calls setChecked. When that changes the state this listener fires again
        // once, with the forced state, and takes the same branch without a second dialog, after
        // which the state is stable. Earlier calls in this method run before the listener exists.
        orderTypeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // Three cases: without delivery the mode is forced to Takeaway and the switch
                // disabled, with a dialog only when the user tried to switch on; without takeaway
                // the mirror case forces Delivery; with both, the switch position is followed and
                // stays enabled.
                if (!restaurant.isDelivery()) {

                    if (isChecked) {
                        infoDialog("FAILURE", "Sorry, Restaurant is not delivering.", "Please place takeaway order.");
                    }
                    manageDisplay("Takeaway", false, false);

                } else if (!restaurant.isTakeaway()) {

                    if (!isChecked) {
                        infoDialog("FAILURE", "Sorry, Restaurant is only doing delivery.", "Please place delivery order.");
                    }
                    manageDisplay("Delivery", true, false);

                } else if (isChecked) {
                    manageDisplay("Delivery", true, true);

                } else {
                    manageDisplay("Takeaway", false, true);
                }
            }
        });

        // Relies on restaurant and openingHours from onCreate and on the date and time views
        // looked up above.
        setOrderDateTime();

        // The autocomplete fragment is declared in this layout, so it is found through the child
        // fragment manager under its layout id.
        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                getChildFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        autocompleteFragment.setHint("Delivery Address");

        // Specify the types of place data to return.
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME,
                Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS));

        // Set up a PlaceSelectionListener to handle the response.
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                // A fresh Address per selection, so fields of a previous place never carry over;
                // latitude and longitude keep their defaults when the place has no coordinates.
                address = new Address();
                // Get info about the selected place.
                if (place.getLatLng() != null) {
                    address.setLatitude(place.getLatLng().latitude);
                    address.setLongitude(place.getLatLng().longitude);
                }

                String streetNumber = "";
                if (place.getAddressComponents() != null) {
                    // Each component is classified by the first matching type in the order postal
                    // code, country, street number; others are ignored, and a repeated type keeps
                    // the last value seen.
                    for (AddressComponent component :
                            place.getAddressComponents().asList()) {

                        Log.e(TAG, "Address Component: " + component.getName());
                        List<String> list = component.getTypes();

                        if (list.contains("postal_code")) {
                            address.setPostalCode(component.getName());
                            Log.e(TAG, "Address PostalCode: " + component.getName());
                        } else if (list.contains("country")) {
                            address.setCountry(component.getName());
                            Log.e(TAG, "Address Country1: " + component.getName());
                        } else if (list.contains("street_number")) {
                            streetNumber = component.getName();
                            Log.e(TAG, "Address StreetNumber: " + component.getName());
                        }
                    }
                }

                // With street number "12" and formatted address "High St, Town" the line becomes
                // "12 High St, Town"; if the formatted text already contains "12" it is used as
                // is. With no street number the empty string is contained in any text, so nothing
                // is prefixed.
                String addressLine = "";
                if (!place.getFormattedAddress().contains(streetNumber)) {
                    addressLine = streetNumber + " ";
                }
                addressLine = addressLine + place.getFormattedAddress();

                // The qualified name is needed because the local addressLine string shadows the
                // TextView field.
                OrderDetailsFragment.this.addressLine.setText(addressLine);
                OrderDetailsFragment.this.addressLine.setVisibility(View.VISIBLE);

                address.setAddressLine(addressLine);

                Log.e(TAG, "Address Street: " + streetNumber);
                Log.e(TAG, "Address Postal Code: " + address.getPostalCode());
                Log.e(TAG, "Address Country: " + address.getCountry());
                Log.e(TAG, "Address Latitude: " + address.getLatitude());
                Log.e(TAG, "Address Longitude: " + address.getLongitude());
                Log.e(TAG, "Address: " + address.getAddressLine());

                // The address is stored before the distance check; if no band matches,
                // checkForLocation clears the field and removes the "DeliveryAddress" key from the
                // default preferences.
                SharedStorage sharedStorage = new SharedStorage(getActivity());
                sharedStorage.saveAddressObject(address, "DeliveryAddress");

                checkForLocation();
            }

            @Override
            public void onError(Status status) {
                // Errors are only logged; any earlier address stays as it was.
                Log.e("PLACE", "An error occurred: " + status);
            }
        });

        // Checks run in order and only the first failure shows a dialog; orderType is already
        // saved by manageDisplay, so only the success path writes date, time and notes before
        // moving to the cart.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String orderTypeName = orderType.equals("Takeaway") ? "Collection" : "Delivery";

                // A closed day picked in the date picker blanks this field, so that case stops
                // here.
                if (String.valueOf(dateEditText.getText()).equals("")) {
                    infoDialog("WARNING", "Please select " + orderTypeName + " date.", "");
                } else if (String.valueOf(timeEditText.getText()).equals("") || orderTime.equals("")) {
                    infoDialog("WARNING", "Please select " + orderTypeName + " time.", "");
                } else if (!validTime) {
                    infoDialog("WARNING", "Selected time is outside opening hours of the restaurant.",
                            "Please select another time.");
                } else if (orderType.equals("Delivery") && (address == null || (address != null && address.getAddressLine().equals("")))) {
                    infoDialog("WARNING", "Address is missing.", "Please provide delivery address.");
                } else {
                    editor.putString("orderDate", orderDate).apply();
                    editor.putString("orderTime", orderTime).apply();
                    editor.putString("notes", String.valueOf(notesEditText.getText())).apply();

                    // Added to the back stack so the back arrow can return here from the cart.
                    getParentFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame_layout, new CartFragment())
                            .addToBackStack(null)
                            .commit();
                }
            }
        });
    }

    /**
     * Measures the distance from the restaurant in its own unit and picks the delivery band
     * containing it. Ranges are inclusive at both ends and the scan does not stop at a match, so
     * with overlapping bands the last match wins and is stored: a distance of exactly 2 with bands
     * 0–2 and 2–5 ends with 2–5.
     */
    public void checkForLocation() {
        // check for location
        Double distance = new Calculator()
                .distanceFromRestaurant(restaurant.getAddress(), address, restaurant.getDistanceUnit());
        Log.e(TAG, "distanceFromRestaurant: " + distance);

        // the charge has to be found again for every selected address
        deliveryCharge = null;

        if (deliveryCharges != null) {
            for (DeliveryCharge dc :
                    deliveryCharges) {
                if (distance >= dc.getDistanceFrom() && distance <= dc.getDistanceTo()) {
                    deliveryCharge = dc;

                    SharedStorage sharedStorage = new SharedStorage(getActivity());
                    sharedStorage.saveDeliveryChargeObject(deliveryCharge, "DeliveryCharge");

                    Log.e(TAG, "deliveryCharge: " + deliveryCharge.getDeliveryCharges());
                }
            }
        }

        // Reached when no band matched, including when the charges have not arrived; clearing
        // address makes the save button ask for an address again.
        if (deliveryCharge == null) {
            infoDialog("Error", "We are not delivering on this location.", "");
            address = null;
            editor.remove("DeliveryAddress").apply();
            Log.e(TAG, "deliveryCharge: " + deliveryCharge);
        }
    }

    /**
     * Chooses the order day and fills the date and time fields, then installs both pickers. The
     * date pattern must match the strings from OpeningHour.getDate, or parsing fails and is
     * rethrown as a RuntimeException. The picker listeners share cal, which holds the chosen order
     * day once startDate is parsed below.
     */
    private void setOrderDateTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy",
                Locale.getDefault());

        // Shifts the current moment by the collection minutes before it is copied into today.
        cal.add(Calendar.MINUTE, restaurant.getCollectionTime());

        today = new GregorianCalendar(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE),
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE)).getTime();

        // Entry 0 supplies both today's weekday number and the starting position, from its
        // indexDiff.
        todayIndex = openingHours.get(0).getIndex();

        Log.e(TAG, "todayIndex: " + todayIndex);

        orderDateIndex = openingHours.get(0).getIndexDiff();

        // Pre-orders push the first candidate day forward, for example position 0 with 2 days in
        // advance becomes 2, wrapping after 6.
        if (restaurant.isPreOrder()) {
            orderDateIndex = (orderDateIndex + restaurant.getDaysInAdvance()) % 7;
        }

        // Skips closed days; at least one of the seven entries must be open for this loop to end.
        while (!openingHours.get(orderDateIndex).isOpen()) {
            orderDateIndex = (orderDateIndex + 1) % 7;
        }

        Log.e(TAG, "orderDateIndex: " + orderDateIndex);

        // The date always comes from the opening-hour entry, unlike orderTime, which keeps a saved
        // value.
        orderDate = openingHours.get(orderDateIndex).getDate();
        dateEditText.setText(orderDate);

        timings = openingHours.get(orderDateIndex).getTimings();

        // A time saved from an earlier visit is kept. Only when none exists is the earliest valid
        // slot computed. That can move the order to a later day, so it runs before that day's
        // timings are shown and startDate and cal are taken from orderDate below.
        if (orderTime.equals("")) {
            setOrderTime();
        }

        // Lists each slot as "<name>: <start> - <end>" on its own line; a day with no timings
        // leaves the text as it was.
        if (timings != null && timings.size() > 0) {
            String openingHoursText = "";
            for (Timing t : timings) {
                openingHoursText = openingHoursText + t.getArrangementName() + ": " + t.getStartTime() + " - "
                        + t.getEndTime() + "\n";
            }
            openingHourTextView.setText(openingHoursText);
        }

        // getOrderClose is a count of minutes before closing after which orders are refused.
        lastOrderTextView.setText("Last order: " + restaurant.getOrderClose() + " min before closing time.");

        try {
            // The parsed date has no time of day, so cal now holds the start of the order day, and
            // cal.get(Calendar.DATE) gives its day of month for validateTime.
            startDate = sdf.parse(orderDate);
            cal.setTime(startDate);

            if (!restaurant.isPreOrder()) {
                endDate = startDate;
            } else {
                // With pre-orders the picker may range up to the date of the last entry.
                endDate = sdf.parse(openingHours.get(openingHours.size() - 1).getDate());
            }
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        // The picker opens on the day held in cal.
        dateLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year,
                                                  int month, int day) {
                                // cal follows the picked day so later time checks and the time
                                // picker use it.
                                cal.set(Calendar.YEAR, year);
                                cal.set(Calendar.MONTH, month);
                                cal.set(Calendar.DAY_OF_MONTH, day);

                                // DAY_OF_WEEK runs 1 to 7 from Sunday, so it is shifted to 0 to 6
                                // and measured from todayIndex: a Wednesday (3) with todayIndex 5
                                // gives -2, wrapped to 5, the sixth entry.
                                int di = ((cal.get(Calendar.DAY_OF_WEEK) - 1) - todayIndex);
                                di = (di < 0) ? di + 7 : di;
                                orderDateIndex = di;
                                Log.e(TAG, "orderDateIndex: " + orderDateIndex);
                                isOpen = openingHours.get(orderDateIndex).isOpen();
                                // Get the selected date.

                                timings = openingHours.get(orderDateIndex).getTimings();

                                if (timings != null && timings.size() > 0) {
                                    String openingHoursText = "";
                                    for (Timing t : timings) {
                                        openingHoursText = openingHoursText + t.getArrangementName() + ": " + t.getStartTime() + " - "
                                                + t.getEndTime() + "\n";
                                    }
                                    openingHourTextView.setText(openingHoursText);
                                }

                                // On a closed day the date is cleared so saving stops at the date
                                // check; the time is not rechecked.
                                if (!isOpen) {
                                    infoDialog("FAILURE", "Restaurant is closed today.", "Please select another day.");

                                    orderDate = "";
                                } else {

                                    // Rebuilt at midnight and formatted with the same pattern as
                                    // the opening-hour dates.
                                    Date date = new GregorianCalendar(year, month, day).getTime();
                                    orderDate = sdf.format(date);

                                    // the time chosen so far must fit this day's timings too
                                    validateTime(cal.get(Calendar.DATE));
                                }

                                // MessageFormat with "{0}" inserts orderDate unchanged.
                                dateEditText.setText(MessageFormat.format("{0}", orderDate));
                            }
                        }, cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));

                // cal keeps the order's day for the time check, so the limits are not set through it
                datePickerDialog.getDatePicker().setMinDate(startDate.getTime());
                datePickerDialog.getDatePicker().setMaxDate(endDate.getTime());
                datePickerDialog.getDatePicker().setCalendarViewShown(false);

                // The title is chosen at click time, so it follows the current order type.
                datePickerDialog.setTitle(orderType.equals("Takeaway") ? "Collection Date" : "Delivery Date");
                datePickerDialog.show();
            }
        });

        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aaa", Locale.getDefault());

        // Shows the saved or computed time, then checks it against the order day.
        timeEditText.setText(orderTime);

        // Passes the order day of month; validateTime uses it to decide whether the order must
        // also lie after the current time.
        validateTime(cal.get(Calendar.DATE));

        timeLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hour, int minute) {

                                Log.e(TAG, "Hour: " + hour);
                                Log.e(TAG, "Minute: " + minute);

                                // Converts the picker's 24-hour values to the "h:mm AM/PM" style:
                                // 13:05 becomes "1:05 PM", 12:30 stays "12:30 PM", 9:00 becomes
                                // "9:00 AM".
                                String amPM = (hour >= 12) ? "PM" : "AM";

                                hour = (hour > 12) ? hour - 12 : hour;

                                orderTime = String.valueOf(hour);
                                orderTime = orderTime + ((minute < 10) ? ":0" + minute : ":" + minute);
                                orderTime = orderTime + " " + amPM;

                                Log.e(TAG, "selected orderTime: " + orderTime);

                                timeEditText.setText(orderTime);

                                // check if this time is valid
                                validateTime(cal.get(Calendar.DATE));
                            }
                        }, cal.get(Calendar.HOUR), cal.get(Calendar.MINUTE), true);

                timePickerDialog.setTitle(orderType.equals("Takeaway") ? "Collection Time" : "Delivery Time");
                timePickerDialog.show();
            }
        });
    }

    /**
     * Reads orderDateIndex and timings and writes orderTime, validTime and the time field; it may
     * also move orderDate and the date field. Times are parsed without a date, so dividing by
     * 60000 gives minutes on one shared epoch day that compare as times of day.
     */
    public void setOrderTime() {
        // Picks the earliest order time for the selected day and moves on to the
        // following day when no timing of that day is left.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aaa",
                Locale.getDefault());

        String now = sdf.format(cal.getTime());

        Log.e(TAG, "Cal getTime: " + cal.getTime());
        Log.e(TAG, "nowTime: " + now);

        long openTime = 0;

        // Positions up to entry 0's indexDiff count as today, where the current time limits the
        // choice.
        if (orderDateIndex <= openingHours.get(0).getIndexDiff()) {   // today

            for (Timing t : timings) {
                String startTime = t.getStartTime();
                String endTime = t.getEndTime();
                try {
                    long nowTime = sdf.parse(now).getTime() / 60000;
                    openTime = sdf.parse(startTime).getTime() / 60000;
                    long closeTime = sdf.parse(endTime).getTime() / 60000;

                    // opening time is still far enough ahead
                    if (nowTime + restaurant.getOrderStart() <= openTime) {
                        orderTime = t.getStartTime();
                        timeEditText.setText(orderTime);

                        validTime = true;
                        break;
                    }

                    // last order time of this timing has passed, try the next one
                    if (nowTime > (closeTime - restaurant.getOrderClose())) {
                        // Reset so a day whose slots have all passed ends with zero and triggers
                        // the move to the next day.
                        openTime = 0;
                        continue;
                    }

                    // At 12:00 PM (720) the order time becomes 720 + 30 = 750, formatted back as
                    // "12:30 PM".
                    openTime = nowTime + restaurant.getOrderStart();
                    orderTime = sdf.format(openTime * 60000);

                    timeEditText.setText(orderTime);
                    validTime = true;
                    break;
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
            }
        } else {    // order is for a later day

            // A later day takes its first slot's start; the day must have at least one timing for
            // get(0) to work.
            orderTime = timings.get(0).getStartTime();

            try {
                openTime = sdf.parse(orderTime).getTime() / 60000;

                validTime = true;

            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }

        // A zero openTime marks that no timing was usable. The search moves on to the next open
        // day, wrapping after index 6, and recurses until a slot is found.
        if (openTime == 0) {  // all timings of this day are over, move to the next day

            orderDateIndex = (orderDateIndex + 1) % 7;   // next day
            while (!openingHours.get(orderDateIndex).isOpen()) {   // closed days have no timings
                orderDateIndex = (orderDateIndex + 1) % 7;
            }
            // Moving here changes orderDate, which setOrderDateTime parses afterwards, so
            // startDate follows the new day.
            orderDate = openingHours.get(orderDateIndex).getDate();
            dateEditText.setText(orderDate);

            timings = openingHours.get(orderDateIndex).getTimings();

            setOrderTime();
        }
    }

    /**
     * Sets validTime when orderTime lies in some slot of the current day, from its start up to
     * getOrderClose minutes before its end; slots with an empty start or end are skipped. When the
     * order day of month equals today's, the order must also not be before the current time.
     * Example: slot 05:00 PM–10:00 PM with 30 closing minutes accepts 5:00 to 9:30 PM, so 9:45 PM
     * is refused.
     */
    private void validateTime(int orderDayOfMonth) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aaa",
                Locale.getDefault());

        String nowTime = sdf.format(cal.getTime());

        Log.e(TAG, "nowTime: " + nowTime);
        Log.e(TAG, "cal.get(Calendar.DATE): " + cal.get(Calendar.DATE));
        Log.e(TAG, "orderDateIndex: " + orderDateIndex);
        Log.e(TAG, "openingHours: " + openingHours.get(orderDateIndex).getDay());

        long nowMinutes;
        long orderMinutes;
        long closeTime;

        // Reset first so the result depends only on this run; it stays false when no slot matches.
        validTime = false;

        for (Timing t : timings) {
            String startTime = t.getStartTime();
            String endTime = t.getEndTime();
            String arrangementName = t.getArrangementName();

            if (startTime.equals("") || endTime.equals(""))
                continue;

            try {
                nowMinutes = sdf.parse(nowTime).getTime() / 60000;
                orderMinutes = sdf.parse(orderTime).getTime() / 60000;
                long startTiming = sdf.parse(startTime).getTime() / 60000;
                closeTime = sdf.parse(endTime).getTime() / 60000;

                // Only the day of month is compared: an order on the 14th with today the 14th gets
                // the current-time rule, one on the 21st does not.
                if (cal.get(Calendar.DATE) == orderDayOfMonth) {

                    if (orderMinutes >= startTiming && orderMinutes >= nowMinutes &&
                            orderMinutes <= (closeTime - restaurant.getOrderClose())) {
                        validTime = true;
                        Log.e(TAG, "arrangementName: " + arrangementName);
                        break;
                    }
                } else {
                    if (orderMinutes >= startTiming && orderMinutes <= (closeTime - restaurant.getOrderClose())) {
                        validTime = true;
                        Log.e(TAG, "arrangementName: " + arrangementName);
                        break;
                    }

                }

            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }

        Log.e(TAG, "validTime: " + validTime);
    }

    /**
     * Requests the charges for this restaurant's id. On code 200 the list is kept in the field and
     * in SharedStorage; other codes and failures are only logged and leave deliveryCharges as it
     * was.
     */
    private void getDeliveryCharges() {
        RetrofitClient.getRetrofitInstanceForAPI().create(APIService.class)
                .getDeliveryCharges(restaurant.getRestID())
                .enqueue(new Callback<APIResponse>() {
                    @Override
                    public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                        // The answer can arrive after the fragment has left its activity; then it
                        // is ignored, as SharedStorage needs the activity.
                        if (getActivity() == null) return;

                        Log.e(TAG, "Response: Code: " + response.code());

                        if (response.code() == 200) {
                            Log.e(TAG, "Response: Message: " + response.body().getResponseMessage());

                            deliveryCharges = response.body().getDeliveryCharges();

                            new SharedStorage(getActivity()).saveList(deliveryCharges, "DeliveryCharges");

                            Log.e(TAG, "Response: DeliveryCharges Size: " + deliveryCharges.size());

                        }
                    }

                    @Override
                    public void onFailure(Call<APIResponse> call, Throwable t) {
                        Log.e(TAG, "DeliveryCharges Error: " + t.getMessage());
                    }
                });
    }

    /**
     * Switches the screen to one order type: type is "Takeaway" or "Delivery", isCheck is the
     * switch position with delivery as on, and state says whether the user may still toggle. It
     * saves orderType, relabels the date and time hints, swaps the highlight between the two
     * options and shows the address block only for delivery.
     */
    private void manageDisplay(String type, boolean isCheck, boolean state) {
        orderType = type;

        editor.putString("orderType", type).apply();

        type = type.equals("Takeaway") ? "Collection" : "Delivery";

        dateLayout.setHint(type.concat(" Date"));
        timeLayout.setHint(type.concat(" Time"));

        orderTypeSwitch.setChecked(isCheck);
        orderTypeSwitch.setEnabled(state);

        takeawayText.setTextColor(isCheck ? ContextCompat.getColor(getContext(), R.color.hint_color)
                : ContextCompat.getColor(getContext(), R.color.toolbar));

        takeawayIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),
                isCheck ? R.drawable.ic_takeaway_grey : R.drawable.ic_takeaway_red));

        deliveryText.setTextColor(isCheck ? ContextCompat.getColor(getContext(), R.color.toolbar) :
                ContextCompat.getColor(getContext(), R.color.hint_color));

        deliveryIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),
                isCheck ? R.drawable.ic_delivery_red : R.drawable.ic_delivery_grey));

        addressLayout.setVisibility(isCheck ? View.VISIBLE : View.GONE);

        // Delivery mode shows the delivery minutes, takeaway the collection minutes.
        int minutes = isCheck ? restaurant.getDeliveryTime() : restaurant.getCollectionTime();

        String preparationTime = isCheck ? "Delivery time: " : "Preparation time: ";

        // 90 minutes reads "1 hour 30 minutes approx.", 120 reads "2 hours approx.", 45 reads "45
        // minutes approx.".
        if (minutes >= 60) {
            int hour = minutes / 60;
            int minute = minutes % 60;

            if (hour > 0) {
                preparationTime = preparationTime + hour;
                preparationTime = preparationTime + (hour == 1 ? " hour " : " hours ");
            }

            preparationTime += (minute > 0 ? minute + " minutes approx." : "approx.");

        } else {
            preparationTime += minutes + " minutes approx.";
        }
        prepTimeTextView.setText(preparationTime);

        // A time of 0 hides the line.
        prepTimeTextView.setVisibility(minutes == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows a modal dialog that only its OK button can close. The type picks the icon for
     * "SUCCESS", "FAILURE" or "WARNING"; any other type, such as "Error", keeps the layout's own
     * icon.
     */
    private void infoDialog(String type, String title, String message) {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_info);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        ImageView icon = dialog.findViewById(R.id.icon);
        TextView header = dialog.findViewById(R.id.title);
        TextView info = dialog.findViewById(R.id.message);

        header.setText(title);
        info.setText(message);

        switch (type) {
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

        // Found through the dialog because the button lives in its content view; it only needs to
        // exist once the dialog is shown.
        Button okay = dialog.findViewById(R.id.ok_button);
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}

/*
 * Shows the details screen for one restaurant. onCreate reads the chosen restaurant id and the
 * cached restaurant, promotion and opening hours from preferences and SharedStorage. onCreateView
 * then starts Retrofit requests for the restaurant, its opening hours and its offers; their
 * callbacks fill the inflated view and store fresh results back in SharedStorage. Opening hours
 * are taken from the cache while they still match this restaurant and today, otherwise fetched,
 * and are then merged into runs of days with identical timings before being drawn. Buttons, shown
 * according to the restaurant's flags, replace this fragment on the back stack, and errors appear
 * in a modal dialog whose OK steps back.
 */
package com.jalvavel.jaayka.Fragments;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvavel.jaayka.APIService;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Helper.UrlLookup;
import com.jalvavel.jaayka.Models.APIResponse;
import com.jalvavel.jaayka.Models.Offer;
import com.jalvavel.jaayka.Models.OpeningHour;
import com.jalvavel.jaayka.Models.Promotion;
import com.jalvavel.jaayka.Models.Restaurant;
import com.jalvavel.jaayka.R;
import com.jalvavel.jaayka.RetrofitClient;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestaurantFragment extends Fragment {
    private final String TAG = "RestaurantFragment";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    View view;

    /**
     * Set to an empty string when no restaurant id is stored; getRestaurant then falls back to the
     * list, and infoDialog skips popping the back stack.
     */
    String restID;
    Restaurant restaurant;
    /**
     * openingHours holds one entry per day from the API or cache, and formattedOpeningHours holds
     * the merged runs built from it, which reuse the same OpeningHour objects.
     */
    List<OpeningHour> openingHours, formattedOpeningHours;
    List<Offer> offers;

    /**
     * Read from the cache only; setPromotion hides its text when this is null.
     */
    Promotion promotion;
    List<Offer> jaaykaOffers;

    public RestaurantFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();
        // Defaults to "" so the empty checks in getRestaurant and infoDialog work without null
        // handling.
        restID = sharedPreferences.getString("restID", "");
        // The cached values may be absent; setPromotion, getOpeningHours and the order button all
        // check for null before using them.
        promotion = new SharedStorage(getActivity()).getPromotionObject("Promotion");
        restaurant = new SharedStorage(getActivity()).getRestaurantObject("Restaurant");
        openingHours = new SharedStorage(getActivity()).getOpeningHourList("OpeningHours");
        formattedOpeningHours = new SharedStorage(getActivity()).getOpeningHourList("FormattedOpeningHours");

        // apply() writes in the background, so this does not block fragment creation.
        editor.putString("HomeStack", "RestaurantFragment").apply();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_restaurant, container, false);

        // The requests only enqueue work, and their callbacks draw into view later. A cache hit in
        // getOpeningHours draws right away, which works because view is assigned on the line
        // above.
        getRestaurant();
        getOpeningHours();
        getOffers();

        // Draws from the cached promotion only, with no request.
        setPromotion();

        return view;
    }

    private void getRestaurant() {
        // With no id, a failure dialog opens and the restaurant list replaces this screen straight
        // away.
        if (restID.equals("")) {
            infoDialog("FAILURE", "", "There is some issue displaying details. Please try later.");
            replaceFragment(new RestaurantsFragment());
        } else {
            // On Android, Retrofit runs enqueue callbacks on the main thread, so they can touch
            // views directly.
            APIService apiService = RetrofitClient.getRetrofitInstanceForAPI().create(APIService.class);
            Call<APIResponse> call = apiService.getRestaurant(restID);
            call.enqueue(new Callback<APIResponse>() {
                @Override
                public void onResponse(@NonNull Call<APIResponse> call, @NonNull Response<APIResponse> response) {
                    // The response can arrive after the fragment has detached; with no activity
                    // there is nothing to draw on or store with.
                    if (getActivity() == null) return;
                    Log.e(TAG, "Response: Code: " + response.code());
                    // Only HTTP 200 is handled. Other codes are only logged, because Retrofit
                    // gives a null body for non-2xx responses.
                    if (response.code() == 200) {
                        Log.e(TAG, "Response: Message: " + response.body().getResponseMessage());
                        // A 200 can still carry an API-level failure; only response code 1 counts
                        // as success.
                        if (response.body().getResponseCode() == 1) {
                            restaurant = response.body().getRestaurant();
                            new SharedStorage(getActivity()).saveRestaurantObject(restaurant, "Restaurant");

                            // Both steps read the restaurant field just set; the cached copy from
                            // onCreate is never drawn.
                            includeToolbar();
                            displayRestaurant();
                        } else {
                            infoDialog("FAILURE", "There is some issue fetching restaurant data.", "Please try later.");
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<APIResponse> call, @NonNull Throwable t) {
                    Log.e(TAG, "Error: " + t.getMessage());
                }
            });
        }
    }

    private void displayRestaurant() {
        ImageView logo = view.findViewById(R.id.restaurant_logo);
        TextView name = view.findViewById(R.id.restaurant_name);
        TextView address = view.findViewById(R.id.restaurant_address);
        TextView tagLine1 = view.findViewById(R.id.tag_line_1);
        TextView tagLine2 = view.findViewById(R.id.tag_line_2);

        TextView status = view.findViewById(R.id.status);
        TextView takeaway = view.findViewById(R.id.takeaway);
        TextView delivery = view.findViewById(R.id.delivery);
        TextView preOrder = view.findViewById(R.id.pre_order);

        UrlLookup urlLookup = new UrlLookup();
        // The logo name becomes an image URL in the "restaurants-logo" folder. Glide shows the
        // loading drawable until the image arrives and the fallback drawable if it fails.
        String url = urlLookup.getS3ImageUrl("restaurants-logo", restaurant.getRestaurantLogo());
        Glide.with(view).load(url).apply(new RequestOptions().placeholder(R.drawable.loading).error(R.drawable.image_not_available)).into(logo);

        name.setText(restaurant.getRestaurantName());
        address.setText(restaurant.getAddress().getAddressLine() + ", " + restaurant.getAddress().getPostalCode());

        // Each flag uses the toolbar colour when true and dark gray when false, so the labels stay
        // visible either way.
        status.setText(restaurant.isOpen() ? "Open" : "Closed");
        status.setTextColor(restaurant.isOpen() ? ContextCompat.getColor(getContext(), R.color.toolbar) : ContextCompat.getColor(getContext(), R.color.dark_gray));

        takeaway.setTextColor(restaurant.isTakeaway() ? ContextCompat.getColor(getContext(), R.color.toolbar) : ContextCompat.getColor(getContext(), R.color.dark_gray));
        delivery.setTextColor(restaurant.isDelivery() ? ContextCompat.getColor(getContext(), R.color.toolbar) : ContextCompat.getColor(getContext(), R.color.dark_gray));
        preOrder.setTextColor(restaurant.isPreOrder() ? ContextCompat.getColor(getContext(), R.color.toolbar) : ContextCompat.getColor(getContext(), R.color.dark_gray));

        tagLine1.setText(restaurant.getTagLine1());
        tagLine2.setText(restaurant.getTagLine2());

        Button orderNow = view.findViewById(R.id.order_now_button);
        // Pre-order alone does not enable ordering; takeaway or delivery must be on.
        orderNow.setEnabled(restaurant.isTakeaway() || restaurant.isDelivery());

        orderNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no opening hours loaded yet, the check is skipped and the menu opens.
                if (openingHours != null) {
                    // The order is blocked only when today (indexDiff 0, wherever the sorting put
                    // it) is closed and pre-order is also off.
                    for (OpeningHour openingHour : openingHours) {
                        if (openingHour.getIndexDiff() == 0 && !openingHour.isOpen() && !restaurant.isPreOrder()) {
                            infoDialog("FAILURE", "We are closed today and Pre order not available now.", "Please order tomorrow.");
                            return;
                        }
                    }
                }
                replaceFragment(new MenuFragment());
            }
        });

        Button bookATable = view.findViewById(R.id.book_a_table_button);
        // Buttons for disabled features are removed from the layout (GONE), not just hidden, so
        // they take no space.
        bookATable.setVisibility(restaurant.isBookATable() ? View.VISIBLE : View.GONE);
        bookATable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "Moving to Book A Table Fragment");
                replaceFragment(new BookATableFragment());
            }
        });


        Button eventsEnquiry = view.findViewById(R.id.event_enquiry_button);
        eventsEnquiry.setVisibility(restaurant.isEventEnquiry() ? View.VISIBLE : View.GONE);
        eventsEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "Moving to Event Enquiry Fragment");
                // Clears the Quote flag before the enquiry screen opens.
                editor.putBoolean("Quote", false).apply();
                replaceFragment(new EventEnquiryFragment());
            }
        });

        Button events = view.findViewById(R.id.events_button);
        events.setVisibility(restaurant.isEvents() ? View.VISIBLE : View.GONE);
        events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "Moving to Events Fragment");
                replaceFragment(new EventsFragment());
            }
        });
    }

    private void includeToolbar() {
        // The toolbar views belong to the host activity, not to this fragment's layout. This is
        // called only from the callback after the activity null check.
        ImageView backArrow = getActivity().findViewById(R.id.back_arrow);
        backArrow.setVisibility(View.VISIBLE);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment(new RestaurantsFragment());
            }
        });

        TextView title = getActivity().findViewById(R.id.title);
        // Uses getRestName, while the body text above uses getRestaurantName.
        title.setText(restaurant.getRestName());

        ImageView logo = getActivity().findViewById(R.id.restaurant_logo);
        logo.setVisibility(View.VISIBLE);
        UrlLookup urlLookup = new UrlLookup();
        String url = urlLookup.getS3ImageUrl("restaurants-logo", restaurant.getRestaurantLogo());
        // Falls back to hide_logo here, unlike the body logo, which falls back to
        // image_not_available.
        Glide.with(view).load(url).apply(new RequestOptions().placeholder(R.drawable.loading).error(R.drawable.hide_logo)).into(logo);
    }

    public void getOpeningHours() {
        // Date.getDay() returns 0 for Sunday through 6 for Saturday, in the device's local time
        // zone.
        int index = (new Date().getDay());
        Log.e(TAG, "Today Index: " + index);
        // The cache is reused only if it holds exactly seven entries, belongs to the current
        // restID, and its first entry's index equals today's number. For example, cached hours
        // saved on a Tuesday (2) are refetched on Wednesday (3).
        if ((openingHours != null) && (openingHours.size() == 7) && openingHours.get(0).getRestID().equals(restID) && (openingHours.get(0).getIndex() == index)) {
            Log.e(TAG, "LOH: " + openingHours.get(0).getRestID());
            setOpeningHours();
        } else {
            APIService apiService = RetrofitClient.getRetrofitInstanceForAPI().create(APIService.class);
            Call<APIResponse> call = apiService.getOpeningHours(restID);
            call.enqueue(new Callback<APIResponse>() {
                @Override
                public void onResponse(@NonNull Call<APIResponse> call, @NonNull Response<APIResponse> response) {
                    // Still stored once the user has moved on (the cart and order screens read them);
                    // only a fragment already detached has no activity to store them with.
                    if (getActivity() == null) return;
                    Log.e(TAG, "Response: Code: " + response.code());
                    // A failure answer (no such restaurant, e.g. no id stored) has no hours to group.
                    if (response.code() == 200 && response.body().getResponseCode() == 1) {
                        Log.e(TAG, "Response: Message: " + response.body().getResponseMessage());
                        // The raw list is stored before setOpeningHours sorts it and rewrites day
                        // labels.
                        openingHours = response.body().getOpeningHours();
                        new SharedStorage(getActivity()).saveList(openingHours, "OpeningHours");
                        Log.e(TAG, "Response: OpeningHours Size: " + openingHours.size());
                        Log.e(TAG, "OH: " + openingHours.get(0).getRestID());
                        // Clearing the stored and in-memory merged list makes the first condition
                        // in setOpeningHours true, so the merging runs again for the new data.
                        editor.remove("FormattedOpeningHours").apply();
                        formattedOpeningHours = new ArrayList<>();
                        setOpeningHours();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<APIResponse> call, @NonNull Throwable t) {
                    Log.e(TAG, "Error: " + t.getMessage());
                }
            });
        }
    }

    private void setOpeningHours() {

        // The cached merged list is reused only when it is non-empty and belongs to this
        // restaurant; otherwise it is rebuilt from openingHours, which must then hold at least
        // seven entries.
        if (formattedOpeningHours == null || formattedOpeningHours.isEmpty() || !formattedOpeningHours.get(0).getRestID().equals(restID)) {
            // List.sort and Comparator.comparingInt need API 24. On older devices the entries stay
            // in their received order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // After sorting, the lowest index is changed to 7 and the list is sorted again,
                // moving that day to the end. With Date.getDay numbering, indexes 0..6 become
                // 1..6,0, so Sunday comes last.
                openingHours.sort(Comparator.comparingInt(OpeningHour::getIndex));
                openingHours.get(0).setIndex(7);
                openingHours.sort(Comparator.comparingInt(OpeningHour::getIndex));
            }

            // Group consecutive days with identical hours; i jumps to the first differing day
            for (int i = 0; i < 6; ) {
                // Example with Mon–Fri 11:00–22:00, Sat 12:00–23:00 and Sun closed. Starting at
                // i=0, j runs 1..4 unchanged and differs at j=5, giving "Mon - Fri", then i=5.
                // Saturday differs from Sunday at j=6, so Saturday is added alone and then Sunday;
                // three rows result.
                OpeningHour openingHour = openingHours.get(i);
                boolean isDiff = false;

                // The inner scan stops at the first differing day or after index 6.
                for (int j = i + 1; !isDiff && j <= 6; j++) {
                    OpeningHour nextOpeningHour = openingHours.get(j);

                    // Days match only if their open flag, number of time ranges and each range's
                    // start and end strings are all equal, compared position by position, so
                    // ranges listed in a different order count as different.
                    if (openingHour.isOpen() != nextOpeningHour.isOpen() || openingHour.getTimings().size() != nextOpeningHour.getTimings().size()) {
                        isDiff = true;
                    } else {
                        for (int k = 0; k < openingHour.getTimings().size(); k++) {
                            if (!openingHour.getTimings().get(k).getStartTime().equals(nextOpeningHour.getTimings().get(k).getStartTime()) || !openingHour.getTimings().get(k).getEndTime().equals(nextOpeningHour.getTimings().get(k).getEndTime())) {
                                isDiff = true;
                            }
                        }
                    }

                    if (isDiff) {
                        // A run longer than one day gets a "first - last" label. The label is
                        // written into the OpeningHour object itself, so the matching openingHours
                        // entry changes too.
                        if (i != j - 1) {
                            openingHour.setDay(openingHour.getDay() + " - " + openingHours.get(j - 1).getDay());
                        }
                        formattedOpeningHours.add(openingHour);
                        i = j;
                    }

                    // i < j here means no difference was found up to index 6, so the open run
                    // reaches the last day. For example, all seven days equal gives one row
                    // labelled from the first to the seventh day.
                    if (i < j && j == 6) {
                        openingHour.setDay(openingHour.getDay() + " - " + nextOpeningHour.getDay());
                        formattedOpeningHours.add(openingHour);
                    } else if (j == 6) {
                        formattedOpeningHours.add(nextOpeningHour);
                    }

                    // Reaching the last day always ends the outer loop, whether or not it
                    // differed.
                    if (j == 6) {
                        i = 6;
                    }
                }
            }

            // The merged list is saved so later visits can skip the merging while restID matches.
            new SharedStorage(getActivity()).saveList(formattedOpeningHours, "FormattedOpeningHours");
        }

        // Assumes at least one merged entry exists.
        Log.e(TAG, "FOH: " + formattedOpeningHours.get(0).getRestID());
        displayOpeningHours();
    }

    private void displayOpeningHours() {
        // Rows are appended to this container without clearing it first.
        LinearLayout linearLayout = view.findViewById(R.id.opening_hours);

        for (int i = 0; i < formattedOpeningHours.size(); i++) {
            OpeningHour openingHour = formattedOpeningHours.get(i);

            LinearLayout day = new LinearLayout(view.getContext());
            day.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            day.setOrientation(LinearLayout.VERTICAL);
            day.setGravity(Gravity.CENTER);

            TextView dayName = new TextView(view.getContext());
            // The day and time views of a row both get the row number as their id.
            dayName.setId(i);
            dayName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            dayName.setTextColor(Color.WHITE);
            dayName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            dayName.setTypeface(Typeface.DEFAULT_BOLD);
            dayName.setPadding(5, 5, 5, 5);
            dayName.setText(openingHour.getDay());
            dayName.setGravity(Gravity.CENTER);
            day.addView(dayName);

            TextView time = new TextView(view.getContext());
            time.setId(i);
            time.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            time.setTextColor(Color.WHITE);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            time.setTypeface(Typeface.DEFAULT_BOLD);
            time.setPadding(5, 5, 5, 5);
            time.setGravity(Gravity.CENTER);

            String timing = "";
            // One range shows as "start - end" and two are joined with " & ". A day closed or
            // without ranges reads "CLOSED"; an open day with three or more ranges gets an empty
            // string.
            if (openingHour.isOpen() && !openingHour.getTimings().isEmpty()) {
                if (openingHour.getTimings().size() == 1)
                    timing = openingHour.getTimings().get(0).getStartTime() + " - " + openingHour.getTimings().get(0).getEndTime();
                else if (openingHour.getTimings().size() == 2)
                    timing = openingHour.getTimings().get(0).getStartTime() + " - " + openingHour.getTimings().get(0).getEndTime() + " & " + openingHour.getTimings().get(1).getStartTime() + " - " + openingHour.getTimings().get(1).getEndTime();
            } else
                timing = "CLOSED";
            time.setText(timing);
            day.addView(time);

            linearLayout.addView(day);
        }
    }

    /**
     * Offers for this restaurant are only stored under "Offers" and never drawn here. Any HTTP 200
     * is stored without checking the API response code.
     */
    private void getOffers() {
        APIService apiService = RetrofitClient.getRetrofitInstanceForAPI().create(APIService.class);
        Call<APIResponse> call = apiService.getOffers(restID);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(@NonNull Call<APIResponse> call, @NonNull Response<APIResponse> response) {
                // As for the hours: stored for the cart unless the fragment is already detached.
                if (getActivity() == null) return;
                Log.e(TAG, "Response: Code: " + response.code());
                if (response.code() == 200) {
                    Log.e(TAG, "Response: Message: " + response.body().getResponseMessage());
                    offers = response.body().getOffers();
                    Log.e(TAG, "Offers Size: " + offers.size());
                    new SharedStorage(getActivity()).saveList(offers, "Offers");
                }
            }

            @Override
            public void onFailure(@NonNull Call<APIResponse> call, @NonNull Throwable t) {
                Log.e(TAG, "Error: " + t.getMessage());
            }
        });
    }

    private void setPromotion() {
        TextView promotionText = view.findViewById(R.id.jaayka_offer_message);

        // The message shows only when a promotion is cached.
        promotionText.setVisibility(promotion == null ? View.GONE : View.VISIBLE);

        if (promotion != null) {
            // A percentage of 0 uses the promotion's title in place of a discount figure. For
            // example, 10 gives "10% Discount " followed by the message.
            if (promotion.getPercentage() == 0) {
                promotionText.setText(promotion.getTitle() + " " + promotion.getMessage());
            } else {
                promotionText.setText(promotion.getPercentage() + "% Discount " + promotion.getMessage());
            }
        }
    }

    /**
     * Fetches offers stored under the fixed id "jaayka". It writes to the same TextView as
     * setPromotion, so whichever runs last decides the text.
     */
    private void getJaaykaOffers() {
        TextView offerMessage = view.findViewById(R.id.jaayka_offer_message);
        // Hidden first, so nothing stale shows while the request is in flight.
        offerMessage.setVisibility(View.GONE);

        APIService apiService = RetrofitClient.getRetrofitInstanceForAPI().create(APIService.class);
        Call<APIResponse> call = apiService.getOffers("jaayka");
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(@NonNull Call<APIResponse> call, @NonNull Response<APIResponse> response) {
                if (getActivity() == null) return;
                Log.e(TAG, "Response: Code: " + response.code());
                if (response.code() == 200) {
                    Log.e(TAG, "Response: Message: " + response.body().getResponseMessage());
                    jaaykaOffers = response.body().getOffers();
                    // No offers keeps the text hidden. One offer shows its percentage, and several
                    // show the first entry's percentage as the "starting from" value.
                    offerMessage.setVisibility(jaaykaOffers.size() == 0 ? View.GONE : View.VISIBLE);
                    if (jaaykaOffers.size() == 1)
                        offerMessage.setText("Additional " + jaaykaOffers.get(0).getPercentage() + "% discount on online orders.");
                    else if (jaaykaOffers.size() > 1)
                        offerMessage.setText("Multiple offers starting from " + jaaykaOffers.get(0).getPercentage() + "% discount on online orders.");
                    Log.e(TAG, "Jaayka Offers Size: " + jaaykaOffers.size());
                    new SharedStorage(getActivity()).saveList(jaaykaOffers, "JaaykaOffers");
                }
            }

            @Override
            public void onFailure(@NonNull Call<APIResponse> call, @NonNull Throwable t) {
                Log.e(TAG, "Error: " + t.getMessage());
            }
        });

    }

    private void infoDialog(String icon, String title, String message) {
        // Needs an attached context; every caller runs while the fragment has an activity.
        Dialog info = new Dialog(getContext());

        info.setContentView(R.layout.dialog_info);
        info.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        // Not cancelable, so only OK closes the dialog and triggers the back-stack pop below.
        info.setCancelable(false);
        info.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        ImageView img = info.findViewById(R.id.icon);
        TextView txtTitle = info.findViewById(R.id.title);
        TextView txtMessage = info.findViewById(R.id.message);

        txtTitle.setText(title);
        txtMessage.setText(message);

        // Any other icon string leaves the layout's default image in place.
        switch (icon) {
            case "SUCCESS":
                img.setImageResource(R.drawable.ic_success);
                break;
            case "FAILURE":
                img.setImageResource(R.drawable.ic_failed);
                break;
            case "WARNING":
                img.setImageResource(R.drawable.ic_warning);
                break;
        }

        info.show();

        Button ok = info.findViewById(R.id.ok_button);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK also pops the fragment back stack before closing, so every dialog ends with
                // one step back in navigation; without a restaurant id the list has already been
                // opened, and popping would undo it.
                if (!restID.equals("")) getActivity().getSupportFragmentManager().popBackStack();
                info.dismiss();
            }
        });
    }

    /**
     * Swaps the content of the activity's frame_layout.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        // Each replacement is added to the back stack, which lets the system back action and the
        // dialog's popBackStack return to the previous screen.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}

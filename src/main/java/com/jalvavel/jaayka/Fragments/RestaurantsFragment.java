/*
 * Shows a list of restaurants, fetched from the API by the device's last known location when there
 * is one and as an unfiltered list otherwise, with "quote" and "suggest" cards mixed into it.
 * Typing a 5 to 7 character postcode into the search box validates it, looks up its coordinates
 * and refetches the list for that point; clearing the box goes back to the device location. Each
 * network call is asynchronous and ends by replacing the shared restaurants list and rebuilding
 * the RecyclerView. A tap routes by the kind of item, and opening a restaurant compares it with
 * the restaurant ID and cart held in default shared preferences, asking before a saved cart for
 * another restaurant is cleared.
 */
package com.jalvavel.jaayka.Fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.jalvavel.jaayka.APIService;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.APIResponse;
import com.jalvavel.jaayka.Models.Cart;
import com.jalvavel.jaayka.Models.PostcodeLookupResponse;
import com.jalvavel.jaayka.Models.Restaurant;
import com.jalvavel.jaayka.Models.ValidatePostcodeResponse;
import com.jalvavel.jaayka.R;
import com.jalvavel.jaayka.RecyclerViewAdapters.RecyclerViewInterface;
import com.jalvavel.jaayka.RecyclerViewAdapters.RestaurantsRecyclerViewAdapter;
import com.jalvavel.jaayka.RetrofitClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RestaurantsFragment extends Fragment implements RecyclerViewInterface {
    private final String TAG = "RestaurantsFragment";
    private static final int REQUEST_CODE = 100;
    /**
     * One preferences file and editor serve the whole fragment, and every write is applied at once
     * with apply(). Keys such as restID, Cart and Booking are read and cleared here to decide what
     * a tap does.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    View view;
    RecyclerView recyclerView;
    /**
     * Holds the API list plus the inserted cards; onItemClick indexes it with adapter positions,
     * so it must be the same list the adapter was built with.
     */
    List<Restaurant> restaurants;
    LinearLayoutManager linearLayoutManager;
    RestaurantsRecyclerViewAdapter recyclerViewAdapter;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * selectedRestaurant is the tapped item, kept so the warning dialog's buttons can use it;
     * existingRestaurant is the one saved under "Restaurant" by an earlier selection.
     */
    Restaurant selectedRestaurant, existingRestaurant;
    /**
     * The last restaurant ID chosen, as stored under "restID"; empty when none has been chosen
     * yet.
     */
    String restID;

    public RestaurantsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();
        // Read again in onItemClick, as a restaurant picked since (this fragment kept on the back
        // stack) changes it.
        restID = sharedPreferences.getString("restID", "");
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Records this list under HomeStack each time the fragment is created.
        editor.putString("HomeStack", "RestaurantsFragment").apply();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept because the asynchronous callbacks later find the RecyclerView
        // through it.
        view = inflater.inflate(R.layout.fragment_restaurants, container, false);
        includeToolbar();
        // Starts the first load, which goes by location or falls back to the full list if location
        // is refused or unknown.
        getCurrentLocation();
        setSearchView();
        return view;
    }

    /**
     * The toolbar belongs to the activity, so its views are looked up there; the back arrow and
     * logo are hidden and the title reset for this top-level list.
     */
    private void includeToolbar() {
        ImageView backArrow = getActivity().findViewById(R.id.back_arrow);
        backArrow.setVisibility(View.GONE);
        TextView title = getActivity().findViewById(R.id.title);
        title.setText("Restaurants");
        ImageView restaurantLogo = getActivity().findViewById(R.id.restaurant_logo);
        restaurantLogo.setVisibility(View.GONE);
    }

    private void getCurrentLocation() {
        // If neither fine nor coarse location is granted, the prompt is launched; its answer calls
        // this method again on grant or loads the unfiltered list on refusal.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            askLocationPermission();
        }
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // The location answer can arrive after the fragment is detached; it stops here so
                // no dialog or request is made without a context.
                if (getActivity() == null) return;
                if (location != null) {
                    Log.e(TAG, "Latitude = " + location.getLatitude());
                    Log.e(TAG, "Longitude = " + location.getLongitude());
                    getRestaurantsByLocation(location.getLatitude(), location.getLongitude());
                } else {
                    // getLastLocation gives null when no position is cached; a failure dialog is
                    // shown and the unfiltered list loaded instead.
                    infoDialog("FAILURE", "Location didn't found.", "There is some issue fetching your current location");
                    getRestaurants();
                }
            }
        });
    }

    // Registered while the fragment is created, as registering is refused later (e.g. when the
    // search box is cleared); askLocationPermission only launches it.
    private final ActivityResultLauncher<String> locationPermission = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean isGranted) {
            if (isGranted) {
                Log.e(TAG, "PERMISSION GRANTED");
                // Granted: the lookup is retried and now skips the prompt.
                getCurrentLocation();
            } else {
                Log.e(TAG, "PERMISSION NOT GRANTED");
                // Refused: every restaurant is shown instead.
                getRestaurants();
            }
        }
    });

    private void askLocationPermission() {
        locationPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Loads the unfiltered list. The list is replaced only for HTTP 200 with responseCode 1; any
     * other answer or a network failure leaves the current list on screen and is only logged.
     */
    private void getRestaurants() {
        Retrofit retrofit = RetrofitClient.getRetrofitInstanceForAPI();
        APIService apiService = retrofit.create(APIService.class);
        Call<APIResponse> call = apiService.getRestaurants();
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(@NonNull Call<APIResponse> call, Response<APIResponse> response) {
                Log.e(TAG, "Response: Code: " + response.code());
                if (response.code() == 200) {
                    Log.e(TAG, "Response: Message: " + response.body().getResponseMessage());
                    if (response.body().getResponseCode() == 1) {
                        Log.e(TAG, "Restaurants without location");
                        restaurants = response.body().getRestaurants();
                        setRestaurantsData();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<APIResponse> call, Throwable t) {
                Log.e(TAG, "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Same flow as getRestaurants but filtered by the given coordinates, which come either from
     * the device location or from a looked-up postcode.
     */
    private void getRestaurantsByLocation(Double latitude, Double longitude) {
        Retrofit retrofit = RetrofitClient.getRetrofitInstanceForAPI();
        APIService apiService = retrofit.create(APIService.class);
        Call<APIResponse> call = apiService.getRestaurantsByLocation(latitude, longitude);
        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(@NonNull Call<APIResponse> call, Response<APIResponse> response) {
                Log.e(TAG, "Response: Code: " + response.code());
                if (response.code() == 200) {
                    Log.e(TAG, "Response: Message: " + response.body().getResponseMessage());
                    if (response.body().getResponseCode() == 1) {
                        Log.e(TAG, "Restaurants with location");
                        restaurants = response.body().getRestaurants();
                        setRestaurantsData();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<APIResponse> call, Throwable t) {
                Log.e(TAG, "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Mutates restaurants in place, so it must run once per fresh API list; running it again on
     * the same list would insert a second set of cards.
     */
    public void setRestaurantsData() {
        Restaurant quoteCard = new Restaurant("Get A Best Quote for Party!", "", true);
        Restaurant suggestRestaurant = new Restaurant("Are you looking for a restaurant?", "Please suggest the restaurant.", false);
        boolean quoteCardNext = true;
        // With two or fewer restaurants the quote card goes first and the suggest card last; an
        // empty result becomes just quote, suggest.
        if (restaurants.size() <= 2) {
            restaurants.add(0, quoteCard);
            restaurants.add(suggestRestaurant);
        } else {
            // Insert the quote and suggestion cards alternately at every third position
            for (int i = 0; i <= restaurants.size(); i = i + 3) {
                if (quoteCardNext) restaurants.add(i, quoteCard);
                else restaurants.add(i, suggestRestaurant);
                quoteCardNext = !quoteCardNext;
            }
        }
        initRecyclerView();
    }

    /**
     * A new adapter is built over the current list each time data arrives, replacing the previous
     * adapter.
     */
    private void initRecyclerView() {
        recyclerView = view.findViewById(R.id.restaurants_recycler_view);
        Log.e(TAG, "Recycler View: " + recyclerView);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerViewAdapter = new RestaurantsRecyclerViewAdapter(restaurants, this);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    private void setSearchView() {
        SearchView searchView = view.findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.e(TAG, "Query: " + query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Spaces are stripped before the length check, so "AB1 2CD" counts as 7 characters
                // and is validated.
                String postcode = s.replace(" ", "");
                Log.e(TAG, "Postcode: " + postcode);
                // Each keystroke that leaves 5 to 7 characters starts its own validation and
                // lookup; lengths 1 to 4 or above 7 do nothing.
                if (postcode.length() >= 5 && postcode.length() <= 7) {
                    validatePostcode(postcode);
                } else if (postcode.equals("")) {
                    getCurrentLocation();
                }
                // Returning false leaves SearchView's default handling in place.
                return false;
            }
        });
    }

    /**
     * First step of the postcode search: only a positive validation result goes on to
     * postcodeLookup.
     */
    private void validatePostcode(String postcode) {
        Retrofit retrofit = RetrofitClient.getRetrofitInstanceForPostcode();
        APIService apiService = retrofit.create(APIService.class);
        Call<ValidatePostcodeResponse> call = apiService.validatePostcode(postcode);
        call.enqueue(new Callback<ValidatePostcodeResponse>() {
            @Override
            public void onResponse(@NonNull Call<ValidatePostcodeResponse> call, @NonNull Response<ValidatePostcodeResponse> response) {
                if (getActivity() == null) return;
                // An error status has no body and counts as an invalid postcode.
                if (response.body() == null || !response.body().isResult())
                    Toast.makeText(getContext(), "Invalid Postcode", Toast.LENGTH_SHORT).show();
                else postcodeLookup(postcode);
            }

            @Override
            public void onFailure(@NonNull Call<ValidatePostcodeResponse> call, @NonNull Throwable t) {
                if (getActivity() == null) return;
                // A network failure is reported the same way as a rejected postcode.
                Toast.makeText(getContext(), "Invalid Postcode", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Second step: turns a validated postcode into coordinates and reloads the list for that point
     * through getRestaurantsByLocation.
     */
    public void postcodeLookup(String postcode) {
        Retrofit retrofit = RetrofitClient.getRetrofitInstanceForPostcode();
        APIService apiService = retrofit.create(APIService.class);
        Call<PostcodeLookupResponse> call = apiService.postcodeLookup(postcode);
        call.enqueue(new Callback<PostcodeLookupResponse>() {
            @Override
            public void onResponse(@NonNull Call<PostcodeLookupResponse> call, @NonNull Response<PostcodeLookupResponse> response) {
                // An error status has no body; like a failed lookup, it keeps the current list.
                if (response.body() == null) return;
                Log.e(TAG, "Postcode: " + response.body().getResult().getPostalCode());
                Log.e(TAG, "Latitude: " + response.body().getResult().getLatitude());
                Log.e(TAG, "Longitude: " + response.body().getResult().getLongitude());
                getRestaurantsByLocation(response.body().getResult().getLatitude(), response.body().getResult().getLongitude());
            }

            @Override
            public void onFailure(@NonNull Call<PostcodeLookupResponse> call, @NonNull Throwable t) {
                // A failed lookup is only logged, so the current list stays.
                Log.e(TAG, "Postcode Lookup Error: " + t.getMessage());
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        Log.e(TAG, "Item Clicked: " + position);
        // Items without a restID are treated as the inserted cards; among them isEvents picks the
        // quote enquiry over the suggest-a-restaurant form.
        if (restaurants.get(position).getRestID() == null) {
            if (restaurants.get(position).isEvents()) {
                Log.e(TAG, "Moving to Get A Quote");
                editor.putBoolean("Quote", true).apply();
                replaceFragment(new EventEnquiryFragment());
            } else {
                Log.e(TAG, "Moving to Suggest Restaurant Fragment");
                replaceFragment(new SuggestRestaurantFragment());
            }
        } else if (!restaurants.get(position).isActive()) {
            // A restaurant that is not active only gets a notice and opens nothing.
            infoDialog("WARNING", restaurants.get(position).getRestaurantName(), "They will be onboarding soon.");
        } else {
            selectedRestaurant = restaurants.get(position);
            Log.e(TAG, "restID: " + selectedRestaurant.getRestID());
            // Stays 0 when no cart is stored, so a missing cart behaves like an empty one.
            int cartSize = 0;
            Cart cartObject = new SharedStorage(getActivity()).getCartObject("Cart");
            if (cartObject != null) {
                cartSize = cartObject.getCartSize();
                Log.e(TAG, "Cart Size: " + cartSize);
            }
            restID = sharedPreferences.getString("restID", "");
            // With "12" stored, tapping restaurant "12" reopens it and keeps cart and booking;
            // tapping "7" with a 3-item cart asks first through warningDialog; tapping "7" with an
            // empty cart switches at once.
            if (selectedRestaurant.getRestID().equals(restID)) {
                editor.putString("restID", selectedRestaurant.getRestID()).apply();
                new SharedStorage(getActivity()).saveRestaurantObject(selectedRestaurant, "Restaurant");
                replaceFragment(new RestaurantFragment());
            } else if (cartSize > 0) {
                warningDialog();
            } else {
                editor.putString("restID", selectedRestaurant.getRestID()).apply();
                // Switching drops any booking state tied to the previous restaurant; an empty cart
                // needs no clearing.
                editor.remove("Booking").apply();
                editor.remove("bookingDateIndex").apply();
                new SharedStorage(getActivity()).saveRestaurantObject(selectedRestaurant, "Restaurant");
                replaceFragment(new RestaurantFragment());
            }
        }
    }

    /**
     * type picks the icon for "SUCCESS", "FAILURE" or "WARNING"; any other value leaves the
     * layout's own icon. The dialog cannot be cancelled by Back or an outside tap, so OK is the
     * only way to close it.
     */
    private void infoDialog(String type, String title, String message) {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_info);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        ImageView icon = dialog.findViewById(R.id.icon);
        TextView titleTextView = dialog.findViewById(R.id.title);
        TextView messageTextView = dialog.findViewById(R.id.message);

        titleTextView.setText(title);
        messageTextView.setText(message);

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

        Button button = dialog.findViewById(R.id.ok_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void warningDialog() {

        // Reads the restaurant saved by the previous selection; the dialog names it as the owner
        // of the saved cart.
        existingRestaurant = new SharedStorage(getActivity()).getRestaurantObject("Restaurant");

        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_long_action);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        TextView title = dialog.findViewById(R.id.title);
        TextView message = dialog.findViewById(R.id.message);

        title.setText("You have saved cart for " + existingRestaurant.getRestName() + ".");
        message.setText("Switching the restaurant will clear the cart items.");

        dialog.show();

        Button positiveButton = dialog.findViewById(R.id.positive_button);
        positiveButton.setText("Clear cart and continue with " + selectedRestaurant.getRestName());
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the cart together with the order, delivery, offer, guest, booking and
                // login-return keys before the new restaurant is stored, so nothing from the old
                // order carries over.
                editor.remove("Cart").apply();
                editor.remove("orderType").apply();
                editor.remove("orderDate").apply();
                editor.remove("orderTime").apply();
                editor.remove("notes").apply();
                editor.remove("DeliveryAddress").apply();
                editor.remove("DeliveryCharge").apply();
                editor.remove("Offers").apply();
                editor.remove("GuestUser").apply();
                editor.remove("Booking").apply();
                editor.remove("bookingDateIndex").apply();
                editor.remove("nextFromLogin").apply();
                editor.putString("restID", selectedRestaurant.getRestID()).apply();
                new SharedStorage(getActivity()).saveRestaurantObject(selectedRestaurant, "Restaurant");
                replaceFragment(new RestaurantFragment());
                dialog.dismiss();
            }
        });

        Button negativeButton = dialog.findViewById(R.id.negative_button);
        negativeButton.setText("Stay with " + existingRestaurant.getRestName());
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the stored restaurant: its ID is written back and its page opened, while
                // the tapped restaurant is dropped.
                editor.putString("restID", existingRestaurant.getRestID()).apply();
                replaceFragment(new RestaurantFragment());
                dialog.dismiss();
            }
        });
    }

    /**
     * Replaces the content of frame_layout and adds the step to the back stack, so Back returns
     * here; this fragment's view is then rebuilt through onCreateView, which fetches the location
     * and list again.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}

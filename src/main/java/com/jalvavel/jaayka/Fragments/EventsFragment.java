/*
 * Loads the stored restaurant's events from the booking service and shows them in a vertical
 * RecyclerView. onCreateView starts the request, and the callback fills events and builds the list
 * only on a successful answer. Each row's button calls onButtonClicked, which reads the same
 * events list: free events open BookATableFragment, and any other event shows a warning. Server
 * errors, network failures and an empty list are reported through infoDialog.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvavel.jaayka.APIService;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.APIResponse;
import com.jalvavel.jaayka.Models.Event;
import com.jalvavel.jaayka.Models.Restaurant;
import com.jalvavel.jaayka.R;
import com.jalvavel.jaayka.RecyclerViewAdapters.EventsRecyclerViewAdapter;
import com.jalvavel.jaayka.RecyclerViewAdapters.EventsRecyclerViewInterface;
import com.jalvavel.jaayka.RetrofitClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventsFragment extends Fragment implements EventsRecyclerViewInterface {
    private final String TAG = "EventsFragment";

    View view;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    Restaurant restaurant;
    String token;

    /**
     * Filled only by a successful response. The adapter and onButtonClicked both index this same
     * list, so their positions match.
     */
    List<Event> events;

    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    EventsRecyclerViewAdapter recyclerViewAdapter;

    public EventsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();

        // A restaurant must be stored before this screen opens, because getEvents reads its id
        // without a null check.
        restaurant = new SharedStorage(getActivity()).getRestaurantObject("Restaurant");
        token = sharedPreferences.getString("Token", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_events, container, false);

        // The request starts on every view creation, so coming back through the back stack fetches
        // the events again.
        getEvents();

        return view;
    }

    private void getEvents() {
        APIService apiService = RetrofitClient.getRetrofitInstanceForBooking().create(APIService.class);

        Call<APIResponse> call = apiService.getEvents(restaurant.getRestID(), false);

        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                // Callbacks can arrive after the fragment has left its activity. This guard skips
                // all dialog and view work in that case.
                if (getActivity() == null) return;
                Log.e(TAG, "Response: Code11: " + response.code());
                // Only HTTP 200 with response code 1 builds the list. Any other outcome, including
                // failure, shows an error dialog, and the recycler is left without an adapter.
                if (response.code() == 200) {
                    Log.e(TAG, "Response: Message: " + response.body().getResponseMessage());
                    if (response.body().getResponseCode() == 1) {
                        events = response.body().getEvents();
                        Log.e(TAG, "Number of Events: " + events.size());

                        // An empty list still reaches initRecyclerView, so the warning appears
                        // above an empty list.
                        if (events.size() == 0) {
                            infoDialog("WARNING", "No Upcoming Events", "");
                        }

                        initRecyclerView();
                    } else {
                        infoDialog("FAILURE", response.body().getResponseMessage(), "Please try later.");
                    }
                } else {
                    infoDialog("FAILURE", response.code() + " Error", "Please try later.");
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                if (getActivity() == null) return;
                Log.e(TAG, "Error: " + t.getMessage());
                infoDialog("FAILURE", "Error", t.getMessage());
            }
        });
    }

    private void initRecyclerView() {
        // Creates a new layout manager and adapter on each call and passes this fragment as the
        // row listener.
        recyclerView = view.findViewById(R.id.events_recycler_view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerViewAdapter = new EventsRecyclerViewAdapter(events, this);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Row taps do nothing. Only the row button is handled, in onButtonClicked.
     */
    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onButtonClicked(int position) {
        Log.e(TAG, "Button Clicked: " + position);
        // position comes from the adapter built on events, so it indexes that list directly.
        if (events.get(position).isFreeEvent()) {
            replaceFragment(new BookATableFragment());
        } else {
            // Paid events are not booked here; the user only gets a warning pointing to the
            // website.
            infoDialog("WARNING", "Online Ticket Facality will be available soon.", "You can book your ticket online from Website");
        }
    }

    /**
     * Replaces the activity's frame_layout content and pushes the transaction onto the back stack,
     * so the back key returns to the event list.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Non-cancelable dialog closed only by its OK button. This version also accepts "INFO" and
     * uses "FAILURE" for errors. Unknown values keep the layout's default icon.
     */
    private void infoDialog (String info, String title, String message) {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_info);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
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
            case "INFO":
                icon.setImageResource(R.drawable.ic_info);
                break;
            case "FAILURE":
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

}

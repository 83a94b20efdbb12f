/*
 * Loads a list of promotions from the API when the view is created and shows them one at a time,
 * with Continue advancing through them. After the last one, or at once if the list is empty, it
 * moves on to RestaurantsFragment. The promotions list and the steps index are shared between the
 * response callback, displayPromotion and the button listener. Any stored "Promotion" is cleared
 * on create. Each shown promotion that is not a gift is then saved under that key, so the last
 * such promotion shown is the one that remains.
 */
package com.jalvavel.jaayka.Fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvavel.jaayka.APIService;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Helper.UrlLookup;
import com.jalvavel.jaayka.Models.APIResponse;
import com.jalvavel.jaayka.Models.Promotion;
import com.jalvavel.jaayka.R;
import com.jalvavel.jaayka.RetrofitClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    private final String TAG = "RestaurantsFragment";

    // Widgets declaration
    View view;
    TextView promotionTitle;
    ImageView promotionImage;
    TextView promotionMessage;
    TextView promotionNote;
    /**
     * Index into promotions of the one on screen; reaching promotions.size() means every promotion
     * has been shown.
     */
    int steps = 0;

    /**
     * Null until a successful response arrives.
     */
    List<Promotion> promotions;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();
        // Clears a promotion saved on an earlier visit, so only one shown during this visit can
        // remain stored.
        editor.remove("Promotion").apply();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        includeToolbar();
        // The request is asynchronous, so the view is returned before any promotion is filled in.
        getPromotion();
        return view;
    }

    private void getPromotion() {
        APIService apiService = RetrofitClient.getRetrofitInstanceForAPI().create(APIService.class);
        Call<APIResponse> call = apiService.getPromotion();

        call.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                // The response can arrive after the fragment has left its activity; returning
                // early avoids activity and view calls that would fail.
                if (getActivity() == null) return;

                Log.e(TAG, "Response: Code: " + response.code());

                // The screen advances only on HTTP 200 with response code 1. Any other result, or
                // a network failure, is only logged and leaves the screen as it is.
                if(response.code() == 200) {
                    Log.e(TAG, "Response: Message: " + response.body().getResponseMessage());
                    if(response.body().getResponseCode() == 1) {
                        promotions = response.body().getPromotions();
                        // A new list starts again at its first promotion.
                        steps = 0;
                        // An empty list skips straight to the restaurants screen.
                        if(promotions.size() > 0) {
                            setupElements();
                        } else {
                            replaceFragment(new RestaurantsFragment());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                Log.e(TAG, "Error: " + t.getMessage());
            }
        });
    }

    private void setupElements() {
        // The widgets are looked up once here and kept in fields for displayPromotion to reuse on
        // every step.
        promotionTitle = view.findViewById(R.id.promotion_title);
        promotionImage= view.findViewById(R.id.promotion_image);
        promotionMessage = view.findViewById(R.id.promotion_message);
        promotionNote = view.findViewById(R.id.promotion_note);
        displayPromotion();
    }

    private void displayPromotion() {
        // steps is always below size here: it starts at 0 with a non-empty list, and the click
        // handler calls this only when steps differs from size.
        Promotion promotion = promotions.get(steps);
        if (promotion != null) {
            promotionTitle.setText(promotion.getTitle());
            promotionMessage.setText(promotion.getMessage());
            promotionNote.setText(promotion.getNote());
            String imageUrl = new UrlLookup().getS3ImageUrl("jaayka", promotion.getImage());

            // Glide.with(this) needs the fragment to be attached, so the load is skipped when it
            // is not.
            if (isAdded() && getActivity() != null && promotionImage != null) {
                Glide.with(this)
                        .load(imageUrl)
                        .apply(
                                new RequestOptions()
                                        .placeholder(R.drawable.jaayka_logo)
                                        .error(R.drawable.jaayka_logo)
                        )
                        .into(promotionImage);
            } else {
                Log.e(TAG, "Error 12345");
            }

            // Gift promotions do not overwrite the saved one; a later non-gift promotion does.
            if(!promotion.isGift()) {
                new SharedStorage(getActivity()).savePromotionObject(promotion,"Promotion");
            }
        }

        Button continue_button = view.findViewById(R.id.continue_button);
        // Each call replaces the previous listener, so only one handler is active. With three
        // promotions, the first two clicks show items 1 and 2, and the third sets steps to 3 and
        // opens RestaurantsFragment.
        continue_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                steps++;
                if(steps == promotions.size()) {
                    replaceFragment(new RestaurantsFragment());
                } else {
                    displayPromotion();
                }
            }
        });
    }

    private void includeToolbar() {
        // The back arrow is made invisible rather than gone, so it keeps its space in the toolbar.
        getActivity().findViewById(R.id.back_arrow).setVisibility(View.INVISIBLE);
        ((TextView)getActivity().findViewById(R.id.title)).setText("Promotions");
        getActivity().findViewById(R.id.restaurant_logo).setVisibility(View.GONE);
    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}

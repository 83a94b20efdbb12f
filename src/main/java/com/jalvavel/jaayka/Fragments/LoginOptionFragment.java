/*
 * Shows the choice between logging in and continuing as a guest, with an optional promotion banner
 * above it. onCreate reads the stored Promotion and the "nextFromLogin" preference before any view
 * exists, and onCreateView then inflates the layout and fills the activity's toolbar, the message
 * texts and the buttons from that state. Every navigation from here goes through replaceFragment,
 * which swaps the content of frame_layout and records the change on the back stack.
 */
package com.jalvavel.jaayka.Fragments;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.Promotion;
import com.jalvavel.jaayka.R;

public class LoginOptionFragment extends Fragment {
    private final String TAG = "LoginOptionFragment";
    View view;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Null when SharedStorage holds no "Promotion" object; messageDisplay then hides the banner
     * instead of filling it.
     */
    Promotion promotion;

    /**
     * Falls back to "" when the preference was never written, which messageDisplay treats like any
     * flow other than booking.
     */
    String nextFromLogin;

    public static LoginOptionFragment newInstance() {
        LoginOptionFragment loginOptionFragment = new LoginOptionFragment();
        return loginOptionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();

        // Read once per fragment creation, so a promotion stored later is only picked up when the
        // fragment is created again.
        promotion = new SharedStorage(getActivity()).getPromotionObject("Promotion");
        nextFromLogin = sharedPreferences.getString("nextFromLogin", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the helper calls below, since messageDisplay and buttonSetUp look up
        // their widgets inside this view.
        view = inflater.inflate(R.layout.fragment_login_option, container, false);

        includeToolbar();
        messageDisplay();
        buttonSetUp();

        return view;
    }

    private void includeToolbar() {
        // The back arrow and title live in the host activity's layout, not this fragment's, so the
        // changes made here stay after the fragment is replaced.
        ImageView backArrow = getActivity().findViewById(R.id.back_arrow);
        backArrow.setVisibility(View.VISIBLE);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pushes a fresh CartFragment onto the stack rather than popping back to the
                // previous entry.
                replaceFragment(new CartFragment());
            }
        });

        TextView title = getActivity().findViewById(R.id.title);
        title.setText("");
    }

    private void messageDisplay() {
        TextView promotionText = view.findViewById(R.id.promotional_offer);
        TextView infoText = view.findViewById(R.id.info);

        // The banner is hidden only when there is no promotion; the text below is chosen by
        // percentage.
        promotionText.setVisibility(promotion != null ? View.VISIBLE : View.GONE);
        if (promotion != null) {
            // A zero percentage means a non-discount offer, shown as title plus message; for
            // example a percentage of 10 gives "10% Discount " followed by the message.
            if (promotion.getPercentage() == 0) {
                promotionText.setText(promotion.getTitle() + " " + promotion.getMessage());
            } else {
                promotionText.setText(promotion.getPercentage() + "% Discount " + promotion.getMessage());
            }
        }

        // Only the booking flows ("BookingFragment") keep the layout's own info text. A missing
        // value counts as any other flow.
        if (!"BookingFragment".equals(nextFromLogin)) {
            infoText.setText("Earned points on each order as Registered Member.");
        }
    }

    private void buttonSetUp() {
        Button loginButton = view.findViewById(R.id.login_button);
        Button guestButton = view.findViewById(R.id.guest_button);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new LoginFragment());
            }
        });

        guestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new GuestUserFragment());
            }
        });
    }

    // Action Dialog
    private void actionDialog() {
        Dialog actionDialog = new Dialog(getContext());

        actionDialog.setContentView(R.layout.dialog_action);
        actionDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        actionDialog.setCancelable(false);
        actionDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        ImageView icon = actionDialog.findViewById(R.id.icon);
        TextView title = actionDialog.findViewById(R.id.title);
        TextView message = actionDialog.findViewById(R.id.message);

        icon.setImageResource(R.drawable.ic_success);
        title.setText("You would have earned points as Registered member.");
        message.setText("Do you want to register with us?");

        actionDialog.show();

        Button positiveButton = actionDialog.findViewById(R.id.positive_button);
        positiveButton.setText("Continue as guest");

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new GuestUserFragment());
                actionDialog.dismiss();
            }
        });

        Button negativeButton = actionDialog.findViewById(R.id.negative_button);
        negativeButton.setText("Register");

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new RegisterFragment());
                actionDialog.dismiss();
            }
        });
    }

    /**
     * Replaces whatever is in frame_layout with the given fragment and adds the transaction to the
     * back stack, so the system back key returns to this screen.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.frame_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}

/*
 * Shows the stored user's personal details and links to the profile update screen. Each time the
 * view is created it reads the User from SharedStorage and pops back when none is stored.
 * Otherwise it fills in date of birth, gender with a matching icon and address, and picks a prompt
 * by whether any of those exist. The toolbar back arrow and the update button both go through the
 * activity's fragment manager, and the update button adds UpdateProfileFragment to the back stack.
 */
package com.jalvavel.jaayka.Fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.User;
import com.jalvavel.jaayka.R;

public class PersonalDetailsFragment extends Fragment {

    private final String TAG = "PersonalDetailsFragment";

    View view;

    User user;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Set only in setupPersonalDetails; it is true once any of dob, gender or address is non-null.
     */
    boolean isPersonalDetails;

    public PersonalDetailsFragment() {
        // Required empty public constructor
    }

    public static PersonalDetailsFragment newInstance() {
        PersonalDetailsFragment fragment = new PersonalDetailsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_personal_details, container, false);

        includeToolbar();

        // Read on each view, so details saved since the last visit show. This is null when
        // nothing is stored under "User". initialChecks handles that case.
        user = new SharedStorage(getActivity()).getUserObject("User");

        initialChecks();

        return view;
    }

    private void includeToolbar() {
        ImageView backArrow = getActivity().findViewById(R.id.back_arrow);
        TextView title = getActivity().findViewById(R.id.title);

        backArrow.setVisibility(View.VISIBLE);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        title.setText("Personal Details");
    }

    /**
     * popBackStack is asynchronous, so with no user the empty view is still returned before the
     * screen is left.
     */
    private void initialChecks() {
        if(user == null)
            getActivity().getSupportFragmentManager().popBackStack();
        else
            setupPersonalDetails();
    }

    private void setupPersonalDetails() {
        TextView personalDetails = view.findViewById(R.id.personal_details);
        TextView personalDetailsMessage = view.findViewById(R.id.personal_details_message);
        TextView dob = view.findViewById(R.id.dob);
        TextView gender = view.findViewById(R.id.gender);
        ImageView genderIcon = view.findViewById(R.id.gender_icon);
        TextView address = view.findViewById(R.id.address);

        personalDetails.setText(user.getFullName() + "'s Personal Details");

        String addPersonalDetailsMessage = "Add your personal details to earn 100 reward points.";

        // Only null counts as missing here, so a user whose dob is "" and other fields null still
        // gets the "Update" prompt, while the dob text keeps its layout default.
        if(user.getDob() == null && user.getGender() == null && user.getAddress() == null)
            isPersonalDetails = false;
        else
            isPersonalDetails = true;

        personalDetailsMessage.setText(isPersonalDetails ? "Update the details if not correct." : addPersonalDetailsMessage);

        if(user.getDob() != null && !user.getDob().equals(""))
            dob.setText(user.getDob());

        if(user.getGender() != null && !user.getGender().equals("")) {
            gender.setText(user.getGender());

            // The matches are exact and case-sensitive, so "female" gets the generic profile icon.
            if(user.getGender().equals("Female"))
                genderIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_female));
            else if(user.getGender().equals("Male"))
                genderIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_male));
            else
                genderIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_profile_white));
        }

        // A non-null address is shown through its address line; a null address leaves the layout
        // text as it is.
        if(user.getAddress() != null)
            address.setText(user.getAddress().getAddressLine());

        ImageView updateDetails = view.findViewById(R.id.update_details);
        updateDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from the update screen recreates this view, which reads the user again and
                // so shows the saved changes.
                replaceFragment(new UpdateProfileFragment());
            }
        });
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}

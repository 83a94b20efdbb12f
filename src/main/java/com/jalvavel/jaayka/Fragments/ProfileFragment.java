/*
 * Shows the signed-in user's profile screen. onCreate reads the saved token and sends the user to
 * the login screen when there is none. onCreateView inflates the layout, fills the shared toolbar,
 * and starts one asynchronous profile request. A successful reply is saved and passed to
 * setupProfile, which fills the fields and wires every action icon; other replies end in a dialog
 * or the login screen. Most actions either open a confirmation dialog or call replaceFragment,
 * which swaps the activity's frame_layout and keeps this screen on the back stack.
 */
package com.jalvavel.jaayka.Fragments;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.jalvavel.jaayka.APIService;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.APIResponse;
import com.jalvavel.jaayka.Models.User;
import com.jalvavel.jaayka.R;
import com.jalvavel.jaayka.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the preferences, the token, the inflated view and the current user as fields, because the
 * network callback and the click listeners run after onCreate and onCreateView have returned.
 */
public class ProfileFragment extends Fragment {
    private final String TAG = "ProfileFragment";
    /**
     * Default shared preferences and one editor for them. onCreate, the 401 branch and logout all
     * write through this editor.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Read once in onCreate, so a token saved after that is not seen until a new instance is
     * created.
     */
    String token;
    /**
     * Root of the inflated layout. setAppVersion, setupProfile and their listeners look up their
     * widgets here.
     */
    View view;
    /**
     * Starts as the copy loaded from SharedStorage and is replaced by the server's user on a
     * successful reply. setupProfile and the copy icon read it.
     */
    User user;

    public ProfileFragment() {
        // Required empty public constructor
    }

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();
        // An empty string stands for "not logged in", both when the key is missing and when it was
        // removed at logout or on a 401.
        token = sharedPreferences.getString("Token", "");
        // Loads the user saved under the key "User". The log line that follows records only
        // whether a user was found.
        user = new SharedStorage(getActivity()).getUserObject("User");
        Log.e(TAG, String.valueOf(user != null));
        // Records this screen's name under "nextFromLogin" before switching to the login screen.
        if (token.equals("")) {
            editor.putString("nextFromLogin", "ProfileFragment").apply();
            // commit() in replaceFragment runs later, so this instance still goes on through
            // onCreateView and fetchUserDetails with the empty token; the reply then finds this
            // screen replaced and is dropped.
            replaceFragment(new LoginFragment());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first, because setAppVersion and later setupProfile call findViewById on this
        // view. Those calls would throw if the view were still null.
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        setAppVersion();
        includeToolbar();
        fetchUserDetails();
        return view;
    }

    /**
     * Shows the versionName of this app's own package. If the package lookup fails, the stack
     * trace is printed and the text keeps whatever the layout sets.
     */
    private void setAppVersion() {
        Context context = getContext();
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        TextView appVersionText = view.findViewById(R.id.app_version);
        try {
            String versionName = packageManager.getPackageInfo(packageName, 0).versionName;
            appVersionText.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes views that belong to the host activity rather than this fragment's layout, so the
     * activity must contain back_arrow, title and restaurant_logo. INVISIBLE keeps the arrow's
     * space in the toolbar, while GONE removes the logo's space.
     */
    private void includeToolbar() {
        ImageView backArrow = getActivity().findViewById(R.id.back_arrow);
        backArrow.setVisibility(View.INVISIBLE);
        TextView title = getActivity().findViewById(R.id.title);
        title.setText("Profile");
        ImageView restaurantLogo = getActivity().findViewById(R.id.restaurant_logo);
        restaurantLogo.setVisibility(View.GONE);
    }

    /**
     * The request is asynchronous. The profile is filled in only when a successful reply arrives,
     * and every other outcome ends in a dialog or the login screen; a reply arriving after this
     * screen has gone is dropped.
     */
    private void fetchUserDetails() {
        // Sends the token as a Bearer credential, with "Android" as the second argument. When
        // onCreate found no token, the header is just "Bearer ".
        APIService apiService = RetrofitClient.getRetrofitInstanceForAuth().create(APIService.class);
        Call<APIResponse> loggedInUserCall = apiService.loggedInUser("Bearer " + token, "Android");
        loggedInUserCall.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                // The reply can arrive after the user has left this screen. Without this check,
                // getActivity and getContext in the branches below would run on a detached
                // fragment.
                if (!isAdded()) return;
                Log.e(TAG, "Profile Response: Code: " + response.code());
                // Takes one of three paths. On HTTP 200 the body's own responseCode decides, and
                // only 1 with a non-null user counts as success. On 401 the session is cleared.
                // Any other code shows a generic failure, for example 503 gives the title "503
                // Error".
                if (response.code() == 200) {
                    Log.e(TAG, "Profile Response: Message: " + response.body().getResponseMessage());
                    if (response.body().getResponseCode() == 1) {
                        user = response.body().getUser();
                        if (user != null) {
                            // Saves the fresh user under "User" so later screens that read
                            // SharedStorage see the server's copy.
                            new SharedStorage(getActivity()).saveUserObject(user, "User");
                            setupProfile();
                        } else infoDialog(response.body().getResponseStatus(), response.body().getResponseStatus(), response.body().getResponseMessage());
                    } else {
                        infoDialog(response.body().getResponseStatus(), response.body().getResponseStatus(), response.body().getResponseMessage());
                    }
                } else if (response.code() == 401) {
                    // Removes the stored user and token from the default preferences, so the next
                    // profile visit starts with an empty token and goes straight to login.
                    editor.remove("User").apply();
                    editor.remove("Token").apply();
                    Log.e(TAG, response.code() + " Error - Token has been expired.");
                    replaceFragment(new LoginFragment());
                } else {
                    infoDialog("FAILURE", response.code() + " Error", "Please try later.");
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                if (!isAdded()) return;
                Log.e(TAG, "Profile Error: " + t.getMessage());
                // Covers cases with no HTTP reply at all, such as a network error or a body that
                // cannot be converted. The exception message becomes the dialog text.
                infoDialog("FAILURE", "Profile Error", t.getMessage());
            }
        });
    }

    /**
     * Needs a non-null user and an inflated view. It is called only from the success branch of the
     * profile request, so the listeners it sets act on that reply's user.
     */
    private void setupProfile() {
        TextView textViewUserName = view.findViewById(R.id.user_name);
        TextView textViewFullName = view.findViewById(R.id.full_name);
        TextView textViewEmail = view.findViewById(R.id.email);
        TextView textViewMobileNumber = view.findViewById(R.id.mobile_number);
        TextView textViewRewardPoints = view.findViewById(R.id.reward_points);
        TextView textViewReferralCode = view.findViewById(R.id.referral_code);
        TextView textViewProfileMessage = view.findViewById(R.id.profile_message);

        textViewUserName.setText("Welcome " + user.getFullName() + "!");
        textViewFullName.setText(user.getFullName());
        textViewEmail.setText(user.getEmail());
        textViewMobileNumber.setText(user.getMobileNumber());
        // Joins the number with a label, for example 120 becomes "120 Reward Points".
        textViewRewardPoints.setText(user.getRewardPoints() + " Reward Points");
        textViewReferralCode.setText(user.getReferralCode());
        // The prompt shows when any one of address, date of birth or gender is missing. For
        // example, an address with a null date of birth still shows it, and the prompt hides only
        // when all three are set.
        textViewProfileMessage.setVisibility((user.getAddress() == null ||
                user.getDob() == null ||
                user.getGender() == null) ? View.VISIBLE : View.GONE);

        ImageView logout = view.findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog();
            }
        });
        ImageView editProfile = view.findViewById(R.id.edit_profile);
        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new UpdateProfileFragment());
            }
        });
        ImageView emailVerified = view.findViewById(R.id.email_verified);
        // A verified email shows the verified icon, and an unverified one shows a question mark.
        emailVerified.setImageDrawable(user.isEmailVerified() ? ContextCompat.getDrawable(getContext(), R.drawable.ic_verified) : ContextCompat.getDrawable(getContext(), R.drawable.ic_question_mark));
        // The icon is enabled only while the email is unverified, so the verification dialog is
        // offered only to unverified users.
        emailVerified.setEnabled(!user.isEmailVerified() ? true : false);
        emailVerified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailVerificationDialog();
            }
        });
        ImageView changePassword = view.findViewById(R.id.change_password);
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new ChangePasswordFragment());
            }
        });
        ImageView personalDetails = view.findViewById(R.id.personal_details);
        personalDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new PersonalDetailsFragment());
            }
        });
        ImageView copyIcon = view.findViewById(R.id.copy_icon);
        copyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the referral code text selectable. The copy itself uses the current user's
                // code, not the TextView's text.
                textViewReferralCode.setTextIsSelectable(true);
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("ReferralCode", user.getReferralCode());
                clipboardManager.setPrimaryClip(clip);
            }
        });
        ImageView privacyPolicy = view.findViewById(R.id.privacy_policy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the page in whatever app handles ACTION_VIEW for a web URI, which is
                // usually a browser. The same pattern is used for the terms and contact links
                // below.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/privacy-policy"));
                startActivity(browserIntent);
            }
        });
        ImageView termsAndConditions = view.findViewById(R.id.terms_and_conditions);
        termsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/terms-and-conditions"));
                startActivity(browserIntent);
            }
        });
        ImageView contactUs = view.findViewById(R.id.contact_us);
        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.foodapp.example/contact-us"));
                startActivity(browserIntent);
            }
        });
        ImageView deleteAccount = view.findViewById(R.id.delete_icon);
        deleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAccountDialog();
            }
        });
    }

    /**
     * Builds a dialog that cannot be cancelled, so the OK button is the only way out.
     * responseStatus chooses the icon. A value other than SUCCESS, FAILURE or WARNING leaves the
     * layout's default icon.
     */
    private void infoDialog(String responseStatus, String title, String message) {
        Dialog infoDialog = new Dialog(getContext());
        infoDialog.setContentView(R.layout.dialog_info);
        infoDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        infoDialog.setCancelable(false);
        infoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        ImageView icon = infoDialog.findViewById(R.id.icon);
        TextView titleText = infoDialog.findViewById(R.id.title);
        TextView messageText = infoDialog.findViewById(R.id.message);
        titleText.setText(title);
        messageText.setText(message);
        switch (responseStatus) {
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
        // The dialog is shown before the button lookup, matching the order used in the other
        // dialogs.
        infoDialog.show();
        Button okButton = infoDialog.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top back-stack entry, which takes the user off this profile screen,
                // then closes the dialog. Every error path therefore ends by leaving the screen.
                getActivity().getSupportFragmentManager().popBackStack();
                infoDialog.dismiss();
            }
        });
    }

    /**
     * Asks for confirmation. Yes clears the session keys and opens login, while No only closes the
     * dialog.
     */
    private void logoutDialog() {
        Dialog actionDialog = new Dialog(getContext());
        actionDialog.setContentView(R.layout.dialog_action);
        actionDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        actionDialog.setCancelable(false);
        actionDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        ImageView icon = actionDialog.findViewById(R.id.icon);
        TextView titleText = actionDialog.findViewById(R.id.title);
        TextView messageText = actionDialog.findViewById(R.id.message);
        icon.setImageResource(R.drawable.ic_warning);
        titleText.setText("Are you sure you want to Logout?");
        messageText.setVisibility(View.GONE);
        actionDialog.show();
        Button yes = actionDialog.findViewById(R.id.positive_button);
        yes.setText("Yes");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes User, Token, GuestUser and nextFromLogin from the default preferences,
                // so a later login starts with no saved session or pending return target.
                editor.remove("User").apply();
                editor.remove("Token").apply();
                editor.remove("GuestUser").apply();
                editor.remove("nextFromLogin").apply();
                replaceFragment(new LoginFragment());
                actionDialog.dismiss();
            }
        });
        Button no = actionDialog.findViewById(R.id.negative_button);
        no.setText("No");
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionDialog.dismiss();
            }
        });
    }

    /**
     * Shown from the email icon. OK moves to the email verification screen, and Cancel leaves the
     * profile as it is.
     */
    private void emailVerificationDialog() {
        Dialog actionDialog = new Dialog(getContext());
        actionDialog.setContentView(R.layout.dialog_action);
        actionDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        actionDialog.setCancelable(false);
        actionDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        ImageView icon = actionDialog.findViewById(R.id.icon);
        TextView titleText = actionDialog.findViewById(R.id.title);
        TextView messageText = actionDialog.findViewById(R.id.message);
        icon.setImageResource(R.drawable.ic_warning);
        titleText.setText("Email is not verified.");
        messageText.setText("Please verify the email.");
        actionDialog.show();
        Button yes = actionDialog.findViewById(R.id.positive_button);
        yes.setText("OK");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new EmailVerificationFragment());
                actionDialog.dismiss();
            }
        });
        Button no = actionDialog.findViewById(R.id.negative_button);
        no.setText("Cancel");
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionDialog.dismiss();
            }
        });
    }

    /**
     * Deleting the account happens on a web page. Yes opens that page in a browser, and nothing is
     * removed from local storage here.
     */
    private void deleteAccountDialog() {
        Dialog actionDialog = new Dialog(getContext());
        actionDialog.setContentView(R.layout.dialog_action);
        actionDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        actionDialog.setCancelable(false);
        actionDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        ImageView icon = actionDialog.findViewById(R.id.icon);
        TextView titleText = actionDialog.findViewById(R.id.title);
        TextView messageText = actionDialog.findViewById(R.id.message);
        icon.setImageResource(R.drawable.ic_failed);
        titleText.setText("Are you sure you want to delete your account?");
        messageText.setText("You will loose all your reward points. This action can't be undone.");
        actionDialog.show();
        Button yes = actionDialog.findViewById(R.id.positive_button);
        yes.setText("Yes");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.foodapp.example/delete-account"));
                startActivity(browserIntent);
                actionDialog.dismiss();
            }
        });
        Button no = actionDialog.findViewById(R.id.negative_button);
        no.setText("No");
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionDialog.dismiss();
            }
        });
    }

    /**
     * Replaces whatever is in the activity's frame_layout with the given fragment.
     * addToBackStack(null) lets the back button return here. commit() is asynchronous, so the swap
     * happens after the calling method returns.
     */
    private void replaceFragment(Fragment replaceFragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, replaceFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}

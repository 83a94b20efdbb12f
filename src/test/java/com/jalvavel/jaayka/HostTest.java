/*
 * Robolectric tests that drive the app from its launcher through the host screen. The launcher
 * starts MainActivity and finishes itself. The home screen steps through two promotions before the
 * restaurant list. The bottom navigation picks its screen from the stored cart, the stored home
 * stack and sign-in state, and the cart badge tracks the stored cart. Every test starts from
 * helpers inherited from AppTestBase and reads results back through the current fragment, the
 * toolbar title, view texts and shared preferences.
 */
package com.jalvavel.jaayka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvavel.jaayka.Fragments.CartFragment;
import com.jalvavel.jaayka.Fragments.EmptyCartFragment;
import com.jalvavel.jaayka.Fragments.HomeFragment;
import com.jalvavel.jaayka.Fragments.LoginFragment;
import com.jalvavel.jaayka.Fragments.RestaurantsFragment;
import com.jalvavel.jaayka.Fragments.SuggestRestaurantFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * H1, O1, H2 and H3: the launcher, the promotions, the bottom navigation and the cart badge.
 */
public class HostTest extends AppTestBase {

    @Test
    public void launcherOpensHomeWhosePromotionsLeadToTheRestaurants() {
        // setup() takes the launcher through create, start and resume, so its hand-off to the next
        // activity has already been recorded when the shadow is asked for it.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        launch();
        assertTrue(screen() instanceof HomeFragment);
        assertEquals("Promotions", title());
        assertEquals("Welcome to Jaayka!", text(R.id.promotion_title));
        // The first promotion is kept in preferences under "Promotion"; only its presence is
        // checked here, and its content is checked after the next tap.
        assertNotNull(prefs().getString("Promotion", null));

        tap(R.id.continue_button);
        assertEquals("Free Mango Lassi", text(R.id.promotion_title));
        // A gift promotion is not stored: the first one stays.
        assertTrue(prefs().getString("Promotion", "").contains("Welcome to Jaayka!"));

        // After the second promotion, continue leads on to the restaurant list.
        tap(R.id.continue_button);
        assertTrue(screen() instanceof RestaurantsFragment);
        assertEquals("Restaurants", title());
    }

    /** Issue 18, find 9: Back from the restaurants shows the promotions again from the first. */
    @Test
    public void backFromTheRestaurantsShowsThePromotionsAgain() {
        restaurants();
        // Back goes through the dispatcher as the system back button would, so the fragment back
        // stack is popped by the activity's own handling.
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertTrue(screen() instanceof HomeFragment);
        assertEquals("Welcome to Jaayka!", text(R.id.promotion_title));
    }

    /** Issue 18, find 25: the promotions arriving after the user left are dropped. */
    @Test
    public void homeIgnoresThePromotionsOnceLeft() {
        launch();
        activity.binding.bottomNavigationView.findViewById(R.id.home).performClick();
        // executePendingTransactions commits the tab's transaction now, so the immediate pop right
        // after removes that screen rather than finding nothing to pop.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().popBackStackImmediate();
        settle();
        assertTrue(screen() instanceof HomeFragment);
        assertEquals("Welcome to Jaayka!", text(R.id.promotion_title));
    }

    @Test
    public void bottomNavigationOpensEachScreen() throws Exception {
        launch();
        navigate(R.id.cart);
        assertTrue(screen() instanceof EmptyCartFragment);

        navigate(R.id.home);
        assertTrue(screen() instanceof HomeFragment);

        // With "HomeStack" set, the home tab reopens the screen that name records instead of the
        // promotions, so the same tab gives a different fragment here.
        prefs().edit().putString("HomeStack", "SuggestRestaurantFragment").apply();
        navigate(R.id.home);
        assertTrue(screen() instanceof SuggestRestaurantFragment);

        // Once a cart is stored, the cart tab opens CartFragment instead of EmptyCartFragment.
        storeCart("spice-garden", "Onion Bhaji", 5.0);
        navigate(R.id.cart);
        assertTrue(screen() instanceof CartFragment);

        // A signed-out user is sent on to Login by the profile screen itself.
        navigate(R.id.profile);
        assertTrue(screen() instanceof LoginFragment);
    }

    @Test
    public void cartBadgeCountsTheStoredCartsLines() throws Exception {
        launch();
        TextView badge = activity.findViewById(R.id.cart_badge_text_view);
        assertEquals(View.GONE, badge.getVisibility());

        // Issue 11, item 1: the badge follows the stored cart at once, not on the next screen.
        storeCart("spice-garden", "Onion Bhaji", 5.0, "Lamb Biryani", 5.0);
        // No screen change happens between storing and this check, so the badge has to react to
        // the stored cart changing.
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Two stored lines give "2": the badge counts the cart's lines.
        assertEquals("2", badge.getText().toString());

        ((View) badge.getParent()).performClick();
        settle();
        // Clicking the badge's parent opens the cart, as this assert shows.
        assertTrue(screen() instanceof CartFragment);

        prefs().edit().remove("Cart").apply();
        // Removing the "Cart" key alone hides the badge again, with no other call in between.
        assertEquals(View.GONE, badge.getVisibility());
    }
}

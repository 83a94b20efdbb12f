/*
 * Keeps one activity whose frame_layout shows one fragment at a time, chosen by the bottom
 * navigation or by the toolbar's cart action, which only selects the cart tab. Each selection
 * builds a new fragment in fragmentFor and swaps it in through replaceFragment, which records a
 * back-stack entry. The cart badge follows the "Cart" entry in the default shared preferences: a
 * listener registered in onCreate redraws it whenever that key is written. The home tab can reopen
 * a screen other than HomeFragment when "HomeStack" names one.
 */
package com.jalvavel.jaayka;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.jalvavel.jaayka.Fragments.CartFragment;
import com.jalvavel.jaayka.Fragments.EmptyCartFragment;
import com.jalvavel.jaayka.Fragments.HomeFragment;
import com.jalvavel.jaayka.Fragments.ProfileFragment;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Models.Cart;
import com.jalvavel.jaayka.databinding.ActivityMainBinding;
import com.jalvavel.jaayka.databinding.CartActionLayoutBinding;

/**
 * Hosts every screen in frame_layout under the toolbar, with the bottom navigation and the cart
 * badge. The fragments set the toolbar's arrow, title and logo themselves.
 */
public class MainActivity extends AppCompatActivity {

    ActivityMainBinding binding;
    CartActionLayoutBinding cartBadge;
    // Kept in a field: the preferences hold their listeners only weakly.
    SharedPreferences.OnSharedPreferenceChangeListener cartListener = (preferences, key) -> {
        // A change to any other key is ignored; only a write to "Cart" rereads the stored cart and
        // redraws the badge.
        if ("Cart".equals(key)) {
            updateCartBadge();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The menu must be inflated before findItem can return the cart item and its action view.
        binding.appToolbar.appToolbar.inflateMenu(R.menu.toolbar_menu);
        View cartAction = binding.appToolbar.appToolbar.getMenu().findItem(R.id.cart).getActionView();
        cartBadge = CartActionLayoutBinding.bind(cartAction);
        // Selecting the tab runs the item listener set below, so a tap on the toolbar cart opens
        // the same screen as the cart tab.
        cartAction.setOnClickListener(v -> binding.bottomNavigationView.setSelectedItemId(R.id.cart));
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(cartListener);
        // Draws the badge once at start, since the listener only fires on later writes.
        updateCartBadge();

        // Returning true marks the item as selected in the bar; the fragment is rebuilt on every
        // selection, not reused.
        binding.bottomNavigationView.setOnItemSelectedListener(item -> {
            replaceFragment(fragmentFor(item.getItemId()));
            return true;
        });

        // On recreation the fragment manager restores the shown fragment itself, so adding
        // HomeFragment again would put a second one into frame_layout.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, new HomeFragment()).commit();
        }
    }

    /**
     * Any item id other than cart and profile falls through to the home case, so the home tab and
     * unknown ids behave alike.
     */
    private Fragment fragmentFor(int itemId) {
        if (itemId == R.id.cart) {
            // A null stored cart means no cart, so the empty-cart screen opens instead of the cart
            // list.
            return cart() == null ? new EmptyCartFragment() : new CartFragment();
        }
        if (itemId == R.id.profile) {
            return new ProfileFragment();
        }
        // The screens that set "HomeStack" store their class name there.
        String homeStack = PreferenceManager.getDefaultSharedPreferences(this).getString("HomeStack", null);
        // For example, "HomeStack" = "RestaurantsFragment" builds
        // com.jalvavel.jaayka.Fragments.RestaurantsFragment through its no-argument constructor.
        if (homeStack != null) {
            try {
                return (Fragment) Class.forName("com.jalvavel.jaayka.Fragments." + homeStack)
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // A stored name with no matching class or no usable no-argument constructor stops
                // the app here, rather than silently showing home.
                throw new IllegalStateException(e);
            }
        }
        // Reached only when "HomeStack" is unset.
        return new HomeFragment();
    }

    /**
     * Reads the stored cart afresh on each call, so the badge and the tab choice always use the
     * latest saved value.
     */
    private Cart cart() {
        return new SharedStorage(this).getCartObject("Cart");
    }

    private void updateCartBadge() {
        Cart cart = cart();
        // No stored cart hides the badge; a stored cart with an empty item list still shows it,
        // with "0".
        cartBadge.cartBadgeTextView.setVisibility(cart == null ? View.GONE : View.VISIBLE);
        if (cart != null) {
            // Shows the number of cart lines, not the total quantity.
            cartBadge.cartBadgeTextView.setText(String.valueOf(cart.getCartSize()));
        }
    }

    private void replaceFragment(Fragment fragment) {
        // Each switch is added to the back stack, so Back returns to the previously selected
        // screen.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, fragment)
                .addToBackStack(null)
                .commit();
    }
}

/*
 * Builds a restaurant's menu as a list of categories, each holding its menu items, and lets the
 * user search it and add items to the stored cart. Loading runs as a chain: getCategories fetches
 * the categories, its success starts getMenuItems, and that success runs prepareForRecyclerView,
 * which attaches each category's items and hands the list to initRecyclerView. The fields
 * categories and menuItems hold the fetched data and are shared by the search, the filter and the
 * click handler, so searching and clicking only work once both calls have finished. Items that
 * need a choice of options or extras open MenuItemFragment through SharedStorage, and simple ones
 * go straight into the "Cart" object.
 */
package com.jalvavel.jaayka.Fragments;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvavel.jaayka.APIService;
import com.jalvavel.jaayka.Helper.SharedStorage;
import com.jalvavel.jaayka.Helper.UrlLookup;
import com.jalvavel.jaayka.Models.APIResponse;
import com.jalvavel.jaayka.Models.Cart;
import com.jalvavel.jaayka.Models.CartItem;
import com.jalvavel.jaayka.Models.Category;
import com.jalvavel.jaayka.Models.Menu;
import com.jalvavel.jaayka.Models.Option;
import com.jalvavel.jaayka.Models.Restaurant;
import com.jalvavel.jaayka.R;
import com.jalvavel.jaayka.RecyclerViewAdapters.CategoryRecyclerViewAdapter;
import com.jalvavel.jaayka.RecyclerViewAdapters.MenuRecyclerViewInterface;
import com.jalvavel.jaayka.RetrofitClient;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MenuFragment extends Fragment implements MenuRecyclerViewInterface {

    private final String TAG = "MenuFragment";
    View view;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Restaurant id read from preferences in onCreate and sent with both API calls; "" when
     * nothing was stored.
     */
    String restID;
    /**
     * Read from SharedStorage; the toolbar logo, currency symbol and warning dialogs all
     * dereference it.
     */
    Restaurant restaurant;

    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    CategoryRecyclerViewAdapter recyclerViewAdapter;

    /**
     * Every menu item of the restaurant as returned by the API; kept whole so search and reset can
     * rebuild from it.
     */
    List<Menu> menuItems;
    /**
     * Categories from the API; prepareForRecyclerView and filterMenu overwrite each one's menus
     * list in place.
     */
    List<Category> categories;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = sharedPreferences.edit();
        // Records in the shared preferences that the menu screen is the current entry for
        // "HomeStack".
        editor.putString("HomeStack", "MenuFragment").apply();

        restID = sharedPreferences.getString("restID", "");

        restaurant = new SharedStorage(getActivity()).getRestaurantObject("Restaurant");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_menu, container, false);

        // Include Toolbar
        includeToolbar();

        // Make API call to collect category data
        getCategories();

        // Set Search View
        setSearchView();

        return view;
    }

    private void includeToolbar() {
        // The toolbar belongs to the host activity, so these views are looked up there and stay
        // changed after this fragment is gone.
        ImageView backArrow = getActivity().findViewById(R.id.back_arrow);
        backArrow.setVisibility(View.VISIBLE);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new RestaurantFragment());
            }
        });

        TextView title = getActivity().findViewById(R.id.title);
        title.setText("Menu");

        ImageView restaurantLogo = getActivity().findViewById(R.id.restaurant_logo);
        restaurantLogo.setVisibility(View.VISIBLE);

        // Builds the logo address from the "restaurants-logo" folder name and the restaurant's
        // logo file; Glide shows the loading drawable while fetching and hide_logo if the load
        // fails.
        String logoURL = new UrlLookup().getS3ImageUrl("restaurants-logo", restaurant.getRestaurantLogo());
        Glide.with(view).load(logoURL)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.loading)
                        .error(R.drawable.hide_logo))
                .into(restaurantLogo);
    }

    /**
     * Called again for every search and reset, each time creating a new adapter over the given
     * list, which may be the full categories or a filtered subset.
     */
    private void initRecyclerView(List<Category> categories) {
        recyclerView = view.findViewById(R.id.category_recycler_view);

        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter gets this fragment as its MenuRecyclerViewInterface, so item taps come back
        // to onMenuItemClick.
        recyclerViewAdapter = new CategoryRecyclerViewAdapter(categories, restaurant.getCurrencySymbol(), this);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * First step of the load chain; the menu items are only requested after categories arrive, so
     * prepareForRecyclerView always has categories to attach them to.
     */
    private void getCategories() {
        // Retrofit
        Retrofit retrofit = RetrofitClient.getRetrofitInstanceForAPI();
        APIService apiService = retrofit.create(APIService.class);

        Call<APIResponse> categoryCall = apiService.getCategories(restID);
        categoryCall.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                // The response can arrive after the fragment has left its activity; returning
                // early avoids touching views or dialogs with no activity behind them.
                if (getActivity() == null) return;
                Log.e(TAG, "Response: Code: " + response.code());

                // Only HTTP 200 with a body response code of 1 continues the chain; any other
                // result is just logged and the list stays empty.
                if (response.code() == 200) {
                    Log.e(TAG, "Response: Message: " + response.body().getResponseMessage());

                    if (response.body().getResponseCode() == 1) {
                        categories = response.body().getCategories();

                        if (categories.size() > 0) {
                            // Get Menu Items
                            getMenuItems();
                        } else {
                            // An empty category list means nothing can be shown, so a warning
                            // dialog is raised whose OK button leaves this screen.
                            infoDialog("WARNING", restaurant.getRestaurantName() + " is under onboarding process.", "");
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

    /**
     * Second step of the load chain, run only from a successful category response.
     */
    private void getMenuItems() {
        // Retrofit
        Retrofit retrofit = RetrofitClient.getRetrofitInstanceForAPI();
        APIService apiService = retrofit.create(APIService.class);

        Call<APIResponse> menuCall = apiService.getMenuItems(restID);
        menuCall.enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                if (getActivity() == null) return;
                Log.e(TAG, "Response: Code: " + response.code());

                if (response.code() == 200) {
                    Log.e(TAG, "Response: Message: " + response.body().getResponseMessage());

                    if (response.body().getResponseCode() == 1) {
                        menuItems = response.body().getMenus();

                        // Like the category step, an empty item list shows the warning dialog
                        // instead of building the list.
                        if (menuItems.size() > 0) {
                            // Prepare for Recycler View
                            prepareForRecyclerView();
                        } else {
                            infoDialog("WARNING", restaurant.getRestaurantName() + " is under onboarding process.", "");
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

    /**
     * Marks section headers, numbers the categories and gives each category the items whose
     * category name equals its own, then shows the full list. Assumes at least one category, which
     * the load chain guarantees before calling.
     */
    private void prepareForRecyclerView() {
        int previousSequence = categories.get(0).getCategorySequence();
        categories.get(0).setHeader(true);

        for (int i = 0; i < categories.size(); i++) {
            if (i > 0) {
                // A category starts a new header when its sequence differs from the one before;
                // for example sequences 1, 1, 2 give header flags true, false, true.
                categories.get(i).setHeader(previousSequence != categories.get(i).getCategorySequence());
            }
            // Position is the index in the full categories list, and every category starts
            // collapsed.
            categories.get(i).setCategoryPosition(i);
            categories.get(i).setOpen(false);

            Category category = categories.get(i);

            List<Menu> menus = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                menus = menuItems.stream()
                        .filter(menu -> menu.getCategory().equals(category.getCategory()))
                        .collect(Collectors.toList());
            }

            categories.get(i).setMenus(menus);
            previousSequence = categories.get(i).getCategorySequence();
        }

        // Init Recycler View
        initRecyclerView(categories);
    }

    /**
     * Searching rebuilds the list on every text change; submitting only logs the query.
     */
    private void setSearchView() {
        SearchView searchView = view.findViewById(R.id.search_menu);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.e(TAG, "Query: " + query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.e(TAG, "Text to Search: " + newText);
                // Until the menu has arrived there is nothing to show or filter.
                if (menuItems == null) return false;
                // Clearing the query runs prepareForRecyclerView again, which restores each
                // category's full item list that filterMenu may have narrowed.
                if (newText.equals("")) {
                    prepareForRecyclerView();
                } else {
                    filterMenu(newText);
                }
                // Returning false leaves the SearchView's own default handling in place.
                return false;
            }
        });
    }

    /**
     * Keeps, per category, the items that match the query without regard to case and drops
     * categories left with no match. The kept Category objects are the same ones in categories, so
     * their menus are replaced by the matches until the next reset.
     */
    private void filterMenu(String query) {
        List<Category> addCategories = new ArrayList<>();

        for (Category c : categories) {
            List<Menu> addMenus = new ArrayList<>();

            // Reads the full menuItems, since c's menus may hold an earlier search's matches.
            for (Menu m : menuItems) {
                if (!m.getCategory().equals(c.getCategory())) continue;
                // An item matches on its name, its category or its category type; only when none
                // match are its options checked, and the first matching option adds the item once.
                if (m.getMenuName().toUpperCase().contains(query.toUpperCase()) ||
                        m.getCategory().toUpperCase().contains(query.toUpperCase()) ||
                        m.getCategoryType().toUpperCase().contains(query.toUpperCase())) {
                    addMenus.add(m);
                } else {
                    for (Option o : m.getOptions()) {
                        if (o.getName().toUpperCase().contains(query.toUpperCase()) ||
                                String.valueOf(o.getPrice()).contains(query)) {
                            addMenus.add(m);
                            break;
                        }
                    }
                }
            }

            if (addMenus.size() > 0) {
                c.setMenus(addMenus);
                addCategories.add(c);
            }
        }

        // Init Recycler View
        initRecyclerView(addCategories);
    }

    @Override
    public void onMenuItemClick(int categoryPosition, int menuPosition) {
        Log.e(TAG, "Menu Category Position: " + categoryPosition);
        Log.e(TAG, "Menu Position: " + menuPosition);

        Category category = categories.get(categoryPosition);
        Menu menu = categories.get(categoryPosition).getMenus().get(menuPosition);

        // The detail screen is used when the category has extras, when the only option has extras,
        // or when there is more than one option; only a single option with no extras anywhere is
        // added directly.
        if ((category.getExtras() != null && !category.getExtras().isEmpty()) ||
                (menu.getOptions().size() == 1 && menu.getOptions().get(0).getExtras() != null && !menu.getOptions().get(0).getExtras().isEmpty()) ||
                (menu.getOptions().size() > 1)) {
            // Category and item are stored under "Category" and "MenuItem" before the switch,
            // since the next fragment is created without arguments.
            new SharedStorage(getActivity()).saveCategoryObject(category, "Category");
            new SharedStorage(getActivity()).saveMenuObject(menu, "MenuItem");

            replaceFragment(new MenuItemFragment());

        } else {
            addToCart(menu);
        }
    }

    /**
     * Adds one unit of the item's first option to the stored cart, creating the cart when none is
     * stored, and merges it with an identical line if one exists.
     */
    private void addToCart(Menu menuItem) {
        // Collect Cart Object from Storage
        Cart cart = new SharedStorage(getActivity()).getCartObject("Cart");

        List<CartItem> cartItems = new ArrayList<>();
        if (cart == null) {
            cart = new Cart(cartItems);
        } else {
            cartItems = cart.getCartItems();
        }

        String menuName = menuItem.getMenuName();
        String optionName = menuItem.getOptions().get(0).getName();

        // An empty option name leaves just the item name; for example "Burger" with option "Large"
        // becomes "Burger (Large)", and with option "" stays "Burger".
        String itemName = menuName + (!optionName.equals("") ? " (" + optionName + ")" : "");

        List<String> itemDescriptions = new ArrayList<>();
        if (menuItem.getExtraDescription() != null) {
            itemDescriptions = menuItem.getExtraDescription();
        }

        // Add Menu Item to Cart
        CartItem cartItem = new CartItem(
                itemName,
                1,
                menuItem.getOptions().get(0).getPrice(),
                menuItem.getOptions().get(0).getPrice(),
                itemDescriptions);

        boolean customOrderFound = false;

        // Two lines are the same order only when names match and their descriptions are equal one
        // by one in the same order.
        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).getItemName().equals(itemName)) {
                if (cartItems.get(i).getItemDescriptions().size() == itemDescriptions.size()) {
                    boolean descriptionsMatch = true;
                    for (int j = 0; j < itemDescriptions.size(); j++) {
                        if (!cartItems.get(i).getItemDescriptions().get(j).equals(itemDescriptions.get(j))) {
                            descriptionsMatch = false;
                        }
                    }

                    customOrderFound = descriptionsMatch;

                    if (customOrderFound) {
                        // The matched line is taken out and re-added at the end; with quantity 2
                        // and price 5 it becomes quantity 3 and total 15.
                        cartItem = cartItems.remove(i);
                        cartItem.setItemQty(cartItem.getItemQty() + 1);
                        cartItem.setTotalPrice(cartItem.getItemQty() * cartItem.getItemPrice());
                        break;
                    }
                }
            }
        }

        // Either the merged line or a new line of quantity 1 goes at the end of the cart.
        cartItems.add(cartItem);
        cart.setCartItems(cartItems);

        // Update Cart Object
        new SharedStorage(getActivity()).saveCartObject(cart, "Cart");

        Toast.makeText(getContext(), itemName + " added to the cart.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a non-cancelable dialog whose only way out is OK; the type picks the icon, and any
     * type other than the three listed keeps the layout's own icon.
     */
    private void infoDialog(String type, String messageTitle, String messageBody) {
        Dialog infoDialog = new Dialog(getContext());

        infoDialog.setContentView(R.layout.dialog_info);
        infoDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        infoDialog.setCancelable(false);
        infoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        ImageView icon = infoDialog.findViewById(R.id.icon);
        TextView title = infoDialog.findViewById(R.id.title);
        TextView message = infoDialog.findViewById(R.id.message);

        title.setText(messageTitle);
        message.setText(messageBody);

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

        infoDialog.show();

        Button okButton = infoDialog.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK pops the back stack before dismissing, so the user leaves the menu screen as
                // well as the dialog.
                getActivity().getSupportFragmentManager().popBackStack();
                infoDialog.dismiss();
            }
        });
    }

    /**
     * Replaces the content of frame_layout and keeps this screen on the back stack so back returns
     * to the menu.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.frame_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}

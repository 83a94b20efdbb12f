/*
 * Shows one menu item and turns the user's choices into a cart entry. onCreate reads the menu,
 * category and restaurant from SharedStorage. onCreateView builds the screen through setupView and
 * requests the category extras, and each option pick in onOptionClick requests that option's
 * extras; both replies pass through callAPItoGetExtras. The adapter callbacks change picks and
 * counts inside the Extra objects and recompute the price through calculateExtraPrice and
 * calculateTotalPrice. The add button runs checkForCompletion, then addItemDescriptions, then
 * addToCart, which saves the cart and closes the screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.jalvavel.jaayka.Models.Extra;
import com.jalvavel.jaayka.Models.ExtraRequest;
import com.jalvavel.jaayka.Models.Menu;
import com.jalvavel.jaayka.Models.Option;
import com.jalvavel.jaayka.Models.Restaurant;
import com.jalvavel.jaayka.R;
import com.jalvavel.jaayka.RecyclerViewAdapters.MultipleChoiceRecyclerViewAdapter;
import com.jalvavel.jaayka.RecyclerViewAdapters.OptionExtraChoiceInterface;
import com.jalvavel.jaayka.RecyclerViewAdapters.OptionsRecyclerViewAdapter;
import com.jalvavel.jaayka.RecyclerViewAdapters.RadioButtonRecyclerViewAdapter;
import com.jalvavel.jaayka.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for one menu item: pick an option, pick extras, set a quantity, then add the result to
 * the cart kept in SharedStorage. Fields such as itemQty and showError outlive the view, so
 * setupView reads them back when the view is rebuilt; the option list and the extras come back
 * unpicked, so setupView clears selectedOption and extraPrice to match.
 */
public class MenuItemFragment extends Fragment implements OptionExtraChoiceInterface {
    /**
     * Log tag shared by every Log.e call in the class.
     */
    private final String TAG = MenuItemFragment.class.getSimpleName();
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    View view;

    /**
     * Filled in onCreate from the objects stored under the keys "Restaurant", "MenuItem" and
     * "Category"; each may be null.
     */
    Restaurant restaurant;
    Menu menu;
    Category category;
    /**
     * Null until an option row is tapped; for a menu with one option it stays null until addToCart
     * falls back to the first option.
     */
    Option selectedOption;

    /**
     * Replaced by an empty list on each option click and then by the option's API reply; the index
     * of each entry is what the list IDs from 500 point back to.
     */
    List<Extra> optionExtras;
    /**
     * Holds the category's extras once the reply arrives; setupView starts both lists empty so
     * that the price and check loops can run before any reply.
     */
    List<Extra> categoryExtras;

    /**
     * Starts at 1, and the decrease button never takes it lower; it is kept across view rebuilds.
     */
    int itemQty = 1;
    /**
     * Unit price of the chosen option, or of the first option until one is picked.
     */
    Double itemPrice;
    Double itemTotalPrice;
    /**
     * Price of the chosen extras for one unit, summed by calculateExtraPrice.
     */
    Double extraPrice = 0.0;

    TextView errorMessageTop;
    TextView errorMessageBottom;
    TextView optionErrorMessage;
    TextView itemQtyTextView;
    Button addToCartButton;

    LinearLayout optionExtrasLayout;
    LinearLayout categoryExtrasLayout;

    /**
     * Set by checkForCompletion and read back by setupView, so the error banners come back after
     * the view is rebuilt.
     */
    boolean showError = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        this.editor = sharedPreferences.edit();

        // Each SharedStorage instance reads the same stored data, so creating a new one per key
        // returns the same objects.
        this.menu = new SharedStorage(getActivity()).getMenuObject("MenuItem");
        this.category = new SharedStorage(getActivity()).getCategoryObject("Category");
        this.restaurant = new SharedStorage(getActivity()).getRestaurantObject("Restaurant");

        // The dialog cannot be cancelled, and its OK button pops this screen off the back stack.
        if (menu == null || category == null)
            infoDialog("FAILURE", "Error", "Server Error");
    }

    /**
     * Always inflates the layout and sets the toolbar, even when the stored data is missing, so
     * the back arrow still works.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_menu_item, container, false);
        includeToolbar();
        // Without the stored menu and category there is nothing to show but onCreate's dialog.
        if (menu == null || category == null)
            return view;
        // setupView binds the price button and creates the empty extras lists, so it must run
        // before anything that prices or displays extras.
        setupView();
        // The request runs on Retrofit's queue, so the category extras appear only later, when the
        // reply arrives.
        getCategoryExtras();
        return view;
    }

    /**
     * The back arrow and title live in the activity's layout rather than the fragment's, so they
     * are found through getActivity().
     */
    private void includeToolbar(){
        ImageView backArrow = getActivity().findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        TextView title = getActivity().findViewById(R.id.title);
        title.setText("Menu");
    }

    /**
     * Binds the views, resets the option and extras state, sets the price from the first option
     * and wires the quantity and add buttons.
     */
    private void setupView() {
        ImageView menuImage = view.findViewById(R.id.menu_image);
        TextView menuName = view.findViewById(R.id.menu_name);
        TextView menuPrice = view.findViewById(R.id.menu_price);
        TextView menuDescription = view.findViewById(R.id.menu_description);
        itemQtyTextView = view.findViewById(R.id.item_qty);
        addToCartButton = view.findViewById(R.id.add_to_cart);

        // The image row is shown only for a non-empty file name; otherwise it is hidden.
        if (menu.getMenuImage() != null && !menu.getMenuImage().equals("")) {
            menuImage.setVisibility(View.VISIBLE);
            UrlLookup urlLookup = new UrlLookup();
            // UrlLookup builds the full image address from the two strings.
            String imageUrl = urlLookup.getS3ImageUrl("jaayka-menu-image", menu.getMenuImage());

            // Glide shows the loading drawable while the image downloads and the fallback drawable
            // if loading fails.
            Glide.with(view)
                    .load(imageUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.loading)
                            .error(R.drawable.image_not_available))
                    .into(menuImage);
        }
        else
            menuImage.setVisibility(View.GONE);

        menuName.setText(menu.getMenuName());
        menuDescription.setText(menu.getMenuDescription());
        menuDescription.setVisibility(menu.getMenuDescription().isEmpty() ? View.GONE : View.VISIBLE);
        // Shows the first option's price to two decimals after the currency symbol; for example,
        // 7.5 shows as "7.50".
        menuPrice.setText(restaurant.getCurrencySymbol() + String.format("%.2f", menu.getOptions().get(0).getPrice()));

        selectedOption = null;
        extraPrice = 0.0;
        // Pricing from the first option lets a one-option menu be priced without any pick;
        // itemTotalPrice is computed again on the next line.
        itemPrice = itemTotalPrice = menu.getOptions().get(0).getPrice();
        itemQtyTextView.setText(String.valueOf(itemQty));
        calculateTotalPrice();

        // Fresh empty lists drop any extras held before the rebuild; onCreateView then requests
        // the category extras again.
        optionExtras = new ArrayList<>();
        categoryExtras = new ArrayList<>();

        LinearLayout optionLayout = view.findViewById(R.id.options_layout);
        // With a single option there is nothing to choose, so the whole option section is hidden.
        optionLayout.setVisibility(menu.getOptions().size() == 1 ? View.GONE : View.VISIBLE);

        optionErrorMessage = view.findViewById(R.id.option_error_message);
        // selectedOption was cleared above, so after a rebuild this banner follows showError
        // alone.
        optionErrorMessage.setVisibility(selectedOption == null && showError ? View.VISIBLE : View.GONE);

        if (menu.getOptions().size() > 1)
            initOptionsRecyclerView(menu.getOptions());

        errorMessageTop = view.findViewById(R.id.error_message_top);
        errorMessageBottom = view.findViewById(R.id.error_message_bottom);

        errorMessageTop.setVisibility(showError ? View.VISIBLE : View.GONE);
        errorMessageBottom.setVisibility(showError ? View.VISIBLE : View.GONE);

        ImageView decreaseItem = view.findViewById(R.id.decrease_item);
        ImageView increaseItem = view.findViewById(R.id.increase_item);

        Log.e(TAG, "Item Qty: " + itemQty);
        // At quantity 1 the minus button is disabled and shown gray; every later quantity change
        // repeats this check.
        decreaseItem.setEnabled(itemQty == 1 ? false : true);
        decreaseItem.setImageDrawable(ContextCompat.getDrawable(getContext(), itemQty == 1 ? R.drawable.ic_remove_circle_gray : R.drawable.ic_remove_circle));

        decreaseItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "Item Count = " + itemQty);

                // The guard keeps the quantity at 1 or more even if a click arrives while the
                // button shows as disabled.
                if (itemQty > 1){
                    itemQty -= 1;
                    itemQtyTextView.setText(String.valueOf(itemQty));

                    calculateTotalPrice();

                    decreaseItem.setEnabled(itemQty == 1 ? false : true);
                    decreaseItem.setImageDrawable(ContextCompat.getDrawable(getContext(), itemQty == 1 ? R.drawable.ic_remove_circle_gray : R.drawable.ic_remove_circle));
                }
            }
        });

        increaseItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity has no upper bound.
                itemQty += 1;
                itemQtyTextView.setText(String.valueOf(itemQty));

                calculateTotalPrice();

                // Going from 1 to 2 is the step that enables the minus button again.
                decreaseItem.setEnabled(itemQty == 1 ? false : true);
                decreaseItem.setImageDrawable(ContextCompat.getDrawable(getContext(), itemQty == 1 ? R.drawable.ic_remove_circle_gray : R.drawable.ic_remove_circle));
            }
        });

        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either flags the missing picks on screen or goes on to write the cart.
                checkForCompletion();
            }
        });
    }

    /**
     * The adapter calls onOptionClick with the tapped row's position, which indexes
     * menu.getOptions().
     */
    private void initOptionsRecyclerView(List<Option> options) {
        RecyclerView optionRecyclerView = view.findViewById(R.id.option_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        optionRecyclerView.setLayoutManager(linearLayoutManager);
        optionRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        OptionsRecyclerViewAdapter optionsRecyclerViewAdapter = new OptionsRecyclerViewAdapter(options, this);
        optionRecyclerView.setAdapter(optionsRecyclerViewAdapter);
        optionsRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * A category that names no extras sends no request, so categoryExtras stays the empty list
     * from setupView.
     */
    private void getCategoryExtras() {
        if (category.getExtras() != null && !category.getExtras().isEmpty()) {
            ExtraRequest extraRequest = new ExtraRequest(category.restID, category.getExtras());
            callAPItoGetExtras(extraRequest, true);
        }
    }

    /**
     * isCategory decides whether the reply replaces categoryExtras or optionExtras, the latter
     * only while the request still names the selected option's extras. Only HTTP 200 with
     * response code 1 changes anything; any other reply or a network failure is only logged and
     * leaves the list as it was.
     */
    private void callAPItoGetExtras(ExtraRequest extraRequest, boolean isCategory) {
        // A service is created from the shared Retrofit instance on each call.
        APIService apiService = RetrofitClient.getRetrofitInstanceForAPI().create(APIService.class);
        Call<APIResponse> call = apiService.getExtras(extraRequest);

        call.enqueue(new Callback<APIResponse>() {
            // Runs on the main thread, so the views can be redrawn here directly.
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                // A reply that arrives after the fragment has left its activity is ignored, so no
                // views are touched.
                if (getActivity() == null) return;
                Log.e(TAG, "Response: Code: " + response.code());

                if (response.code() == 200) {
                    Log.e(TAG, "Response: Message: " + response.body().getResponseMessage());
                    if (response.body().getResponseCode() == 1) {
                        if (isCategory) {
                            categoryExtras = response.body().getExtras();
                            displayCategoryExtras();
                        }
                        // A reply for an option picked before the current one is dropped.
                        else if (extraRequest.getExtras().equals(selectedOption.getExtras())) {
                            optionExtras = response.body().getExtras();
                            displayOptionExtras();
                        }
                    }
                }
            }

            // Network failures are only logged; the screen keeps whatever extras it already shows.
            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                Log.e(TAG, "Error: " + t.getMessage());
            }
        });  // end of enqueue
    }

    /**
     * Each extra gets a header, then its own choice list. The list ID is 100 plus the extra's
     * index; the choice callbacks use it to find the extra again. Called again on every check, so
     * old views are removed first.
     */
    private void displayCategoryExtras() {
        categoryExtrasLayout = view.findViewById(R.id.category_extras);
        categoryExtrasLayout.removeAllViews();

        for (int i = 0; i < categoryExtras.size(); i++) {
            // category extra recycler view IDs start at 100
            int recyclerViewID = 100 + i;
            Extra extra = categoryExtras.get(i);
            // Inflated with attachToRoot false and added on its own, so the header sits directly
            // above its choice list in the same container.
            View extraHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.extra_header, categoryExtrasLayout, false);
            TextView extraTitle = extraHeaderView.findViewById(R.id.extra_title);
            TextView extraType = extraHeaderView.findViewById(R.id.extra_type);
            TextView extraSubTitle = extraHeaderView.findViewById(R.id.extra_sub_title);

            // The header title comes from extra.toString().
            extraTitle.setText(extra.toString());
            extraSubTitle.setText(extra.getSubTitle());
            extraSubTitle.setVisibility(extra.getSubTitle() == null || extra.getSubTitle().isEmpty() ? View.GONE : View.VISIBLE);

            // Black marks a required extra, gray an optional one, and red a required extra that
            // checkForCompletion flagged.
            if (extra.isRequired() && !extra.isError()) {
                extraType.setText("Required");
                extraType.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.box_black_5));
            }
            else if (!extra.isRequired() && !extra.isError()) {
                extraType.setText("Optional");
                extraType.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.box_gray_5));
            }
            else if (extra.isRequired() && extra.isError()) {
                extraType.setText("Required");
                extraType.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.box_red_5));
            }

            categoryExtrasLayout.addView(extraHeaderView);

            // A multiple-choice list gets the whole Extra; a single-choice list gets only the
            // choices.
            if (extra.isMultipleChoice()) {
                initMultipleChoiceRecyclerView(recyclerViewID, extra, true);
            }
            else {
                initRadioButtonRecyclerView(recyclerViewID, extra.getChoices(), true);
            }
        }
    }

    /**
     * Called again on every option change and check, so old views are removed first. List IDs
     * here are 500 plus the index, e.g. the third option extra uses 502.
     */
    private void displayOptionExtras() {
        optionExtrasLayout = view.findViewById(R.id.option_extras);
        optionExtrasLayout.removeAllViews();

        for (int i = 0; i < optionExtras.size(); i++) {
            // option extra recycler view IDs start at 500
            int recyclerViewID = 500 + i;
            Extra extra = optionExtras.get(i);
            View extraHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.extra_header, optionExtrasLayout, false);
            TextView extraTitle = extraHeaderView.findViewById(R.id.extra_title);
            TextView extraType = extraHeaderView.findViewById(R.id.extra_type);
            TextView extraSubTitle = extraHeaderView.findViewById(R.id.extra_sub_title);

            // Builds the same header and tag as displayCategoryExtras; only the container and the
            // ID base differ.
            extraTitle.setText(extra.toString());
            extraSubTitle.setText(extra.getSubTitle());
            extraSubTitle.setVisibility(extra.getSubTitle() == null || extra.getSubTitle().isEmpty() ? View.GONE : View.VISIBLE);

            if (extra.isRequired() && !extra.isError()) {
                extraType.setText("Required");
                extraType.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.box_black_5));
            }
            else if (!extra.isRequired() && !extra.isError()) {
                extraType.setText("Optional");
                extraType.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.box_gray_5));
            }
            else if (extra.isRequired() && extra.isError()) {
                extraType.setText("Required");
                extraType.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.box_red_5));
            }

            optionExtrasLayout.addView(extraHeaderView);

            // The false flag sends the new list into optionExtrasLayout, which was found at the
            // top of this method.
            if (extra.isMultipleChoice()) {
                initMultipleChoiceRecyclerView(recyclerViewID, extra, false);
            }
            else {
                initRadioButtonRecyclerView(recyclerViewID, extra.getChoices(), false);
            }
        }
    }

    /**
     * Builds a single-choice list in code and adds it right after its header; the adapter reports
     * picks to onExtraChoiceClick along with recyclerViewID.
     */
    private void initRadioButtonRecyclerView(int recyclerViewID, List<Option> choices, boolean isCategory) {
        RecyclerView radioButtonRecyclerView = new RecyclerView(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        radioButtonRecyclerView.setLayoutManager(layoutManager);
        radioButtonRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        RadioButtonRecyclerViewAdapter radioButtonRecyclerViewAdapter = new RadioButtonRecyclerViewAdapter(recyclerViewID, choices, this);
        radioButtonRecyclerView.setAdapter(radioButtonRecyclerViewAdapter);
        radioButtonRecyclerViewAdapter.notifyDataSetChanged();

        // The chosen container must already have been found by the display method that calls this
        // one.
        if (isCategory)
            categoryExtrasLayout.addView(radioButtonRecyclerView);
        else
            optionExtrasLayout.addView(radioButtonRecyclerView);
    }

    /**
     * Builds a multiple-choice list in code; the adapter reports count changes to
     * onChoiceQtyIncrease and onChoiceQtyDecrease along with recyclerViewID.
     */
    private void initMultipleChoiceRecyclerView(int recyclerViewID, Extra extra, boolean isCategory) {
        RecyclerView multipleRecyclerView = new RecyclerView(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        multipleRecyclerView.setLayoutManager(layoutManager);
        multipleRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        MultipleChoiceRecyclerViewAdapter multipleChoiceRecyclerViewAdapter = new MultipleChoiceRecyclerViewAdapter(recyclerViewID, extra, this);
        multipleRecyclerView.setAdapter(multipleChoiceRecyclerViewAdapter);
        multipleChoiceRecyclerViewAdapter.notifyDataSetChanged();

        if (isCategory)
            categoryExtrasLayout.addView(multipleRecyclerView);
        else
            optionExtrasLayout.addView(multipleRecyclerView);
    }

    /**
     * Switching options clears the old option's extras from the screen at once, then requests the
     * new option's extras.
     */
    @Override
    public void onOptionClick(int position) {
        Log.e(TAG, "Checked: " + position);

        selectedOption = menu.getOptions().get(position);
        // The new unit price; calculateTotalPrice below multiplies it by itemQty.
        itemPrice = selectedOption.getPrice();

        optionExtras = new ArrayList<>();
        displayOptionExtras();
        calculateTotalPrice();

        // An option that names no extras sends no request and keeps the empty option extras list.
        if (selectedOption.getExtras() != null && !selectedOption.getExtras().isEmpty()) {
            // Uses the menu's restaurant ID here, where the category request uses category.restID.
            ExtraRequest extraRequest = new ExtraRequest(menu.getRestID(), selectedOption.getExtras());
            callAPItoGetExtras(extraRequest, false);
        }
    }

    /**
     * The ID base selects the list: IDs of 500 and up index optionExtras from 500, lower IDs index
     * categoryExtras from 100. For example, 502 means optionExtras index 2 and 101 means
     * categoryExtras index 1. This holds only while there are fewer than 400 category extras.
     */
    @Override
    public void onExtraChoiceClick(int recyclerViewID, int position) {
        Log.e(TAG, "recyclerViewID: " + recyclerViewID);
        Log.e(TAG, "Extra Selected Position: " + position);

        Extra extra;

        if (recyclerViewID >= 500) {
            extra = optionExtras.get(recyclerViewID - 500);
        }
        else {
            extra = categoryExtras.get(recyclerViewID - 100);
        }

        // Stored on the Extra itself, where calculateExtraPrice and addItemDescriptions read it
        // back.
        extra.setSelectedPosition(position);

        Log.e(TAG, "Choice Checked: " + extra.getChoices().get(position).getName());

        calculateExtraPrice();
    }

    /**
     * Raises both the choice's count and the extra's total count; checkForCompletion checks that
     * total against the extra's min and max.
     */
    @Override
    public void onChoiceQtyIncrease(int recyclerViewID, int position) {
        Log.e(TAG, "recyclerViewID: " + recyclerViewID);
        Log.e(TAG, "Increase Choice Position: " + position);

        Extra extra;

        if (recyclerViewID >= 500) {
            extra = optionExtras.get(recyclerViewID - 500);
        }
        else {
            extra = categoryExtras.get(recyclerViewID - 100);
        }

        Option choice = extra.getChoices().get(position);
        choice.setQty(choice.getQty() + 1);
        extra.setQty(extra.getQty() + 1);

        calculateExtraPrice();
    }

    /**
     * Lowers the choice's count and the extra's total count; there is no floor here.
     */
    @Override
    public void onChoiceQtyDecrease(int recyclerViewID, int position) {
        Log.e(TAG, "recyclerViewID: " + recyclerViewID);
        Log.e(TAG, "Decrease Choice Position: " + position);

        Extra extra;

        if (recyclerViewID >= 500) {
            extra = optionExtras.get(recyclerViewID - 500);
        }
        else {
            extra = categoryExtras.get(recyclerViewID - 100);
        }

        Option choice = extra.getChoices().get(position);
        choice.setQty(choice.getQty() - 1);
        extra.setQty(extra.getQty() - 1);

        calculateExtraPrice();
    }

    /**
     * Adds up the price of all option and category extras for one unit. For example, a
     * multiple-choice extra with 2 choices at 0.50 and 1 at 1.00 gives 2.00; a single-choice extra
     * whose picked choice costs 1.50 adds 1.50, for a total of 3.50.
     */
    private void calculateExtraPrice() {
        extraPrice = 0.0;

        List<Extra> extras = new ArrayList<>();
        extras.addAll(optionExtras);
        extras.addAll(categoryExtras);

        for (Extra extra : extras) {
            if (extra.isMultipleChoice()) {
                for (Option choice : extra.getChoices()) {
                    extraPrice += (choice.getQty() * choice.getPrice());
                }
            }
            else {
                // A selected position of -1, or any negative value, means no pick and adds
                // nothing.
                extraPrice += extra.getSelectedPosition() >= 0 ? extra.getChoices().get(extra.getSelectedPosition()).getPrice() : 0.0;
            }
        }

        calculateTotalPrice();
    }

    private void calculateTotalPrice() {
        // For example, a quantity of 3 with itemPrice 8.00 and extraPrice 3.50 gives 34.50, shown
        // on the button after the currency symbol.
        itemTotalPrice = itemQty * (itemPrice + extraPrice);
        addToCartButton.setText(restaurant.getCurrencySymbol() + String.format("%.2f", itemTotalPrice));
    }

    /**
     * showError starts true only when the menu has several options and none is picked; each
     * required extra can then only switch it on, never off.
     */
    private void checkForCompletion() {
        showError = menu.getOptions().size() > 1 && selectedOption == null;
        List<Extra> extras = new ArrayList<>();
        extras.addAll(optionExtras);
        extras.addAll(categoryExtras);

        for (Extra extra : extras) {
            if (extra.isRequired()) {
                if (extra.isMultipleChoice()) {
                    // A multiple-choice extra fails when its total count is outside its min to max
                    // range; for example, with min 1 and max 3, a count of 0 or 4 fails.
                    extra.setError(extra.getQty() < extra.getMinChoice() || extra.getQty() > extra.getMaxChoice());
                }
                else {
                    // A single-choice extra fails only when nothing is picked, which is position
                    // -1.
                    extra.setError(extra.getSelectedPosition() == -1);
                }
                showError = extra.isError() ? true : showError;
            }
        }

        errorMessageTop.setVisibility(showError ? View.VISIBLE : View.GONE);
        errorMessageBottom.setVisibility(showError ? View.VISIBLE : View.GONE);
        optionErrorMessage.setVisibility(selectedOption == null && showError ? View.VISIBLE : View.GONE);
        // Redraws the extra headers, so that a flagged extra shows its red Required tag.
        displayOptionExtras();
        displayCategoryExtras();

        // The cart is written only when the check finds no error.
        if (!showError)
            addItemDescriptions();
    }

    /**
     * Builds one text line per chosen extra: a multiple-choice extra gives a "Title:" line
     * followed by lines such as "2 X Mild", and a single-choice extra gives "Title: Name". Option
     * extras come before category extras.
     */
    private void addItemDescriptions() {
        List<String> itemDescriptions = new ArrayList<>();

        List<Extra> extras = new ArrayList<>(optionExtras);
        extras.addAll(categoryExtras);

        for (Extra extra : extras) {
            if (extra.isMultipleChoice()) {
                // The title line is added only when at least one unit is chosen, so an empty
                // multiple-choice extra adds no lines.
                if (extra.getQty() > 0) {
                    itemDescriptions.add(extra.getTitle() + ":");
                }

                for (Option choice : extra.getChoices()) {
                    String choiceDescription = choice.getQty() > 0 ? (choice.getQty() + " X " + choice.getName()) : "";

                    if (!choiceDescription.isEmpty())
                        itemDescriptions.add(choiceDescription);
                }
            }
            else {
                if (extra.getSelectedPosition() >= 0) {
                    itemDescriptions.add(extra.getTitle() + ": " + extra.getChoices().get(extra.getSelectedPosition()).getName());
                }
            }
        }

        addToCart(itemDescriptions);
    }

    /**
     * Loads the saved cart, or starts an empty one, and adds this item. An item with the same name
     * and the same description lines in the same order is merged into the existing entry instead
     * of being added again.
     */
    private void addToCart(List<String> itemDescriptions) {
        Cart cart = new SharedStorage(getActivity()).getCartObject("Cart");
        List<CartItem> cartItems = new ArrayList<>();

        if (cart == null)
            cart = new Cart(cartItems);
        else
            cartItems = cart.getCartItems();

        String itemName = menu.getMenuName();

        // Only a one-option menu can reach here without a pick, because checkForCompletion
        // requires a pick whenever there are several options.
        if (selectedOption == null && menu.getOptions().size() == 1)
            selectedOption = menu.getOptions().get(0);

        // An option with an empty name adds nothing; otherwise the name is appended in brackets,
        // e.g. "Curry (Large)".
        itemName += (selectedOption.getName().equals("") ? "" : " (" + selectedOption.getName() + ")");

        // The menu's own description lines are copied and come first, followed by the chosen
        // extras.
        List<String> descriptions = menu.getExtraDescription() != null ? new ArrayList<>(menu.getExtraDescription()) : new ArrayList<>();
        descriptions.addAll(itemDescriptions);

        // The unit price includes the extras; the total already includes the quantity.
        CartItem cartItem = new CartItem(itemName, itemQty, (itemPrice + extraPrice), itemTotalPrice, descriptions);

        // merge with an existing cart item that has the same name and descriptions
        for (int i = 0; i < cartItems.size(); i++) {
            // A match needs the same name, the same number of description lines, and every line
            // equal at the same position.
            if (cartItems.get(i).getItemName().equals(itemName) && cartItems.get(i).getItemDescriptions().size() == descriptions.size()) {
                boolean sameDescriptions = true;

                for (int j = 0; j < descriptions.size(); j++) {
                    sameDescriptions = !cartItems.get(i).getItemDescriptions().get(j).equals(descriptions.get(j)) ? false : sameDescriptions;
                }

                if (sameDescriptions) {
                    // The merged entry keeps its stored unit price and gains the new quantity. For
                    // example, 2 at 5.00 plus 3 more gives 5 at 5.00, a total of 25.00. Removing
                    // the entry and adding it back moves it to the end of the list.
                    cartItem = cartItems.remove(i);
                    cartItem.setItemQty(cartItem.getItemQty() + itemQty);
                    cartItem.setTotalPrice(cartItem.getItemQty() * cartItem.getItemPrice());

                    break;
                }
            }
        }

        cartItems.add(cartItem);
        cart.setCartItems(cartItems);

        // Writes the whole cart back under the key "Cart", then closes this screen.
        new SharedStorage(getActivity()).saveCartObject(cart, "Cart");
        Toast.makeText(getContext(), itemName + " added to the cart.", Toast.LENGTH_SHORT).show();

        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * iconType picks the icon; any value other than the three handled ones leaves the layout's
     * default image. The dialog cannot be cancelled, so OK is the only way out, and it also pops
     * this screen.
     */
    private void infoDialog(String iconType, String title, String description) {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_info);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dialog_background));
        dialog.setCancelable(false);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        ImageView icon = dialog.findViewById(R.id.icon);
        TextView dialogTitle = dialog.findViewById(R.id.title);
        TextView dialogDescription = dialog.findViewById(R.id.message);

        dialogTitle.setText(title);
        dialogDescription.setText(description);

        switch (iconType) {
            case "SUCCESS": icon.setImageResource(R.drawable.ic_success); break;
            case "FAILURE": icon.setImageResource(R.drawable.ic_failed); break;
            case "WARNING": icon.setImageResource(R.drawable.ic_warning); break;
        }

        dialog.show();

        Button okButton = dialog.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
                dialog.dismiss();
            }
        });
    }
}

/*
 * Binds a list of restaurants to card rows and passes the clicked position to a
 * RecyclerViewInterface. onBindViewHolder gives each item one of three row shapes. An entry with
 * no restaurant ID becomes a gold quote row when isEvents is true, or a red suggestion row
 * otherwise. Every other entry becomes a full restaurant row with logo, address, open status and
 * service labels. Because holders are recycled between row shapes, each set method sets
 * background, visibility, alignment and colours itself rather than relying on the layout's
 * defaults.
 */
package com.jalvavel.jaayka.RecyclerViewAdapters;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvavel.jaayka.Helper.UrlLookup;
import com.jalvavel.jaayka.Models.Restaurant;
import com.jalvavel.jaayka.R;

import java.util.List;

public class RestaurantsRecyclerViewAdapter extends RecyclerView.Adapter<RestaurantsRecyclerViewAdapter.ViewHolder> {

    /**
     * Kept as the reference passed in, not copied; binding and the item count read it by index on
     * each call.
     */
    private List<Restaurant> restaurants;

    /**
     * May be null, in which case row clicks do nothing.
     */
    private RecyclerViewInterface recyclerViewInterface;

    public class ViewHolder extends RecyclerView.ViewHolder {
        // create variables for each display element in the recyclerview card
        private CardView cardView;
        private LinearLayout rowLinearLayout;
        private LinearLayout openingHourRow;
        private ImageView restaurantLogo;
        private TextView restaurantName;
        private TextView restaurantAddress;
        private TextView status;
        private TextView takeaway;
        private TextView delivery;
        private TextView preOrder;

        public ViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.restaurant_logo_card_view);
            rowLinearLayout = itemView.findViewById(R.id.row);
            openingHourRow = itemView.findViewById(R.id.opening_hours_row);
            restaurantLogo = itemView.findViewById(R.id.restaurant_logo);
            restaurantName = itemView.findViewById(R.id.restaurant_name);
            restaurantAddress = itemView.findViewById(R.id.restaurant_address);
            status = itemView.findViewById(R.id.status);
            takeaway = itemView.findViewById(R.id.takeaway);
            delivery = itemView.findViewById(R.id.delivery);
            preOrder = itemView.findViewById(R.id.pre_order);

            // create an onclicklistener for each row in the recyclerview
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (recyclerViewInterface != null) {
                        // NO_POSITION is skipped because a click can arrive while the row is being
                        // removed or before its position is known.
                        int pos = getAbsoluteAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            recyclerViewInterface.onItemClick(pos);
                        }
                    }
                }
            });
        }

        // method to set the values for each display element of the recyclerview card
        public void setData(String logoImage, String name, String address, boolean active, boolean open, boolean selfPickUp,boolean delivery, boolean preOrder) {

            // Every restaurant row passes through here, so a recycled quote or suggestion row
            // never keeps its gold or red box.
            if (active) {
                rowLinearLayout.setBackgroundResource(R.drawable.enabled_row_background);
            }else {
                rowLinearLayout.setBackgroundResource(R.drawable.disabled_row_background);
            }

            // A recycled special row has these hidden, so they are shown again here; without this
            // a restaurant could appear with no logo, hours or address.
            cardView.setVisibility(View.VISIBLE);
            openingHourRow.setVisibility(View.VISIBLE);
            restaurantAddress.setVisibility(View.VISIBLE);

            // set the restaurant name, address from the restaurant object;
            restaurantName.setText(name);
            restaurantAddress.setText(address);

            // align the text and set the colours
            restaurantName.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            // Alignment and both text colours are reset for the same reason, undoing the centred,
            // red or white text of the special rows.
            restaurantAddress.setGravity(Gravity.LEFT);
            restaurantName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
            restaurantAddress.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.dark_gray));

            // status text and colour depend on whether the restaurant is open
            status.setText(open ? "Open" : "Closed");
            // Open shows in the toolbar colour, closed in dark gray.
            status.setTextColor(open ? ContextCompat.getColor(itemView.getContext(), R.color.toolbar) : ContextCompat.getColor(itemView.getContext(), R.color.dark_gray));

            // Service labels stay visible and only change colour: toolbar colour when offered,
            // dark gray when not, e.g. selfPickUp false gives a gray takeaway label.
            takeaway.setTextColor(selfPickUp ? ContextCompat.getColor(itemView.getContext(), R.color.toolbar) : ContextCompat.getColor(itemView.getContext(), R.color.dark_gray));

            this.delivery.setTextColor(delivery ? ContextCompat.getColor(itemView.getContext(), R.color.toolbar) : ContextCompat.getColor(itemView.getContext(), R.color.dark_gray));

            this.preOrder.setTextColor(preOrder ? ContextCompat.getColor(itemView.getContext(), R.color.toolbar) : ContextCompat.getColor(itemView.getContext(), R.color.dark_gray));

            // display logo image by fetching it from the Image S3 Bucket
            Glide.with(itemView)// itemView is basically the view in context with Glide to display image
                    .load(logoImage)
                    .apply(new RequestOptions().placeholder(R.drawable.loading) // while loading
                            .error(R.drawable.image_not_available)) // error fetching
                    .into(restaurantLogo); // set the image to the element with id/ it's place holder (imageview)
        }

        /**
         * Quote row: gold box and only the first tagline, centred in jaayka_red; logo card, hours
         * and address are hidden.
         */
        public void setQuoteRow (Restaurant restaurant) {
            // set row background
            rowLinearLayout.setBackgroundResource(R.drawable.box_golden);

            // show/hide the elements
            cardView.setVisibility(View.GONE);
            openingHourRow.setVisibility(View.GONE);

            // display the tagline
            restaurantName.setText(restaurant.getTagLine1());

            // hide the restaurant address
            restaurantAddress.setVisibility(View.GONE);

            // center the location/tagline text
            restaurantName.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            restaurantAddress.setGravity(Gravity.CENTER);

            restaurantName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.jaayka_red));
        }

        /**
         * Suggestion row: red box with both taglines centred in white; the address view is shown
         * again because a recycled quote row may have hidden it.
         */
        public void setSuggestionRow (Restaurant restaurant) {
            rowLinearLayout.setBackgroundResource(R.drawable.box_red);

            // show/hide the elements
            cardView.setVisibility(View.GONE);
            openingHourRow.setVisibility(View.GONE);
            restaurantAddress.setVisibility(View.VISIBLE);

            // display the tagline
            restaurantName.setText(restaurant.getTagLine1());

            // The second tagline reuses the address view.
            restaurantAddress.setText(restaurant.getTagLine2());

            // center the location/tagline text
            restaurantName.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            restaurantAddress.setGravity(Gravity.CENTER);

            restaurantName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
            restaurantAddress.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));

        }
    }


    public RestaurantsRecyclerViewAdapter(List<Restaurant> restaurantList, RecyclerViewInterface recyclerViewInterface) {
        this.recyclerViewInterface = recyclerViewInterface;
        this.restaurants = restaurantList;
    }

    @NonNull
    @Override
    public RestaurantsRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_restaurant, parent, false); // the row file we created

        RestaurantsRecyclerViewAdapter.ViewHolder holder = new RestaurantsRecyclerViewAdapter.ViewHolder(view);

        return holder;
    }

    /**
     * Items with a null rest ID become special rows and skip the logo and address lookups; every
     * other item must have a non-null address, or binding throws.
     */
    @Override
    public void onBindViewHolder(@NonNull RestaurantsRecyclerViewAdapter.ViewHolder holder, int position) {
        // take each restaurant object in the list of all restaurant objects
        // and bind them to the ViewHolder

        if (restaurants.get(position).getRestID() == null) {
            // either quote or suggestion row
            if (restaurants.get(position).isEvents()) {
                // isEvents alone picks the special shape: true gives the quote row, false the
                // suggestion row.
                holder.setQuoteRow(restaurants.get(position));
            }else {
                holder.setSuggestionRow(restaurants.get(position));
            }
        }else {
            // The logo URL is built by UrlLookup from "restaurants-logo" and the stored logo name;
            // the address line and postal code are joined with a comma, so line "A" and code "B"
            // give "A, B".
            holder.setData(
                    new UrlLookup().getS3ImageUrl("restaurants-logo", restaurants.get(position).getRestaurantLogo()),
                    restaurants.get(position).getRestaurantName(),
                    restaurants.get(position).getAddress().getAddressLine()+", "+restaurants.get(position).getAddress().getPostalCode(),
                    restaurants.get(position).isActive(),
                    restaurants.get(position).isOpen(),
                    restaurants.get(position).isTakeaway(),
                    restaurants.get(position).isDelivery(),
                    restaurants.get(position).isPreOrder()
            );
        }


    }

    @Override
    public int getItemCount() {
        // Counts every entry, special rows included.
        return restaurants.size();
    }
}

/*
 * Binds a list of Menu items from one category tab into row_menu rows: onBindViewHolder hands each
 * item to the holder's setData, which fills in the name, veg badge, description and an optional
 * image. The price comes from the item's first option and carries the adapter's currency prefix.
 * The currency and category position are fixed when the adapter is built and are shared by every
 * row. A tap on a row or on its add-to-cart image goes to onMenuItemClick with that category
 * position and the row's adapter position, so the listener can find the item by category index,
 * then menu index.
 */
package com.jalvavel.jaayka.RecyclerViewAdapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvavel.jaayka.Helper.UrlLookup;
import com.jalvavel.jaayka.Models.Menu;
import com.jalvavel.jaayka.R;

import java.util.List;

public class MenuRecyclerViewAdapter extends RecyclerView.Adapter<MenuRecyclerViewAdapter.ViewHolder> {

    //Log TAG
    private final String TAG = MenuRecyclerViewAdapter.class.getSimpleName();
    //List of Menu Items
    private List<Menu> menus;
    //Restaurant Currency
    private String currency;
    //Position of Category Tab
    private int categoryPosition;
    //RecyclerView Interface
    private MenuRecyclerViewInterface recyclerViewInterface;

    //Constructor
    public MenuRecyclerViewAdapter(List<Menu> menuList,String currency, int position,MenuRecyclerViewInterface recyclerViewInterface) {
        // The list is kept by reference, so later changes to it show only after the adapter is
        // notified.
        this.menus = menuList;
        this.currency = currency;
        // This is the category tab index, sent unchanged with every click so the listener can tell
        // which category's list was tapped.
        this.categoryPosition = position;
        this.recyclerViewInterface = recyclerViewInterface;
    }

    @NonNull
    @Override
    public MenuRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuRecyclerViewAdapter.ViewHolder holder, int position) {
        //Get Menu item from position and update UI components
        Menu menu = menus.get(position);
        holder.setData(menu);
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        //Card View for Menu Item
        private CardView menuCardView;
        //ImageView for Menu Item
        private ImageView menuImage;
        //TextView for Menu Item Name
        private TextView menuName,vegVegan;
        //TextView for Menu price
        private TextView menuPrice;
        //TextView for Menu Description
        private TextView menuDescription;
        //ImageView for add to cart button
        private ImageView addToCart;

        /**
         * Looks up the row's views once and sets both click listeners. The listeners read the
         * adapter position when the click happens, not when the row is bound, so a recycled holder
         * reports the item it now shows.
         */
        public ViewHolder(@NonNull View itemView){
            super(itemView);

            //Get view references
            menuCardView = itemView.findViewById(R.id.menu_card_view);
            menuImage = itemView.findViewById(R.id.menu_image);
            menuName = itemView.findViewById(R.id.menu_name);
            vegVegan = itemView.findViewById(R.id.veg_vegan);
            menuPrice = itemView.findViewById(R.id.menu_price);
            menuDescription = itemView.findViewById(R.id.menu_description);
            addToCart= itemView.findViewById(R.id.add_to_cart_button);

            //Set listener to item view
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(recyclerViewInterface != null){
                        int position = getAbsoluteAdapterPosition();
                        // NO_POSITION occurs while a row is being removed or the adapter is
                        // updating, and such clicks are dropped.
                        if(position != RecyclerView.NO_POSITION){
                            recyclerViewInterface.onMenuItemClick(categoryPosition,position);
                        }
                    }
                }
            });

            //Set listener to add to cart button
            addToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(recyclerViewInterface != null){
                        int position = getAbsoluteAdapterPosition();
                        if(position != RecyclerView.NO_POSITION){
                            // The add-to-cart image sends the same callback as a row tap, so the
                            // listener cannot tell the two apart.
                            recyclerViewInterface.onMenuItemClick(categoryPosition,position);
                        }
                    }
                }
            });
        }

        public void setData(Menu menu) {

            // The URL is local to each bind, so an item with no image always ends with an empty
            // URL and a hidden card.
            String imageUrl = "";
            //If menu image exists get S3 URL for Image
            if(menu.getMenuImage()!=null && !menu.getMenuImage().equals("")) {
                imageUrl = new UrlLookup().getS3ImageUrl("jaayka-menu-image", menu.getMenuImage());
            }

            // With no image the whole card is hidden, so the row collapses. The other branch must
            // set it visible again because the holder may be recycled from a row that hid it.
            if(imageUrl.equals(""))
                menuCardView.setVisibility(View.GONE);
            else{
                menuCardView.setVisibility(View.VISIBLE);

                //Get Menu item image from URL
                Glide.with(itemView)
                        .load(imageUrl)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.loading)
                                .error(R.drawable.error_image))
                        .into(menuImage);
            }

            //Set Menu Name
            menuName.setText(menu.getMenuName());

            //Show Veg or Vegan sign on the menu name
            vegVegan.setVisibility(menu.isVeg() ? View.VISIBLE : View.GONE);
            // The badge reads "VE" for an item that is veg and vegan and "V" for one that is only
            // veg. A vegan item not marked veg keeps the badge hidden, whatever text is set.
            String veg;
            if(menu.isVeg() && menu.isVegan())
                veg = "VE";
            else
                veg = "V";
            vegVegan.setText(veg);

            //Set Menu Price
            menuPrice.setText(currency + String.format("%.2f",menu.getOptions().get(0).getPrice()));

            //Set Menu Description if menu description exists
            menuDescription.setVisibility(menu.getMenuDescription().equals("") ? View.GONE : View.VISIBLE);
            menuDescription.setText(menu.getMenuDescription());
        }
    }

}

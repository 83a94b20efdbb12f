/*
 * Shows cart items in a RecyclerView, one inflated row per item with its name, quantity,
 * currency-prefixed total and any description lines. Taps on the plus and minus icons do not
 * change quantities here. Each holder looks up its current adapter position and passes it to the
 * CartRecyclerViewInterface, which owns the change. The list is kept by reference, so the callback
 * owner must update it and notify the adapter before rows redraw.
 */
package com.jalvavel.jaayka.RecyclerViewAdapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvavel.jaayka.Models.CartItem;
import com.jalvavel.jaayka.R;

import java.util.List;

public class CartRecyclerViewAdapter extends RecyclerView.Adapter<CartRecyclerViewAdapter.ViewHolder> {
    private final String TAG = "CartRecyclerViewAdapter";
    private CartRecyclerViewInterface recyclerViewInterface;
    /**
     * Prepended with no space to each total, so a currency of "£" and a total of 4.5 render as
     * "£4.50".
     */
    private String currency;
    private List<CartItem> cartItems;

    public CartRecyclerViewAdapter(List<CartItem> cartItems, String currency, CartRecyclerViewInterface recyclerViewInterface) {
        this.currency = currency;
        this.cartItems = cartItems;
        this.recyclerViewInterface = recyclerViewInterface;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView itemName;
        private TextView itemQty;
        private TextView itemPrice;
        private ImageView increaseQty;
        private ImageView decreaseQty;
        private LinearLayout itemDescriptions;
        private int currentPosition = 0;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.item_name);
            itemQty = itemView.findViewById(R.id.item_qty);
            itemPrice = itemView.findViewById(R.id.item_price);
            increaseQty = itemView.findViewById(R.id.increase_item);
            decreaseQty = itemView.findViewById(R.id.decrease_item);
            itemDescriptions = itemView.findViewById(R.id.item_descriptions);

            increaseQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerViewInterface != null) {
                        // The position is read at tap time, not cached at bind time, because
                        // insertions or removals above this row shift it.
                        currentPosition = getAbsoluteAdapterPosition();

                        // NO_POSITION means the holder is no longer bound to an item, so the tap
                        // is dropped.
                        if (currentPosition != RecyclerView.NO_POSITION) {
                            recyclerViewInterface.onItemIncrease(currentPosition);
                        }
                    }
                }
            });

            decreaseQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same position lookup as the increase listener; a tap that resolves
                    // to NO_POSITION is ignored.
                    currentPosition = getAbsoluteAdapterPosition();

                    if (currentPosition != RecyclerView.NO_POSITION) {
                        recyclerViewInterface.onItemDecrease(currentPosition);
                    }
                }
            });
        }

        /**
         * Rebinds every view from the item, including clearing and rebuilding the description
         * rows, because a recycled holder still shows the previous item's content.
         */
        public void setData(CartItem cartItem) {
            itemName.setText(cartItem.getItemName());
            itemQty.setText(String.valueOf(cartItem.getItemQty()));
            // The total is formatted to two decimals, so 12.5 becomes "12.50". String.format uses
            // the default locale, so the decimal separator may be a comma.
            itemPrice.setText(currency + String.format("%.2f", cartItem.getTotalPrice()));
            // At quantity 1 the minus icon switches to the gray drawable, but the click is still
            // forwarded, so the callback decides what decreasing from 1 does.
            decreaseQty.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), cartItem.getItemQty() == 1 ? R.drawable.ic_remove_circle_gray : R.drawable.ic_remove_circle));
            // getItemDescriptions must not be null; an empty list hides the container.
            itemDescriptions.setVisibility(!cartItem.getItemDescriptions().isEmpty() ? View.VISIBLE : View.GONE);
            itemDescriptions.removeAllViews();
            for (int i = 0; i < cartItem.getItemDescriptions().size(); i++) {
                TextView optionDescriptionTextView = new TextView(itemView.getContext());
                optionDescriptionTextView.setId(i);
                optionDescriptionTextView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));
                optionDescriptionTextView.setTextColor(Color.DKGRAY);
                optionDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                optionDescriptionTextView.setTypeface(Typeface.DEFAULT_BOLD);
                // Padding is in raw pixels, not dp, so the 35-pixel left indent looks narrower on
                // denser screens.
                optionDescriptionTextView.setPadding(35, 5, 5, 5);
                optionDescriptionTextView.setText(cartItem.getItemDescriptions().get(i));
                itemDescriptions.addView(optionDescriptionTextView);
            }
        }
    }

    @NonNull
    @Override
    public CartRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row XML's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cart, parent, false);
        return new CartRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartRecyclerViewAdapter.ViewHolder holder, int position) {
        holder.setData(cartItems.get(position));
    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }
}

/*
 * Renders menu categories as collapsible rows, each holding a nested vertical RecyclerView of that
 * category's menus. The open state lives on each Category object. A row tap flips it and calls
 * notifyDataSetChanged, and setData then shows or hides the nested list from that state. The
 * static categoryPosition keeps the last tapped row for all adapter instances. The
 * MenuRecyclerViewInterface callback is passed down to each nested MenuRecyclerViewAdapter.
 */
package com.jalvavel.jaayka.RecyclerViewAdapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvavel.jaayka.Models.Category;
import com.jalvavel.jaayka.R;

import java.util.List;

public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<CategoryRecyclerViewAdapter.ViewHolder> {
    private final String TAG = "CategoryRecyclerViewAdapter";
    private MenuRecyclerViewInterface recyclerViewInterface;
    /**
     * Static, so all instances share it and a newly created adapter still sees the last tapped
     * position.
     */
    public static int categoryPosition = -1; //-1 = no category clicked
    private String currency;
    private List<Category> categories;
    private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    public CategoryRecyclerViewAdapter(List<Category> categories, String currency, MenuRecyclerViewInterface recyclerViewInterface) {
        this.currency = currency;
        this.categories = categories;
        this.recyclerViewInterface = recyclerViewInterface;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView categoryType;
        private TextView category;
        private TextView categoryDescription;
        private ImageView openCloseArrow;
        private RecyclerView menuRecyclerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryType = itemView.findViewById(R.id.category_type);
            category = itemView.findViewById(R.id.category);
            categoryDescription = itemView.findViewById(R.id.category_description);
            openCloseArrow = itemView.findViewById(R.id.open_close_arrow);
            menuRecyclerView = itemView.findViewById(R.id.menu_recycler_view);

            //row listener
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a callback, a row cannot be toggled at all.
                    if (recyclerViewInterface != null) {
                        if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                            categoryPosition = getAbsoluteAdapterPosition();

                            //if this category is already open, close it. If closed, then open it
                            boolean isOpen = categories.get(categoryPosition).isOpen();
                            // These view changes follow the state before the toggle. The rebind
                            // triggered by notifyDataSetChanged below redraws the row from the
                            // flipped flag. So for an open row (isOpen true), setData ends with
                            // the list GONE and the right arrow shown.
                            if (isOpen) {
                                menuRecyclerView.setVisibility(View.VISIBLE);
                                openCloseArrow.setImageResource(R.drawable.ic_arrow_down);
                            } else {
                                menuRecyclerView.setVisibility(View.GONE);
                                openCloseArrow.setImageResource(R.drawable.ic_arrow_right);
                            }

                            // The flag is flipped on the model rather than held in the holder, so
                            // the state survives recycling and scrolling.
                            categories.get(categoryPosition).setOpen(!isOpen);
                            // A full refresh rebinds every row and rebuilds every nested adapter,
                            // not just the tapped one.
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        /**
         * Called on each bind, and it creates a new layout manager and a new menu adapter every
         * time, so nested scroll position is not kept across rebinds.
         */
        public void setData(Category category) {
            categoryType.setText(category.getCategoryType());
            categoryType.setVisibility(category.isHeader() ? View.VISIBLE : View.GONE);
            this.category.setText(category.getCategory());
            // getCategoryDescription must not be null; an empty string hides the description line.
            categoryDescription.setVisibility(category.getCategoryDescription().equals("") ? View.GONE : View.VISIBLE);
            categoryDescription.setText(category.getCategoryDescription());

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            menuRecyclerView.setLayoutManager(linearLayoutManager);

            if (category.getMenus() != null) {
                // Passes the category's own stored position down to the menu adapter, not this
                // adapter's row position.
                MenuRecyclerViewAdapter menuRecyclerViewAdapter = new MenuRecyclerViewAdapter(category.getMenus(), currency, category.getCategoryPosition(), recyclerViewInterface);
                menuRecyclerView.setAdapter(menuRecyclerViewAdapter);
                menuRecyclerViewAdapter.notifyDataSetChanged();
            } else {
                // A recycled row must not keep the previous category's menus.
                menuRecyclerView.setAdapter(null);
            }

            // Visibility comes only from the model's open flag, so a recycled row cannot keep
            // another category's expanded state.
            if (category.isOpen()) {
                menuRecyclerView.setVisibility(View.VISIBLE);
                openCloseArrow.setImageResource(R.drawable.ic_arrow_down);
            } else {
                menuRecyclerView.setVisibility(View.GONE);
                openCloseArrow.setImageResource(R.drawable.ic_arrow_right);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(categories.get(position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}

/*
 * Shows a list of priced options as single-choice radio rows and reports the chosen row to a
 * listener. Each adapter is tied to a recyclerViewID, and the chosen position for each ID lives in
 * a static map shared by every instance. That lets several option lists on one screen keep
 * separate choices, and a new adapter with a known ID shows the earlier choice again. A click on
 * the row or its radio button stores the position, calls the listener and rebinds every row.
 * setData then checks only the row whose position matches the stored one.
 */
package com.jalvavel.jaayka.RecyclerViewAdapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvavel.jaayka.Models.Option;
import com.jalvavel.jaayka.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RadioButtonRecyclerViewAdapter extends RecyclerView.Adapter<RadioButtonRecyclerViewAdapter.ViewHolder> {

    // this list is passed in the constructor
    private List<Option> optionsList;
    /**
     * Key into selectedPositions and the first argument of each onExtraChoiceClick call, so one
     * listener can tell several option lists apart.
     */
    private int recyclerViewID;

    /**
     * Each adapter keeps its own listener, so clicks go to the screen that built it.
     */
    private OptionExtraChoiceInterface optionExtraChoiceInterface;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView optionName;
        TextView optionPrice;
        RadioButton radioButton;

        public ViewHolder(View itemView) {
            super(itemView);
            optionName = itemView.findViewById(R.id.option_name);
            optionPrice = itemView.findViewById(R.id.option_price);
            radioButton = itemView.findViewById(R.id.radio_button);

            // With no listener the click is dropped and the choice is not even stored; NO_POSITION
            // is skipped because the holder may be mid-removal or not yet bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (optionExtraChoiceInterface != null) {
                        int pos = getAbsoluteAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            selectedPositions.put(recyclerViewID, pos);
                            optionExtraChoiceInterface.onExtraChoiceClick(recyclerViewID, pos);
                            // A full rebind is needed because the previously checked row must be
                            // unchecked too; rebinding only the clicked row would leave two radios
                            // checked.
                            notifyDataSetChanged();
                        }
                    }
                }
            });

            // do the same for the radio button
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (optionExtraChoiceInterface != null) {
                        int pos = getAbsoluteAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            // Same steps as the row click, because the clickable radio button
                            // takes its own taps and the row listener would not see them.
                            selectedPositions.put(recyclerViewID, pos);
                            optionExtraChoiceInterface.onExtraChoiceClick(recyclerViewID, pos);
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        public void setData (Option option, int currentPosition) {
            optionName.setText(option.getName());

            // Two decimals after a plus and pound sign, e.g. 1.5 becomes "+ £1.50"; String.format
            // uses the default locale, so the decimal separator follows the device.
            String priceText = "+ £" + String.format("%.2f", option.getPrice());
            optionPrice.setText(priceText);

            // Unboxing works because the constructor always puts an entry for this ID; -1 never
            // matches a real position, so no row is checked before the first click.
            int selectedPosition = selectedPositions.get(recyclerViewID);
            radioButton.setChecked(currentPosition == selectedPosition);
        }
    }

    // selected position for each recycler view id, shared by all instances
    private static Map<Integer, Integer> selectedPositions = new HashMap<>();
    /**
     * The map is seeded with -1 only when the ID is new, so an earlier choice for the same ID
     * survives a new adapter.
     */
    public RadioButtonRecyclerViewAdapter(int recyclerViewID, List<Option> optionsList, OptionExtraChoiceInterface optionExtraChoiceInterface) {
        this.optionsList = optionsList;
        this.recyclerViewID = recyclerViewID;
        this.optionExtraChoiceInterface = optionExtraChoiceInterface;
        if (!selectedPositions.containsKey(recyclerViewID)) {
            selectedPositions.put(recyclerViewID, -1);
        }
    }

    @Override
    public RadioButtonRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_radio_button, parent, false);
        RadioButtonRecyclerViewAdapter.ViewHolder holder = new RadioButtonRecyclerViewAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RadioButtonRecyclerViewAdapter.ViewHolder holder, int position) {
        holder.setData(optionsList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return optionsList.size();
    }
}

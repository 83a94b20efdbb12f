/*
 * Shows options as a single-choice list of radio-button rows, each with a name and a pound price.
 * The adapter holds the selected row itself. A tap on the row or on its radio button stores that
 * position, reports it through onOptionClick and rebinds every row, and setData then checks only
 * the row whose position matches. Nothing is selected until the first tap.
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

import java.util.List;

public class OptionsRecyclerViewAdapter extends RecyclerView.Adapter<OptionsRecyclerViewAdapter.ViewHolder> {

    //Interface for recyclerview adapter
    private OptionExtraChoiceInterface recyclerViewInterface;
    //Selected Item position
    private int selectedPosition;
    //List of Options
    private List<Option> optionsList;

    public OptionsRecyclerViewAdapter(List<Option> optionsList,OptionExtraChoiceInterface recyclerViewInterface) {
        this.optionsList = optionsList;
        // -1 matches no row position, so no radio button starts checked.
        this.selectedPosition = -1;
        this.recyclerViewInterface = recyclerViewInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_radio_button, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //Get data from position and update UI component
        holder.setData(optionsList.get(position),position);
    }

    @Override
    public int getItemCount() {
        return optionsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        //Radio button
        RadioButton radioButton;
        //TextView for Option name and price
        TextView optionName,optionPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            //Get view references
            optionName = itemView.findViewById(R.id.option_name);
            optionPrice = itemView.findViewById(R.id.option_price);
            radioButton = itemView.findViewById(R.id.radio_button);

            //Set listener for listitem
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerViewInterface != null) {
                        int position = getAbsoluteAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // The position is stored before notifying so that rebinding every row
                            // picks up the new selection and unchecks the old one. For example,
                            // tapping row 2 after row 0 leaves only row 2 checked.
                            selectedPosition = position;
                            recyclerViewInterface.onOptionClick(position);
                            notifyDataSetChanged();
                        }
                    }
                }
            });

            //Set listener for radio button
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerViewInterface != null) {
                        int position = getAbsoluteAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // The radio button is clickable and takes its own taps, so it repeats
                            // the row's handling to keep the stored selection in step.
                            selectedPosition = position;
                            recyclerViewInterface.onOptionClick(position);
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        public void setData(Option option,int adapterPosition) {
            //Set Option's name and price
            optionName.setText(option.getName());
            // Two decimals after a pound sign: a price of 3.5 shows as £3.50.
            optionPrice.setText("\u00A3"+String.format("%.2f",option.getPrice()));
            // The checked state is set on every bind, not only for the selected row, because a
            // recycled holder may still be checked from another position.
            radioButton.setChecked(adapterPosition == selectedPosition);
        }
    }

}

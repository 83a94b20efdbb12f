package com.jalvavel.jaayka.RecyclerViewAdapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvavel.jaayka.Models.Extra;
import com.jalvavel.jaayka.Models.Option;
import com.jalvavel.jaayka.R;

import java.util.List;

//Multiple Choice Recyclerview Adapter containing multiple choices for an extra
public class MultipleChoiceRecyclerViewAdapter extends RecyclerView.Adapter<MultipleChoiceRecyclerViewAdapter.ViewHolder> {

    //Interface to get data from Recyclerview
    private OptionExtraChoiceInterface optionExtraChoiceInterface;
    //Extra
    private Extra extra;
    //Multiple Choice list
    private List<Option> choices;
    //Recyclerview ID for identifying Recyclerview onClick
    private int recyclerViewID;


    //Constructor
    public MultipleChoiceRecyclerViewAdapter(int recyclerViewID, Extra extra, OptionExtraChoiceInterface optionExtraChoiceInterface) {
        // Choices are read from the extra once here. Every bind also reads the extra's own
        // quantity and maximum.
        this.extra = extra;
        this.choices = extra.getChoices();
        // recyclerViewID is passed back with each quantity change so one listener can serve
        // several extras.
        this.recyclerViewID = recyclerViewID;
        this.optionExtraChoiceInterface = optionExtraChoiceInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_multiple_choice, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MultipleChoiceRecyclerViewAdapter.ViewHolder holder, int position) {
        //Get data from position and update UI components
        holder.setData(choices.get(position), position);
    }

    @Override
    public int getItemCount() {
        return choices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        //TextView for multiple choice name
        TextView choiceName;
        //TextView for multiple choice quantity
        TextView choiceQty;
        //TextView for multiple choice price
        TextView choicePrice;
        //ImageView for button to decrease multiple choice quantity
        ImageView minusButton;
        //ImageView for button to increase multiple choice quantity
        ImageView plusButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            //Get view references
            choiceQty = itemView.findViewById(R.id.choice_qty);
            choiceName = itemView.findViewById(R.id.choice_name);
            choicePrice = itemView.findViewById(R.id.choice_price);
            minusButton = itemView.findViewById(R.id.decrease_choice_qty);
            plusButton = itemView.findViewById(R.id.increase_choice_qty);

            //Set listener for button to decrease quantity
            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (optionExtraChoiceInterface != null) {
                        int position = getAbsoluteAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            optionExtraChoiceInterface.onChoiceQtyDecrease(recyclerViewID, position);
                            // Every row is rebound, not just this one, because each plus button's
                            // state depends on the extra's quantity.
                            notifyDataSetChanged();
                        }
                    }
                }
            });

            //Set listener for button to increase quantity
            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (optionExtraChoiceInterface != null) {
                        int position = getAbsoluteAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            optionExtraChoiceInterface.onChoiceQtyIncrease(recyclerViewID, position);
                            // Same full rebind as the decrease path.
                            notifyDataSetChanged();
                        }
                    }
                }
            });

        }

        /**
         * Binds one choice. The minus button and count are hidden at zero, so this row offers no
         * decrease below zero.
         */
        public void setData(Option choice, int position) {

            //Hide the minus button if quantity is 0
            minusButton.setVisibility(choice.getQty() == 0? View.GONE : View.VISIBLE);
            //Set Multiple Choice quantity. If quantity is 0 don't show the TextView
            choiceQty.setVisibility(choice.getQty() == 0? View.GONE : View.VISIBLE);
            choiceQty.setText(String.valueOf(choice.getQty()));
            //Set Multiple Choice Name
            choiceName.setText(choice.getName());
            //Set Multiple Choice price
            choicePrice.setText("+ \u00A3"+String.format("%.2f",choice.getPrice()));

            //Get Extra Quantity and Extra maximum Choice
            int extraQty = extra.getQty();
            // The same extra-level quantity is compared on every row, so reaching the maximum
            // disables plus on all choices at once.
            int maxChoice = extra.getMaxChoice();

            //If the extra quantity is equal to the extra maximum choice
            //then disable quantity increase button
            if (extraQty == maxChoice) {
                    // Only exact equality disables plus. Icon and enabled state are set on both
                    // branches because holders are reused.
                    plusButton.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(),R.drawable.ic_add_circle_gray));
                    plusButton.setEnabled(false);
            } else {
                    plusButton.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(),R.drawable.ic_add_circle));
                    plusButton.setEnabled(true);
            }
        }
    }
}

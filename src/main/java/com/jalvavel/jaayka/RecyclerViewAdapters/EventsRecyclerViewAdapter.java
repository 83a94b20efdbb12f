package com.jalvavel.jaayka.RecyclerViewAdapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvavel.jaayka.Helper.UrlLookup;
import com.jalvavel.jaayka.Models.Event;
import com.jalvavel.jaayka.Models.Price;
import com.jalvavel.jaayka.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

//Adapter for the Events RecyclerView
public class EventsRecyclerViewAdapter extends RecyclerView.Adapter<EventsRecyclerViewAdapter.ViewHolder> {

    private final String TAG = EventsRecyclerViewAdapter.class.getSimpleName();
    //RecyclerView Adapter Interface
    private final EventsRecyclerViewInterface eventsRecyclerViewInterface;
    //List of Events
    private List<Event> events;
    //Event image url
    String imageUrl = "";

    //Constructor
    public EventsRecyclerViewAdapter(List<Event> events, EventsRecyclerViewInterface eventsRecyclerViewInterface) {
        this.events = events;
        this.eventsRecyclerViewInterface = eventsRecyclerViewInterface;
    }

    @NonNull
    @Override
    public EventsRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_event, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the flyer URL into the shared imageUrl field, then binds the row. setEventRow reads
     * that field, so it must run right after the URL is set for the same position. Binding another
     * row in between would show the wrong image.
     */
    @Override
    public void onBindViewHolder(@NonNull EventsRecyclerViewAdapter.ViewHolder holder, int position) {
        //Get event data
        Event event = events.get(position);
        //Get S3 URL for Event Flyer
        imageUrl = "";
        // getEventFlyer must not be null. An empty string means the event has no flyer, and the
        // image card is then hidden.
        if (!event.getEventFlyer().equals(""))
            imageUrl = new UrlLookup().getS3ImageUrl("restaurant-flyers", event.getEventFlyer());
        //Set data to UI components
        holder.setEventRow(event);
    }

    @Override
    public int getItemCount() {
        // The list reference is kept as given, so callers must notify the adapter after changing
        // it.
        return events.size();
    }


    /**
     * Holds one event row. RecyclerView reuses holders across events, so every visibility below is
     * set on both branches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        //Card View
        private CardView eventCardView;
        //Event Image View
        private ImageView eventImage;
        //Event Title Text View
        private final TextView eventTitle;
        //Event Description Text View
        private final TextView eventDescription;
        //Event Date Text View
        private final TextView eventDate;
        //Event Time Text View
        private final TextView eventTime;
        //Event Venue Text View
        private final TextView venue;
        //Free Event Layout
        private final LinearLayout freeEvent;
        //Paid Event Layout
        private final LinearLayout paidEvent;
        //Individual Ticket Layout
        private final LinearLayout individualTicket;
        //Adult Price in Individual Ticket
        private final TextView adultPrice;
        //Kids Price in Individual Ticket
        private final TextView kidsPrice;
        //Early Bird Ticket Layout
        private final LinearLayout earlyBird;
        //Early Bird Adult Price Text View
        private final TextView earlyBirdAdultPrice;
        //Early Bird Kids Price Text View
        private final TextView earlyBirdKidsPrice;
        //Group Ticket Layout
        private final LinearLayout groupLayout;
        //Book Ticket Button
        private final Button bookTicket;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            eventTitle = itemView.findViewById(R.id.event_title);
            eventDescription = itemView.findViewById(R.id.event_description);
            eventCardView = itemView.findViewById(R.id.event_card_view);
            eventImage = itemView.findViewById(R.id.event_image);
            eventDate = itemView.findViewById(R.id.event_date);
            eventTime = itemView.findViewById(R.id.event_time);
            venue = itemView.findViewById(R.id.venue);
            freeEvent = itemView.findViewById(R.id.free_event);
            paidEvent = itemView.findViewById(R.id.paid_event);
            individualTicket = itemView.findViewById(R.id.individual_ticket);
            adultPrice = itemView.findViewById(R.id.adult_price);
            kidsPrice = itemView.findViewById(R.id.kids_price);
            earlyBird = itemView.findViewById(R.id.early_bird);
            earlyBirdAdultPrice = itemView.findViewById(R.id.early_bird_adult_price);
            earlyBirdKidsPrice = itemView.findViewById(R.id.early_bird_kids_price);
            groupLayout = itemView.findViewById(R.id.group_layout);
            bookTicket = itemView.findViewById(R.id.book_ticket);

            //Listener for Event card view
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null interface is allowed, and clicks are then ignored.
                    if (eventsRecyclerViewInterface != null) {
                        // This is the row's index in the RecyclerView's adapter, which is the
                        // events index when this adapter is used directly.
                        int position = getAbsoluteAdapterPosition();
                        // NO_POSITION is returned while a row is being removed or before layout
                        // settles. Such clicks are dropped instead of passing -1.
                        if (position != RecyclerView.NO_POSITION) {
                            eventsRecyclerViewInterface.onItemClick(position);
                        }
                    }
                }
            });

            //Listener for Book Ticket Button
            bookTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventsRecyclerViewInterface != null) {
                        // Same position checks as the card click, but reported as a booking button
                        // tap.
                        int position = getAbsoluteAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            eventsRecyclerViewInterface.onButtonClicked(position);
                        }
                    }
                }
            });
        }

        /**
         * Binds one event into recycled views. It relies on imageUrl having just been set for this
         * event.
         */
        public void setEventRow(Event event) {

            //Set Event Title and Description in TextViews
            eventTitle.setText(event.getTitle());
            eventDescription.setText(event.getDescription());

            //If event image url is empty hide Card view and show only if event image url exists
            if (imageUrl.equals(""))
                eventCardView.setVisibility(View.GONE);
            else {
                eventCardView.setVisibility(View.VISIBLE);

                //Get Event image from URL
                Glide.with(itemView)
                        .load(imageUrl)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.loading)
                                .error(R.drawable.error_image))
                        .into(eventImage);
            }

            //Set Event Date
            SimpleDateFormat originalDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = null;
            try {
                // Event dates must be yyyy-MM-dd. Anything else is rethrown unchecked and stops
                // the bind.
                date = originalDateFormat.parse(event.getEventDate());
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
            // Day and month names follow the device locale: short weekday, two-digit day, short
            // month name and four-digit year.
            SimpleDateFormat newDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault());
            eventDate.setText(newDateFormat.format(date));

            //Set Opening - Closing time of the Event
            eventTime.setText(event.getStartTime() + " - " + event.getEndTime());

            //Set Event Venue
            venue.setText(event.getVenue());

            //If the event is free Show only the reservation UI and if paid Show only Paid UI
            //Set Reserve Your Place or Book Now under the button accordingly.
            freeEvent.setVisibility(event.isFreeEvent() ? View.VISIBLE : View.GONE);
            // Free and paid panels are mutually exclusive, so exactly one is visible. Paid details
            // below are only refreshed for paid events.
            paidEvent.setVisibility(event.isFreeEvent() ? View.GONE : View.VISIBLE);
            // Button text follows the same free or paid flag as the panels.
            bookTicket.setText(event.isFreeEvent() ? "Reserve Your Place" : "Book Tickets Now");

            //If Paid event
            if (!event.isFreeEvent()) {
                //If Individual Ticket
                individualTicket.setVisibility(event.isIndividualTicket() ? View.VISIBLE : View.GONE);

                //Set Adult and Kids price if Individual Ticket exists
                if (event.isIndividualTicket()) {
                    // getTicketPrice must be non-null when isIndividualTicket is true. %.2f uses
                    // the default locale, so 7.5 shows as 7.50 or 7,50 depending on the device.
                    adultPrice.setText("Adult: \u00A3" + String.format("%.2f", event.getTicketPrice().getAdult()));
                    // The age range goes into the label, e.g. min 3, max 12 and price 4 give "Kids
                    // (3 - 12): £4.00".
                    kidsPrice.setText("Kids (" + event.getMinKidsAge() + " - " + event.getMaxKidsAge() + "): \u00A3" + String.format("%.2f", event.getTicketPrice().getKids()));
                }

                //If Early Bird Ticket
                earlyBird.setVisibility(event.isEarlyBird() ? View.VISIBLE : View.GONE);

                //Set Adult and Kids Early bird Ticket price if Early Bird Ticket exists
                if (event.isEarlyBird()) {
                    // Early bird text is only refreshed when present. Otherwise its layout is
                    // hidden, so leftover text from a reused holder is not seen.
                    earlyBirdAdultPrice.setText("Adult: \u00A3" + String.format("%.2f", event.getEarlyBirdPrice().getAdult()));
                    earlyBirdKidsPrice.setText("Kids: \u00A3" + String.format("%.2f", event.getEarlyBirdPrice().getKids()));
                }

                //If group Ticket
                groupLayout.setVisibility(event.isGroupTicket() ? View.VISIBLE : View.GONE);

                //Set quantity and prices for Group Ticket if exists
                groupLayout.removeAllViews();
                // Group rows were cleared just above so a reused holder does not append to the
                // previous event's rows. A non-group event leaves the layout empty and hidden.
                if (event.isGroupTicket()) {
                    // getGroupPrice must be non-null for group events. An empty list leaves the
                    // group section with no rows.
                    List<Price> groupTickets = event.getGroupPrice();
                    Log.e(TAG, "Cart Item size = " + groupTickets.size());
                    for (int i = 0; i < groupTickets.size(); i++) {
                        //Create new layout
                        LinearLayout linearLayout = new LinearLayout(itemView.getContext());
                        // Builds one horizontal row per group price, with the title on the left
                        // and the price filling the rest.
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT
                        );
                        linearLayout.setLayoutParams(params1);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                        //Create quantity and price textview
                        TextView ticketName = new TextView(itemView.getContext());
                        ticketName.setId(i);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        ticketName.setLayoutParams(params2);
                        ticketName.setTextColor(Color.BLACK);
                        ticketName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        ticketName.setTypeface(Typeface.DEFAULT_BOLD);
                        ticketName.setPadding(5, 5, 5, 5);
                        ticketName.setText(groupTickets.get(i).getTitle());

                        TextView ticketPrice = new TextView(itemView.getContext());
                        ticketPrice.setId(i);
                        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        ticketPrice.setLayoutParams(params3);
                        ticketPrice.setTextColor(Color.BLACK);
                        ticketPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        ticketPrice.setTypeface(Typeface.DEFAULT_BOLD);
                        ticketPrice.setPadding(5, 5, 5, 5);
                        // RIGHT gravity inside a MATCH_PARENT width pushes the price to the row's
                        // far edge.
                        ticketPrice.setGravity(Gravity.RIGHT);
                        // Same two-decimal format as the other prices, e.g. 25 shows as £25.00.
                        ticketPrice.setText("\u00A3" + String.format("%.2f", groupTickets.get(i).getPrice()));

                        linearLayout.addView(ticketName);
                        linearLayout.addView(ticketPrice);
                        groupLayout.addView(linearLayout);
                    }
                }

            }

        }
    }
}

/*
 * Gives typed access to the row_event layout's RelativeLayout root and nineteen views found under
 * it. inflate builds the view tree and hands the root to bind, and bind can also be called alone
 * on a root inflated elsewhere. bind looks the nineteen ids up one by one, and only when every one
 * is present does it call the private constructor that fills the final fields. If any is missing,
 * it stops at that id and throws a NullPointerException naming it, so a layout that drops one of
 * these views fails at bind time rather than later on use.
 */
package com.jalvavel.jaayka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvavel.jaayka.R;

public final class RowEventBinding implements ViewBinding {
  /**
   * Returned by getRoot and the view a caller adds to a container; bind's cast means the layout
   * root must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView adultPrice;

  /**
   * Declared as AppCompatButton. findChildViewById returns whatever type the assignment asks for,
   * so a view of another type at book_ticket fails with ClassCastException in bind, not with the
   * missing-view message.
   */
  @NonNull
  public final AppCompatButton bookTicket;

  /**
   * One of five LinearLayout fields, together with freeEvent, groupLayout, individualTicket and
   * paidEvent. Each id must resolve to a LinearLayout or a subclass.
   */
  @NonNull
  public final LinearLayout earlyBird;

  @NonNull
  public final TextView earlyBirdAdultPrice;

  @NonNull
  public final TextView earlyBirdInfo;

  @NonNull
  public final TextView earlyBirdKidsPrice;

  /**
   * Typed as the androidx CardView, so the layout must use that class at event_card_view.
   */
  @NonNull
  public final CardView eventCardView;

  @NonNull
  public final TextView eventDate;

  @NonNull
  public final TextView eventDescription;

  @NonNull
  public final ImageView eventImage;

  @NonNull
  public final TextView eventTime;

  @NonNull
  public final TextView eventTitle;

  @NonNull
  public final LinearLayout freeEvent;

  @NonNull
  public final LinearLayout groupLayout;

  @NonNull
  public final LinearLayout individualTicket;

  @NonNull
  public final TextView kidsPrice;

  @NonNull
  public final LinearLayout paidEvent;

  @NonNull
  public final TextView ticketInfo;

  @NonNull
  public final TextView venue;

  /**
   * Private, so instances come only from bind, which passes it nineteen views already checked
   * non-null.
   */
  private RowEventBinding(@NonNull RelativeLayout rootView, @NonNull TextView adultPrice,
      @NonNull AppCompatButton bookTicket, @NonNull LinearLayout earlyBird,
      @NonNull TextView earlyBirdAdultPrice, @NonNull TextView earlyBirdInfo,
      @NonNull TextView earlyBirdKidsPrice, @NonNull CardView eventCardView,
      @NonNull TextView eventDate, @NonNull TextView eventDescription, @NonNull ImageView eventImage,
      @NonNull TextView eventTime, @NonNull TextView eventTitle, @NonNull LinearLayout freeEvent,
      @NonNull LinearLayout groupLayout, @NonNull LinearLayout individualTicket,
      @NonNull TextView kidsPrice, @NonNull LinearLayout paidEvent, @NonNull TextView ticketInfo,
      @NonNull TextView venue) {
    this.rootView = rootView;
    this.adultPrice = adultPrice;
    this.bookTicket = bookTicket;
    this.earlyBird = earlyBird;
    this.earlyBirdAdultPrice = earlyBirdAdultPrice;
    this.earlyBirdInfo = earlyBirdInfo;
    this.earlyBirdKidsPrice = earlyBirdKidsPrice;
    this.eventCardView = eventCardView;
    this.eventDate = eventDate;
    this.eventDescription = eventDescription;
    this.eventImage = eventImage;
    this.eventTime = eventTime;
    this.eventTitle = eventTitle;
    this.freeEvent = freeEvent;
    this.groupLayout = groupLayout;
    this.individualTicket = individualTicket;
    this.kidsPrice = kidsPrice;
    this.paidEvent = paidEvent;
    this.ticketInfo = ticketInfo;
    this.venue = venue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root object on every call; the bound fields are descendants of it.
    return rootView;
  }

  @NonNull
  public static RowEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachToRoot
    // stays false, and attaching is done below by addView.
    View root = inflater.inflate(R.layout.row_event, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException from addView.
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing view throws even after addView
    // has already added the root to parent.
    return bind(root);
  }

  @NonNull
  public static RowEventBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The lookups run in alphabetical order of the ids, and that order decides which id is
    // reported. For example, if both early_bird and venue are absent, the loop breaks at the third
    // lookup and the message names early_bird.
    missingId: {
      // Each break leaves the labelled block with id still set to the lookup that failed, which
      // the code after the block relies on.
      id = R.id.adult_price;
      TextView adultPrice = ViewBindings.findChildViewById(rootView, id);
      if (adultPrice == null) {
        break missingId;
      }

      id = R.id.book_ticket;
      AppCompatButton bookTicket = ViewBindings.findChildViewById(rootView, id);
      if (bookTicket == null) {
        break missingId;
      }

      id = R.id.early_bird;
      LinearLayout earlyBird = ViewBindings.findChildViewById(rootView, id);
      if (earlyBird == null) {
        break missingId;
      }

      id = R.id.early_bird_adult_price;
      TextView earlyBirdAdultPrice = ViewBindings.findChildViewById(rootView, id);
      if (earlyBirdAdultPrice == null) {
        break missingId;
      }

      id = R.id.early_bird_info;
      TextView earlyBirdInfo = ViewBindings.findChildViewById(rootView, id);
      if (earlyBirdInfo == null) {
        break missingId;
      }

      id = R.id.early_bird_kids_price;
      TextView earlyBirdKidsPrice = ViewBindings.findChildViewById(rootView, id);
      if (earlyBirdKidsPrice == null) {
        break missingId;
      }

      id = R.id.event_card_view;
      CardView eventCardView = ViewBindings.findChildViewById(rootView, id);
      if (eventCardView == null) {
        break missingId;
      }

      id = R.id.event_date;
      TextView eventDate = ViewBindings.findChildViewById(rootView, id);
      if (eventDate == null) {
        break missingId;
      }

      id = R.id.event_description;
      TextView eventDescription = ViewBindings.findChildViewById(rootView, id);
      if (eventDescription == null) {
        break missingId;
      }

      id = R.id.event_image;
      ImageView eventImage = ViewBindings.findChildViewById(rootView, id);
      if (eventImage == null) {
        break missingId;
      }

      id = R.id.event_time;
      TextView eventTime = ViewBindings.findChildViewById(rootView, id);
      if (eventTime == null) {
        break missingId;
      }

      id = R.id.event_title;
      TextView eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.free_event;
      LinearLayout freeEvent = ViewBindings.findChildViewById(rootView, id);
      if (freeEvent == null) {
        break missingId;
      }

      id = R.id.group_layout;
      LinearLayout groupLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupLayout == null) {
        break missingId;
      }

      id = R.id.individual_ticket;
      LinearLayout individualTicket = ViewBindings.findChildViewById(rootView, id);
      if (individualTicket == null) {
        break missingId;
      }

      id = R.id.kids_price;
      TextView kidsPrice = ViewBindings.findChildViewById(rootView, id);
      if (kidsPrice == null) {
        break missingId;
      }

      id = R.id.paid_event;
      LinearLayout paidEvent = ViewBindings.findChildViewById(rootView, id);
      if (paidEvent == null) {
        break missingId;
      }

      id = R.id.ticket_info;
      TextView ticketInfo = ViewBindings.findChildViewById(rootView, id);
      if (ticketInfo == null) {
        break missingId;
      }

      id = R.id.venue;
      TextView venue = ViewBindings.findChildViewById(rootView, id);
      if (venue == null) {
        break missingId;
      }

      // All nineteen views were found, so the constructor receives no nulls.
      return new RowEventBinding((RelativeLayout) rootView, adultPrice, bookTicket, earlyBird,
          earlyBirdAdultPrice, earlyBirdInfo, earlyBirdKidsPrice, eventCardView, eventDate,
          eventDescription, eventImage, eventTime, eventTitle, freeEvent, groupLayout,
          individualTicket, kidsPrice, paidEvent, ticketInfo, venue);
    }
    // Only reached through a break, so id names the view that was missing. The resource name reads
    // like "com.jalvavel.jaayka:id/venue".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is unchecked, so callers of bind and inflate declare nothing, and a
    // layout that lacks a view surfaces as a runtime crash.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

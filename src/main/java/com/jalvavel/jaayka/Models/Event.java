/*
 * Holds one event's details: dates and times as unparsed strings, ticket flags and counts, and
 * Price objects for the ticket, early-bird and group tiers. Every field has a getter. All fields
 * except venue are public, so they can also be written directly.
 */
package com.jalvavel.jaayka.Models;

import java.util.List;

public class Event {

    /**
     * Dates and times stay as strings, and no format is checked here. Parsing or comparing them is
     * left to callers.
     */
    public String eventID, restID, eventDate, ticketClosingDate, startTime, endTime, updatedBy,
            updatedOn, title, eventFlyer, description, earlyBirdEndDate;
    private String venue;
    public boolean onlineBooking, individualTicket, groupTicket, freeEvent, earlyBird, active;
    /**
     * Unset counts and ages default to 0, which cannot be told apart from a real zero.
     */
    public int minKidsAge, maxKidsAge, numberOfTicketsAllocated, ticketStartFrom, nextAvailable;
    /**
     * Unset Price fields are null, so read them with a null check.
     */
    public Price earlyBirdPrice, ticketPrice;
    /**
     * groupPrice is null when absent, not an empty list, and the getter returns this same list.
     */
    public List<Price> groupPrice;

    public String getEventID() {
        return eventID;
    }

    public String getRestID() {
        return restID;
    }

    public String getTitle() {
        return title;
    }

    public String getEventFlyer() {
        return eventFlyer;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isEarlyBird() {
        return earlyBird;
    }

    public boolean isFreeEvent() {
        return freeEvent;
    }

    public boolean isGroupTicket() {
        return groupTicket;
    }

    public boolean isOnlineBooking() {
        return onlineBooking;
    }

    public boolean isIndividualTicket() {
        return individualTicket;
    }

    public int getMaxKidsAge() {
        return maxKidsAge;
    }

    public int getMinKidsAge() {
        return minKidsAge;
    }

    public int getNextAvailable() {
        return nextAvailable;
    }

    public int getNumberOfTicketsAllocated() {
        return numberOfTicketsAllocated;
    }

    public int getTicketStartFrom() {
        return ticketStartFrom;
    }

    public String getDescription() {
        return description;
    }

    public String getEarlyBirdEndDate() {
        return earlyBirdEndDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTicketClosingDate() {
        return ticketClosingDate;
    }

    public String getVenue() {
        return venue;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public Price getTicketPrice() {
        return ticketPrice;
    }

    public Price getEarlyBirdPrice() {
        return earlyBirdPrice;
    }

    public List<Price> getGroupPrice() {
        return groupPrice;
    }
}

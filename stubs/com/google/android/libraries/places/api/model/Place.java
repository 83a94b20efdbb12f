// Stand-in for Google Places SDK's Place (com.google.android.libraries.places): a place found by
// the autocomplete stand-in, holding only the fields that were asked for (the others are null).
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public class Place {

    public enum Field {
        ID, NAME, ADDRESS, LAT_LNG, ADDRESS_COMPONENTS
    }

    private final String formattedAddress;
    private final LatLng latLng;
    private final AddressComponents addressComponents;

    public Place(String formattedAddress, LatLng latLng, AddressComponents addressComponents) {
        this.formattedAddress = formattedAddress;
        this.latLng = latLng;
        this.addressComponents = addressComponents;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }
}

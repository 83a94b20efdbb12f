// Stand-in for Google Places SDK's PlaceSelectionListener (com.google.android.libraries.places):
// told the place the autocomplete stand-in found, or why it found none.
package com.google.android.libraries.places.widget.listener;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;

public interface PlaceSelectionListener {

    void onPlaceSelected(Place place);

    void onError(Status status);
}

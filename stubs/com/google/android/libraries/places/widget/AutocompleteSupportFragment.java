// Stand-in for Google Places SDK's AutocompleteSupportFragment (com.google.android.libraries.places),
// the address search box. Instead of asking Google, the text typed into its field is looked up,
// when the keyboard's Done or Enter is pressed, in the small address table addresses.json beside
// this file: the first address containing the text (ignoring case) goes to onPlaceSelected, no
// match to onError.
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Unlike the Places widget, which needs Places.initialize with an API key and opens Google's
 * autocomplete screen when its field is tapped, this stub is a plain single-line EditText that
 * needs no key or network. Done or Enter runs lookUp, which rereads addresses.json each time and
 * calls the listener given to setOnPlaceSelectedListener. That listener must be set before the
 * user submits, and so must setPlaceFields before a match is found.
 */
public class AutocompleteSupportFragment extends Fragment {

    /** One row of addresses.json. */
    private static class KnownAddress {
        String formattedAddress, streetNumber, postalCode, country;
        double latitude, longitude;
    }

    private EditText editText;
    private CharSequence hint;
    private List<Place.Field> placeFields;
    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        editText = new EditText(inflater.getContext());
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setHint(hint);
        editText.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                lookUp(String.valueOf(editText.getText()));
                return true;
            }
            return false;
        });
        return editText;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public void setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields = placeFields;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    private void lookUp(String text) {
        String typed = text.trim().toLowerCase(Locale.UK);
        if (!typed.isEmpty()) {
            for (KnownAddress known : knownAddresses()) {
                if (known.formattedAddress.toLowerCase(Locale.UK).contains(typed)) {
                    editText.setText(known.formattedAddress);
                    listener.onPlaceSelected(toPlace(known));
                    return;
                }
            }
        }
        listener.onError(new Status(CommonStatusCodes.ERROR, "No address found for \"" + text + "\"."));
    }

    /** Only the fields given to setPlaceFields are filled in; the others stay null. */
    private Place toPlace(KnownAddress known) {
        return new Place(
                placeFields.contains(Place.Field.ADDRESS) ? known.formattedAddress : null,
                placeFields.contains(Place.Field.LAT_LNG) ? new LatLng(known.latitude, known.longitude) : null,
                placeFields.contains(Place.Field.ADDRESS_COMPONENTS) ? new AddressComponents(Arrays.asList(
                        new AddressComponent(known.streetNumber, Collections.singletonList("street_number")),
                        new AddressComponent(known.postalCode, Collections.singletonList("postal_code")),
                        new AddressComponent(known.country, Arrays.asList("country", "political")))) : null);
    }

    private static KnownAddress[] knownAddresses() {
        try (Reader reader = new InputStreamReader(
                AutocompleteSupportFragment.class.getResourceAsStream("addresses.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, KnownAddress[].class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

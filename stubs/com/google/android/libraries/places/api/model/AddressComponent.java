// Stand-in for Google Places SDK's AddressComponent (com.google.android.libraries.places): one
// part of an address, e.g. "SW9 0JQ" with the type "postal_code".
package com.google.android.libraries.places.api.model;

import java.util.List;

public class AddressComponent {

    private final String name;
    private final List<String> types;

    public AddressComponent(String name, List<String> types) {
        this.name = name;
        this.types = types;
    }

    public String getName() {
        return name;
    }

    public List<String> getTypes() {
        return types;
    }
}

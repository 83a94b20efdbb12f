// Stand-in for Google Places SDK's Places (com.google.android.libraries.places): records that the
// client was initialised. The key is not used, as no Google server is asked.
package com.google.android.libraries.places.api;

import android.content.Context;

public class Places {

    private static boolean initialized;

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}

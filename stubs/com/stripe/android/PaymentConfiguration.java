// Stand-in for Stripe's PaymentConfiguration (com.stripe:stripe-android): keeps the publishable
// key the payment sheet would use. No Stripe account or network is involved.
package com.stripe.android;

import android.content.Context;

public class PaymentConfiguration {

    private static String publishableKey;

    public static void init(Context context, String publishableKey) {
        PaymentConfiguration.publishableKey = publishableKey;
    }
}

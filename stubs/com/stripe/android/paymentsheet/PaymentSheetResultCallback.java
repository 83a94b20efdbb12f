// Stand-in for Stripe's PaymentSheetResultCallback (com.stripe:stripe-android): receives the
// outcome of a payment sheet.
package com.stripe.android.paymentsheet;

public interface PaymentSheetResultCallback {

    void onPaymentSheetResult(PaymentSheetResult paymentSheetResult);
}

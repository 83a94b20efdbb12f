package com.stripe.android.paymentsheet;

/**
 * Test only: makes the payment sheet stand-in's next presentation answer Completed, as if the
 * customer had paid.
 */
public final class PaidPaymentSheet {

    public static void completeNextPresentation() {
        PaymentSheet.nextResult = new PaymentSheetResult.Completed();
    }
}

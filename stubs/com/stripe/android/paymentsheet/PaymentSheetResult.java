// Stand-in for Stripe's PaymentSheetResult (com.stripe:stripe-android): the three outcomes of a
// payment sheet.
package com.stripe.android.paymentsheet;

public abstract class PaymentSheetResult {

    PaymentSheetResult() {
    }

    public static final class Completed extends PaymentSheetResult {
    }

    public static final class Canceled extends PaymentSheetResult {
    }

    public static final class Failed extends PaymentSheetResult {
        private final Throwable error;

        public Failed(Throwable error) {
            this.error = error;
        }

        public Throwable getError() {
            return error;
        }
    }
}

// Stand-in for Stripe's PaymentSheet (com.stripe:stripe-android), the billing service's payment
// screen. It shows nothing and takes no money: a presentation answers Canceled (unpaid) through the
// fragment's activity-result registry, or Failed when there is no payment intent to pay. Nothing
// here answers Completed: only test code, in this package under src/test, may set nextResult.
package com.stripe.android.paymentsheet;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.fragment.app.Fragment;

public class PaymentSheet {

    /**
     * Unset in the app. Test code alone sets it; the next presentation then answers it once.
     */
    static PaymentSheetResult nextResult;

    private final ActivityResultLauncher<String> launcher;

    /**
     * Registers for an activity result, so it must be constructed before the fragment is STARTED.
     */
    public PaymentSheet(Fragment fragment, PaymentSheetResultCallback callback) {
        launcher = fragment.registerForActivityResult(new ActivityResultContract<String, PaymentSheetResult>() {
            @Override
            public Intent createIntent(Context context, String paymentIntentClientSecret) {
                return new Intent();
            }

            // Answered at once, so no screen is ever started.
            @Override
            public SynchronousResult<PaymentSheetResult> getSynchronousResult(Context context, String paymentIntentClientSecret) {
                return new SynchronousResult<>(answer(paymentIntentClientSecret));
            }

            @Override
            public PaymentSheetResult parseResult(int resultCode, Intent intent) {
                return new PaymentSheetResult.Canceled();
            }
        }, callback::onPaymentSheetResult);
    }

    private static PaymentSheetResult answer(String paymentIntentClientSecret) {
        if (paymentIntentClientSecret == null || paymentIntentClientSecret.isEmpty()) {
            return new PaymentSheetResult.Failed(new IllegalArgumentException("No payment intent client secret."));
        }
        if (nextResult != null) {
            PaymentSheetResult result = nextResult;
            nextResult = null;
            return result;
        }
        return new PaymentSheetResult.Canceled();
    }

    public void presentWithPaymentIntent(String paymentIntentClientSecret, Configuration configuration) {
        launcher.launch(paymentIntentClientSecret);
    }

    public static class CustomerConfiguration {
        private final String id;
        private final String ephemeralKeySecret;

        public CustomerConfiguration(String id, String ephemeralKeySecret) {
            this.id = id;
            this.ephemeralKeySecret = ephemeralKeySecret;
        }
    }

    public static class Configuration {
        private final String merchantDisplayName;
        private final CustomerConfiguration customer;
        private final boolean allowsDelayedPaymentMethods;

        private Configuration(Builder builder) {
            this.merchantDisplayName = builder.merchantDisplayName;
            this.customer = builder.customer;
            this.allowsDelayedPaymentMethods = builder.allowsDelayedPaymentMethods;
        }

        public static class Builder {
            private final String merchantDisplayName;
            private CustomerConfiguration customer;
            private boolean allowsDelayedPaymentMethods;

            public Builder(String merchantDisplayName) {
                this.merchantDisplayName = merchantDisplayName;
            }

            public Builder customer(CustomerConfiguration customer) {
                this.customer = customer;
                return this;
            }

            public Builder allowsDelayedPaymentMethods(boolean allowsDelayedPaymentMethods) {
                this.allowsDelayedPaymentMethods = allowsDelayedPaymentMethods;
                return this;
            }

            public Configuration build() {
                return new Configuration(this);
            }
        }
    }
}

/*
 * Stand-in for Google Mobile Ads' AdRequest (the ads SDK is not served here): a request carries
 * nothing, since there is no ad service to send it to.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public final class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    // There is no ad service here: every load fails, answered later on the main thread as a real
    // load is, to the listener set by then.
    static void answerFailed(Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener.get() != null) {
                listener.get().onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

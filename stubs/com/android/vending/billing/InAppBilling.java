/*
 * Stand-in for the store's in-app billing, which cannot be reached here. A purchase answers
 * unpaid, later on the main thread as the store's answer would come; only a test's own call of
 * setPaidForTests makes it answer paid.
 */
package com.android.vending.billing;

import android.os.Handler;
import android.os.Looper;

public class InAppBilling {

    public interface PurchaseListener {
        void onPurchaseFinished(String sku, boolean paid);
    }

    private static boolean paidForTests;
    private PurchaseListener listener;

    public InAppBilling(PurchaseListener listener) {
        this.listener = listener;
    }

    public void purchase(String sku) {
        boolean paid = paidForTests;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchaseFinished(sku, paid));
    }

    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }
}

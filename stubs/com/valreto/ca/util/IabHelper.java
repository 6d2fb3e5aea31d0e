package com.valreto.ca.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the in-app billing helper: there is no billing service here. Setup succeeds, the
 * inventory query succeeds with nothing owned and a purchase flow fails, so the player stays
 * unpaid. Only a test's own call to markOwnedForTest makes a SKU owned and purchasable.
 */
public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private static final Set<String> ownedForTest = new HashSet<String>();

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the SKU counts as owned and its purchase flow goes through. */
    public static void markOwnedForTest(String sku) {
        ownedForTest.add(sku);
    }

    public static void clearOwnedForTest() {
        ownedForTest.clear();
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful (no billing service)"));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful"),
                new Inventory(new HashSet<String>(ownedForTest)));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String payload) {
        if (ownedForTest.contains(sku)) {
            listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Purchase successful"), new Purchase(sku));
        } else {
            listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_UNAVAILABLE, "Billing service unavailable"), null);
        }
    }

    /** No purchase is ever left pending for an activity result. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}

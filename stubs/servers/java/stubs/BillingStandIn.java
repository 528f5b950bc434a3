/*
 * Stand-in for the Play Store's billing service, bound by the host (tests and the start). It answers
 * unpaid: no purchases, and every buy intent is refused (BILLING_UNAVAILABLE).
 */
package stubs;

import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

public class BillingStandIn extends IInAppBillingService.Stub {
    static final int BILLING_UNAVAILABLE = 3;

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
        return bundle;
    }
}

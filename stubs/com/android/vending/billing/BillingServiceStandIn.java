// Stand-in for Google Play's billing service, which is not rebuilt here: it answers price
// queries from the stand-in product catalog and buys nothing.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import store.ProductCatalog;

public class BillingServiceStandIn extends IInAppBillingService.Stub {

    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_DEVELOPER_ERROR = 5;

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle reply = new Bundle();
        if (apiVersion != 3) {
            reply.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
            return reply;
        }
        ArrayList<String> ids = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (!"inapp".equals(type) && !"subs".equals(type) || ids == null) {
            reply.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
            return reply;
        }
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String id : ids) {
                // Prices, titles and currencies come from the local ProductCatalog, not from
                // Google Play's servers as in the real billing service. Any id missing from that
                // catalog is left out of DETAILS_LIST.
                String[] product = ProductCatalog.find(id);
                if (product != null) {
                    details.add(new JSONObject()
                            .put("productId", id)
                            .put("type", type)
                            .put("price", product[ProductCatalog.PRICE])
                            .put("price_amount_micros", Long.parseLong(product[ProductCatalog.MICROS]))
                            .put("price_currency_code", product[ProductCatalog.CURRENCY])
                            .put("title", product[ProductCatalog.TITLE])
                            .put("description", product[ProductCatalog.DESCRIPTION])
                            .toString());
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        reply.putInt("RESPONSE_CODE", RESULT_OK);
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }
}

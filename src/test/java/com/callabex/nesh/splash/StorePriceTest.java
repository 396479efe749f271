/*
 * Checks MainActivity's price replies to Unity, read back from the log as "Shop.OnPrices: " plus a
 * JSON object keyed by each product's position in the query. Google Play answers through a billing
 * service bound by the Robolectric shadow, or with an empty body when none is bound; Huawei
 * answers only once the main looper idles, and an empty id list gets an empty body.
 */
package com.callabex.nesh.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorePriceTest {

    private static JSONObject reply() throws Exception {
        String message = TestHost.lastUnityMessage();
        // "Shop.OnPrices: " is 15 characters (4, 1, 8, 1 and a space), so substring(15) is the
        // JSON; the empty-body tests compare the whole message instead.
        assertEquals("Shop.OnPrices: ", message.substring(0, 15));
        return new JSONObject(message.substring(15));
    }

    @Test
    public void googlePlayAnswersPricesByPosition() throws Exception {
        // Plays Play's part: the billing service that bindService reaches.
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", "BillingService"), new BillingServiceStandIn());
        MainActivity activity = TestHost.startMain();
        // Idling runs the queued bind callback, so the service is connected before the query.
        shadowOf(Looper.getMainLooper()).idle();

        activity.QuerySkuCurrency("gem_1, gem_2", "Shop", "OnPrices");

        JSONObject prices = reply();
        assertEquals(2, prices.length());
        assertEquals("gem_1", prices.getJSONObject("0").getString("productId"));
        assertEquals("$4.99", prices.getJSONObject("1").getString("price"));
        // 4,990,000 micros is 4.99 times 1,000,000, matching the "$4.99" price of the same entry.
        assertEquals(4990000L, prices.getJSONObject("1").getLong("price_amount_micros"));
    }

    @Test
    public void googlePlayWithoutServiceAnswersEmpty() {
        MainActivity activity = TestHost.startMain();
        shadowOf(Looper.getMainLooper()).idle();

        activity.QuerySkuCurrency("gem_1", "Shop", "OnPrices");

        assertEquals("Shop.OnPrices: ", TestHost.lastUnityMessage());
    }

    @Test
    public void huaweiAnswersPricesLater() throws Exception {
        MainActivity activity = TestHost.startMain();

        activity.QueryHuaWeiSkuCurrency("gem_1,gem_2", "Shop", "OnPrices");
        // Unlike Play's answer, Huawei's is posted to the main looper, so it reaches Unity only
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject prices = reply();
        assertEquals(2, prices.length());
        assertEquals("USD", prices.getJSONObject("0").getString("price_currency_code"));
        assertEquals("60 Gems", prices.getJSONObject("1").getString("title"));
        assertEquals("gem_2", prices.getJSONObject("1").getString("productId"));
    }

    @Test
    public void huaweiFailureAnswersEmpty() {
        MainActivity activity = TestHost.startMain();

        activity.QueryHuaWeiSkuCurrency("", "Shop", "OnPrices");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Shop.OnPrices: ", TestHost.lastUnityMessage());
    }
}

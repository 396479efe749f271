// Stand-in for Huawei's in-app purchases (HMS IAP), which are not rebuilt here: the client
// answers price queries from the stand-in product catalog, later on the main thread as the
// real one does, and buys nothing.
package com.huawei.hms.iap;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;

import java.util.ArrayList;
import java.util.List;

import store.ProductCatalog;

public final class Iap {

    public static IapClient getIapClient(Activity activity) {
        return new IapClient() {
            @Override
            public Task<ProductInfoResult> obtainProductInfo(final ProductInfoReq request) {
                final Task<ProductInfoResult> task = new Task<>();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        List<ProductInfo> products = new ArrayList<>();
                        for (String id : request.getProductIds()) {
                            if (id.isEmpty()) {
                                task.complete(null, new IllegalArgumentException("empty product id"));
                                return;
                            }
                            String[] row = ProductCatalog.find(id);
                            if (row != null) {
                                products.add(new ProductInfo(row));
                            }
                        }
                        task.complete(new ProductInfoResult(products), null);
                    }
                });
                return task;
            }
        };
    }
}

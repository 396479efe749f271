// Stand-in for Huawei's in-app purchases (HMS IAP): the client, with the price query only.
package com.huawei.hms.iap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;

public interface IapClient {

    interface PriceType {
        int IN_APP_CONSUMABLE = 0;
    }

    Task<ProductInfoResult> obtainProductInfo(ProductInfoReq request);
}

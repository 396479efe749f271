// Stand-in for Huawei's in-app purchases (HMS IAP): one product's price, from a row of the
// stand-in product catalog.
package com.huawei.hms.iap.entity;

import store.ProductCatalog;

public class ProductInfo {

    private final String[] row;

    public ProductInfo(String[] row) {
        this.row = row;
    }

    public String getProductId() {
        return row[ProductCatalog.ID];
    }

    public String getProductName() {
        return row[ProductCatalog.TITLE];
    }

    public String getPrice() {
        return row[ProductCatalog.PRICE];
    }

    public long getMicrosPrice() {
        return Long.parseLong(row[ProductCatalog.MICROS]);
    }

    public String getCurrency() {
        return row[ProductCatalog.CURRENCY];
    }
}

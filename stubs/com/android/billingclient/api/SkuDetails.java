package com.android.billingclient.api;

/**
 * Stand-in for the billing library's product details: the SKU and its type.
 */
public class SkuDetails {

    final String sku;
    final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }
}

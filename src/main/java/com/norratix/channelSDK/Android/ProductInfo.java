/*
 * Holds one store product's id, name, description and price, all as strings. They are set once in
 * the constructor and only read after that, and the price is kept as text with no parsing or
 * checks.
 */
package com.norratix.channelSDK.Android;

public class ProductInfo {
    private String mProductID;
    private String mProductName;
    private String mProductDes;
    private String mProductPrice;

    public ProductInfo(String productID, String productName, String productDes, String productPrice) {
        mProductID = productID;
        mProductName = productName;
        mProductDes = productDes;
        mProductPrice = productPrice;
    }

    public String getProductID() {
        return mProductID;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getProductDes() {
        return mProductDes;
    }

    public String getProductPrice() {
        return mProductPrice;
    }
}

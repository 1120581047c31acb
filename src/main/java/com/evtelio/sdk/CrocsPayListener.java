/*
 * Purchase result callbacks; both success and failure identify the product by sku.
 */
package com.evtelio.sdk;

public interface CrocsPayListener {

    void onPaySuccess(String sku);

    void onPayFail(String sku, int code, String message);
}

/*
 * Callbacks for a payment's outcome: the order id on success, and the order id, a state code and a
 * message on failure.
 */
package com.telralia.sdk;

public interface TelraLiaPayListener {
    void onPaySuccess(String orderId);
    void onPayFail(String orderId, int stateCode, String message);
}

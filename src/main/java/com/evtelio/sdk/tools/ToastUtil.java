/*
 * Shows the given message as a long-duration toast in the given context.
 */
package com.evtelio.sdk.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showLongToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}

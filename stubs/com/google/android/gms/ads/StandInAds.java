// Helper for the Google Mobile Ads stand-ins (not part of the real SDK): delivers every load, and draws the
// full-screen overlay for the three full-screen ad types. Public only because they live in subpackages.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public final class StandInAds {
    private StandInAds() {
    }

    /** Posts loaded for a non-empty unit id, otherwise failed with an invalid-unit error. */
    public static void deliverLoad(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                failed.accept(new LoadAdError(1, "Invalid ad unit id"));
            } else {
                loaded.run();
            }
        });
    }

    /** Covers the activity's content; "Close" removes it, runs onClose, then reports dismissal. */
    public static void showOverlay(Activity activity, String label, FullScreenContentCallback callback, Runnable onClose) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0xFF202020);
        overlay.setOnClickListener(v -> {
            if (callback != null) {
                callback.onAdClicked();
            }
        });

        TextView text = new TextView(activity);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        overlay.addView(text, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            content.removeView(overlay);
            if (onClose != null) {
                onClose.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
        overlay.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        content.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
        });
    }
}

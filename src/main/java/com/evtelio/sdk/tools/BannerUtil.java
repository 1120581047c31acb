/*
 * Places a banner ad view on top of an activity's content frame and replaces any banner added
 * earlier. An existing banner is found by its fixed id and detached. The caller's layout params
 * are then normalized, and the ad view is wrapped in a new frame that carries that id and the
 * listener as a tag. That frame is added to the content frame.
 */
package com.evtelio.sdk.tools;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.evtelio.sdk.internal.listeners.BannerListener;

public class BannerUtil {
    /**
     * Changes the given params in place. Unset gravity becomes Gravity.BOTTOM, width
     * WRAP_CONTENT becomes MATCH_PARENT and height MATCH_PARENT becomes WRAP_CONTENT. Other values
     * are kept.
     */
    public static void checkFrameLayoutParams(FrameLayout.LayoutParams layoutParams) {
            if (FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY == layoutParams.gravity) {
                layoutParams.gravity = Gravity.BOTTOM;
            }

            if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

    }

    public static void addBannerViewToActivity(Activity activity, FrameLayout.LayoutParams bannerParams, View adView, BannerListener bannerListener) {
        FrameLayout frameLayoutRoot = null;
        View existingBanner = null;

        try {
            // Looking up the fixed id lets a later call find the container a previous call added,
            // so repeated calls replace the banner instead of stacking a second one.
            existingBanner = activity.findViewById(R.id.crocs_banner);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (existingBanner != null) {
            ViewParent parent = existingBanner.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(existingBanner);
                LogUtilsTool.d("Remove exist banner");
            }
        }

        // The params are changed in place before both uses below. The same object lays out the ad
        // inside the container and the container inside the content frame, so a WRAP_CONTENT width
        // becomes MATCH_PARENT for both.
        checkFrameLayoutParams(bannerParams);
        FrameLayout adContainer = new FrameLayout(activity);
        // The listener is stored as a tag under the same id, so code holding the container can get
        // it back with getTag.
        adContainer.setTag(R.id.crocs_banner, bannerListener);
        adContainer.addView(adView, bannerParams);
        adContainer.setId(R.id.crocs_banner);

        try {
            View contentView = activity.findViewById(android.R.id.content);
            // The container is attached only when the content view is a FrameLayout. Otherwise
            // nothing is added, only a log line records it, and the listener is not called.
            if (contentView instanceof FrameLayout) {
                frameLayoutRoot = (FrameLayout)contentView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (frameLayoutRoot != null) {
            frameLayoutRoot.addView(adContainer, bannerParams);
        } else {
            LogUtilsTool.d("frameLayoutRoot is null");
        }

    }
}

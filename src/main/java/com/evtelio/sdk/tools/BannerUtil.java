package com.evtelio.sdk.tools;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.evtelio.sdk.internal.listeners.BannerListener;

public class BannerUtil {
    /**
     * Changes the given params in place. Unset gravity (-1) becomes 80, width -2 becomes -1 and
     * height -1 becomes -2. Other values are kept.
     */
    public static void checkFrameLayoutParams(FrameLayout.LayoutParams layoutParams) {
            if (-1 == layoutParams.gravity) {
                layoutParams.gravity = 80;
            }

            if (layoutParams.width == -2) {
                layoutParams.width = -1;
            }

            if (layoutParams.height == -1) {
                layoutParams.height = -2;
            }

    }

    public static void addBannerViewToActivity(Activity activity, FrameLayout.LayoutParams bannerParams, View adView, BannerListener bannerListener) {
        FrameLayout frameLayoutRoot = null;
        View next = null;

        try {
            next = activity.findViewById(R.id.crocs_banner);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Removing any earlier container with this id keeps at most one banner per activity.
        if (next != null) {
            ViewParent parent = next.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(next);
                LogUtilsTool.d("Remove exist banner");
            }
        }

        checkFrameLayoutParams(bannerParams);
        FrameLayout adContainer = new FrameLayout(activity);
        adContainer.setTag(R.id.crocs_banner, bannerListener);
        adContainer.addView(adView, bannerParams);
        // The id goes on the container, so the next call finds and removes this whole container,
        // not just the ad view.
        adContainer.setId(R.id.crocs_banner);

        try {
            View contentView = activity.findViewById(16908290);
            if (contentView instanceof FrameLayout) {
                frameLayoutRoot = (FrameLayout)contentView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the root view is not a FrameLayout, the banner is not attached and no listener is
        // told.
        if (frameLayoutRoot != null) {
            frameLayoutRoot.addView(adContainer, bannerParams);
        } else {
            LogUtilsTool.d("frameLayoutRoot is null");
        }

    }
}

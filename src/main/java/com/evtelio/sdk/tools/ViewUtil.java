/*
 * Builds plain Android views in code for a mock banner ad, a splash screen and full-screen
 * immersive mode, and converts between dp, sp and pixels. mockBannerUi attaches a white
 * RelativeLayout to the activity's content FrameLayout and gives it the id R.id.crocs_banner, with
 * the listener stored as a tag under the same key. mockBannerUiDismiss later finds that view by
 * id, removes it and calls onAdDismiss on the stored listener. Both the close button and
 * mockBannerUiDismiss detach the banner only while it still has a parent, so one banner is
 * dismissed once. dpToPx sizes the banner's children and the splash icon.
 */
package com.evtelio.sdk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtelio.sdk.CrocsBannerAdListener;
import com.evtelio.sdk.ad.R;

public class ViewUtil {
    /**
     * 关闭正在展示的Mock版Banner广告，并回调onAdDismiss
     */
    public static void mockBannerUiDismiss(Activity activity) {
        //寻找是否已经有在展示的Mock版Banner广告，如果有则消失
        View oldView = activity.findViewById(R.id.crocs_banner);
        // With no banner of this id in the view tree, the method does nothing and fires no
        // callback.
        if (oldView != null) {
            ViewParent parent = oldView.getParent();
            if (parent != null) {
                // The tag is read before removal; it holds the listener given to mockBannerUi, and
                // a null or non-listener tag means the view is removed with no callback.
                Object tag = oldView.getTag(R.id.crocs_banner);
                ((ViewGroup) parent).removeView(oldView);
                if (tag instanceof CrocsBannerAdListener) {
                    ((CrocsBannerAdListener) tag).onAdDismiss();
                }
            }
        }
    }

    /**
     * 展示Mock版Banner广告（白色背景，有文字和关闭按钮）
     */
    public static void mockBannerUi(Activity activity, FrameLayout.LayoutParams layoutParams,
                                    CrocsBannerAdListener crocsBannerAdListener) {
        // content stays null when activity is null, when the content view is not a FrameLayout, or
        // when the lookup throws; then nothing is shown and no callback fires.
        FrameLayout content = null;
        try {
            if (activity != null) {
                View contentView = activity.findViewById(android.R.id.content);
                if (contentView instanceof FrameLayout) {
                    content = (FrameLayout) contentView;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (content != null) {
            RelativeLayout contentRoot = new RelativeLayout(activity);
            // The id lets mockBannerUiDismiss find this view later, and the tag under the same key
            // carries the listener it calls.
            contentRoot.setId(R.id.crocs_banner);
            contentRoot.setTag(R.id.crocs_banner, crocsBannerAdListener);
            contentRoot.setBackgroundColor(Color.WHITE);
            // Clicks on the banner background land here, while the Button handles its own clicks,
            // so pressing close does not also count as an ad click.
            contentRoot.setOnClickListener(view -> {
                crocsBannerAdListener.onAdClick();
                Toast.makeText(activity, "banner click", Toast.LENGTH_SHORT).show();
            });

            TextView textView = new TextView(activity);
            textView.setText("This is banner ad");
            textView.getPaint().setFakeBoldText(true);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

            Button button = new Button(activity);
            button.setText("close");
            button.setOnClickListener(view -> {
                // After the first removal the parent is null, so a repeated close click neither
                // removes again nor calls onAdDismiss again.
                ViewParent parent = contentRoot.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(contentRoot);
                    crocsBannerAdListener.onAdDismiss();
                }
            });

            // 添加显示文字
            RelativeLayout.LayoutParams textLP = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(activity, 50));
            // The text is centred in the banner at 50dp tall; its width wraps the text.
            textLP.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            contentRoot.addView(textView, textLP);

            // 添加关闭按钮
            RelativeLayout.LayoutParams closeLP = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(activity, 50));
            closeLP.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            closeLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            // setMarginEnd takes raw pixels, so this 20 is not scaled by density, unlike the 50dp
            // heights.
            closeLP.setMarginEnd(20);
            contentRoot.addView(button, closeLP);

            // 添加进入contentView
            content.addView(contentRoot, layoutParams);
            //回调一下加载成功与展示
            crocsBannerAdListener.onAdLoaded();
            // The listener is called without a null check here and in both click handlers, so
            // callers must pass a non-null one; load and show fire right after the view is added.
            crocsBannerAdListener.onAdShow();
        }
    }

    /**
     * Replaces the activity's whole content with a white screen: the app icon 150dp square in the
     * centre and a grey version line at the bottom. When MetaDataUtil.getAppIcon returns null, the
     * screen stays plain white with neither icon nor text.
     */
    public static void splashActivityUIConfig(final Activity activity, boolean isFirstLoad) {
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setBackgroundColor(Color.WHITE);
        Drawable appIcon = MetaDataUtil.getAppIcon(activity);
        if (appIcon != null) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageDrawable(appIcon);
            int wh = dpToPx(activity, 150);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(wh, wh);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            relativeLayout.addView(imageView, layoutParams);

            try {
                TextView textView = new TextView(activity);
                textView.setTextColor(0xff999999);
                // A NameNotFoundException here drops only the version text; the icon has already
                // been added.
                PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                // For versionName "1.2" this shows "V1.2    Loading ...", or "V1.2    First
                // Loading ..." on a first load.
                textView.setText(isFirstLoad ? "V" + pi.versionName + "    First Loading ..." : "V" + pi.versionName + "    Loading ...");
                RelativeLayout.LayoutParams textLP = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textLP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                textLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                textLP.bottomMargin = dpToPx(activity, 5);
                relativeLayout.addView(textView, textLP);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        activity.setContentView(relativeLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Opens a fixed store details page through ACTION_VIEW; NEW_TASK lets a non-activity Context
     * start it.
     */
    public static void goToPlay(Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox"));
        context.startActivity(intent);
    }

    public static float spToPx(Context context, float sp) {
        // scaledDensity includes the user's font scale, so 14sp at density 2.0 and font scale 1.15
        // gives 14 × 2.3 = 32.2px.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (sp * fontScale);
    }

    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The cast truncates, so 45px at density 2.0 gives 22, not 23.
        return (int) (pxValue / scale);
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The cast truncates toward zero: 50dp at density 2.625 is 131.25, returned as 131.
        return (int) (dp * scale);
    }

    /**
     * Lets the window draw into the display cutout on API 30 and later, then hides the status and
     * navigation bars in immersive mode, where an edge swipe shows them again.
     */
    public static void hideSystemUI(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        final WindowManager.LayoutParams attrs = window.getAttributes();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
        }
        // The attributes are a copy until set back, so the cutout mode takes effect only through
        // this call.
        window.setAttributes(attrs);
        window.getDecorView().setSystemUiVisibility(
                // hide nav bar
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        // lay out behind the nav bar
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        // hide status bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // lay out behind the status bar
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // keep a stable layout
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        // immersive mode
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }
}

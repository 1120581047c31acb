/*
 * Answers the init and readiness checks with success and true, and mocks each ad format on the
 * main thread. buildSplashView() draws the splash over the given activity's content and runs its
 * own five-step countdown on mHandler. A click, a skip or the end of the countdown each clear that
 * handler and then report to the splash listener. The reward and interstitial calls store their
 * listener in a field and then start DemoTelraLiaAdActivity, so each call replaces the listener
 * kept from the call before.
 */
package com.telralia.sdk.demo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telralia.sdk.TelraLiaInitListener;
import com.telralia.sdk.TelraLiaInterstitialAdListener;
import com.telralia.sdk.TelraLiaRewardListener;
import com.telralia.sdk.TelraLiaSplashAdListener;
import com.telralia.sdk.ad.R;
import com.telralia.sdk.internal.ITelraLiaAdInterface;
import com.evtelio.sdk.tools.ViewUtil;

/**
 * This implementation of ITelraLiaAdInterface reports init success at once and draws its ads
 * locally. The splash is added over the activity's content view; reward and interstitial ads open
 * DemoTelraLiaAdActivity.
 */
public class DemoTelraLiaAd implements ITelraLiaAdInterface {

    /**
     * All splash countdown steps run on this main-thread handler. removeCallbacksAndMessages(null)
     * clears every pending step at once, so a click or skip also stops the countdown from
     * reporting its own dismiss.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private TelraLiaInterstitialAdListener mTelraLiaInterstitialAdListener;
    private TelraLiaRewardListener mTelraLiaRewardListener;

    /**
     * Returns the listener from the latest showRewardAd call, or null before any such call.
     */
    public TelraLiaRewardListener getTelraLiaRewardListener() {
        return mTelraLiaRewardListener;
    }

    public TelraLiaInterstitialAdListener getTelraLiaInterstitialAdListener() {
        return mTelraLiaInterstitialAdListener;
    }

    @Override
    public void initSdk(Application application, Class<?> activityClass, final TelraLiaInitListener telraLiaInitListener) {
        // Success is reported synchronously, before initSdk returns, and neither the application
        // nor the activity class is read.
        telraLiaInitListener.onInitSuccess();
    }

    @Override
    public void showSplashAd(final Activity activity, final TelraLiaSplashAdListener telraLiaSplashAdListener) {
        View.OnClickListener playClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store page opens first, then pending countdown steps are cleared, then
                // onAdClick is reported before onAdDismiss(false), so the listener sees both
                // events for a single click.
                goToPlay(activity);
                mHandler.removeCallbacksAndMessages(null);
                telraLiaSplashAdListener.onAdClick();
                telraLiaSplashAdListener.onAdDismiss(false);
            }
        };
        View.OnClickListener skipClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.removeCallbacksAndMessages(null);
                // isSkip is true only on this path; the click and the countdown both report false.
                telraLiaSplashAdListener.onAdDismiss(true);
            }
        };
        buildSplashView(activity, activity.findViewById(android.R.id.content), playClickListener, skipClickListener, telraLiaSplashAdListener);
    }

    private void goToPlay(Context context) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox"));
        context.startActivity(i);
    }

    /**
     * The full-screen overlay is added as the last child of parent, so it sits above the content
     * already there; the listener calls are wired only after the views are attached.
     */
    private void buildSplashView(Activity activity, ViewGroup parent, View.OnClickListener playListener, View.OnClickListener skipListener, TelraLiaSplashAdListener telraLiaSplashAdListener) {
        RelativeLayout rootView = new RelativeLayout(activity);
        rootView.setBackgroundColor(Color.GRAY);

        TextView textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setText("This is splash AD");
        // spToPx already returns pixels, so the size is set with COMPLEX_UNIT_PX to avoid scaling
        // it twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtil.spToPx(activity, 10));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        rootView.addView(textView, lp);

        TextView skipTextView = new TextView(activity);
        skipTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtil.spToPx(activity, 6));
        skipTextView.setPadding(ViewUtil.dpToPx(activity, 2), ViewUtil.dpToPx(activity, 2), ViewUtil.dpToPx(activity, 4), ViewUtil.dpToPx(activity, 4));
        skipTextView.setTextColor(Color.WHITE);
        skipTextView.setText("Skip AD 5S");
        skipTextView.setBackground(activity.getResources().getDrawable(R.drawable.telralia_ad_spalsh_skip));
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.topMargin = ViewUtil.dpToPx(activity, 25);
        lp2.setMarginEnd(ViewUtil.dpToPx(activity, 25));
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_END);
        rootView.addView(skipTextView, lp2);
        parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setOnClickListener(playListener);
        skipTextView.setOnClickListener(skipListener);

        // The counter lives in a one-element array so the anonymous Runnable can change it. Trace:
        // the run at 1 s sets 4 and shows "Skip AD 4S", the runs at 2 to 5 s count down to 0, and
        // the run at about 6 s finds 0 and reports the dismiss, so an untouched splash lasts about
        // six seconds.
        final int[] count = {5};
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (count[0] <= 0) {
                    mHandler.removeCallbacksAndMessages(null);
                    telraLiaSplashAdListener.onAdDismiss(false);
                } else {
                    count[0]--;
                    skipTextView.setText("Skip AD " + count[0] + "S");
                    mHandler.postDelayed(this, 1000);
                }
            }
        };
        mHandler.postDelayed(runnable, 1000);
        // onAdLoaded is reported synchronously, after the overlay and the countdown are already in
        // place.
        telraLiaSplashAdListener.onAdLoaded();
    }

    @Override
    public void showRewardAd(Activity activity, TelraLiaRewardListener telraLiaRewardListener) {
        this.mTelraLiaRewardListener = telraLiaRewardListener;
        // The listener is stored before the activity starts, so it is already set when that
        // activity's onCreate runs.
        DemoTelraLiaAdActivity.startReward(activity);
    }

    @Override
    public void showInterstitialAd(Activity activity, TelraLiaInterstitialAdListener telraLiaInterstitialAdListener) {
        this.mTelraLiaInterstitialAdListener = telraLiaInterstitialAdListener;
        DemoTelraLiaAdActivity.startInterstitial(activity);
    }

    @Override
    public void showInterstitialAd(Activity activity, String adTag, TelraLiaInterstitialAdListener telraLiaInterstitialAdListener) {
        this.mTelraLiaInterstitialAdListener = telraLiaInterstitialAdListener;
        DemoTelraLiaAdActivity.startInterstitial(activity);
    }

    @Override
    public void showRewardAd(Activity activity, String rewardTag, TelraLiaRewardListener telraLiaRewardListener) {
        this.mTelraLiaRewardListener = telraLiaRewardListener;
        DemoTelraLiaAdActivity.startReward(activity);
    }

    @Override
    public boolean canShowSplashAd() {
        return true;
    }

    @Override
    public boolean isInit() {
        return true;
    }
}

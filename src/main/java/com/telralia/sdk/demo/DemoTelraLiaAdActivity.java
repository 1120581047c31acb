/*
 * Renders one mock ad chosen by an int extra: a reward ad that counts down before granting its
 * reward, or an interstitial with a Close button. Events go to whichever listener TelraLiaAdSdk's
 * getters return at the moment of each call, and that listener is checked for null every time.
 * mHandler carries the delayed countdown and the deferred callbacks, and onDestroy clears it. Back
 * and Close both go through dismiss(), which in reward mode closes only once the reward button is
 * enabled.
 */
package com.telralia.sdk.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telralia.sdk.TelraLiaAdSdk;
import com.evtelio.sdk.tools.ViewUtil;

import java.util.Random;

/**
 * This activity draws a mock reward or interstitial ad and reports its events to the listeners
 * that TelraLiaAdSdk returns.
 */
public class DemoTelraLiaAdActivity extends Activity {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private static final String TYPE = "type";
    private static final int TYPE_REWARD = 1;
    private static final int TYPE_INTERSTITIAL = 2;
    /**
     * This initial value is replaced in onCreate, where an intent without the extra yields
     * TYPE_REWARD instead.
     */
    private int mType = TYPE_INTERSTITIAL;
    /**
     * dismiss() reads this button's enabled state to decide whether a reward ad may close.
     */
    private Button mButton;

    public static void startReward(Context context) {
        start(context, TYPE_REWARD);
    }

    public static void startInterstitial(Context context) {
        start(context, TYPE_INTERSTITIAL);
    }

    /**
     * The ad type travels as an int extra that onCreate reads back.
     */
    private static void start(Context context, int type) {
        Intent intent = new Intent(context, DemoTelraLiaAdActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (TelraLiaAdSdk._mIsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        setContentView(relativeLayout);
        // A missing extra falls back to TYPE_REWARD; any value other than TYPE_REWARD builds the
        // interstitial.
        mType = getIntent().getIntExtra(TYPE, TYPE_REWARD);
        setTitle("Mock ad display");
        if (mType == TYPE_REWARD) {
            buildRewardAd(relativeLayout);
        } else {
            buildInterstitialAd(relativeLayout);
        }
    }

    private void buildInterstitialAd(RelativeLayout relativeLayout) {
        TextView textView = new TextView(this);
        int id = View.generateViewId();
        // dpToPx returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled a second
        // time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtil.dpToPx(this, 10));
        textView.setId(id);
        textView.setText("This is interstitial ad");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        relativeLayout.addView(textView, layoutParams);

        mButton = new Button(this);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The BELOW rule relies on the generated id having been set on the text view above.
        layoutParams.addRule(RelativeLayout.BELOW, id);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mButton.setText("Close");
        relativeLayout.addView(mButton, layoutParams);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Posted rather than called directly, so onAdLoaded and onAdShow reach the listener after
        // onCreate has returned; the reward path below calls them synchronously instead.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TelraLiaAdSdk._getInterstitialListener() != null) {
                    TelraLiaAdSdk._getInterstitialListener().onAdLoaded();
                    TelraLiaAdSdk._getInterstitialListener().onAdShow();
                }
            }
        });
    }

    private void buildRewardAd(RelativeLayout relativeLayout) {
        TextView textView = new TextView(this);
        int id = View.generateViewId();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtil.dpToPx(this, 10));
        textView.setId(id);
        textView.setText("This is demo reward ad");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        relativeLayout.addView(textView, layoutParams);

        mButton = new Button(this);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, id);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mButton.setText("Wait");
        // The button stays disabled until the countdown ends, which also makes dismiss() ignore
        // Back until the reward has been granted.
        mButton.setEnabled(false);
        relativeLayout.addView(mButton, layoutParams);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is enabled only in the countdown's final step, so this dismissal can
                // only follow the reward step.
                if (TelraLiaAdSdk._getRewardAdListener() != null) {
                    TelraLiaAdSdk._getRewardAdListener().onAdDismiss();
                }
                finish();
            }
        });

        // A tap on the background reports a click and opens the store page while this activity
        // stays open.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TelraLiaAdSdk._getRewardAdListener() != null) {
                    TelraLiaAdSdk._getRewardAdListener().onAdClick();
                }
                ViewUtil.goToPlay(DemoTelraLiaAdActivity.this);
            }
        });
        // nextInt(5) yields 0 to 4, so the count starts between 5 and 9. Trace for 5: the runs at
        // 1 to 5 s show 4 down to 0, and the run at about 6 s enables the button and reports
        // onAdReward("test_reward", 1) without reposting. The reward is therefore sent once, after
        // about 6 to 10 s.
        final int[] count = {new Random().nextInt(5) + 5};
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (count[0] <= 0) {
                    mButton.setEnabled(true);
                    mButton.setText("Award sent, click to return");
                    if (TelraLiaAdSdk._getRewardAdListener() != null) {
                        TelraLiaAdSdk._getRewardAdListener().onAdReward("test_reward", 1);
                    }
                } else {
                    count[0]--;
                    mButton.setEnabled(false);
                    mButton.setText("Award sent at " + count[0] + "S");
                    mHandler.postDelayed(this, 1000);
                }
            }
        };
        mHandler.postDelayed(r, 1000);
        if (TelraLiaAdSdk._getRewardAdListener() != null) {
            TelraLiaAdSdk._getRewardAdListener().onAdLoaded();
            TelraLiaAdSdk._getRewardAdListener().onAdShow();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending countdown steps and posted callbacks so that none of them touch this
        // activity after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through dismiss() instead of closing the activity directly.
        dismiss();
    }

    /**
     * super.onBackPressed() sends the close to Activity's default handling rather than to the
     * override above, which would call this method again.
     */
    private void dismiss() {
        if (mType == TYPE_REWARD) {
            if (mButton.isEnabled()) {
                if (TelraLiaAdSdk._getRewardAdListener() != null) {
                    // onAdDismiss is posted to the handler, so the listener receives it only after
                    // this method has returned.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TelraLiaAdSdk._getRewardAdListener().onAdDismiss();
                        }
                    });
                }
                super.onBackPressed();
            }
        } else {
            if (TelraLiaAdSdk._getInterstitialListener() != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TelraLiaAdSdk._getInterstitialListener().onAdDismiss();
                    }
                });
            }
            super.onBackPressed();
        }
    }
}

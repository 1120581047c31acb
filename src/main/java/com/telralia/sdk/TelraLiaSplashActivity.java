/*
 * Shows a splash ad at launch and then opens the game's start activity, which
 * TelraLiaAdSdk._mStartActivity names. onCreate shows the ad at once when
 * TelraLiaAdSdk.canShowSplashAd() is true. Otherwise a countdown timer polls each second until the
 * SDK is ready and then calls showAd(), or opens the game when the time runs out. The timer
 * callbacks, the ad listener and onDestroy share the isShowAd and canceled flags and the
 * countDownTimer field. Every path to the game goes through goToGameFirstActivity(), which also
 * finishes this activity.
 */
package com.telralia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.telralia.sdk.ad.R;
import com.telralia.sdk.tools.LogUtils;
import com.evtelio.sdk.tools.ViewUtil;

public class TelraLiaSplashActivity extends Activity {
    private static final String TAG = "AppOpenAdManager";
    /**
     * Null whenever no countdown runs; cancelTimer() dereferences it, so each caller checks for
     * null before calling it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Set by cancelTimer(); onFinish() reads it so a stopped countdown does not open the game.
     */
    private boolean canceled;

    /**
     * Set as soon as showAd() runs, so later timer ticks do not request a second splash ad.
     */
    private boolean isShowAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation follows the SDK's portrait flag and is requested before super.onCreate()
        // runs.
        if (TelraLiaAdSdk._mIsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);

        ViewUtil.hideSystemUI(this);

        int configSecond = getResources().getInteger(R.integer.telralia_second_launcher_splash_max_delay_second);
        // On the first launch delaySecond takes the first-launch value, so the flag passed below
        // is true only when that value differs from the later-launch one.
        int delaySecond = getDelayTime(configSecond);

        ViewUtil.splashActivityUIConfig(this, configSecond != delaySecond);

        if (TelraLiaAdSdk.canShowSplashAd()) {
            LogUtils.d(LogUtils.SUB_TAG_SDK, String.format("direct show ad ... %s", Thread.currentThread().getName()));
            showAd();
        } else {
            // Example: a delay of 5 gives a 5000 ms timer that ticks every 1000 ms, so SDK
            // readiness is checked about once a second until the ad is requested or the time runs
            // out.
            createTimer(delaySecond);
            LogUtils.d(LogUtils.SUB_TAG_SDK, String.format("open ad wait sdk init ... %s", Thread.currentThread().getName()));
        }
    }

    /**
     * 获取倒计时时间
     *
     * @param configSecond 配置文件配置的时间
     * @return first:判断是否为首次安装将会更长的闪屏等待时间
     */
    private int getDelayTime(int configSecond) {
        int delaySecond = configSecond;
        SharedPreferences spf = getSharedPreferences("telralia", MODE_PRIVATE);
        boolean first = spf.getBoolean("splashFirstFlag", true);
        if (first) {
            delaySecond = getResources().getInteger(R.integer.telralia_first_launcher_splash_max_delay_second);
            // The flag is written false at once, so only the first run after install gets the
            // first-launch delay, even if this activity closes before any ad appears.
            spf.edit().putBoolean("splashFirstFlag", false).apply();
        }
        return delaySecond;
    }

    private void showAd() {
        isShowAd = true;
        TelraLiaAdSdk.showSplashAd(this, new TelraLiaSplashAdListener() {
            @Override
            public void onAdLoaded() {
                LogUtils.d(LogUtils.SUB_TAG_SDK, "splash onAdLoaded() called");
                if (countDownTimer != null) {
                    // Once the ad has loaded the countdown stops, so the timer can no longer open
                    // the game on its own.
                    cancelTimer();
                }
            }

            @Override
            public void onAdLoadFailed(String message) {
                LogUtils.d(LogUtils.SUB_TAG_SDK, "splash onAdLoadFailed() called message: " + message);
                goToGameFirstActivity();
            }

            @Override
            public void onAdShow() {
                if (countDownTimer != null) {
                    cancelTimer();
                }
                LogUtils.d(LogUtils.SUB_TAG_SDK, "splash onAdShow() called");
            }

            @Override
            public void onAdDismiss(boolean isSkip) {
                goToGameFirstActivity();
                LogUtils.d(LogUtils.SUB_TAG_SDK, "splash onAdDismiss() called with: isSkip = [" + isSkip + "]");
            }

            @Override
            public void onAdClick() {
                goToGameFirstActivity();
                LogUtils.d(LogUtils.SUB_TAG_SDK, "splash onAdClick() called");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            cancelTimer();
        }
    }

    private void cancelTimer() {
        countDownTimer.cancel();
        canceled = true;
        countDownTimer = null;
    }

    /**
     * 展示闪屏倒计时器
     *
     * @param seconds 展示总长
     */
    private void createTimer(long seconds) {
        canceled = false;
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // isShowAd keeps any tick that arrives after showAd() from requesting the ad a
                // second time.
                if (TelraLiaAdSdk.isInitSDK() && TelraLiaAdSdk.canShowSplashAd() && !isShowAd) {
                    showAd();
                }
            }

            @Override
            public void onFinish() {
                LogUtils.d(LogUtils.SUB_TAG_SDK, "timer is finish is cancel: false");
                // canceled is checked so that a finish arriving after cancelTimer() does nothing.
                if (!canceled) {
                    goToGameFirstActivity();
                }
            }
        }.start();
    }

    private void goToGameFirstActivity() {
        // A click and then a dismiss both end the splash; only the first opens the game.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, TelraLiaAdSdk._mStartActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
        // Stopping the timer here ends the readiness polling once the game has been opened.
        if (countDownTimer != null) {
            cancelTimer();
        }
    }
}

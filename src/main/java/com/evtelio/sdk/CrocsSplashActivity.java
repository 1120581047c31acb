/*
 * A launcher screen that either opens the game right away or shows a splash ad first. onCreate
 * sets the orientation from CrocsAdSdk._mIsPortrait and skips the splash when both the
 * implementation's skip flag and the build-date check allow it. Otherwise it shows the ad at once
 * if one is ready, or starts a countdown that retries every second. Ad failure, dismiss, click and
 * an uncanceled countdown end each lead to goToGameFirstActivity, which starts
 * CrocsAdSdk._mStartActivity and finishes this screen.
 */
package com.evtelio.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.evtelio.sdk.ad.R;
import com.evtelio.sdk.tools.AppUtils;
import com.evtelio.sdk.tools.LogUtils;
import com.evtelio.sdk.tools.ViewUtil;

import java.util.Date;

public class CrocsSplashActivity extends Activity {

  private static final String TAG = "AppOpenAdManager";

  /**
   * Non-null only while a countdown runs, because cancelTimer clears it; the null checks therefore
   * tell whether one is active.
   */
  private CountDownTimer countDownTimer;
  /**
   * Set by cancelTimer so that onFinish does not open the game after the ad has taken over.
   */
  private boolean canceled;
  /**
   * Set inside showAd so the per-second retry requests at most one ad.
   */
  private boolean isShowAd;

  private boolean isSkipSplash() {
    return CrocsAdSdk.skipCrocsSplash();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    // The orientation is requested before super.onCreate. _mIsPortrait is unboxed here, so
    // initAdSdk or the app must have set it.
    if (CrocsAdSdk._mIsPortrait) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    super.onCreate(savedInstanceState);
    //判断是否跳过开屏广告页面
    boolean skipSplash = isSkipSplash();

    Date buildTime = CrocsAdSdk.getBuildTime();

    // 判断开屏页面build时间是否大于10天
    boolean isDateSkip = !AppUtils.isDateAfterNowNDays(buildTime, 10);

    LogUtils.d(LogUtils.SUB_TAG_SDK, String.format("skipSplash %s, buildTime %s, isDateSkip %s", skipSplash, buildTime, isDateSkip));
    if (skipSplash && isDateSkip) {
      //跳转至游戏欢迎页面
      goToGameFirstActivity();
      return;
    }


    //隐藏系统UI 全屏
    ViewUtil.hideSystemUI(this);
    // 首次启动使用单独的广告等待时长
    int maxSecondTemp= getResources().getInteger(R.integer.crocs_second_launcher_splash_max_delay_second);
    // Example: if the second-launch resource is 3 and the first-launch one is 5, the first run
    // waits 5 s and passes true, and later runs wait 3 s and pass false. Equal resources always
    // pass false.
    int maxSecond = getDelayTime(maxSecondTemp);
    ViewUtil.splashActivityUIConfig(this,maxSecondTemp != maxSecond);
    if (CrocsAdSdk.canShowSplashAd()) {
      LogUtils.d(LogUtils.SUB_TAG_SDK, String.format("direct show ad ... %s", Thread.currentThread().getName()));
      showAd();
    } else {
      createTimer(maxSecond);
      LogUtils.d(LogUtils.SUB_TAG_SDK, String.format("open ad wait sdk init ... %s", Thread.currentThread().getName()));
    }
  }

  /**
   * Only a run that finds splashFirstFlag unset or true gets the first-launch resource; that call
   * writes false with apply(). Every other call returns the given value unchanged.
   */
  private int getDelayTime(int maxSecond) {
    SharedPreferences preferences = getSharedPreferences("crocs", MODE_PRIVATE);
    boolean isFirst = preferences.getBoolean("splashFirstFlag", true);
    if (isFirst) {
      preferences.edit().putBoolean("splashFirstFlag", false).apply();
      maxSecond = getResources().getInteger(R.integer.crocs_first_launcher_splash_max_delay_second);

    }
    return maxSecond;
  }

  private void showAd() {
    isShowAd = true;
    CrocsAdSdk.showSplashAd(this, new CrocsSplashAdListener() {
      @Override
      public void onAdLoaded() {
        LogUtils.d(LogUtils.SUB_TAG_SDK, "splash onAdLoaded() called");
        // Once the ad has loaded, the countdown stops so it cannot open the game while the ad is
        // up.
        if (countDownTimer != null) {
          cancelTimer();
        }
      }

      @Override
      public void onAdLoadFailed(int code, String message) {
        LogUtils.d(LogUtils.SUB_TAG_SDK, "splash onAdLoadFailed() called message: " + message);
        // 跳转到游戏至App界面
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
        // 跳转到游戏至App界面
        goToGameFirstActivity();
        LogUtils.d(LogUtils.SUB_TAG_SDK, "splash onAdDismiss() called with: isSkip = [" + isSkip + "]");
      }

      @Override
      public void onAdClick() {
        // 跳转到游戏至App界面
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

  private void createTimer(long maxSecond) {
    canceled = false;
    // Counts maxSecond seconds with one tick per second; for example, 5 gives 5000 ms and about
    // five onTick calls.
    countDownTimer = new CountDownTimer(maxSecond * 1000L, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // 等待sdk完成时，再次判断广告是否可用时，尝试去请求广告 无需关闭定时器
        if (CrocsAdSdk.isInitSDK() && CrocsAdSdk.canShowSplashAd() && !isShowAd) {
          showAd();
        }
      }

      @Override
      public void onFinish() {
        LogUtils.d(LogUtils.SUB_TAG_SDK, "timer is finish is cancel: false");
        // 倒计时结束且未取消，跳转至游戏
        if (!canceled) {
          goToGameFirstActivity();
        }
      }
    };
    countDownTimer.start();
  }

  private void goToGameFirstActivity() {
    // A click and then a dismiss both end the splash; only the first opens the game.
    if (isFinishing()) {
      return;
    }
    Intent intent = new Intent(this, CrocsAdSdk._mStartActivity);
    // CLEAR_TOP drops any activities above an existing game activity, while NO_ANIMATION together
    // with overridePendingTransition(0, 0) removes the transition.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivity(intent);
    overridePendingTransition(0, 0);
    finish();
    // The timer is stopped after finish() so no further ticks can request an ad.
    if (countDownTimer != null) {
      cancelTimer();
    }
  }
}

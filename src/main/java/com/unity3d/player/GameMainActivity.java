/*
 * Starts the Unity game and carries calls between game scripts and an ad, payment and analytics
 * SDK. Asset extraction and two startup hooks run before the Unity player is created. Game scripts
 * call the public methods. callJava and SendAdEvent post their work to a handler bound to the main
 * looper. Reward-ad callbacks reach the game as strings sent to its "GameSDK" object through
 * UnitySendMessage on the UI thread.
 */
package com.unity3d.player;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.telralia.sdk.TelraLiaAdSdk;
import com.telralia.sdk.TelraLiaInterstitialAdListener;
import com.telralia.sdk.TelraLiaPayListener;
import com.telralia.sdk.TelraLiaPaySdk;
import com.telralia.sdk.TelraLiaRewardListener;
import com.example.testida.delaytoload;
import com.example.utils.UnzipAssets;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GameMainActivity extends UnityPlayerActivity {
    private final static String TAG = "GameMainActivity";
    /**
     * Main-looper handler shared by callJava and SendAdEvent, so their work runs on the main
     * thread whichever thread calls them. Posted Runnables run directly, so the empty switch in
     * the callback handles no message codes.
     */
    private final Handler mHandler;

    /**
     * Nothing in this class assigns this field after its initializer, so IsEnableGMTool returns
     * false.
     */
    private boolean mEnableGMTool = false;


    public GameMainActivity() {
        super();
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                switch(msg.what) {

                }
                return true;
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These three steps come before super.onCreate, which creates the Unity player, so the
        // extracted data and startup hooks are in place before the engine loads.
        UnzipAssets.releaseData(this, "data.zip");
        delaytoload.startup(false);
        com.zenbevio.om.e.r(this);

        super.onCreate(savedInstanceState);
    }

    /**
     * Sends "AdSuccess", "AdShow", "AdClick" or "AdFail|0|<message>" to the game. The target
     * object and method names must match the game's receiver exactly, spelling included.
     */
    public void handShowRewardResult(final String result) {
        runOnUiThread(new Runnable() {
            public void run() {
                UnityPlayer.UnitySendMessage("GameSDK", "HandleShowReawrdResult", result);
            }
        });
    }

    /**
     * Requests a fixed amount of 1.0 for tjOrderId, with a fresh random UUID on each call. Both
     * outcomes are only logged, so the game receives no payment result from here.
     */
    private void Pay(String tjOrderId) {

        TelraLiaPaySdk.payWithProductId(this, 1.0, tjOrderId, "元宝", UUID.randomUUID().toString(), new TelraLiaPayListener() {
            @Override
            public void onPaySuccess(String orderId) {
                Log.d(TAG, "onPaySuccess() called with: orderId = [" + orderId + "]");
            }

            @Override
            public void onPayFail(String orderId, int errorCode, String errormsg) {
                Log.d(TAG, "onPayFail() called with: orderId = [" + orderId + "], s1 = [" + errorCode + "], s2 = [" + errormsg + "]");
            }
        });
    }

    private void showInterstitialAd() {
        // Load failures and dismissal show a toast with the message. No interstitial callback
        // sends anything to the game.
        TelraLiaAdSdk.showInterstitialAd(GameMainActivity.this, new TelraLiaInterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded() called");

            }

            @Override
            public void onAdLoadFailed(String message) {
                Log.d(TAG, "onAdLoadFailed() called with: message = [" + message + "]");
                Toast.makeText(GameMainActivity.this, message, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow() called");

            }

            @Override
            public void onAdDismiss() {
                Log.d(TAG, "onAdDismiss() called");
                Toast.makeText(GameMainActivity.this, "onAdDismiss() called", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick() called");

            }
        });
    }

    private void showRewardAd() {

        // onAdReward is the only callback that reports "AdSuccess". Dismissal sends nothing, so
        // closing the ad early sends no reward message.
        TelraLiaAdSdk.showRewardAd(this, new TelraLiaRewardListener() {
            @Override
            public void onAdReward(String rewardName, int amount) {
                Log.d(TAG, "onReward() called with: rewardName = [" + rewardName + "], number = [" + amount + "]");
                handShowRewardResult("AdSuccess");
            }

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onLoaded() called");

            }

            @Override
            public void onAdLoadFailed(String message) {
                Log.d(TAG, "onLoadFiled() called with: message = [" + message + "]");
                // A load failure with message "no fill" sends "AdFail|0|no fill".
                handShowRewardResult("AdFail|0|"+message);
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onShow() called");
                handShowRewardResult("AdShow");
            }

            @Override
            public void onAdDismiss() {
                Log.d(TAG, "onDismiss() called");

            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick() called");
                handShowRewardResult("AdClick");
            }
        });
    }


    /**
     * evt must be a JSON object with an "eventId" key. Every key, eventId included, is copied into
     * the map as a string. For example, {"eventId":"level_end","level":3} becomes
     * SendDataEvent("level_end", {eventId=level_end, level=3}). Malformed JSON or a missing
     * eventId throws JSONException, which is logged, and no event is sent.
     */
    public void SendAdEvent(final String evt) {
        mHandler.post(() -> {
            Log.d(TAG, "ydgame打点日志："+evt.toString());
                try {
                    JSONObject jsonObject = new JSONObject(evt);
                    String event = jsonObject.getString("eventId");
                    Iterator<String> it = jsonObject.keys();
                    Map<String, String> map = new HashMap<>();
                    while (it.hasNext()) {
                        String key = it.next();
                        Object value = jsonObject.get(key);
                        if (value == null) {
                            Log.d(TAG, "key:====" + key);
                        }
                        // String.valueOf turns nested objects or arrays into their JSON text.
                        map.put(key, String.valueOf(value));
                    }
                    SendDataEvent(event, map);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d(TAG, "数据上报异常:" + evt);
                }
            });

    }

    private String getAndroidId(){
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * Synchronous readiness check. It returns true for the two ad queries without asking the SDK,
     * and false for any other string.
     */
    public boolean CallJavaDirect(String evt) {
        if (evt.equals("IsAdRewardReady")) {
            return true;

        } else if (evt.equals("IsFullScreenReady")) {
            return true;
        } else {
            return false;
        }
    }




    /**
     * Only "ShowRewardVideoAd" and "ShowInsert" trigger an action. Every other listed type, and
     * any unlisted one, does nothing. evt is not read.
     */
    public void callJava(final String type, final String evt) {
        mHandler.post(() -> {
                if (type.equals("showBanner")) {
                } else if (type.equals("ShowRewardVideoAd")) {
                    showRewardAd();
                } else if (type.equals("LoadRewardAd")) {
                } else if (type.equals("HideBanner")) {

                } else if (type.equals("ShowFullScreen")) {
                } else if (type.equals("ShowInsert")) {
                    showInterstitialAd();
                } else if (type.equals("LoadFullScreenAd")) {
                }

        });

    }


    /**
     * Returns 0 when the package lookup fails.
     */
    public int GetVersionCode() {
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    public void SendDataEvent(String key, Map<String, String> value) {
        TelraLiaAdSdk.onEventWithNameAndValue(key, value);
    }


    /**
     * Accepts the log and discards it.
     */
    public void SendBuglyLog(String type, String message) {

    }

    /**
     * Accepts the message and discards it.
     */
    public void SendBuglyExceptionLog(String message) {

    }

    /**
     * Always reports an empty channel id.
     */
    public String GetChannelId() {
        return "";
    }

    public boolean IsEnableGMTool() {
        return mEnableGMTool;
    }

    /**
     * Does not call super, so the back key only logs and leaves the activity open.
     */
    public void onBackPressed() {
        Log.d("UMLog", "onBackPressed");
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("ydgame", "onKeyDown: " + keyCode);
        // Logs the key, then passes it to the Unity activity's own handling.
        return super.onKeyDown(keyCode, event);
    }

}

package com.evtelio.sdk.demo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtelio.sdk.CrocsBannerAdListener;
import com.evtelio.sdk.CrocsInitListener;
import com.evtelio.sdk.CrocsInterstitialAdListener;
import com.evtelio.sdk.CrocsRewardListener;
import com.evtelio.sdk.CrocsSplashAdListener;
import com.evtelio.sdk.ad.R;
import com.evtelio.sdk.internal.ICrocsAdInterface;
import com.evtelio.sdk.tools.ViewUtil;

import java.util.Date;

public class DemoCrocsAd implements ICrocsAdInterface {

    /**
     * Shared by all splash callbacks; removeCallbacksAndMessages(null) on it cancels every pending
     * countdown tick at once.
     */
    private Handler                   mHandler = new Handler( Looper.getMainLooper() );

    /**
     * Overwritten by each showRewardAd call, so only the latest listener is kept.
     */
    private CrocsRewardListener       mCrocsRewardListener;
    private CrocsInterstitialAdListener mCrocsInterstitialAdListener;

    public CrocsRewardListener getCrocsRewardListener() {
        return mCrocsRewardListener;
    }

    public CrocsInterstitialAdListener getCrocsInterstitialAdListener() {
        return mCrocsInterstitialAdListener;
    }

    @Override
    public void initSdk( Application application, Class<?> activityClass, CrocsInitListener crocsInitListener ) {
        // Reports success synchronously, before initSdk returns.
        crocsInitListener.onInitSuccess();
    }

    @Override
    public void showSplashAd( Activity activity, CrocsSplashAdListener crocsSplashAdListener ) {
        View.OnClickListener adClickListener = new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                goToPlay( activity );
                // The countdown is stopped before the dismiss callback so it cannot report a
                // second dismiss later.
                mHandler.removeCallbacksAndMessages( null );
                crocsSplashAdListener.onAdClick();
                // Passes false, as the countdown end does; only the skip button passes true.
                crocsSplashAdListener.onAdDismiss( false );
            }
        };
        View.OnClickListener skipClickListener = new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                mHandler.removeCallbacksAndMessages( null );
                crocsSplashAdListener.onAdDismiss( true );
            }
        };
        // The overlay goes into android.R.id.content, the root container of the activity's layout.
        buildSplashView( activity, activity.findViewById( android.R.id.content ), adClickListener, skipClickListener, crocsSplashAdListener );
    }

    private void goToPlay( Context context ) {
        Intent intent = new Intent();
        intent.setAction( Intent.ACTION_VIEW );
        // NEW_TASK lets the intent start from any Context, not only an Activity.
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.setData( Uri.parse( "https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox" ) );
        context.startActivity( intent );
    }

    private void buildSplashView( Activity activity, ViewGroup contentView, View.OnClickListener adClickListener, View.OnClickListener skipClickListener,
            CrocsSplashAdListener crocsSplashAdListener ) {

        // Gray full-screen layer holding the centered ad text and the skip label at the top end
        // corner.
        RelativeLayout relativeLayout = new RelativeLayout( activity );
        relativeLayout.setBackgroundColor( Color.GRAY );

        TextView textView = new TextView( activity );
        textView.setTextColor( Color.WHITE );
        textView.setText( "This is splash AD" );
        textView.setTextSize( TypedValue.COMPLEX_UNIT_PX, ViewUtil.spToPx( activity, 10 ) );
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        layoutParams.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE );
        relativeLayout.addView( textView, layoutParams );

        TextView skipTextView = new TextView( activity );
        skipTextView.setTextSize( TypedValue.COMPLEX_UNIT_PX, ViewUtil.spToPx( activity, 6 ) );
        skipTextView.setPadding( ViewUtil.dpToPx( activity, 2 ), ViewUtil.dpToPx( activity, 2 ), ViewUtil.dpToPx( activity, 4 ), ViewUtil.dpToPx( activity, 4 ) );
        skipTextView.setTextColor( Color.WHITE );
        skipTextView.setText( "Skip AD 5S" );
        skipTextView.setBackground( activity.getResources().getDrawable( R.drawable.crocs_ad_spalsh_skip ) );
        RelativeLayout.LayoutParams skipLayoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        skipLayoutParams.topMargin = ViewUtil.dpToPx( activity, 25 );
        // Margin end and ALIGN_PARENT_END follow layout direction, so the label moves to the left
        // edge in right-to-left locales.
        skipLayoutParams.setMarginEnd( ViewUtil.dpToPx( activity, 25 ) );
        skipLayoutParams.addRule( RelativeLayout.ALIGN_PARENT_TOP );
        skipLayoutParams.addRule( RelativeLayout.ALIGN_PARENT_END );


        relativeLayout.addView( skipTextView, skipLayoutParams );
        contentView.addView( relativeLayout, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );

        // Only the center text acts as the ad; taps elsewhere on the gray layer do nothing.
        textView.setOnClickListener( adClickListener );
        skipTextView.setOnClickListener( skipClickListener );

        // An array cell lets the anonymous Runnable change the remaining seconds.
        final int[] count = { 5 };

        // Same tick scheme as the reward countdown: the label shows 4 down to 0 at seconds 1 to 5,
        // and the tick at second 6 ends the splash with onAdDismiss(false).
        Runnable countDown = new Runnable() {
            @Override
            public void run() {
                if ( count[0] <= 0 ) {
                    mHandler.removeCallbacksAndMessages( null );
                    crocsSplashAdListener.onAdDismiss( false );
                } else {
                    count[0]--;
                    skipTextView.setText( "Skip AD " + count[0] + "S" );
                    mHandler.postDelayed( this, 1000 );
                }
            }
        };
        mHandler.postDelayed( countDown, 1000 );

        // onAdLoaded fires right after the overlay is attached, before the first tick.
        crocsSplashAdListener.onAdLoaded();
    }

    @Override
    public void showRewardAd( Activity activity, CrocsRewardListener crocsRewardAdListener ) {
        // The listener is kept here before the activity starts; both reward overloads behave the
        // same.
        mCrocsRewardListener = crocsRewardAdListener;
        DemoCrocoAdActivity.startReward( activity );
    }

    @Override
    public void showInterstitialAd( Activity activity, CrocsInterstitialAdListener crocsInterstitialAdListener ) {
        mCrocsInterstitialAdListener = crocsInterstitialAdListener;
        DemoCrocoAdActivity.startInterstitial( activity );
    }

    @Override
    public void showInterstitialAd( Activity activity, String position, CrocsInterstitialAdListener crocsInterstitialAdListener ) {
        // The position argument does not change what is shown.
        mCrocsInterstitialAdListener = crocsInterstitialAdListener;
        DemoCrocoAdActivity.startInterstitial( activity );
    }

    /**
     * Lifecycle hooks are empty because the mock keeps no per-activity state.
     */
    @Override
    public void onActivityCreate( Activity activity, Bundle savedInstanceState ) {

    }

    @Override
    public void onActivityResult( Activity activity, int requestCode, int resultCode, Intent data ) {

    }

    /**
     * Always ready: isInit and canShowSplashAd return true, and skipCrocsSplash returns false.
     */
    @Override
    public boolean isInit() {
        return true;
    }

    @Override
    public void onActivityDestroy( Activity activity ) {

    }

    @Override
    public void onActivityStart( Activity activity ) {

    }

    @Override
    public void onActivityResume( Activity activity ) {

    }

    @Override
    public void onActivityStop( Activity activity ) {

    }

    @Override
    public void onActivityPause( Activity activity ) {

    }

    @Override
    public boolean canShowSplashAd() {
        return true;
    }

    @Override
    public void showRewardAd( Activity activity, String position, CrocsRewardListener crocsRewardAdListener ) {
        mCrocsRewardListener = crocsRewardAdListener;
        DemoCrocoAdActivity.startReward( activity );
    }

    @Override
    public boolean skipCrocsSplash() {
        return false;
    }

    @Override
    public void showBannerAd( Activity activity, FrameLayout.LayoutParams layoutParams, CrocsBannerAdListener crocsBannerAdListener ) {
        // Banner display and removal are delegated to ViewUtil's mock helpers.
        ViewUtil.mockBannerUi( activity, layoutParams, crocsBannerAdListener );
    }

    @Override
    public void dismissBannerAd( Activity activity ) {
        ViewUtil.mockBannerUiDismiss( activity );
    }

    @Override
    public Date getBuildTime() {
        // Returns a new Date on each call, so the reported build time is the moment of the call.
        return new Date();
    }

    @Override
    public void onEventWithName( String eventName ) {
        // Events only go to logcat under the tag Event_Into.
        Log.d( "Event_Into", "onEventWithName() called with: eventName = [" + eventName + "]" );
    }

    @Override
    public void onEventWithNameAndValue( String eventName, Object eventValue ) {
        Log.d( "Event_Into", "onEventWithNameAndValue() called with: eventName = [" + eventName + "], eventValue = [" + eventValue + "]" );
    }

}

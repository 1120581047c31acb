/*
 * Full-screen mock of a reward or interstitial ad, started through startReward or
 * startInterstitial with the type passed as an Intent extra. onCreate builds the views in code and
 * wires buttons that drive the listeners CrocsAdSdk exposes. They call onAdLoaded and onAdShow,
 * then onAdDismiss, onAdReward or onAdLoadFailed, to imitate a real ad's life cycle. A main-thread
 * Handler runs the reward countdown and posts dismiss callbacks, and its queue is cleared on
 * failure and in onDestroy. Back presses go through dismiss, which holds a reward ad open until
 * its countdown has finished.
 */
package com.evtelio.sdk.demo;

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

import com.evtelio.sdk.CrocsAdSdk;
import com.evtelio.sdk.tools.ViewUtil;

import java.util.Random;

public class DemoCrocoAdActivity extends Activity {
    private final static int TYPE_REWARD = 1;
    private final static int TYPE_INTERSTITIAL = 2;

    private final static String TYPE = "type";

    /**
     * Defaults to interstitial, but onCreate overwrites it from the extra, whose own default is
     * reward.
     */
    private int mType = TYPE_INTERSTITIAL;

    /**
     * Set by both build methods; dismiss reads its enabled state to decide whether a reward ad may
     * close.
     */
    private Button mSuccessButton;

    /**
     * Bound to the main looper so delayed UI updates run on the UI thread.
     */
    private final Handler mHandler = new Handler( Looper.getMainLooper() );

    public static void startReward( Context context ) {
        start( context, TYPE_REWARD );
    }

    public static void startInterstitial( Context context ) {
        start( context, TYPE_INTERSTITIAL );
    }

    private static void start( Context context, int type ) {
        Intent intent = new Intent( context, DemoCrocoAdActivity.class );
        intent.putExtra( TYPE, type );
        context.startActivity( intent );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // The SDK's portrait flag picks the fixed orientation of this screen.
        if ( CrocsAdSdk._mIsPortrait ) {
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        } else {
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
        }
        super.onCreate( savedInstanceState );
        RelativeLayout layout = new RelativeLayout( this );
        setContentView( layout );
        // An intent without the extra is treated as a reward ad.
        mType = getIntent().getIntExtra( TYPE, TYPE_REWARD );
        setTitle( "Mock ad display" );
        if ( mType == TYPE_REWARD ) {
            buildRewardAd( layout );
        } else {
            buildInterstitialAd( layout );
        }

    }

    /**
     * Build the interstitial one
     */
    private void buildInterstitialAd( RelativeLayout layout ) {
        TextView textView = new TextView( this );
        // Generated ids let the RelativeLayout rules place the next view below this one.
        int textId = View.generateViewId();
        // dpToPx yields pixels, so the size is given in COMPLEX_UNIT_PX rather than sp.
        textView.setTextSize( TypedValue.COMPLEX_UNIT_PX, ViewUtil.dpToPx( this, 10 ) );
        textView.setId( textId );
        textView.setText( "This is interstitial ad" );
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        layoutParams.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE );
        layout.addView( textView, layoutParams );

        mSuccessButton = new Button( this );
        int buttonId = View.generateViewId();
        mSuccessButton.setId( buttonId );
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        buttonLayoutParams.addRule( RelativeLayout.BELOW, textId );
        buttonLayoutParams.addRule( RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE );
        mSuccessButton.setText( "Close" );
        layout.addView( mSuccessButton, buttonLayoutParams );
        mSuccessButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The full loaded, show, dismiss sequence fires in one click, and the screen
                // finishes only when an interstitial listener is registered.
                if ( CrocsAdSdk._getInterstitialListener() != null ) {
                    CrocsAdSdk._getInterstitialListener().onAdLoaded();
                    CrocsAdSdk._getInterstitialListener().onAdShow();
                    CrocsAdSdk._getInterstitialListener().onAdDismiss();
                    finish();
                }
            }
        } );

        Button failButton = new Button( this );
        RelativeLayout.LayoutParams failLayoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        failLayoutParams.addRule( RelativeLayout.BELOW, buttonId );
        failLayoutParams.addRule( RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE );
        failButton.setText( "Fail Load Ad" );
        layout.addView( failButton, failLayoutParams );
        failButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Finishes first, then reports a load failure with code -1.
                finish();
                if ( CrocsAdSdk._getInterstitialListener() != null ) {
                    CrocsAdSdk._getInterstitialListener().onAdLoadFailed( -1, "Manual fail" );
                }
            }
        } );
    }

    /**
     * Build the reward one
     */
    private void buildRewardAd( RelativeLayout layout ) {
        TextView textView = new TextView( this );
        int textId = View.generateViewId();
        textView.setTextSize( TypedValue.COMPLEX_UNIT_PX, ViewUtil.dpToPx( this, 10 ) );
        textView.setId( textId );
        textView.setText( "This is demo reward ad" );
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        layoutParams.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE );
        layout.addView( textView, layoutParams );

        mSuccessButton = new Button( this );
        int buttonId = View.generateViewId();
        mSuccessButton.setId( buttonId );
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        buttonLayoutParams.addRule( RelativeLayout.BELOW, textId );
        buttonLayoutParams.addRule( RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE );
        mSuccessButton.setText( "Wait" );
        // Stays disabled until the countdown reaches zero; dismiss also uses this state to block
        // the back key.
        mSuccessButton.setEnabled( false );
        layout.addView( mSuccessButton, buttonLayoutParams );
        mSuccessButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Reachable once the countdown has enabled the button; the listener then gets
                // loaded, show and dismiss calls.
                finish();
                if ( CrocsAdSdk._getRewardAdListener() != null ) {
                    CrocsAdSdk._getRewardAdListener().onAdLoaded();
                    CrocsAdSdk._getRewardAdListener().onAdShow();
                    CrocsAdSdk._getRewardAdListener().onAdDismiss();
                }
            }
        } );

        Button failButton = new Button( this );
        RelativeLayout.LayoutParams failLayoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        failLayoutParams.addRule( RelativeLayout.BELOW, buttonId );
        failLayoutParams.addRule( RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE );
        failButton.setText( "Load Fail" );
        failButton.setEnabled( true );
        layout.addView( failButton, failLayoutParams );
        failButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
                if ( CrocsAdSdk._getRewardAdListener() != null ) {
                    CrocsAdSdk._getRewardAdListener().onAdLoadFailed( -1, "Manual fail" );
                }
                // Clears the pending countdown so it cannot enable the button or grant a reward
                // after the failure.
                mHandler.removeCallbacksAndMessages( null );
            }
        } );

        // A tap anywhere on the background counts as an ad click and then hands off to
        // ViewUtil.goToPlay.
        layout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if ( CrocsAdSdk._getRewardAdListener() != null )
                    CrocsAdSdk._getRewardAdListener().onAdClick();
                ViewUtil.goToPlay( DemoCrocoAdActivity.this );
            }
        } );

        // A single-element array lets the anonymous Runnable change the count, from 5 to 9.
        final int[] count = { new Random().nextInt( 5 ) + 5 };

        // Each tick lowers the count, shows it and reposts itself one second later; a tick that
        // finds zero enables the button and grants the reward without reposting. Starting from 5,
        // the label reads 4, 3, 2, 1, 0 at seconds 1 to 5 and the reward comes at second 6, so a
        // count c rewards after c + 1 seconds.
        Runnable countDown = new Runnable() {
            @Override
            public void run() {
                if ( count[0] <= 0 ) {
                    mSuccessButton.setEnabled( true );
                    mSuccessButton.setText( "Award sent, click to return" );
                    if ( CrocsAdSdk._getRewardAdListener() != null ) {
                        CrocsAdSdk._getRewardAdListener().onAdLoaded();
                        CrocsAdSdk._getRewardAdListener().onAdShow();
                        CrocsAdSdk._getRewardAdListener().onAdReward( "test_reward", 1 );
                    }
                } else {
                    count[0]--;
                    mSuccessButton.setEnabled( false );
                    mSuccessButton.setText( "Award sent at " + count[0] + "S" );
                    mHandler.postDelayed( this, 1000 );
                }
            }
        };
        // The first tick runs one second after the views are built.
        mHandler.postDelayed( countDown, 1000 );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued tick so no runnable touches the views of a destroyed activity.
        mHandler.removeCallbacksAndMessages( null );
    }

    @Override
    public void onBackPressed() {
        // Back is routed through dismiss instead of closing at once.
        dismiss();
    }

    private void dismiss() {
        if ( mType == TYPE_REWARD ) {
            // While the reward countdown runs, the back key does nothing.
            if ( mSuccessButton.isEnabled() ) {
                // The unbraced if covers only the post; super.onBackPressed below runs whenever
                // the button is enabled, listener or not.
                if ( CrocsAdSdk._getRewardAdListener() != null )
                    mHandler.post( new Runnable() {
                        @Override
                        public void run() {
                            CrocsAdSdk._getRewardAdListener().onAdDismiss();
                        }
                    } );
                super.onBackPressed();
            }

        } else {
            if ( CrocsAdSdk._getInterstitialListener() != null ) {
                mHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        CrocsAdSdk._getInterstitialListener().onAdDismiss();
                    }
                } );

            }
            // Interstitial ads can always be closed with back.
            super.onBackPressed();
        }
    }

}

// Stand-in for the Unity player (not available here): the base activity, showing a plain placeholder view.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        TextView label = new TextView(this);
        label.setText("Unity game");
        root.addView(label);
        setContentView(root);
    }
}

/*
 * Base activity that runs the subclass's initContent right after AppCompat's onCreate and offers
 * hideSystemBars for immersive screens. hideSystemBars hides only the navigation bar, through
 * WindowInsetsController on API 30 and later and through legacy system UI flags below that. In
 * both paths a swipe brings the bar back for a while.
 */
package com.qualania.algo.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class ImmersiveActivity extends AppCompatActivity {

    protected abstract void initContent(@Nullable Bundle savedInstanceState);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(savedInstanceState);
    }


    protected final void hideSystemBars(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController wic = getWindow().getInsetsController();
            if (wic != null) {
                wic.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }

            wic = getWindow().getInsetsController();
            if (wic != null) {
                wic.hide(WindowInsets.Type.navigationBars());
            }
        } else {
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // The flags are ORed into the current visibility, so flags already set on the decor
            // view are kept.
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | uiOptions);
        }

    }
}

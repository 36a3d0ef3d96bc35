// Part of the Google Mobile Ads stand-in (the ads SDK is another program, not rebuilt here; no class
// of that SDK): the plain full-screen placeholder that RewardedAd and InterstitialAd show. Tapping it
// watches it to the end and closes it; Back closes it early. Either way onDismissed runs.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class PlaceholderAdDialog {
    private PlaceholderAdDialog() {
    }

    public static void show(Activity activity, String adUnitId, Runnable onWatched, Runnable onDismissed) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView content = new TextView(activity);
        content.setText("Placeholder ad\n" + adUnitId);
        content.setTextColor(Color.WHITE);
        content.setGravity(Gravity.CENTER);
        content.setOnClickListener(v -> {
            onWatched.run();
            dialog.dismiss();
        });
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> onDismissed.run());
        dialog.show();
    }
}

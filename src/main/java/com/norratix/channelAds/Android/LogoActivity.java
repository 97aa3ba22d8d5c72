/*
 * Shows a logo layout for LOGO_TIME milliseconds, then starts the game activity named in Constants
 * and finishes itself. The layout is looked up by name at runtime, so the resource activity_logo
 * must exist in the app's package.
 */
package com.norratix.channelAds.Android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.norratix.constants.Constants;

public class LogoActivity extends Activity {
    private static final int LOGO_TIME = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_logo", "layout", getPackageName()));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent();
                intent.setClassName(LogoActivity.this, Constants.NativeAdsActivityBackToMainActivity);
                startActivity(intent);
                // Finishing here takes the logo off the back stack, so Back from the game does not
                // return to it.
                LogoActivity.this.finish();
            }
        }, LOGO_TIME);
    }
}

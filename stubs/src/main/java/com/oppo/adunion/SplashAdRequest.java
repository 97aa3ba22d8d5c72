// Stand-in for the OPPO ad union's splash ad service (not here): it has no ad to show,
// and tells the listener so once the fetch time-out has passed.
package com.oppo.adunion;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class SplashAdRequest {
    public interface Listener {
        void onAdDismissed();

        void onAdFailed(String reason);
    }

    public static void fetch(Activity activity, int timeout, final String title, String desc, final Listener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                listener.onAdFailed("no splash ad for " + title);
            }
        }, timeout);
    }
}

// Stand-in for the Meizu game SDK's platform (not here): its sign-in and billing services.
// login answers that no account is signed in, and singlePay answers unpaid, unless a test sets account or paid.
package com.meizu.gamesdk.offline.core;

import android.app.Activity;
import android.os.Bundle;

import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;

public class MzGameCenterPlatform {
    public static final int CODE_FAILED = 1;
    public static MzAccountInfo account;
    public static boolean paid;

    public static void onActivityCreate(Activity activity) {
    }

    public static void login(Activity activity, MzLoginListener listener) {
        if (account == null) {
            listener.onLoginResult(CODE_FAILED, null, "no account is signed in");
        } else {
            listener.onLoginResult(0, account, null);
        }
    }

    public static void singlePay(Activity activity, Bundle payInfo, MzPayListener listener) {
        Bundle answer = new Bundle();
        answer.putString("orderId", payInfo.getString("orderId"));
        if (paid) {
            listener.onPayResult(0, answer, "paid");
        } else {
            listener.onPayResult(CODE_FAILED, answer, "unpaid: no payment service here");
        }
    }
}

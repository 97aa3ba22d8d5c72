/*
 * Drives the app end to end in Robolectric and prints each step to standard output, with no
 * assertions. It launches the splash, grants every permission it asks for, then follows each
 * started activity until the game's MainActivity exists. Through that activity's ChannelControl it
 * then makes two purchases, shows a tip and opens the exit dialog, printing the latest toast after
 * each step.
 */
package com.norratix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.norratix.channelAds.Android.SplashActivity;
import com.norratix.channelSDK.Android.ChannelControl;
import com.norratix.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The start: runs the app in Robolectric as a player would and prints what happens. Run: mvn test -Dtest=AppStart */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
        // Drops any start recorded during setup, so the loop below reads only starts that follow
        // the permission answer.
        shadowOf(current).getNextStartedActivity();
        System.out.println("> permissions asked and granted: " + Arrays.toString(request.requestedPermissions));
        // A new int array is all zeros, which is PERMISSION_GRANTED, so every permission reads as
        // granted.
        current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        while (!(current instanceof MainActivity)) {
            // Five seconds per hop covers both the 3000 ms splash wait checked in
            // SplashActivityTest and the 1500 ms logo delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Intent next = shadowOf(current).getNextStartedActivity();
            System.out.println("> started: " + next.getComponent().getClassName());
            current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        toast();
        ChannelControl channel = ((MainActivity) current).channelControl;
        System.out.println("> buy 001");
        channel.InitiatePurchase("001");
        toast();
        System.out.println("> buy 404");
        channel.InitiatePurchase("404");
        channel.ShowTips("欢迎回来");
        toast();
        channel.OnExit();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("> dialog: " + shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
        // ChannelControlTest shows that the positive button finishes the activity; idling the
        // looper runs any work the click posted before isFinishing is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("> 确定 clicked, game finishing: " + current.isFinishing());
    }

    private static void toast() {
        System.out.println("> toast: " + ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks the splash flow under Robolectric. Once permissions are granted, the splash waits 3000 ms
 * and then starts LogoActivity, or starts the game directly when Constants.isHealth is "0".
 * Refusing shows a toast, opens this app's settings page and finishes. Further tests check that an
 * ad ending while the splash is paused waits until resume to move on, that Back is consumed, and
 * that LogoActivity hands on to the game after 1500 ms.
 */
package com.norratix.channelAds.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.norratix.constants.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * isHealth is a mutable static, so restoring it stops one test's "0" from carrying into the
     * tests after it.
     */
    @After
    public void reset() {
        Constants.isHealth = "1";
    }

    /**
     * Gives every requested permission the same answer, so a test grants or refuses all of them at
     * once. The start recorded during setup is dropped first, so later checks see only what
     * follows the answer.
     */
    private ActivityController<SplashActivity> launch(int answer) {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        shadowOf(controller.get()).getNextStartedActivity();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, answer);
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return controller;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void grantedGoesThroughLogoAfterTheAdTimeOut() {
        SplashActivity splash = launch(PackageManager.PERMISSION_GRANTED).get();
        // Idling 2900 ms and then 100 ms pins the jump to exactly 3000 ms after the answer, since
        // nothing has started at 2900.
        idle(2900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(100);
        assertEquals(LogoActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void grantedAndHealthGoesStraightToTheGame() {
        Constants.isHealth = "0";
        SplashActivity splash = launch(PackageManager.PERMISSION_GRANTED).get();
        idle(3000);
        assertEquals(Constants.NativeAdsActivityBackToMainActivity,
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedOpensTheAppSettings() {
        SplashActivity splash = launch(PackageManager.PERMISSION_DENIED).get();
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.norratix.game", intent.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adEndingWhilePausedJumpsOnResume() {
        ActivityController<SplashActivity> controller = launch(PackageManager.PERMISSION_GRANTED);
        controller.pause();
        // The wait ends while the splash is paused, yet no start is recorded until resume is
        // called.
        idle(3000);
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
        controller.resume();
        assertEquals(LogoActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backKeyIsSwallowed() {
        // Permissions are left unanswered here, so Back is tested while the splash is still
        // showing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void logoHandsOnToTheGame() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        idle(1500);
        assertEquals(Constants.NativeAdsActivityBackToMainActivity,
                shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logo.isFinishing());
    }
}

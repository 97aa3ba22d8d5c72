/*
 * Shows a full-screen splash ad at launch and then moves on to the next screen. On API 23 and
 * above it first checks two runtime permissions and requests the missing ones. It fetches the ad
 * only when every returned result is granted; otherwise it opens the app's settings page and
 * closes. The ad listener and the lifecycle callbacks share the mCanJump flag, so the jump happens
 * only once the ad is done and the activity is in the foreground.
 */
package com.norratix.channelAds.Android;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.norratix.LogUtil;
import com.norratix.constants.Constants;
import com.oppo.adunion.SplashAdRequest;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    /**
     * Timeout in milliseconds passed to the ad request, so 3000 gives the ad three seconds.
     */
    private static final int FETCH_TIME_OUT = 3000;
    private static final String APP_TITLE = "OPPO广告联盟";
    private static final String APP_DESC = "让天下没有难做的广告";
    private List<String> mNeedRequestPMSList = new ArrayList<String>();// 需要向用户请求的权限列表
    private static final int REQUEST_PERMISSIONS_CODE = 100;// 权限请求码
    private boolean mCanJump = false;// 是否可以跳转的标志位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name at runtime instead of through R, so a layout named
        // activity_splash must exist in the app package.
        setContentView(getResources().getIdentifier("activity_splash", "layout", getPackageName()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {//>=android4.1
            //隐藏状态栏和导航栏
            View decorView = getWindow().getDecorView();
            int hideOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(hideOption);
        }

        // Runtime permissions exist only above API 22, so older devices go straight to fetching
        // the ad.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            checkAndRequestPermissions();
        } else {
            fetchSplashAd();
        }
    }

    /**
     * 检查并申请权限,仅运行在android23以上平台
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermissions() {
        List<String> reqPermissionlst = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            reqPermissionlst.add(Manifest.permission.READ_PHONE_STATE);
            LogUtil.LogError("查看权限11111");
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            reqPermissionlst.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            LogUtil.LogError("查看权限22222");
        }
        // With nothing missing, the ad is fetched right away and no permission result callback
        // follows.
        if (reqPermissionlst.size() == 0) {
            fetchSplashAd();
        } else {
            String[] reqPermissions = new String[reqPermissionlst.size()];
            reqPermissionlst.toArray(reqPermissions);

            // The result arrives in onRequestPermissionsResult, which tests for this same code
            // 0x400.
            requestPermissions(reqPermissions, 0x400);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denied entry, takes the settings path. An empty result
        // array counts as granted because hasNecessaryPMSGranted finds no denial in it.
        if (requestCode == 0x400 && hasNecessaryPMSGranted(grantResults)) {
            fetchSplashAd();
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            // Opens this app's system details page through a package: URI, then finishes so the
            // splash does not stay behind it.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            this.finish();
        }
    }

    /**
     * 判断是否已经获取必要的权限
     */
    private boolean hasNecessaryPMSGranted(int[] grantResults) {
        // Returns false at the first denied entry; for example {GRANTED, DENIED} gives false,
        // while an empty array gives true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void fetchSplashAd() {
        // Both dismissal and failure lead to nextActivity, so the splash moves on whenever the ad
        // request calls back.
        SplashAdRequest.fetch(this, FETCH_TIME_OUT, APP_TITLE, APP_DESC, new SplashAdRequest.Listener() {
            @Override
            public void onAdDismissed() {
                nextActivity();
            }

            @Override
            public void onAdFailed(String reason) {
                LogUtil.LogError("开屏广告失败:" + reason);
                nextActivity();
            }
        });
    }




    /**
     * Two-step handshake with onResume: the first caller only sets mCanJump, and the second
     * actually leaves. Example: onResume sets the flag, then the ad is dismissed and nextActivity
     * jumps. If the activity was paused meanwhile, onPause clears the flag, so the dismissal
     * merely sets it, and the next onResume sees true and jumps.
     */
    private void nextActivity() {
        if (mCanJump) {
            // A Constants.isHealth of "0" opens the activity named in
            // Constants.NativeAdsActivityBackToMainActivity; any other value opens LogoActivity.
            if (Constants.isHealth.equals("0")) {
                Intent intent = new Intent();
                //AndroidManifest.xml里面该Activity的完整路径
                intent.setClassName(SplashActivity.this, Constants.NativeAdsActivityBackToMainActivity);
                startActivity(intent);
                this.finish();
            } else {
                Intent i = new Intent(SplashActivity.this, LogoActivity.class);
                startActivity(i);
                this.finish();
            }
        } else {
            mCanJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag while in the background keeps a dismissal from starting the next
        // screen until the activity returns.
        mCanJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCanJump) {
            nextActivity();
        }
        // Set after the check so that a later ad callback in the foreground jumps at once.
        mCanJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming these keys keeps the user on the splash until the ad flow finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

// Stand-in for the game engine's main activity (the engine is not here): it does the engine's part only,
// creating the ChannelControl bridge as the game does and showing each result it gets.
package com.norratix.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.norratix.LogUtil;
import com.norratix.channelSDK.Android.ChannelControl;
import com.norratix.channelSDK.Common.IChannelControlListener;

public class MainActivity extends Activity {
    public ChannelControl channelControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelControl = new ChannelControl(this, new IChannelControlListener() {
            public void onInitializeFailed(String msg) {
                show("onInitializeFailed: " + msg);
            }

            public void onPurchaseFailed(String msg) {
                show("onPurchaseFailed: " + msg);
            }

            public void onPurchaseSuccess(String itemID) {
                show("onPurchaseSuccess: " + itemID);
            }
        });
    }

    private void show(String msg) {
        LogUtil.Log(msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}

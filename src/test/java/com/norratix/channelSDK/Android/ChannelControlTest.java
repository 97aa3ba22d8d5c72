/*
 * Checks ChannelControl against the Meizu platform class, whose static account and paid fields
 * decide its login and payment answers. Each listener callback is recorded as a string in events,
 * so a test can compare the whole ordered list. Each test builds a fresh control on a plain
 * activity, and reset clears both static fields afterwards.
 */
package com.norratix.channelSDK.Android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.offline.core.MzGameCenterPlatform;
import com.norratix.channelSDK.Common.IChannelControlListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelControlTest {
    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void reset() {
        MzGameCenterPlatform.paid = false;
        MzGameCenterPlatform.account = null;
    }

    /**
     * Creating a control starts a login at once; the login test reads the resulting toast straight
     * after create.
     */
    private ChannelControl create() {
        return new ChannelControl(activity, new IChannelControlListener() {
            public void onInitializeFailed(String msg) {
                events.add("initializeFailed " + msg);
            }

            public void onPurchaseFailed(String msg) {
                events.add("purchaseFailed " + msg);
            }

            public void onPurchaseSuccess(String itemID) {
                events.add("purchaseSuccess " + itemID);
            }
        });
    }

    /**
     * The paid 001 gives the success. Of the unpaid 001, the unknown 404 and the unregistered 002
     * object, exactly one reports a failure and the other two report nothing.
     */
    @Test
    public void purchase() {
        ChannelControl control = create();
        MzGameCenterPlatform.paid = true;
        control.InitiatePurchase("001");
        MzGameCenterPlatform.paid = false;
        control.InitiatePurchase("001");
        control.InitiatePurchase("404");
        control.InitiatePurchase(new ProductInfo("002", "name", "des", "free"));
        assertEquals(List.of("purchaseSuccess 001", "purchaseFailed 支付失败，未知错误"), events);
    }

    /**
     * A new control already holds one product, since adding 002 makes the array two long with gem
     * at index 1. Registering 002 again, even through the array overload, reports initializeFailed
     * with the id, and an unknown id looks up as null.
     */
    @Test
    public void shop() {
        ChannelControl control = create();
        ProductInfo gem = control.ConstructProductInfo("002", "宝石", "一颗宝石", "6");
        control.ConstructItem(gem);
        assertSame(gem, control.GetProductInfo("002"));
        assertEquals(2, control.GetProductInfos().length);
        assertSame(gem, control.GetProductInfos()[1]);
        control.ConstructItem(new ProductInfo[]{new ProductInfo("002", "again", "", "1")});
        assertEquals(List.of("initializeFailed ERROR: ConstructItem 002"), events);
        assertNull(control.GetProductInfo("404"));
    }

    /**
     * With no account, the toast shows the platform's message and failure code. With an account
     * set, it shows the name, uid and session on lines split by CRLF.
     */
    @Test
    public void login() {
        create();
        assertEquals("登录失败 : no account is signed in , code = " + MzGameCenterPlatform.CODE_FAILED,
                ShadowToast.getTextOfLatestToast());
        MzGameCenterPlatform.account = new MzAccountInfo("42", "player", "s1");
        create();
        assertEquals("登录成功!\r\n 用户名:player\r\n Uid:42\r\n session:s1", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The negative button leaves the activity running and the positive one finishes it. Idling the
     * looper lets work posted by each click run before isFinishing is checked.
     */
    @Test
    public void tipsAndExit() {
        ChannelControl control = create();
        control.ShowTips("提示");
        assertEquals("提示", ShadowToast.getTextOfLatestToast());
        control.OnExit();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("系统提示", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        control.OnExit();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

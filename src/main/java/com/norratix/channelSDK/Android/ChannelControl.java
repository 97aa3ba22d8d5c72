/*
 * Wraps a game-center SDK for login and single-item payments on behalf of a host activity, and
 * reports purchase outcomes to an IChannelControlListener. The constructor registers the host with
 * the SDK, fills a product list with one default entry and starts login. A purchase looks the item
 * up by ID, builds and MD5-signs a payment bundle, and runs the SDK payment on the UI thread. Its
 * result callback maps codes to success, failure or log-only outcomes. ItemID and strOrderId are
 * written by pay and read when the result arrives, so they describe the most recent purchase. An
 * exit confirmation dialog and toast helpers are also provided.
 */
package com.norratix.channelSDK.Android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.offline.core.MzGameCenterPlatform;
import com.meizu.gamesdk.utils.MD5Utils;
import com.norratix.LogUtil;
import com.norratix.channelSDK.Common.IChannelControlListener;
import com.norratix.constants.Constants;

import java.util.ArrayList;
import java.util.UUID;

public class ChannelControl extends Activity implements MzPayListener, MzLoginListener {
    /**
     * Host activity used for every SDK call, toast and dialog in this object.
     */
    public Activity mActivity;
    private IChannelControlListener mStoreListener;
    private TextView mTvMsg;
    private EditText mEtName;
    private EditText mEtAmount;
    private Switch mSwCloseSms;
    private String mVivoUserId;
    private String strOrderId;
    public boolean isLogin;
    /**
     * Becomes true once the first product is added; InitiatePurchase by ID refuses to run while it
     * is false.
     */
    public boolean Isinit;
    private String ItemID;
    private ArrayList<ProductInfo> mProductInfo;

    public ChannelControl(Activity activity, IChannelControlListener storeListener)
    {
        mActivity = activity;
        mStoreListener = storeListener;
        // Runs before init, since init immediately starts the SDK login with the same activity.
        MzGameCenterPlatform.onActivityCreate(mActivity);
        init();
        LogUtil.LogError("init ChannelControl");
    }

    /**
    * @Title: init
    * @Description: 初始化应用
    * <p>
    */
    public void init() {
        InitStoreClient();
        MzGameCenterPlatform.login(mActivity, this);
    }
    /**
     * 初始化内购组件
     */
    public void InitStoreClient() {
        mProductInfo = new ArrayList<>();
        // Each instance starts with this one entry, ID "001" priced "10", so a later ConstructItem
        // with ID "001" is reported as a duplicate.
        ProductInfo productInfo = new ProductInfo("001", "测试名称", "测试描述", "10");
        ConstructItem(productInfo);
    }

    /**
     * 构建商品
     *
     * @param info 商品
     */
    public void ConstructItem(ProductInfo info) {
        // A duplicate ID is reported through onInitializeFailed and leaves the list unchanged.
        if (null != mProductInfo) {
            for (ProductInfo it : mProductInfo) {
                if (info.getProductID().equals(it.getProductID())) {
                    mStoreListener.onInitializeFailed("ERROR: ConstructItem " + info.getProductID());
                    return;
                }
            }
        }
        mProductInfo.add(info);
        Isinit = true;
    }

    /**
     * 构建商品
     *
     * @param infos 商品组
     */
    public void ConstructItem(ProductInfo[] infos) {
        // Each element goes through the single-item version, so a duplicate reports a failure
        // while the remaining items are still added.
        for (int i = 0; i < infos.length; i++) {
            ConstructItem(infos[i]);
        }
    }
    /**
     * 获取商品信息
     *
     * @param id 应用商品id
     * @return 商品
     */
    public ProductInfo GetProductInfo(String id) {
        if(null != mProductInfo) {
            for (ProductInfo it : mProductInfo) {
                // Comparison is exact and case-sensitive; an unknown ID is logged and null is
                // returned.
                if(id.equals(it.getProductID())) {
                    return it;
                }
            }
        }
        LogUtil.LogError("ERROR: No Item: " + id);
        return null;
    }
    /**
     * 获取商品信息组
     *
     * @return 商品组
     */
    public ProductInfo[] GetProductInfos() {
        if(null != mProductInfo) {
            ProductInfo[] products = new ProductInfo[mProductInfo.size()];
            // Fills a new array sized to the list, so changing the array does not change the list.
            return mProductInfo.toArray(products);
        }
        LogUtil.LogError("ERROR: No Item.");
        return null;
    }
    public void InitiatePurchase(String itemID) {
        LogUtil.LogError("InitiatePurchase itemID:" + itemID);
        if(!Isinit) {
            mStoreListener.onPurchaseFailed("ERROR: No Item.You need to initialize the product");
            LogUtil.LogError("ERROR: No Item.You need to initialize the product ");
            return;
        }
        // An ID with no match is only logged; the listener gets no failure callback in that case.
        if(null != mProductInfo) {
            for (ProductInfo it : mProductInfo) {
                if(it.getProductID().equals(itemID))
                {
                    pay(it.getProductName(), it.getProductDes(), it.getProductPrice(),itemID);
                    return;
                }
            }
            LogUtil.LogError("不存在指定ID" + itemID + "的物品");
        } else {
            LogUtil.LogError("兄弟，你没有预设商品");
        }
    }
    /**
     * Skips the product list and the Isinit check and pays for whatever info describes.
     */
    public void InitiatePurchase(ProductInfo info) {
        pay(info.getProductName(), info.getProductDes(), info.getProductPrice(),info.getProductID());
    }

    /**
     * 构建产品信息
     *
     * @param productID   产品ID
     * @param productName 产品名称
     * @param productDes  产品描述
     * @param productPrice  产品价格
     */
    public ProductInfo ConstructProductInfo(String productID, String productName, String productDes, String productPrice) {
        return new ProductInfo(productID, productName, productDes, productPrice);
    }

    /**
     * ItemID and strOrderId hold the values set by the latest pay call.
     */
    private void PurchaseSuccess(Boolean isSuc) {
        String status;
        if (isSuc) {
            status = "Success";
            mStoreListener.onPurchaseSuccess(ItemID);
        } else {
            status ="Failure";
            mStoreListener.onPurchaseFailed("支付失败，未知错误");
        }
        // Both outcomes are recorded through ykumeng.UmPurchase with the same order ID used for
        // the StartPurchase record.
        ykumeng.UmPurchase(ItemID, status,strOrderId);
    }
    public void pay(String ProductName,String ProductDes,String Price,String ProductID) {
        ItemID = ProductID;
        // This 32-character UUID is used only for these records; the SDK bundle carries its own
        // timestamp-based order ID.
        strOrderId = makeSerial();
        ykumeng.UmPurchase(ItemID, "StartPurchase",strOrderId);
        final Bundle payInfo;
        // Debug builds charge 0.01 whatever the product price.
        if (Constants.isDebug) {
            payInfo = generatePayInfo(ProductName, ProductID, "0.01", false);
        } else {
            payInfo = generatePayInfo(ProductName, ProductID, Price, false);
        }
        // The bundle is null when the price is not a positive number or the name is empty. The
        // purchase then stops with only a log line and no listener callback.
        if (payInfo == null) {
            return;
        }
        // The SDK payment is posted to the UI thread, so pay can be called from any thread.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                MzGameCenterPlatform.singlePay(mActivity, payInfo, new MzPayListener() {
                    @Override
                    public void onPayResult(int code, Bundle msg, String message) {
                        String orderId = null;
                        if (msg != null) {
                            orderId = msg.getString("orderId");
                        }
                        // Only code 0 and the final else reach the listener. Codes -1, 2, 6 and 5,
                        // logged as SMS payment, user cancel, repeat payment and the SDK message,
                        // are only logged and never call PurchaseSuccess.
                        if (code == 0) {
                            PurchaseSuccess(true);
                            LogUtil.LogError("支付成功:" + orderId);
                        } else if (code == -1) {
                            LogUtil.LogError("短信支付:" + orderId);
                        } else if (code == 2) {
                            LogUtil.LogError("用户取消:" + orderId);
                        } else if (code == 6) {
                            LogUtil.LogError("重复支付:" + orderId);
                        } else if (code == 5) {
                            LogUtil.LogError(message);
                        } else {
                            PurchaseSuccess(false);
                            LogUtil.LogError("支付失败:" + code + "," + message);
                        }
                    }
                });
            }
        });
    }
    /**
     * Payments started by pay use their own anonymous listener, so this implementation only logs
     * the code and message and never notifies mStoreListener.
     */
    @Override
    public void onPayResult(int code, Bundle msg, String message) {
        String orderId = null;
        if (msg != null) {
            orderId = msg.getString("orderId");
        }
        if (code == 0) {
            LogUtil.LogError("支付成功:" + orderId);
        } else if (code == -1) {
            LogUtil.LogError( "短信支付:" + orderId);
        } else if (code == 2) {
            LogUtil.LogError("用户取消:" + orderId);
        } else if (code == 6) {
            LogUtil.LogError("重复支付:" + orderId);
        } else if (code == 5) {
            LogUtil.LogError(message);
        } else {
            LogUtil.LogError("支付失败:" + code + "," + message);
        }
        Log.i("MzGameSDK", message + code);
    }

    private Bundle generatePayInfo(String productBody, String productId, String amountStr, boolean closeSms) {
        String orderAppid = Constants.MEIZU_APP_ID;
        double amount = 0;
        try {
            // A parse failure nulls productBody, so the check below rejects it through the same
            // path as an empty name.
            amount = Double.parseDouble(amountStr);
        } catch (Exception e) {
            productBody = null;
        }
        if (amount <= 0 || TextUtils.isEmpty(productBody)) {
            LogUtil.Log("订单信息错误");
            return null;
        }
        // Normalizes the price through double formatting, e.g. "10" becomes "10.0" and "0.01"
        // stays "0.01". This exact text is both signed and sent as amount.
        amountStr = String.valueOf(amount);
        String cpInfo = "cpuser";
        // cpOrderId and createTime come from two separate clock reads and may differ by a
        // millisecond.
        String cpOrderId = "" + System.currentTimeMillis();
        long createTime = System.currentTimeMillis();
        int payType = 0;
        // The product name moves to productSubject, and productBody is sent empty, both in the
        // signed text and in the bundle.
        String productSubject = productBody;
        productBody = "";
        String signType = "md5";
        // The signed text is the nine fields as key=value pairs joined by & in alphabetical key
        // order, followed by a colon and the app secret, e.g.
        // app_id=...&cp_order_id=...&...&total_price=10.0&user_info=cpuser:secret. Each value here
        // must match its bundle entry below, or the signature no longer covers what is sent.
        StringBuilder sb = new StringBuilder();
        sb.append("app_id").append("=").append(orderAppid).append("&");
        sb.append("cp_order_id").append("=").append(cpOrderId).append("&");
        sb.append("create_time").append("=").append(createTime).append("&");
        sb.append("pay_type").append("=").append(payType).append("&");
        sb.append("product_body").append("=").append(productBody).append("&");
        sb.append("product_id").append("=").append(productId).append("&");
        sb.append("product_subject").append("=").append(productSubject).append("&");
        sb.append("total_price").append("=").append(amountStr).append("&");
        sb.append("user_info").append("=").append(cpInfo);
        sb.append(":").append(Constants.MEIZU_APP_Secret);
        String sign = MD5Utils.sign(sb.toString());
        Bundle payInfo = new Bundle();
        payInfo.putString("orderAppid", orderAppid);
        payInfo.putString("cpInfo", cpInfo);
        payInfo.putString("amount", amountStr);
        payInfo.putString("orderId", cpOrderId);
        payInfo.putString("productBody", productBody);
        payInfo.putString("productId", productId);
        payInfo.putString("productSubject", productSubject);
        payInfo.putInt("payType", payType);
        payInfo.putString("sign", sign);
        payInfo.putString("signType", signType);
        // closeSms is always false when called from pay.
        payInfo.putBoolean("dis_sms", closeSms);
        payInfo.putLong("createTime", createTime);
        return payInfo;
    }

    @Override
    public void onLoginResult(int code, MzAccountInfo accountInfo, String message) {
        // Code 0 shows the uid, name and session in a toast, code 2 shows nothing, and any other
        // code shows the message with its code.
        switch (code) {
            case 0:
                String uid = accountInfo.getUid(); // 魅族游戏中心uid
                String uname = accountInfo.getName(); // 用户名
                String session = accountInfo.getSession(); // session

                displayMsg("登录成功!\r\n 用户名:" + uname + "\r\n Uid:" + uid + "\r\n session:" + session);
                break;
            case 2:
                break;
            default:
                displayMsg("登录失败 : " + message + " , code = " + code);
        }
    }
    private void displayMsg(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    private String getRecord(String key) {
        SharedPreferences sp = getSharedPreferences("local_history", Activity.MODE_PRIVATE);
        return sp.getString(key, null);
    }
    /**
     * 强制隐藏输入法
     */
    public static boolean closeInputMethod(Context context, EditText... editTexts) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Handles only the first focused EditText. Returns false when the input method is inactive
        // or none of the given fields has focus.
        if (imm.isActive()) {
            for (EditText editText : editTexts) {
                if (editText.hasFocus()) {
                    return imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
                }
            }
        }
        return false;
    }

    public void OnExit()
    {
        // The dialog is built on the UI thread, so OnExit can be called from any thread.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
            AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
            dialog.setTitle("系统提示");
            dialog.setMessage("你是否想退出游戏?");
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", dialogListener);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", dialogListener);
            dialog.show();
            }
        });
    }
    DialogInterface.OnClickListener dialogListener=new DialogInterface.OnClickListener(){
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button acts, finishing the host and killing the whole process; the
            // negative button just lets the dialog close.
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    //---强制结束运行程序---
                    mActivity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    break;
            }
        }
    };

    public void ShowTips(final String notice) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(mActivity,notice, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String makeSerial() {
        // Writes strOrderId itself as well as returning it; removing the hyphens leaves 32 hex
        // characters.
        strOrderId = UUID.randomUUID().toString().replaceAll("-", "");
        return strOrderId;
    }

    public void checkPay(){
        // Only logs; no order lookup happens here.
        LogUtil.LogError("检查漏单，checkPay");
    }
}

// Stand-in for the game's analytics service (not here): each purchase event goes to the log.
package com.norratix.channelSDK.Android;

import com.norratix.LogUtil;

public class ykumeng {
    public static void UmPurchase(String itemId, String status, String orderId) {
        LogUtil.Log("UmPurchase " + itemId + " " + status + " " + orderId);
    }
}

/*
 * Callbacks through which a caller learns of start-up failures and purchase outcomes.
 */
package com.norratix.channelSDK.Common;

public interface IChannelControlListener {
    void onInitializeFailed(String msg);

    void onPurchaseFailed(String msg);

    void onPurchaseSuccess(String itemID);
}

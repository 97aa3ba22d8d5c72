// Stand-in for the Meizu game SDK (not here): the payment callback that ChannelControl implements.
package com.meizu.gamesdk.model.callback;

import android.os.Bundle;

public interface MzPayListener {
    void onPayResult(int code, Bundle msg, String message);
}

/* Stand-in for the OPPO (HeyTap) push SDK: results of register and unRegister (0 = done). */
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerId);

    void onUnRegister(int responseCode);
}

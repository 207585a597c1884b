// Stand-in for the MoboPay SDK, which is not served: an answer with a result code (0 is success).
package com.baidu.platformsdk;

public interface ICallback<T> {
    void onCallback(int resultCode, String resultDesc, T extraData);
}

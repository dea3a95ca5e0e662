package com.sdk.commplatform.dynamic.java.http.gift.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * The result of subGift: the gift's code; errors come as IRequestCallBack's.
 */
public interface SubGiftCallback extends IRequestCallBack {
    void onSubGiftSuccess(String code);
}

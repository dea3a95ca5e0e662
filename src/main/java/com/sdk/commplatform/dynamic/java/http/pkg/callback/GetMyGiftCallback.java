package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.gift.data.GiftModel;

import java.util.Vector;

/**
 * The result of getMyGift; errors come as IRequestCallBack's.
 */
public interface GetMyGiftCallback extends IRequestCallBack {
    void onGetMyGiftSuccess(Vector<GiftModel> gifts);
}

package com.sdk.commplatform.dynamic.java.http.gift.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.gift.data.GiftModel;

import java.util.Vector;

/**
 * The result of getGiftList: one page and the total; errors come as IRequestCallBack's.
 */
public interface GetGiftListCallback extends IRequestCallBack {
    /**
     * total counts all gifts; gifts holds only this page and is never null.
     */
    void onGetGiftListSuccess(int total, Vector<GiftModel> gifts);
}

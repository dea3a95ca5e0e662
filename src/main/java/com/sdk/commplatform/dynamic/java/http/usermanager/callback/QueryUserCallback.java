package com.sdk.commplatform.dynamic.java.http.usermanager.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.entry.UserProfile;

/**
 * The result of queryUser; errors come as IRequestCallBack's.
 */
public interface QueryUserCallback extends IRequestCallBack {
    /**
     * user is a new UserProfile built from the reply's three elements.
     */
    void onQueryUserSuccess(UserProfile user);
}

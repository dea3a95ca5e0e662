/*
 * Sends three player requests as query strings with no body and maps their replies. queryUser's
 * reply is read for nickName, sex and birthday, which are copied into a new UserProfile;
 * modifyUser and modifyPassword share parseModify, which picks the success method by the action it
 * is given. Each callback must implement the interface matching its action, because the reply
 * handlers cast to it.
 */
package com.sdk.commplatform.dynamic.java.http.usermanager;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.RespXmlParser;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.ModifyPasswordCallback;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.ModifyUserCallback;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.QueryUserCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.UserProfile;

/**
 * Sends the player's profile query and change and the password change, and turns each XML reply
 * into its callback's calls.
 */
public class UserManagerAdapter extends AbstractHttpAdapter {

    private static final String LOG_TAG = "UserManagerAdapter";

    /**
     * Each path is the request action and a case in the reply switch; the two modify paths also
     * decide the cast in parseModify.
     */
    public static final String QUERY_USER_ACTION = "/tpf/i/queryUser.action";
    public static final String MODIFY_USER_ACTION = "/tpf/i/modifyUser.action";
    public static final String MODIFY_PASSWORD_ACTION = "/tpf/i/modifyPassword.action";

    /**
     * Query order is token, loginType, sessionId, e.g. "token=t&loginType=1&sessionId=s".
     */
    public void queryUser(String token, String loginType, String sessionId, IRequestCallBack callback) {
        send(QUERY_USER_ACTION, query("token", token, "loginType", loginType, "sessionId", sessionId), null, callback);
    }

    /**
     * user must not be null; its three fields are sent after token and sessionId and form-encoded,
     * so nickName "Ann & Bo" goes out as "nickName=Ann+%26+Bo".
     */
    public void modifyUser(String token, String sessionId, UserProfile user, IRequestCallBack callback) {
        send(MODIFY_USER_ACTION, query("token", token, "sessionId", sessionId, "nickName", user.nickName,
                "sex", user.sex, "birthday", user.birthday), null, callback);
    }

    /**
     * Sends token, passwordType and sessionId only, e.g. "token=t&passwordType=2&sessionId=s".
     */
    public void modifyPassword(String token, String passwordType, String sessionId, IRequestCallBack callback) {
        send(MODIFY_PASSWORD_ACTION, query("token", token, "passwordType", passwordType, "sessionId", sessionId),
                null, callback);
    }

    @Override
    protected void parseInterfaceRespXml(Object tag, String action, Map sentData, byte[] xml,
            IRequestCallBack callback) {
        Logger.d(LOG_TAG, "parseInterfaceRespXml actionName = " + action);
        // An unlisted action falls to default and reaches no callback.
        switch (action) {
            case QUERY_USER_ACTION:
                // The cast here needs the queryUser caller to have passed a QueryUserCallback.
                parseQueryUser(tag, xml, (QueryUserCallback) callback);
                break;
            case MODIFY_USER_ACTION:
            case MODIFY_PASSWORD_ACTION:
                // The action is passed on because both modify replies are parsed the same way and
                // only the success method differs.
                parseModify(tag, action, xml, callback);
                break;
            default:
        }
    }

    private void parseQueryUser(Object tag, byte[] xml, final QueryUserCallback callback) {
        // The three listed names are the elements the parser collects into values for
        // onInterfaceSuccess.
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback, "nickName", "sex", "birthday") {
            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                // A fresh profile is built per reply; the one sent by modifyUser is not reused.
                UserProfile user = new UserProfile();
                user.nickName = values.get("nickName");
                user.sex = values.get("sex");
                user.birthday = values.get("birthday");
                callback.onQueryUserSuccess(user);
            }
        });
    }

    /** The two changes' replies hold only the result code. */
    private void parseModify(Object tag, final String action, byte[] xml, final IRequestCallBack callback) {
        // Only the result code is judged; failures go to the IRequestCallBack methods.
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback) {
            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                // Any action other than modifyUser is treated as modifyPassword, so the callback
                // must be a ModifyPasswordCallback in that case.
                if (MODIFY_USER_ACTION.equals(action)) {
                    ((ModifyUserCallback) callback).onModifyUserSuccess();
                } else {
                    ((ModifyPasswordCallback) callback).onModifyPasswordSuccess();
                }
            }
        });
    }
}

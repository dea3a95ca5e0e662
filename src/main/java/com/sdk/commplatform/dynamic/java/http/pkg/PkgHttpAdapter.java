/*
 * Each public method turns its arguments into name/value pairs for query and passes them, with an
 * action path and the caller's callback, to the inherited send. parseInterfaceRespXml takes an
 * action path and the reply bytes and chooses a parser by that path. The three package actions
 * share one parser that collects pkg elements. Gifts are read through GiftHttpAdapter.readGift, so
 * they come out the same as in the gift replies. Each parser's onInterfaceSuccess casts the
 * callback to its action's interface and hands over the collected list or field. A callback that
 * does not implement that interface makes the cast throw ClassCastException.
 */
package com.sdk.commplatform.dynamic.java.http.pkg;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.RespXmlParser;
import com.sdk.commplatform.dynamic.java.http.gift.GiftHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.gift.data.GiftModel;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetMyGiftCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgInfoCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetPkgListCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.GetTransactionStatesCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.QuerySubscriptionCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.SubscribePkgCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.data.PkgModel;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgModel;
import com.sdk.commplatform.dynamic.java.http.pkg.data.TransactionModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/**
 * Sends the package, subscription, gift and order state requests and turns each XML reply into
 * its callback's calls.
 */
public class PkgHttpAdapter extends AbstractHttpAdapter {

    private static final String LOG_TAG = "PkgHttpAdapter";

    /**
     * Each path is both the request's address part in send and the switch key in
     * parseInterfaceRespXml, so the two must stay the same string.
     */
    public static final String GET_PKG_LIST_ACTION = "/tpf/i/getPkgList.action";
    public static final String QUERY_SUBSCRIPTION_ACTION = "/tpf/i/querySubscription.action";
    public static final String GET_PKG_INFO_ACTION = "/tpf/i/getPkgInfo.action";
    public static final String GET_MY_GIFT_ACTION = "/tpf/i/getMyGift.action";
    public static final String GET_TRANSACTION_STATES_ACTION = "/tpf/i/getTransactionStates.action";
    public static final String SUB_PREMIUM_PKG_ACTION = "/tpf/i/subPremiumPkg.action";

    public void getPkgList(String token, String sessionId, IRequestCallBack callback) {
        // getPkgList and getPkgInfo send the same pair of fields; only the action path tells the
        // two requests apart.
        send(GET_PKG_LIST_ACTION, query("token", token, "sessionId", sessionId), null, callback);
    }

    public void querySubscription(int regionCode, String token, String sessionId, IRequestCallBack callback) {
        // regionCode is sent as decimal text, so 86 goes out as "86" and a negative code keeps its
        // minus sign.
        send(QUERY_SUBSCRIPTION_ACTION, query("regionCode", String.valueOf(regionCode), "token", token,
                "sessionId", sessionId), null, callback);
    }

    public void getPkgInfo(String token, String sessionId, IRequestCallBack callback) {
        send(GET_PKG_INFO_ACTION, query("token", token, "sessionId", sessionId), null, callback);
    }

    public void getMyGift(String token, IRequestCallBack callback) {
        // getMyGift and getTransactionStates need only the token.
        send(GET_MY_GIFT_ACTION, query("token", token), null, callback);
    }

    public void getTransactionStates(String token, IRequestCallBack callback) {
        send(GET_TRANSACTION_STATES_ACTION, query("token", token), null, callback);
    }

    public void subscribePkg(SubPremiumPkgModel data, IRequestCallBack callback) {
        // data must not be null, since token, sessionId and pkgId are all read from it; a null
        // field is passed to query as it stands.
        send(SUB_PREMIUM_PKG_ACTION, query("token", data.token, "sessionId", data.sessionId, "pkgId", data.pkgId),
                null, callback);
    }

    @Override
    protected void parseInterfaceRespXml(Object tag, String action, Map sentData, byte[] xml,
            IRequestCallBack callback) {
        Logger.d(LOG_TAG, "parseInterfaceRespXml actionName = " + action);
        // A string switch throws NullPointerException when action is null; an action with no case
        // reaches default, and no callback is called.
        switch (action) {
            case GET_PKG_LIST_ACTION:
            case QUERY_SUBSCRIPTION_ACTION:
            case GET_PKG_INFO_ACTION:
                // The list, subscription and info replies all hold pkg elements, so one parser
                // serves them, and the action decides which callback gets the result.
                parsePkgs(tag, action, xml, callback);
                break;
            case GET_MY_GIFT_ACTION:
                // The cast runs before parsing, so a callback of the wrong type fails here rather
                // than after the reply has been read.
                parseMyGift(tag, xml, (GetMyGiftCallback) callback);
                break;
            case GET_TRANSACTION_STATES_ACTION:
                parseTransactionStates(tag, xml, (GetTransactionStatesCallback) callback);
                break;
            case SUB_PREMIUM_PKG_ACTION:
                parseSubscribePkg(tag, xml, (SubscribePkgCallback) callback);
                break;
            default:
        }
    }

    /** Each pkg element is one package; the package info reply holds one. */
    private void parsePkgs(Object tag, final String action, byte[] xml, final IRequestCallBack callback) {
        // A new Vector is made for each reply, so one reply's packages never leak into the next.
        final Vector<PkgModel> pkgs = new Vector<PkgModel>();
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback) {
            @Override
            public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
                // Other elements are ignored; children collects this pkg's child elements into a
                // map, and an absent child such as expireTime leaves that field null.
                if ("pkg".equals(name)) {
                    HashMap<String, String> c = children(parser);
                    PkgModel pkg = new PkgModel();
                    pkg.pkgId = c.get("pkgId");
                    pkg.pkgName = c.get("pkgName");
                    pkg.price = c.get("price");
                    pkg.expireTime = c.get("expireTime");
                    pkgs.add(pkg);
                }
            }

            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                // The final branch serves GET_PKG_INFO_ACTION and passes only the first package,
                // or null when the reply had none; any further pkg elements are dropped.
                if (GET_PKG_LIST_ACTION.equals(action)) {
                    ((GetPkgListCallback) callback).onGetPkgListSuccess(pkgs);
                } else if (QUERY_SUBSCRIPTION_ACTION.equals(action)) {
                    ((QuerySubscriptionCallback) callback).onQuerySubscriptionSuccess(pkgs);
                } else {
                    ((GetPkgInfoCallback) callback).onGetPkgInfoSuccess(pkgs.isEmpty() ? null : pkgs.get(0));
                }
            }
        });
    }

    /** Each gift element is one gift, as in the gift list replies. */
    private void parseMyGift(Object tag, byte[] xml, final GetMyGiftCallback callback) {
        // Fresh for each reply; the callback receives an empty Vector when the reply had no gift
        // elements.
        final Vector<GiftModel> gifts = new Vector<GiftModel>();
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback) {
            @Override
            public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
                if ("gift".equals(name)) {
                    // readGift maps the gift's child elements into a GiftModel, so these gifts
                    // carry the same fields as the gift adapter's own lists.
                    gifts.add(GiftHttpAdapter.readGift(children(parser)));
                }
            }

            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                callback.onGetMyGiftSuccess(gifts);
            }
        });
    }

    /** Each transaction element is one order and its state. */
    private void parseTransactionStates(Object tag, byte[] xml, final GetTransactionStatesCallback callback) {
        // Fresh for each reply, so orders from separate replies stay apart.
        final Vector<TransactionModel> transactions = new Vector<TransactionModel>();
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback) {
            @Override
            public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
                // Each transaction element gives one entry; a missing transactionSN or state child
                // leaves that field null.
                if ("transaction".equals(name)) {
                    HashMap<String, String> c = children(parser);
                    TransactionModel transaction = new TransactionModel();
                    transaction.transactionSN = c.get("transactionSN");
                    // The state is kept as the reply's text; nothing here checks or converts it.
                    transaction.state = c.get("state");
                    transactions.add(transaction);
                }
            }

            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                // With no transaction elements the callback receives an empty Vector, not null.
                callback.onGetTransactionStatesSuccess(transactions);
            }
        });
    }

    private void parseSubscribePkg(Object tag, byte[] xml, final SubscribePkgCallback callback) {
        // expireTime is the one reply field asked for, and it is read back from values below.
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback, "expireTime") {
            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                // The expiry time reaches the callback as text, unparsed.
                callback.onSubscribePkgSuccess(values.get("expireTime"));
            }
        });
    }
}

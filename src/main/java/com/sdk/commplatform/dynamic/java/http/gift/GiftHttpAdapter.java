/*
 * Sends three query-only gift actions and dispatches each reply by its action. The two list
 * actions share one parser that collects gift elements and the total, and the subscription reads
 * the code element. The list parser casts the generic callback at success to the type that matches
 * the action, so each request needs a callback of that action's type. Errors reach
 * onCommonInterfaceError through RespXmlParser.
 */
package com.sdk.commplatform.dynamic.java.http.gift;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.RespXmlParser;
import com.sdk.commplatform.dynamic.java.http.gift.callback.GetGiftListCallback;
import com.sdk.commplatform.dynamic.java.http.gift.callback.GetSubGiftListCallback;
import com.sdk.commplatform.dynamic.java.http.gift.callback.SubGiftCallback;
import com.sdk.commplatform.dynamic.java.http.gift.data.GiftModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/**
 * Sends the gift list, gift subscription and subscribed gift list requests and turns each XML
 * reply into its callback's calls.
 */
public class GiftHttpAdapter extends AbstractHttpAdapter {

    private static final String LOG_TAG = "GiftHttpAdapter";

    public static final String GET_GIFT_LIST_ACTION = "/tpf/i/getGiftList.action";
    public static final String SUB_GIFT_ACTION = "/tpf/i/subGift.action";
    public static final String GET_SUB_GIFT_LIST_ACTION = "/tpf/i/getSubGiftList.action";

    public void getGiftList(String token, int start, int num, int from, String type, IRequestCallBack callback) {
        // start, num and from go as decimal text, and type goes as given, all in the query with no
        // body.
        send(GET_GIFT_LIST_ACTION, query("token", token, "start", String.valueOf(start), "num", String.valueOf(num),
                "from", String.valueOf(from), "type", type), null, callback);
    }

    public void subGift(String token, String gid, IRequestCallBack callback) {
        send(SUB_GIFT_ACTION, query("token", token, "gid", gid), null, callback);
    }

    public void getSubGiftList(String token, int start, int num, IRequestCallBack callback) {
        send(GET_SUB_GIFT_LIST_ACTION, query("token", token, "start", String.valueOf(start),
                "num", String.valueOf(num)), null, callback);
    }

    @Override
    protected void parseInterfaceRespXml(Object tag, String action, Map sentData, byte[] xml,
            IRequestCallBack callback) {
        Logger.d(LOG_TAG, "parseInterfaceRespXml actionName = " + action);
        switch (action) {
            case GET_GIFT_LIST_ACTION:
            // Both list replies have the same shape, so the action is passed on and picks the
            // success call only after parsing.
            case GET_SUB_GIFT_LIST_ACTION:
                parseGiftList(tag, action, xml, callback);
                break;
            case SUB_GIFT_ACTION:
                parseSubGift(tag, xml, (SubGiftCallback) callback);
                break;
            default:
        }
    }

    /** One gift element's children. */
    public static GiftModel readGift(HashMap<String, String> c) {
        // Any child not named here is dropped, and a missing one leaves its field null.
        GiftModel gift = new GiftModel();
        gift.gid = c.get("gid");
        gift.name = c.get("name");
        gift.code = c.get("code");
        return gift;
    }

    /** A page of gifts: the total element counts them all, each gift element is one. */
    private void parseGiftList(Object tag, final String action, byte[] xml, final IRequestCallBack callback) {
        // Shared by the parser's two overrides: onStartTag fills it and onInterfaceSuccess hands
        // it over as is, so a reply without gift elements gives an empty vector.
        final Vector<GiftModel> gifts = new Vector<GiftModel>();
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback, "total") {
            @Override
            public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
                if ("gift".equals(name)) {
                    // children consumes the gift's child elements up to its end tag, so their
                    // texts go only into this GiftModel.
                    gifts.add(readGift(children(parser)));
                } else {
                    // Other tags go to the default, which stores the text only for total, the one
                    // named element.
                    super.onStartTag(parser, name);
                }
            }

            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                // An absent total reads as 0, so a page of three gift elements without a total
                // element reports total 0 alongside three gifts.
                int total = toInt(values.get("total"));
                if (GET_GIFT_LIST_ACTION.equals(action)) {
                    ((GetGiftListCallback) callback).onGetGiftListSuccess(total, gifts);
                } else {
                    ((GetSubGiftListCallback) callback).onGetSubGiftListSuccess(total, gifts);
                }
            }
        });
    }

    private void parseSubGift(Object tag, byte[] xml, final SubGiftCallback callback) {
        // Here code is a top-level element of the subscription reply and is read by the default
        // into values.
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback, "code") {
            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                callback.onSubGiftSuccess(values.get("code"));
            }
        });
    }
}

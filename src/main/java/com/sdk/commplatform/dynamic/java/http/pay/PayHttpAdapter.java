/*
 * Each public method turns its arguments into name/value pairs for query and hands them, with its
 * action path and the caller's callback, to the inherited send. parseInterfaceRespXml gets an
 * action path and the reply bytes, and picks a parser by that path, so every public method's
 * constant must also have a case there. Each parser builds an anonymous RespXmlParser that names
 * the reply fields it wants. In onInterfaceSuccess it casts the callback to that action's
 * interface and hands over the values. The callback given to a public method must therefore
 * implement the matching interface, or the cast throws ClassCastException.
 */
package com.sdk.commplatform.dynamic.java.http.pay;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.RespXmlParser;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CreatePayOrderCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.GetVirtualBalanceCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.QuerySkuDetailCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.SkuDetail;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/**
 * Sends the SMS pay, pay order, direct pay, pay check, SKU and balance requests and turns each XML
 * reply into its callback's calls.
 */
public class PayHttpAdapter extends AbstractHttpAdapter {

    private static final String LOG_TAG = "PayHttpAdapter";

    /**
     * Each path is both the request's address part in send and the switch key in
     * parseInterfaceRespXml, so renaming one changes both.
     */
    public static final String SEND_SMS_ACTION = "/tpf/i/sendSms.action";
    public static final String CREATE_PAY_ORDER_ACTION = "/tpf/i/createPayOrder.action";
    public static final String DIRECT_PAY_ACTION = "/tpf/i/directPay.action";
    public static final String CHECK_PAY_SUCCESS_ACTION = "/tpf/i/checkPaySuccess.action";
    public static final String QUERY_SKU_DETAIL_ACTION = "/tpf/i/querySkuDetail.action";
    public static final String GET_VIRTUAL_BALANCE_ACTION = "/tpf/i/getVirtualBalance.action";

    public void sendSms(String paycode, String money, double pmoney, IRequestCallBack callback) {
        // pmoney goes out as Java's double text, so 1.5 becomes "1.5" and 2 becomes "2.0"; money
        // is sent exactly as given.
        send(SEND_SMS_ACTION, query("paycode", paycode, "money", money, "pmoney", String.valueOf(pmoney)),
                null, callback);
    }

    public void createPayOrder(CreatePayModel data, IRequestCallBack callback) {
        // data must not be null, since its four fields are read here; a null field is passed to
        // query as it stands.
        send(CREATE_PAY_ORDER_ACTION, query("token", data.token, "productId", data.productId, "price", data.price,
                "gsOrderId", data.gsOrderId), null, callback);
    }

    public void directPay(UnipayExtModel data, IRequestCallBack callback) {
        // Sends the same fields as createPayOrder, except that payType takes the place of
        // gsOrderId.
        send(DIRECT_PAY_ACTION, query("token", data.token, "productId", data.productId, "price", data.price,
                "payType", data.payType), null, callback);
    }

    public void checkPaySuccess(String token, String transactionSN, String gsOrderId, IRequestCallBack callback) {
        send(CHECK_PAY_SUCCESS_ACTION, query("token", token, "transactionSN", transactionSN, "gsOrderId", gsOrderId),
                null, callback);
    }

    /**
     * smsessionId and smsdkSig are sent as given, beside the token and the SKU type.
     */
    public void querySkuDetail(String token, String skuType, String smsessionId, String smsdkSig,
            IRequestCallBack callback) {
        send(QUERY_SKU_DETAIL_ACTION, query("token", token, "skuType", skuType, "smsessionId", smsessionId,
                "smsdkSig", smsdkSig), null, callback);
    }

    public void getVirtualBalance(String token, IRequestCallBack callback) {
        send(GET_VIRTUAL_BALANCE_ACTION, query("token", token), null, callback);
    }

    @Override
    protected void parseInterfaceRespXml(Object tag, String action, Map sentData, byte[] xml,
            IRequestCallBack callback) {
        Logger.d(LOG_TAG, "parseInterfaceRespXml actionName = " + action);
        // A string switch throws NullPointerException when action is null; an action with no case
        // falls to default, and no callback is called at all.
        switch (action) {
            case SEND_SMS_ACTION:
            case CREATE_PAY_ORDER_ACTION:
            case DIRECT_PAY_ACTION:
                // The three pay actions share one parser because each reply names a transactionSN;
                // the action is passed on so that the parser can pick the callback.
                parseOrder(tag, action, xml, callback);
                break;
            case CHECK_PAY_SUCCESS_ACTION:
                // The cast runs before any parsing, so a callback of the wrong type fails here
                // with ClassCastException.
                parseCheckPaySuccess(tag, xml, (CheckPaySuccessCallback) callback);
                break;
            case QUERY_SKU_DETAIL_ACTION:
                parseSkuDetail(tag, xml, (QuerySkuDetailCallback) callback);
                break;
            case GET_VIRTUAL_BALANCE_ACTION:
                parseVirtualBalance(tag, xml, (GetVirtualBalanceCallback) callback);
                break;
            default:
        }
    }

    /** The three pay requests' replies name the order made (transactionSN); a pay order its page. */
    private void parseOrder(Object tag, final String action, byte[] xml, final IRequestCallBack callback) {
        // transactionSN and payUrl are the field names read back from values below; payUrl is
        // asked for on all three replies, but only the pay order callback receives it.
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback, "transactionSN", "payUrl") {
            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                String transactionSN = values.get("transactionSN");
                // The final else serves DIRECT_PAY_ACTION, the only other action that
                // parseInterfaceRespXml routes here.
                if (SEND_SMS_ACTION.equals(action)) {
                    ((SendSmsCallback) callback).onSendSmsSuccess(transactionSN);
                } else if (CREATE_PAY_ORDER_ACTION.equals(action)) {
                    ((CreatePayOrderCallback) callback).onCreatePayOrderSuccess(transactionSN, values.get("payUrl"));
                } else {
                    ((DirectPayCallback) callback).onDirectPaySuccess(transactionSN);
                }
            }
        });
    }

    private void parseCheckPaySuccess(Object tag, byte[] xml, final CheckPaySuccessCallback callback) {
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback, "payStatus") {
            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                // payStatus arrives as text, and toInt turns it into the int that the callback
                // takes.
                callback.onCheckPayResult(toInt(values.get("payStatus")));
            }
        });
    }

    /** Each sku element is one product. */
    private void parseSkuDetail(Object tag, byte[] xml, final QuerySkuDetailCallback callback) {
        // A new Vector is made for each reply, so products from one reply never mix with
        // another's.
        final Vector<SkuDetail> skus = new Vector<SkuDetail>();
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback) {
            @Override
            public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
                // Other elements are ignored; children gathers this sku's child elements into a
                // map, and a missing child such as title leaves that field null.
                if ("sku".equals(name)) {
                    HashMap<String, String> c = children(parser);
                    SkuDetail sku = new SkuDetail();
                    sku.productId = c.get("productId");
                    sku.title = c.get("title");
                    sku.price = c.get("price");
                    skus.add(sku);
                }
            }

            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                // When the reply had no sku elements, the callback gets an empty Vector rather
                // than null.
                callback.onQuerySkuDetailSuccess(skus);
            }
        });
    }

    private void parseVirtualBalance(Object tag, byte[] xml, final GetVirtualBalanceCallback callback) {
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback, "balance") {
            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                // The balance is handed over as the reply's text, unparsed.
                callback.onGetVirtualBalanceSuccess(values.get("balance"));
            }
        });
    }
}

/*
 * Sends getAds with the ad type as its only query pair and no body. A RespXmlParser walks the
 * reply for that action and turns each ad element into an AD, gathering them in a list that the
 * parser and its success call share. The list then goes to GetAdsCallback, while errors reach the
 * callback's onCommonInterfaceError through RespXmlParser.
 */
package com.sdk.commplatform.dynamic.java.http.ads;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.RespXmlParser;
import com.sdk.commplatform.dynamic.java.http.ads.callback.GetAdsCallback;
import com.sdk.commplatform.dynamic.java.http.ads.data.AD;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/**
 * Asks for the ads of one type and turns the XML reply into GetAdsCallback's calls.
 */
public class AdsHttpAdapter extends AbstractHttpAdapter {

    private static final String LOG_TAG = "AdsHttpAdapter";

    public static final String GET_ADS_ACTION = "/tpf/i/getAds.action";

    public void getAds(int type, IRequestCallBack callback) {
        send(GET_ADS_ACTION, query("type", String.valueOf(type)), null, callback);
    }

    @Override
    protected void parseInterfaceRespXml(Object tag, String action, Map sentData, byte[] xml,
            IRequestCallBack callback) {
        Logger.d(LOG_TAG, "parseInterfaceRespXml actionName = " + action);
        if (GET_ADS_ACTION.equals(action)) {
            parseAds(tag, xml, (GetAdsCallback) callback);
        }
    }

    /** Each ad element is one ad, as in the init reply. */
    private void parseAds(Object tag, byte[] xml, final GetAdsCallback callback) {
        // Created per reply and captured by the anonymous parser; it is filled while tags are read
        // and passed on as is at success, so a reply with no ad elements gives an empty vector.
        final Vector<AD> ads = new Vector<AD>();
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback) {
            @Override
            public void onStartTag(KXmlParser parser, String name) throws XmlPullParserException, IOException {
                if ("ad".equals(name)) {
                    // children reads each child's text by tag name and leaves the parser on the
                    // ad's end tag; a missing child leaves its field null, and a repeated child
                    // keeps the last text.
                    HashMap<String, String> c = children(parser);
                    AD ad = new AD();
                    ad.id = c.get("id");
                    ad.imageUrl = c.get("imageUrl");
                    ad.linkUrl = c.get("linkUrl");
                    ads.add(ad);
                }
            }

            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                callback.onGetAdsSuccess(ads);
            }
        });
    }
}

/*
 * Masks sensitive fields in log text before it is logged. printSafeLog passes the text and a fixed
 * list of field names to filterAndLog. filterAndLog gets the LogFilter for the given format from
 * FilterFactory, applies it, and hands the result to Logger.d under the caller's tag.
 */
package com.sdk.commplatform.dynamic.java.log;

import com.sdk.commplatform.dynamic.java.log.filter.LogFilter;

public class SafeLog {
    /**
     * These names go to the filter unchanged; some appear more than once and case variants are
     * separate entries, while how a name is matched in the text is up to the chosen LogFilter.
     */
    private static final String[] SENSITIVE_KEYS = new String[] { "imsi", "is", "imei","IMEI", "phoneNumber",
            "spPhonenumber", "msisdn", "simMsisdn", "password", "SMSAddress", "authToken", "src",
            "deviceId", "subimsi", "subPhoneNum", "simCntryIso", "simOprtrName", "ntwkCntryIso", "ntwkOprtrName",
            "userId", "userid", "externalUID", "amount", "chargeAmount","chargeAmountIncVAT","chargeAmountExclVAT","amountExcludeVAT",
            "appKey", "appAuthCode", "appSecret", "secret","note", "model", "AppKey", "tradeNo", "orderID", "oi", "netSubtypeName", "lastAuthToken",
            "productId", "productID", "receiver", "content", "consumeStreamId", "thirdAppName", "productName",
            "currency", "currencyCode", "notifyURL", "carrier", "southAppID", "southAppSecret", "southAppVersion",
            "macAddr", "channelid", "MMChannel", "iccid", "ic", "phoneType", "thirdAppKey", "sender", "account", "loginAccount",
            "payAccount", "appID", "token", "simMsisdn", "accountName", "appid", "projectId", "goodsID", "price",
            "originalPrice","count","x-hw-ua","x-hw-dev-identifier","x-hw-project","x-hw-subproject","x-hw-chnl","providerID",
            "pid","AppId", "KeyHash", "GATrackId", "goodsID", "appID", "gameID", "ProjectID", "SubProjectID","dimensionId","metricId"};

    private static void filterAndLog(String tag, String log, FilterMode mode, String[] keys) {
        // With no keys nothing is logged at all, not even the raw text.
        if(null == keys || 0 == keys.length) {
            return;
        }
        // FilterFactory maps all four modes to a filter; a null mode makes its switch throw
        // NullPointerException.
        LogFilter filter = FilterFactory.getLogFilter(mode);
        String filteredLog = filter.filterWords(log, keys);
        Logger.d(tag, filteredLog);
    }

    public static void printSafeLog(String tag, String content, FilterMode mode) {
        // This always passes the non-empty built-in list, so the early return in filterAndLog is
        // never taken from here.
        filterAndLog(tag, content, mode, SENSITIVE_KEYS);
    }

}

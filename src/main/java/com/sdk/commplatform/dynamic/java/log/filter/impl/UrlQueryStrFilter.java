/*
 * Masks query-string values with one regex pass per key, keeping the key and its '=' and replacing
 * what follows.
 */
package com.sdk.commplatform.dynamic.java.log.filter.impl;

import com.sdk.commplatform.dynamic.java.log.filter.LogFilter;

import java.util.regex.Pattern;

/**
 * URL query text: the value of "key=value" up to the next '&amp;'.
 */
public class UrlQueryStrFilter implements LogFilter {

    @Override
    public String filterWords(String log, String[] keys) {
        if (log == null || keys == null) {
            return log;
        }
        String result = log;
        for (String key : keys) {
            // The key must start the text or follow '?' or '&', so key "id" leaves "uid=5" alone;
            // the value stops at '&' or '#', and an empty value also becomes "***":
            // "a=1&token=xyz#f" gives "a=1&token=***#f".
            Pattern pattern = Pattern.compile("(^|[?&])(" + Pattern.quote(key) + "=)[^&#]*");
            result = pattern.matcher(result).replaceAll("$1$2***");
        }
        return result;
    }
}

/*
 * Masks element text by regex, one pass per key, after checking that the text holds at least one
 * opening tag; text without one goes to StringFilter.
 */
package com.sdk.commplatform.dynamic.java.log.filter.impl;

import com.sdk.commplatform.dynamic.java.log.filter.LogFilter;

import java.util.regex.Pattern;

/**
 * XML text: the content of every &lt;key&gt;value&lt;/key&gt;. Text with no XML tag is masked as
 * plain text.
 */
public class XMLFilter implements LogFilter {
    /**
     * Only opening tags count, a letter or '_' right after '<', so text with only closing tags or
     * with "a < b" is treated as plain text.
     */
    private static final Pattern TAG = Pattern.compile("<[A-Za-z_][^>]*>");
    private final LogFilter plain = new StringFilter();

    @Override
    public String filterWords(String log, String[] keys) {
        if (log == null || keys == null) {
            return log;
        }
        if (!TAG.matcher(log).find()) {
            return plain.filterWords(log, keys);
        }
        String result = log;
        for (String key : keys) {
            String quoted = Pattern.quote(key);
            // Attributes after whitespace are allowed, and the content is masked only when it
            // holds no '<': <pwd a="1">x</pwd> becomes <pwd a="1">***</pwd>, <pwd></pwd> becomes
            // <pwd>***</pwd>, and an element with child elements is left as is.
            Pattern pattern = Pattern.compile("(<" + quoted + "(\\s[^>]*)?>)[^<]*(</" + quoted + ">)");
            result = pattern.matcher(result).replaceAll("$1***$3");
        }
        return result;
    }
}

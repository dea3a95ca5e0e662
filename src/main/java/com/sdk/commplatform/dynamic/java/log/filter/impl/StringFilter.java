package com.sdk.commplatform.dynamic.java.log.filter.impl;

import com.sdk.commplatform.dynamic.java.log.filter.LogFilter;

import java.util.regex.Pattern;

/**
 * Plain text: "key=value", "key = value" and "key:value"; the value runs up to a comma, a space or
 * the end.
 */
public class StringFilter implements LogFilter {

    @Override
    public String filterWords(String log, String[] keys) {
        if (log == null || keys == null) {
            return log;
        }
        String result = log;
        for (String key : keys) {
            // The lookbehind stops a key matching the end of a longer name. With key pwd, "pwd =
            // x1, a" becomes "pwd = ***, a", but "oldpwd=x1" stays as it is. An empty value is
            // left unmasked.
            Pattern pattern = Pattern.compile("(?<![\\w.-])(" + Pattern.quote(key) + "\\s*[=:]\\s*)[^,\\s]+");
            result = pattern.matcher(result).replaceAll("$1***");
        }
        return result;
    }
}

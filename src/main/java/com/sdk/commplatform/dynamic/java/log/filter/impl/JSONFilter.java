/*
 * Parses the text with org.json, walks the resulting tree and replaces the value of each listed
 * key, then returns the tree as text. Anything JSONTokener cannot read, and any top-level value
 * that is not an object or array, goes to a StringFilter instead.
 */
package com.sdk.commplatform.dynamic.java.log.filter.impl;

import com.sdk.commplatform.dynamic.java.log.filter.LogFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * JSON text: the value of every listed key, at any depth, becomes "***". Text that is not JSON is
 * masked as plain text.
 */
public class JSONFilter implements LogFilter {
    /**
     * The fallback for text that is not a JSON object or array.
     */
    private final LogFilter plain = new StringFilter();

    @Override
    public String filterWords(String log, String[] keys) {
        // Null text or a null key list comes back unchanged.
        if (log == null || keys == null) {
            return log;
        }
        try {
            // nextValue reads only the first JSON value, and the output is built from that value
            // alone, so for '{"a":1} tail' the trailing text is not in the result.
            Object json = new JSONTokener(log).nextValue();
            // A bare string, number or literal such as 42 parses without error but has no keys, so
            // it is masked as plain text.
            if (!(json instanceof JSONObject) && !(json instanceof JSONArray)) {
                return plain.filterWords(log, keys);
            }
            mask(json, Arrays.asList(keys));
            // The tree is re-serialised, so the input's spacing is not kept: { "token" : "abc" }
            // returns as {"token":"***"}.
            return json.toString();
        } catch (JSONException e) {
            // Text like "token=abc" makes the tokener throw and is masked by StringFilter.
            return plain.filterWords(log, keys);
        }
    }

    private void mask(Object json, List<String> keys) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String name = it.next();
                // A matching key's whole value becomes "***", even an object or array, and is not
                // searched further: {"token":{"a":1},"user":{"token":"x"}} with key token gives
                // {"token":"***","user":{"token":"***"}}.
                if (keys.contains(name)) {
                    object.put(name, "***");
                } else {
                    // Scalar values match neither branch of mask and are left as they are.
                    mask(object.get(name), keys);
                }
            }
        } else if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                // Arrays hold no keys of their own, so each element is searched in turn.
                mask(array.get(i), keys);
            }
        }
    }
}

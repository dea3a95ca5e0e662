package com.sdk.commplatform.dynamic.java.log.filter;

/**
 * Masks the values of the given keys in one text format.
 */
public interface LogFilter {
    /**
     * Every shown implementation returns log unchanged when log or keys is null.
     */
    String filterWords(String log, String[] keys);
}

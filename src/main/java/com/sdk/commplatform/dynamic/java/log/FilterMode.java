/*
 * Names the text formats that FilterFactory can pick a log filter for.
 */
package com.sdk.commplatform.dynamic.java.log;

public enum FilterMode {
       JSON, 
    URL_QUERY_STR,
        STRING,
           XML
}

/*
 * Maps each FilterMode to one LogFilter instance, created once when the class loads, so every call
 * with the same mode returns the same shared object.
 */
package com.sdk.commplatform.dynamic.java.log;

import com.sdk.commplatform.dynamic.java.log.filter.LogFilter;
import com.sdk.commplatform.dynamic.java.log.filter.impl.JSONFilter;
import com.sdk.commplatform.dynamic.java.log.filter.impl.StringFilter;
import com.sdk.commplatform.dynamic.java.log.filter.impl.UrlQueryStrFilter;
import com.sdk.commplatform.dynamic.java.log.filter.impl.XMLFilter;

public class FilterFactory {

	/**
	 * Each filter is shared by every caller of its mode for the life of the class.
	 */
	private static LogFilter _JSONFilter = new JSONFilter();
	private static LogFilter _URLQueryStrFilter = new UrlQueryStrFilter();
    private static LogFilter _StringFilter = new StringFilter();
    private static LogFilter _XMLFilter = new XMLFilter();

	public static LogFilter getLogFilter(FilterMode filterMode){
		LogFilter filter = null;
		switch (filterMode) {
		case JSON:
			filter = _JSONFilter;
			break;
		case URL_QUERY_STR:
			filter = _URLQueryStrFilter;
			break;
        case STRING:
            filter = _StringFilter;
            break;
        case XML:
            filter = _XMLFilter;
            break;
		// The four current modes all have a case, so this branch is not reached; a mode added to
		// FilterMode without a case here makes getLogFilter return null.
		default:
			break;
		}
		return filter;
	}
}

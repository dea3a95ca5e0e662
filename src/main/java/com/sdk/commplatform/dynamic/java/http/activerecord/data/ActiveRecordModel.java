package com.sdk.commplatform.dynamic.java.http.activerecord.data;

import java.util.Vector;

/**
 * The operation statistics the activeRecord request sends.
 */
public class ActiveRecordModel {
    /**
     * Starts empty rather than null, so records can be added at once.
     */
    public Vector<OprStaticsModel> records = new Vector<OprStaticsModel>();
}

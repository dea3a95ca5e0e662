/*
 * Stand-in for Tantalum's HttpObject (not served): an HTTP reply's status code and body.
 */
package org.tantalum.net;

import org.tantalum.util.LOR;

public class HttpObject {
    public int httpResultCode;
    public Object out;

    public HttpObject(int httpResultCode, LOR out) {
        this.httpResultCode = httpResultCode;
        this.out = out;
    }
}

/*
 * Stand-in for Tantalum's HttpTask factory (not served).
 */
package org.tantalum.net;

public class HttpTask {
    /** The one method code the adapters use: a GET, or a POST when there is a body. */
    public static final int HTTP_GET_OR_POST = 7;

    public static HttpGetter getHttpTask(int method, String url, int connectTimeout, byte[] body,
            Object unusedA, Object unusedB) {
        if (method != HTTP_GET_OR_POST) {
            throw new IllegalArgumentException("unsupported method " + method);
        }
        return new HttpGetter(url, connectTimeout, body);
    }
}

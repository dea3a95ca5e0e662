/*
 * Stand-in for Tantalum's HttpGetter (not served): one real HTTP request with HttpURLConnection.
 * Its result is an HttpObject; a gzip body is unpacked; a connection failure gives code -1.
 */
package org.tantalum.net;

import org.tantalum.Task;
import org.tantalum.util.LOR;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpGetter extends Task {
    private final String url;
    private final int connectTimeout;
    private final byte[] body;
    private final Map<String, String> properties = new LinkedHashMap<>();

    HttpGetter(String url, int connectTimeout, byte[] body) {
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.body = body;
    }

    public void setRequestProperty(String key, String value) {
        properties.put(key, value);
    }

    @Override
    protected Object exec(Object in) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(connectTimeout);
            for (Map.Entry<String, String> property : properties.entrySet()) {
                connection.setRequestProperty(property.getKey(), property.getValue());
            }
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            InputStream stream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] bytes = stream == null ? new byte[0] : read(stream);
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                bytes = read(new GZIPInputStream(new java.io.ByteArrayInputStream(bytes)));
            }
            return new HttpObject(code, new LOR(bytes));
        } catch (IOException e) {
            return new HttpObject(-1, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}

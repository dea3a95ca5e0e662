/*
 * Reads the head picture from the app's private files into memory and sends its bytes as the body
 * of fileUpload, with the token as the query. The reply for that action is parsed for its url
 * element, which goes to FileUploadCallBack on success. A picture that cannot be read never
 * reaches the network.
 */
package com.sdk.commplatform.dynamic.java.http.fileupload;

import android.content.Context;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.RespXmlParser;
import com.sdk.commplatform.dynamic.java.http.fileupload.callback.FileUploadCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads the player's picture and turns the XML reply into FileUploadCallBack's calls.
 */
public class FileUploadAdapter extends AbstractHttpAdapter {

    private static final String LOG_TAG = "FileUploadAdapter";

    public static final String FILE_UPLOAD_ACTION = "/tpf/i/fileUpload.action";

    /** The picture the user-profile flow keeps, in the context's private files folder. */
    public static final String HEAD_PICTURE_FILE = "headpic.jpg";

    /** Sends the picture as the request body; a picture that can't be read ends as HTTP error -1. */
    public void fileUpload(Context context, String token, FileUploadCallBack callback) {
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // try-with-resources closes the stream on every path; a missing file throws
        // FileNotFoundException, which is an IOException, so it lands in the catch.
        try (InputStream in = new FileInputStream(context.getFileStreamPath(HEAD_PICTURE_FILE))) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; a 20000-byte picture
            // is copied as 8192, 8192 and 3616 bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                picture.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.e(LOG_TAG, "fileUpload | cannot read the picture", e);
            // The adapter itself is the tag here, and the early return means no request is sent.
            callback.onHttpError(this, -1);
            return;
        }
        send(FILE_UPLOAD_ACTION, query("token", token), picture.toByteArray(), callback);
    }

    @Override
    protected void parseInterfaceRespXml(Object tag, String action, Map sentData, byte[] xml,
            IRequestCallBack callback) {
        Logger.d(LOG_TAG, "parseInterfaceRespXml actionName = " + action);
        if (FILE_UPLOAD_ACTION.equals(action)) {
            parseFileUpload(tag, xml, (FileUploadCallBack) callback);
        }
    }

    private void parseFileUpload(Object tag, byte[] xml, final FileUploadCallBack callback) {
        // url is the only named element, so a reply without it calls onFileUploadSuccess with
        // null.
        parseRespXml(tag, xml, new RespXmlParser(LOG_TAG, tag, callback, "url") {
            @Override
            public void onInterfaceSuccess(Object callbackObject) {
                callback.onFileUploadSuccess(values.get("url"));
            }
        });
    }
}

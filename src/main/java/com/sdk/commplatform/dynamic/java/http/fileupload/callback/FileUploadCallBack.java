package com.sdk.commplatform.dynamic.java.http.fileupload.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * The result of fileUpload: the uploaded picture's address; errors come as IRequestCallBack's.
 */
public interface FileUploadCallBack extends IRequestCallBack {
    /**
     * url is the reply's url element text, passed on as is.
     */
    void onFileUploadSuccess(String url);
}

package com.sdk.commplatform.dynamic.java.http.ads.data;

/**
 * One ad: its id, the image to show and where a tap leads.
 */
public class AD {
    public String id;
    public String imageUrl;
    public String linkUrl;

    @Override
    public String toString() {
        // Only for logs; equals is not overridden, so equality stays identity.
        return "AD [id=" + id + ", imageUrl=" + imageUrl + ", linkUrl=" + linkUrl + "]";
    }
}

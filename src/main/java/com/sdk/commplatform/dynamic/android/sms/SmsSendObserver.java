package com.sdk.commplatform.dynamic.android.sms;

/**
 * The watcher of a pay SMS being sent; WebviewFullActivity only declares a field of this type.
 */
public class SmsSendObserver {
}

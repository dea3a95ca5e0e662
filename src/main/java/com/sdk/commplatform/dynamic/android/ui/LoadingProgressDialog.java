package com.sdk.commplatform.dynamic.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The loading dialog: shows the given view (layout loading_progress_dialog, inflated from the
 * dynamic context) over the activity, without a title; dimBehind false leaves the page undimmed.
 */
public class LoadingProgressDialog extends Dialog {
    public LoadingProgressDialog(Activity activity, Context dynamicContext, boolean dimBehind, View view,
            DialogInterface.OnCancelListener cancelListener) {
        super(activity);
        // Must come before setContentView: a window feature requested after content is added
        // throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        if (!dimBehind) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Runs only when the dialog is cancelled (back or outside touch), not on dismiss.
        setOnCancelListener(cancelListener);
    }
}

/*
 * Builds and shows the update dialog on Commplatform.currentActivity, using the AppFile from the
 * stored init result. It creates views, so it must run on the UI thread. Update starts
 * DownloadService, and DownloadService reports back through a main-looper Handler that rewrites
 * the tip with the percentage. Cancel dismisses the dialog and calls the cancel path that matches
 * the update type. This needs init to have succeeded, because initResult is read without a check.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.UpdateToSdkCallback;
import com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;

/**
 * The app update prompt (activity_update): update starts DownloadService with the AppFile's
 * addresses, whose progress the prompt shows; cancel tells UpdateToSdkCallback (UpdateCancelCallback).
 * Update type 1 is a mandatory update.
 */
class AppUpdatePrompt
  implements Runnable
{
  final InitSuccessTask parent;

  AppUpdatePrompt(InitSuccessTask parent)
  {
    this.parent = parent;
  }

  @Override
  public void run()
  {
    final Commplatform commplatform = this.parent.commplatform;
    final Activity activity = Commplatform.currentActivity;
    final AppFile appFile = commplatform.initResult.appFile;
    final boolean mandatory = appFile.updateType == 1;
    final UpdateToSdkCallback callback = new UpdateCancelCallback(commplatform, Commplatform.initCompleteListener, commplatform.initResult);
    final Dialog dialog = new Dialog(activity);
    dialog.setContentView(R.layout.activity_update);
    // Back and outside taps cannot close the dialog, so the only way out is the cancel button,
    // which always reaches the callback.
    dialog.setCancelable(false);
    final TextView tip = dialog.findViewById(R.id.tx_update_tip);
    tip.setText(mandatory ? R.string.tv_dialog_do_must_upgrade : R.string.tv_has_update_tip);
    ((TextView) dialog.findViewById(R.id.tx_update_packagesize)).setText(appFile.size);
    // The handler runs on the main looper, so progress posted by DownloadService can touch the
    // TextView. For example, arg1 = 42 shows the tv_update_process text followed by " 42%".
    // Messages of any other kind are consumed and ignored.
    final Handler progress = new Handler(Looper.getMainLooper(), (Message msg) -> {
      if (msg.what == DownloadService.DOWNLOAD_PROCESS) {
        tip.setText(activity.getString(R.string.tv_update_process) + " " + msg.arg1 + "%");
      }
      return true;
    });
    dialog.findViewById(R.id.tv_update_okbtn).setOnClickListener(v -> {
      // The button is disabled so a second tap cannot start a second download. Nothing here
      // enables it again.
      v.setEnabled(false);
      // With no patch URL, the whole package is downloaded.
      boolean whole = StringUtil.isEmpty(appFile.patchURL);
      new DownloadService(appFile.url, appFile.patchURL, 0, activity, progress, whole).startDownload();
    });
    dialog.findViewById(R.id.tv_update_cancelbtn).setOnClickListener(v -> {
      dialog.dismiss();
      if (mandatory) {
        callback.mandatoryUpdateCancel();
      } else {
        // A skipped optional update passes on the stored flag for a forced dynamic upgrade.
        callback.tipsUpdateCancel(SDKSharePreference.getIsNeedDynamicForceUpgrade(Commplatform.appContext));
      }
    });
    dialog.show();
  }
}

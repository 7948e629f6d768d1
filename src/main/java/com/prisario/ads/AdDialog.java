/*
 * Shows a full-screen dialog hosting a banner AdView with a title, message and two buttons, and
 * keeps the latest shown dialog in a static field so dismissCurrent can close it from anywhere.
 * Only the negative button runs the supplied action; the positive button, like any other
 * dismissal, just closes the dialog. onDismiss clears the static field.
 */
package com.prisario.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.ads.AdView;

import powersaver.master.batterydoctor.R;

public final class AdDialog extends Dialog implements DialogInterface.OnDismissListener {
  private static AdDialog dialog;

  private AdDialog(Context context, AdView adView, Runnable action) {
    super(context, R.style.AdFullScreenDialog);
    AdDialogLayout layout = new AdDialogLayout(context);
    setContentView(layout);
    layout.setMessage(R.string.ad_dialog_message);
    layout.setTitle(R.string.ad_dialog_title);
    layout.setPositiveButton(R.string.ad_dialog_positive, new DialogCloseListener(this));
    layout.setNegativeButton(R.string.ad_dialog_negative, new DialogContinueListener(this, action));
    layout.setAdView(adView);
    setCanceledOnTouchOutside(false);
    setOnDismissListener(this);
  }

  public static void dismissCurrent() {
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
  }

  public static void show(Activity activity, AdView adView, Runnable runnable) {
    // For a null or finishing activity nothing is shown, and the action is not run either.
    if (activity != null && !activity.isFinishing()) {
      dialog = new AdDialog(activity, adView, runnable);
      dialog.show();
    }
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    dialog = null;
  }
}

/*
 * Full-window overlay shown by AdCloseListener, tracked through static fields so dismissAll can
 * close it from DismissRunnable and AppFramework.release.
 */
package com.prisario.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import powersaver.master.batterydoctor.R;

public final class LoadingDialog extends Dialog implements DialogInterface.OnDismissListener {
  private static LoadingDialog dialog;
  private static LoadingDialog currentDialog;

  private LoadingDialog(Context context, int layoutId) {
    super(context, R.style.AdFullScreenDialog);
    setContentView(layoutId);
    Window window = getWindow();
    WindowManager.LayoutParams attributes = window.getAttributes();
    // A full-window overlay with no dimming.
    attributes.gravity = Gravity.CENTER;
    attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
    attributes.dimAmount = 0.0F;
    window.setAttributes(attributes);
    // Neither the back key nor an outside touch closes it; only dismissAll or a direct dismiss
    // does.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    setOnDismissListener(this);
  }

  public static void dismissAll() {
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }
    if (currentDialog != null) {
      currentDialog.dismiss();
      currentDialog = null;
    }
  }

  /**
   * Closes any earlier overlay first, so at most one is tracked. The context must be an Activity
   * because of the cast. For a finishing activity the dialog is created and stored but not shown.
   */
  public static void show(Context context) {
    dismissAll();
    currentDialog = new LoadingDialog(context, R.layout.ad_loading);
    if (context != null && !((Activity) context).isFinishing()) {
      currentDialog.show();
    }
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    // The callback comes after the dismiss, so a dialog that show() has already replaced leaves
    // the new one open.
    if (dialogInterface == dialog || dialogInterface == currentDialog) {
      // Clears the static fields when the tracked dialog closes by other means.
      dismissAll();
    }
  }
}

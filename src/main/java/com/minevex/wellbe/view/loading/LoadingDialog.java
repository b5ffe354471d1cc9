/*
 * Keeps one shared loading dialog for the whole app. The first show builds it with no title, a
 * transparent background, a centered window and a callback for when it is dismissed. Each show
 * then displays it and records the caller's listener. When the user closes the dialog, the
 * listener is called once. When dismiss closes it from code, the listener and the callback are
 * cleared first, so nothing is notified. In both cases the static reference is dropped, so the
 * next show builds a new dialog from its own context.
 */
package com.minevex.wellbe.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.wellbe_medic.WellBeMedicalCommunicationServices.R;

/**
 * LoadingDialog
 * Used to show a loading indicator in a dialog box.
 */
public class LoadingDialog {
    /**
     * Holds one listener at a time. It is replaced on each successful show and cleared after its
     * single notification or by dismiss.
     */
    private static volatile DismissListener listener;
    /**
     * Non-null only while a built dialog has not yet been dismissed.
     */
    private static Dialog dialog;

    public static void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                //Clear the listener so the dismiss callback is not triggered
                listener = null;
                // With the internal callback removed, the static field is no longer cleared by it,
                // so the next step clears it by hand.
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            // A failure is only logged, and the static field may then keep its old value.
            e.printStackTrace();
        }
    }

    public
    static void show(final Context context) {
        show(context, false, null);
    }

    public static void show(Context context, boolean isSnapShotMode, DismissListener dialogListener) {
        // If a dialog is already visible or no context is given, the call does nothing and the new
        // listener is not recorded.
        if (!isShowing() && context != null) {
            try {
                // A dialog that exists but is hidden is reused as it was built, so the snapshot
                // flag's cancelable setting applies only when a new dialog is built.
                if (dialog == null) {
                    dialog = new Dialog(context);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            //notify the listener when the dialog is dismissed by the user
                            if (listener != null) {
                                listener.onDismissed();
                                listener = null;
                            }
                            LoadingDialog.dialog = null;
                        }
                    });
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dag_base_loading);
                    if (dialog.getWindow() != null)
                        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_transparent);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    if (isSnapShotMode) dialog.setCancelable(false);
                }
                dialog.show();
                // Assigned after show() returns, so a listener from an earlier show stays in place
                // until this point.
                listener = dialogListener;
                if (isSnapShotMode) setDialogSize(dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Copies the window's current attributes before overriding the size, so the other attributes
     * set above, such as gravity, are kept.
     */
    private static void setDialogSize(Dialog dialog) {
        // Set layout parameters of dialog to the width and height wrap_content
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }

    public interface DismissListener {
        void onDismissed();
    }

}

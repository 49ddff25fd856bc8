/*
 * Blocking notice dialog whose only way out is its close button. That button either reports exit
 * through the platform's exit notifier or ends the app.
 */
package com.qk.plugin.qkfx;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.qtzuc.Platform;

public class AlertDialog extends Dialog {

    private Button closeButton;

    private Activity activity;

    public AlertDialog(Activity activity) {
        // The theme is looked up by name in the app package's resources at run time.
        super(activity,
                activity.getResources().getIdentifier("qk_game_style_loading", "style", activity.getPackageName()));
        this.activity = activity;
        // A back press or an outside touch does not dismiss it. The empty cancel listener and the
        // key listener that returns false leave key handling to the default behaviour.
        setCancelable(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            //按键事件
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return false;
            }
        });
        AlertDialogLayout layout = new AlertDialogLayout(activity);

        setContentView(layout, layout.getMyLayoutParams());

        // close button view id assigned by AlertDialogLayout
        closeButton = (Button)this.findViewById(10004);

        // Without that view no click handler is attached, and the dialog has no way to close.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.this.dismiss();
                    // dismiss runs first, so the dialog is gone before either exit path starts.
                    if(Platform.getInstance().getExitNotifier() != null) {
                        Platform.getInstance().getExitNotifier().onSuccess();
                    } else {
                        AlertDialog.this.activity.finish();
                        System.exit(0);
                    }
                }
            });
        }
    }

    public void show() {
        super.show();
    }
}

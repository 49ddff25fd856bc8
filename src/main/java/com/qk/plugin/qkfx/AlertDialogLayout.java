/*
 * Builds, in code, a white vertical layout holding a centered black message and a button with id
 * 10004. The padding is 24 dp on every side.
 */
package com.qk.plugin.qkfx;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The stop-creating-roles notice, built in code: one line of text and the close button that
 * AlertDialog finds by its id, 10004.
 */
public class AlertDialogLayout extends LinearLayout {

    public AlertDialogLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Converts 24 dp to pixels. At density 2.0 this is 48 px.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        TextView message = new TextView(context);
        message.setText("本服务器已停止创建新角色");
        message.setTextColor(Color.BLACK);
        message.setGravity(Gravity.CENTER);
        addView(message);

        Button closeButton = new Button(context);
        // The id is how the close button is found by its owner.
        closeButton.setId(10004);
        closeButton.setText("退出游戏");
        addView(closeButton);
    }

    /**
     * Wraps content in both directions, so the dialog is as small as the text and button allow.
     */
    public ViewGroup.LayoutParams getMyLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

package com.lordavia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bxvip.app.xycaizya4.R;

/**
 * Explains why the app needs the permissions the user refused. Either button closes it and tells
 * the listener which one was tapped.
 */
public class PermissionDialog extends Dialog {

    /**
     * Exactly one of these is called per tap, and only after the dialog has closed.
     */
    public interface OnButtonClickListener {
        void onConfirm();

        void onCancel();
    }

    private TextView messageText;
    private OnButtonClickListener listener;

    public PermissionDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permission);
        // The user has to answer with a button, so the listener always hears the choice.
        setCancelable(false);
        messageText = findViewById(R.id.tv_permission_message);
        findViewById(R.id.btn_permission_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first and then the listener runs. With no listener, a tap only
                // closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        findViewById(R.id.btn_permission_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Relies on the view found in the constructor, so it can be called any time before or after
     * show().
     */
    public void setMessage(CharSequence message) {
        messageText.setText(message);
    }

    /**
     * The last listener set is the one that hears the tap. Null makes both buttons only close the
     * dialog.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }
}

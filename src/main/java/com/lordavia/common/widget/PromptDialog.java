/*
 * Inflates dialog_prompt into an untitled dialog and keeps its title view and two buttons. Callers
 * set the title and bind buttons through the setters before showing it. Every bound button goes
 * through the same click path in bindButton: the caller's listener first, then dismissal.
 */
package com.lordavia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bxvip.app.xycaizya4.R;

/**
 * A question with a positive and an optional negative button. A tap on a button runs its
 * listener (if any) and closes the dialog.
 */
public class PromptDialog extends Dialog {

    private TextView titleText;
    private Button positiveButton;
    private Button negativeButton;

    public PromptDialog(Context context) {
        super(context);
        // The window title is turned off before setContentView, as Android requires. The title
        // then goes into the layout's own title view through the overridden setTitle.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_prompt);
        titleText = findViewById(R.id.tv_prompt_title);
        positiveButton = findViewById(R.id.btn_prompt_positive);
        negativeButton = findViewById(R.id.btn_prompt_negative);
    }

    @Override
    public void setTitle(int titleId) {
        titleText.setText(titleId);
    }

    public void setTitleTextSize(float size) {
        // The size is taken in sp, so it follows the user's font scale.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        bindButton(positiveButton, textId, listener);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        bindButton(negativeButton, textId, listener);
    }

    /**
     * Binding makes the button visible, and binding it again replaces its text and listener. The
     * listener runs while the dialog is still showing, and a null listener only closes it.
     */
    private void bindButton(Button button, int textId, final View.OnClickListener listener) {
        button.setText(textId);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }
}

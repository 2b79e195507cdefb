/*
 * Builds a plain AlertDialog with a title, a message and one button. As a DialogFragment, it is
 * rebuilt through onCreateDialog after a configuration change.
 */
package com.lordavia.measuretools.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.bxvip.app.xycaizya4.R;

/**
 * Explains how the camera distance meter measures.
 */
public class HelpDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null click listener means the OK button just dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.camera_help_title)
                .setMessage(R.string.camera_help_message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}

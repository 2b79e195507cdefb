package com.lordavia.measuretools.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bxvip.app.xycaizya4.R;
import com.lordavia.measuretools.util.PreferenceStore;

/**
 * Asks for one whole positive number, keeps it under a preference key and hands it to the screen.
 * An empty or zero entry is refused with a message and the dialog stays open.
 */
abstract class ValueDialog extends DialogFragment {
    private final int titleRes;
    private final int hintRes;
    private final int invalidRes;
    private final String key;
    /**
     * Offered in the field until a value has been stored under key.
     */
    private final int defaultValue;

    ValueDialog(int titleRes, int hintRes, int invalidRes, String key, int defaultValue) {
        this.titleRes = titleRes;
        this.hintRes = hintRes;
        this.invalidRes = invalidRes;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /** Tells the screen the confirmed value. */
    abstract void onConfirmed(int value);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_camera_value, null);
        final EditText input = view.findViewById(R.id.et_camera_value);
        input.setHint(hintRes);
        // Prefills the last confirmed value, or the default, with the cursor at the end of the
        // text.
        input.setText(String.valueOf(PreferenceStore.getInt(key, defaultValue)));
        input.setSelection(input.getText().length());
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(titleRes)
                .setView(view)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        // The positive button is taken over once shown, so a refused entry keeps the dialog open.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // getButton only returns the button once the dialog is shown, which is why it is
                // looked up inside onShow.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trimmed so that surrounding spaces don't make the number fail to parse.
                        confirm(input.getText().toString().trim());
                    }
                });
            }
        });
        return dialog;
    }

    /**
     * Text that isn't a number, including numbers beyond the int range, counts as 0 and is refused
     * like an empty or zero entry. For example, "-5" is refused and "007" gives 7.
     */
    private void confirm(String text) {
        int value;
        try {
            value = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            Toast.makeText(getActivity(), invalidRes, Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored before the screen is told, so a reopened dialog shows the new value.
        PreferenceStore.putInt(key, value);
        onConfirmed(value);
        // Only a valid entry closes the dialog this way. Cancel closes it without storing
        // anything.
        dismiss();
    }
}

package com.lordavia.measuretools.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.bxvip.app.xycaizya4.R;

/**
 * Asks for runtime permissions and reads the answers.
 */
public class PermissionHelper {

    /**
     * Asks the system for one permission; the answer reaches the activity's
     * onRequestPermissionsResult with requestId. finishActivity: whether a refusal should close the
     * screen, which the activity passes on to {@link PermissionDialog#newInstance(boolean)}.
     */
    public static void requestPermission(AppCompatActivity activity, int requestId, String permission, boolean finishActivity) {
        // Asks for one permission per request. The answer comes later through the activity, not as
        // a return value.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
    }

    /** Whether the answer to a permission request granted the permission. */
    public static boolean isPermissionGranted(String[] permissions, int[] grantResults, String permission) {
        // Walks both arrays only as far as the shorter one, so empty result arrays give false.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // The first matching entry decides. A permission missing from the answer counts as
            // refused.
            if (permission.equals(permissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    /**
     * Tells that a permission was refused; when made with finishActivity, closing it closes the screen.
     */
    public static class PermissionDialog extends DialogFragment {
        private static final String ARGUMENT_FINISH_ACTIVITY = "finish";
        /**
         * Read again from the arguments in onCreateDialog, so it survives the fragment being
         * recreated.
         */
        private boolean finishActivity = false;

        /**
         * The flag travels in the arguments rather than a constructor, because the system
         * recreates fragments with the empty constructor.
         */
        public static PermissionDialog newInstance(boolean finishActivity) {
            Bundle arguments = new Bundle();
            arguments.putBoolean(ARGUMENT_FINISH_ACTIVITY, finishActivity);
            PermissionDialog dialog = new PermissionDialog();
            dialog.setArguments(arguments);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            finishActivity = getArguments().getBoolean(ARGUMENT_FINISH_ACTIVITY);
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.permission_refused)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Runs on every dismissal: OK, back, or a touch outside. A refusal therefore closes
            // the screen whichever way the dialog goes.
            super.onDismiss(dialog);
            // getActivity is null once the fragment is detached.
            if (finishActivity && getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}

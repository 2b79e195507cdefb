package com.lordavia.measuretools.dialog;

import com.bxvip.app.xycaizya4.R;

/**
 * Asks for the real distance in metres that the speed meter's drag stands for; kept under
 * "distance_speed".
 */
public class DistanceDialog extends ValueDialog {

    public interface DistanceConfirmListener {
        void onDistanceConfirmed(int distance);
    }

    /**
     * Offers 10 m until the user confirms a value. The value only arrives when the hosting
     * activity implements DistanceConfirmListener.
     */
    public DistanceDialog() {
        super(R.string.camera_distance_title, R.string.camera_distance_hint, R.string.camera_distance_invalid,
                "distance_speed", 10);
    }

    @Override
    void onConfirmed(int value) {
        if (getActivity() instanceof DistanceConfirmListener) {
            ((DistanceConfirmListener) getActivity()).onDistanceConfirmed(value);
        }
    }
}

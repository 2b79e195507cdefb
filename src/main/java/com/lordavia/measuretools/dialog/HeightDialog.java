package com.lordavia.measuretools.dialog;

import com.bxvip.app.xycaizya4.R;

/**
 * Asks for the height in centimetres the camera distance meter works from; kept under
 * "height_man".
 */
public class HeightDialog extends ValueDialog {

    public interface HeightConfirmListener {
        void onHeightConfirmed(int target);
    }

    /**
     * Offers 170 cm until a value is confirmed. A host that doesn't implement
     * HeightConfirmListener is not told the value.
     */
    public HeightDialog() {
        super(R.string.camera_height_title, R.string.camera_height_hint, R.string.camera_height_invalid,
                "height_man", 170);
    }

    @Override
    void onConfirmed(int value) {
        if (getActivity() instanceof HeightConfirmListener) {
            ((HeightConfirmListener) getActivity()).onHeightConfirmed(value);
        }
    }
}

/*
 * A toggle button with no text shows one of two drawables as its background, chosen by its checked
 * state. The drawables come from the drawableOn and drawableOff XML attributes or from their
 * setters. Each constructor loads the attributes, then empties the on/off labels. The background
 * is updated after each layout, each checked change and each drawable change.
 */
package com.lordavia.measuretools.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class ToggleImageButton extends ToggleButton {
    private Drawable drawableOn;
    private Drawable drawableOff;

    @TargetApi(21)
    public ToggleImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs);
        resetState();
    }

    public ToggleImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
        resetState();
    }

    public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        resetState();
    }

    private void resetState() {
        setTextOn("");
        setTextOff("");
        // Each platform setChecked call refreshes the shown text, so flipping twice applies the
        // empty labels and leaves the state as it was. Calling super skips updateBackground until
        // layout.
        super.setChecked(!isChecked());
        super.setChecked(!isChecked());
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.lordavia.measuretools.R.styleable.ToggleImageButton, 0, 0);
        drawableOn = typedArray.getDrawable(com.lordavia.measuretools.R.styleable.ToggleImageButton_drawableOn);
        drawableOff = typedArray.getDrawable(com.lordavia.measuretools.R.styleable.ToggleImageButton_drawableOff);
        // The TypedArray must be recycled once its drawables have been read.
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The background is set after layout, so state set during construction, before the
        // drawables loaded, still shows the right image.
        updateBackground();
    }

    private void updateBackground() {
        boolean checked = isChecked();
        // A null drawable for the current state leaves whatever background is already set. This
        // also covers calls made during the superclass constructor, before the fields are loaded.
        if (checked && drawableOn != null) {
            setBackgroundDrawable(drawableOn);
        } else if (!checked && drawableOff != null) {
            setBackgroundDrawable(drawableOff);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        updateBackground();
    }

    public void setDrawableOn(Drawable drawableOn) {
        this.drawableOn = drawableOn;
        updateBackground();
    }

    public void setDrawableOff(Drawable drawableOff) {
        this.drawableOff = drawableOff;
        updateBackground();
    }
}

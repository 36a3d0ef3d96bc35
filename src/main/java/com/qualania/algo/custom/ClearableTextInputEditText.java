package com.qualania.algo.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;

/**
 * A text input that shows a clear button at its end while it holds text; tapping the button
 * empties the input.
 */
public class ClearableTextInputEditText extends TextInputEditText {
    @Nullable
    private Drawable clearButtonDrawable;

    public ClearableTextInputEditText(Context context) {
        super(context);
        init();
    }

    public ClearableTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setClearButtonDrawable(@Nullable Drawable drawable) {
        clearButtonDrawable = drawable;
        if (drawable != null) {
            int size = (int) getTextSize();
            drawable.setBounds(0, 0, size, size);
        }
        updateClearButton();
    }

    private void updateClearButton() {
        Drawable end = (clearButtonDrawable != null && getText() != null && getText().length() > 0)
                ? clearButtonDrawable : null;
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], end, drawables[3]);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            int width = end.getBounds().width() + getCompoundPaddingEnd();
            boolean onButton = rtl ? event.getX() <= width : event.getX() >= getWidth() - width;
            if (onButton) {
                setText(null);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}

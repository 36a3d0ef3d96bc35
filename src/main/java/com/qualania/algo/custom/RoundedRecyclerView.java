/*
 * A RecyclerView whose children are clipped to a rounded rectangle with a 16 dp corner radius,
 * inset by 1 dp on every side; both values are fixed at construction.
 */
package com.qualania.algo.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.qualania.algo.util.Utils;

public final class RoundedRecyclerView extends RecyclerView {

    private final float inset;
    private final float cornerRadius;
    private Path clipPath;

    private RectF clipBounds;

    public RoundedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Utils utils = Utils.INSTANCE;
        cornerRadius = utils.dpToPx(context, 16.0f);
        inset = utils.dpToPx(context, 1.0f);
    }

    // Clips all child drawing to a rounded rectangle inset by one dp.
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (clipPath == null) {
            clipPath = new Path();
            if (clipBounds == null) {
                clipBounds = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
            }
            // For example, with a 2 px inset on a 500 by 800 view, the rectangle is (2, 2, 498,
            // 798).
            clipPath.addRoundRect(new RectF(inset, inset, getWidth() - inset, getHeight() - inset), cornerRadius, cornerRadius, Path.Direction.CW);
        }
        if (canvas != null) {
            canvas.clipPath(clipPath);
        }
        // Cleared after use so each draw builds a fresh path from the current width and height.
        clipPath = null;
        super.dispatchDraw(canvas);
    }
}

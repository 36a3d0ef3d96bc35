/*
 * A MapView that clips its drawing to a rounded rectangle inset by a padding. Radius and padding
 * are passed to the setters in dp, converted with Utils.dpToPx and stored as pixels, and
 * dispatchDraw reads both on each pass.
 */
package com.qualania.algo.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.google.android.gms.maps.MapView;
import com.qualania.algo.util.Utils;

public final class RoundedMapView extends MapView {

    private float roundCornerRadius;
    private Path clipPath;
    private RectF clipBounds;
    private float padding;

    public RoundedMapView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Default radius of 16 dp is converted once at construction; padding starts at zero.
        roundCornerRadius = Utils.INSTANCE.dpToPx(context, 16.0f);
    }

    /**
     * Overloads View.setPadding with one float that applies to all four sides of the clip; it does
     * not change the view's own padding.
     */
    public final void setPadding(float value) {
        Utils utils = Utils.INSTANCE;
        Context context = getContext();

        padding = utils.dpToPx(context, value);
    }

    /**
     * Returns the converted pixel value, not the dp value that was passed to setPadding.
     */
    public final float getPadding() {
        return padding;
    }

    public final float getRoundCornerRadius() {
        return this.roundCornerRadius;
    }

    public final void setRoundCornerRadius(float roundCornerRadius) {
        Utils utils = Utils.INSTANCE;
        Context context = getContext();
        this.roundCornerRadius = utils.dpToPx(context, roundCornerRadius);
    }

    // Clips all child drawing to a rounded rectangle inset by the padding.
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (clipPath == null) {
            clipPath = new Path();
            if (clipBounds == null) {
                this.clipBounds = new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
            }
            // For a 400 by 300 view with 8 px padding, the clip rectangle is (8, 8, 392, 292).
            clipPath.addRoundRect(new RectF(padding, padding, getWidth() - padding, getHeight() - padding), roundCornerRadius, roundCornerRadius, Path.Direction.CW);
        }
        if (canvas != null) {
            canvas.clipPath(clipPath);
        }
        // Cleared so the next dispatchDraw rebuilds the path from the current size, padding and
        // radius.
        clipPath = null;
        super.dispatchDraw(canvas);
    }
}

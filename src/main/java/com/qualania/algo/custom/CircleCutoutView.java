/*
 * Draws a translucent primary-colored overlay over the image and clears a transparent circle
 * through its center, sized by diameterInPixels. A single Paint is reused: onDraw sets color,
 * style and alpha, fills, switches to CLEAR mode for the circle, then resets the paint.
 */
package com.qualania.algo.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.qualania.algo.R;

public final class CircleCutoutView extends AppCompatImageView {

    private Paint paint;
    private PorterDuffXfermode xfermode;
    private float diameterInPixels;
    private RectF bounds;

    public final float getDiameterInPixels() {
        return diameterInPixels;
    }

    public final void setDiameterInPixels(float diameterInPixels) {
        this.diameterInPixels = diameterInPixels;
    }

    public CircleCutoutView(Context context) {
        super(context);
        // Draws into an offscreen software layer, so the CLEAR circle erases only what this view
        // itself has drawn.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.paint = new Paint(1);
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        this.diameterInPixels = (float) getMeasuredWidth();
    }

    // Fills the view with a translucent primary color and clears a centered circle.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bounds == null) {
            bounds = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        }

        Paint paint = this.paint;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.primary));
        paint = this.paint;
        paint.setStyle(Paint.Style.FILL);
        paint = this.paint;
        // An alpha below the 0xFF maximum leaves the overlay partly see-through.
        paint.setAlpha(0x63);
        if (canvas != null) {
            paint = this.paint;

            canvas.drawPaint(paint);
        }

        paint = this.paint;
        paint.setXfermode(xfermode);
        float cx = (float) this.getWidth() / 2.0f;
        float cy = (float) this.getHeight() / 2.0f;
        // Radius is half the diameter; for example, a diameter of 200 px clears a circle of radius
        // 100 px around the view's center.
        float radius = this.diameterInPixels / 2;
        if (canvas != null) {
            paint = this.paint;
            canvas.drawCircle(cx, cy, radius, paint);
        }

        paint = this.paint;
        // Reset drops the CLEAR transfer mode along with color and alpha, which are set again at
        // the top of each draw.
        paint.reset();
    }
}

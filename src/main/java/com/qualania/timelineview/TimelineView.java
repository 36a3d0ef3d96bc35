/*
 * Draws a square marker centred in the view, with vertical connecting lines from the top edge down
 * to the marker and from the marker down to the bottom edge, depending on the line position. The
 * view asks for a 48 dp marker plus padding, but draws the marker no larger than the view's
 * smaller side. Both setters invalidate, so a change shows on the next draw.
 */
package com.qualania.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A vertical timeline cell: a marker in the middle and a line above and/or below it, so that rows
 * stacked in a list join into one line.
 */
public class TimelineView extends View {

    /** Where the row sits in the list: the line runs below, above and below, above, or not at all. */
    public enum LinePosition { BEGIN, MIDDLE, END, ONLY }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int markerSize;
    private Drawable marker;
    private LinePosition lineType = LinePosition.ONLY;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The marker size is fixed at construction; only the drawable can be changed later.
        markerSize = DimensionUtils.INSTANCE.dpToPx(context, 48);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(DimensionUtils.INSTANCE.dpToPx(context, 2));
        // The default marker comes from TimelineViewIds.iconResId; setMarker(null) leaves only the
        // lines.
        marker = ContextCompat.getDrawable(context, TimelineViewIds.iconResId);
    }

    public Drawable getMarker() {
        return marker;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    public LinePosition getLineType() {
        return lineType;
    }

    public void setLineType(LinePosition lineType) {
        this.lineType = lineType;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the marker-plus-padding size unless the parent's spec forces or caps
        // it.
        int width = resolveSize(markerSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(markerSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shrinks the marker to fit. With markerSize 96 px and a 96 by 60 px view, size is 60, so
        // top is 0 and any upper line has zero length. Padding is not subtracted here.
        int size = Math.min(markerSize, Math.min(getWidth(), getHeight()));
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int top = (int) (centerY - size / 2f);
        int bottom = top + size;
        // MIDDLE and END draw the line above the marker; ONLY draws neither line.
        if (lineType == LinePosition.MIDDLE || lineType == LinePosition.END) {
            canvas.drawLine(centerX, 0, centerX, top, linePaint);
        }
        // MIDDLE and BEGIN draw the line below the marker.
        if (lineType == LinePosition.MIDDLE || lineType == LinePosition.BEGIN) {
            canvas.drawLine(centerX, bottom, centerX, getHeight(), linePaint);
        }
        // Bounds are set on every draw because the size depends on the view's current dimensions.
        if (marker != null) {
            int left = (int) (centerX - size / 2f);
            marker.setBounds(left, top, left + size, bottom);
            marker.draw(canvas);
        }
    }
}

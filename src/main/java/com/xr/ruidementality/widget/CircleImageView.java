/*
 * Clips an ImageView's normal drawing to a circle. The scale type is forced to CENTER_CROP, so the
 * image fills the whole view before the corners are cut away.
 */
package com.xr.ruidementality.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round avatar: the image, cropped to fill, is clipped to the largest centred circle.
 */
public class CircleImageView extends ImageView {

    private final Path path = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_CROP);
        if (Build.VERSION.SDK_INT < 18) {
            // clipPath needs a software layer before API 18.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // The path is rebuilt at each draw so it follows size changes. For example, a 100 × 80
        // view gets radius 40 around (50, 40).
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        // restore removes the clip again, so it does not carry over to whatever the canvas draws
        // after this view.
        canvas.restore();
    }
}

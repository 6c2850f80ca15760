/*
 * Draws an image clipped to a rectangle whose four corners are rounded by separately sized radii
 * from the RoundImageView attributes. The shorter constructors chain into the three-argument one,
 * which reads the radii once. onDraw then builds a clipping path from them before the superclass
 * draws, and leaves the image as a plain rectangle when the view is too small for the corners.
 */
package com.book.easydao.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.book.easydao.R;

public class InsideImageView extends AppCompatImageView {

    private int leftTopRadius ;
    private int rightTopRadius ;
    private int leftBottomRadius ;
    private int rightBottomRadius ;
    /**
     * Its -1 start value is always replaced in the constructor; after that it only serves to fill
     * corners left at 0.
     */
    private int radius = -1;

    public InsideImageView(Context context) {
        this(context,null);
    }

    public InsideImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public InsideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);

        // Each getter returns 0 when the attribute is absent, which is also how the fill step
        // below recognises an unset corner.
        leftTopRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_leftTopRadius, 0);
        rightTopRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_rightTopRadius, 0);

        leftBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_leftBottomRadius, 0);
        rightBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_rightBottomRadius, 0);

        // a non-zero common radius fills every corner that has no radius of its own
        radius = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_radius, 0);
        // Example: radius 16 with leftTopRadius 8 keeps the top-left corner at 8 and sets the
        // other three to 16.
        if (radius != 0) {
            if (leftTopRadius == 0) {
                leftTopRadius = radius;
            }
            if (rightTopRadius == 0) {
                rightTopRadius = radius;
            }
            if (leftBottomRadius == 0) {
                leftBottomRadius = radius;
            }
            if (rightBottomRadius == 0) {
                rightBottomRadius = radius;
            }
        }

        typedArray.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: left radii 20 and 10 plus right radius 30 give topBottom 50, so clipping needs
        // a width above 50; leftRight is the same check against the height.
        int topBottom = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius);
        int leftRight = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius);
        int w = getWidth();
        int h = getHeight();
        // only clip when the view is large enough for the rounded corners
        if (w > topBottom && h > leftRight) {
            Path path = new Path();
            // The outline runs clockwise from the end of the top-left curve. Each corner is a
            // quadratic curve whose control point is the true corner, so corners are near-circular
            // rather than exact arcs.
            path.moveTo(leftTopRadius, 0);
            path.lineTo(w - rightTopRadius, 0);
            path.quadTo(w, 0, w, rightTopRadius);
            path.lineTo(w, h - rightBottomRadius);
            path.quadTo(w, h, w - rightBottomRadius, h);
            path.lineTo(leftBottomRadius, h);
            path.quadTo(0, h, 0, h - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            // Clipping before super.onDraw keeps image pixels outside the outline from being
            // drawn; the path is rebuilt on every draw, so it follows size changes.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}

/*
 * Gives the TextView a GradientDrawable background built from a fill colour, stroke, corner radii
 * and size read from XML attributes. applyShape creates the drawable once, applies every stored
 * value and installs it, and the constructor calls it so the shape is in place after inflation.
 * setBackgroundColor is redirected to recolour that drawable instead of replacing the background.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelnetro.jihai.R;

/**
 * 代码设置shape属性后调用applyShape即可
 *
 */
public class ShapeTextView extends TextView {

    private int solidColor;
    private int strokeWidth;
    private int strokeColor;
    private float radius;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private int sizeWidth;
    private int sizeHeight;
    private GradientDrawable shapeDrawable;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        try {
            // Only attributes present in XML are visited, so absent ones keep Java's default of 0
            // (transparent fill, no stroke, square corners) rather than the fallbacks passed
            // below.
            for (int i = 0; i < typedArray.getIndexCount(); i++) {
                int index = typedArray.getIndex(i);
                switch (typedArray.getIndex(i)) {
                    case R.styleable.ShapeTextView_solidColor:
                        solidColor = typedArray.getColor(index, Color.WHITE);
                        break;
                    case R.styleable.ShapeTextView_strokeWidth:
                        // The cast truncates, so a 1.5px stroke becomes 1px.
                        strokeWidth = (int)typedArray.getDimension(index, 0);
                        break;
                    case R.styleable.ShapeTextView_strokeColor:
                        strokeColor = typedArray.getColor(index, Color.WHITE);
                        break;
                    case R.styleable.ShapeTextView_radius:
                        radius = typedArray.getDimension(index, 0);
                        break;
                    case R.styleable.ShapeTextView_topLeftRadius:
                        topLeftRadius = typedArray.getDimension(index, 0);
                        break;
                    case R.styleable.ShapeTextView_topRightRadius:
                        topRightRadius = typedArray.getDimension(index, 0);
                        break;
                    case R.styleable.ShapeTextView_bottomLeftRadius:
                        bottomLeftRadius = typedArray.getDimension(index, 0);
                        break;
                    case R.styleable.ShapeTextView_bottomRightRadius:
                        bottomRightRadius = typedArray.getDimension(index, 0);
                        break;
                    case R.styleable.ShapeTextView_sizeWidth:
                        sizeWidth = (int)typedArray.getDimension(index, 0);
                        break;
                    case R.styleable.ShapeTextView_sizeHeight:
                        sizeHeight = (int)typedArray.getDimension(index, 0);
                    default:
                        break;
                }
            }
        } finally {
            typedArray.recycle();
        }
        applyShape();
    }

    /**
     * Can be called again to refresh the background; the same drawable instance is reused.
     */
    public void applyShape(){
        if(shapeDrawable == null){
            shapeDrawable = new GradientDrawable();
        }
        shapeDrawable.setColor(solidColor);
        // A positive uniform radius overrides the four corner values; otherwise each corner uses
        // its own, and 0 leaves it square.
        if (radius > 0) {
            shapeDrawable.setCornerRadius(radius);
        } else {
            // GradientDrawable needs an x/y pair per corner: top-left, top-right, bottom-right, bottom-left
            shapeDrawable.setCornerRadii(new float[] { topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius });
        }
        shapeDrawable.setStroke(strokeWidth, strokeColor);
        // Sets the drawable's intrinsic size; both values are 0 unless set in XML.
        shapeDrawable.setSize(sizeWidth, sizeHeight);
        setBackgroundDrawable(shapeDrawable);
    }

    /**
     * Overrides View.getSolidColor, which the framework consults when drawing fading edges, to
     * report the shape's fill colour.
     */
    @Override
    public int getSolidColor() {
        return solidColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getRadius() {
        return radius;
    }

    public float getTopLeftRadius() {
        return topLeftRadius;
    }

    public float getTopRightRadius() {
        return topRightRadius;
    }

    public float getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public float getBottomRightRadius() {
        return bottomRightRadius;
    }

    public int getSizeWidth() {
        return sizeWidth;
    }

    public int getSizeHeight() {
        return sizeHeight;
    }

    /**
     * Recolours the shape fill and keeps the corners and stroke; solidColor is not updated, so a
     * later applyShape restores the XML colour. Calls made before the drawable exists have no
     * effect.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (shapeDrawable != null) {
            shapeDrawable.setColor(color);
        }
    }
}

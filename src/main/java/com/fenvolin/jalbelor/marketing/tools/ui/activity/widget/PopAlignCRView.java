/*
 * ViewGroup that lays out only its first child, takes that child's height as its own, and places
 * the child horizontally by comparing its width with the group's width and half of it. Any further
 * children are neither measured nor laid out.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class PopAlignCRView extends ViewGroup {
    public PopAlignCRView(Context context) {
        super(context);
    }

    public PopAlignCRView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopAlignCRView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d("fffdd.>>", getWidth() + "x" + getHeight());
        View child = getChildAt(0);
        if (child != null) {
            int offset;
            int hw = child.getMeasuredWidth();
            int w = getWidth();
            int hw2 = w / 2;
            // Example with w = 400, so hw2 = 200: a 300px child gets offset 100 and ends flush
            // right; a child 400px or wider starts at 0; a 150px child starts at 200, the center.
            if (hw > hw2 && hw < w) {
                offset = w - hw;
            } else if (hw >= hw2) {
                offset = 0;
            } else {
                // narrow child starts at the horizontal center
                offset = hw2;
            }
            // The clamp only trims a child at least as wide as the view, which starts at 0; the
            // other cases already end within the width.
            child.layout(offset, 0, Math.min(offset + child.getMeasuredWidth(), getWidth()), child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure settles the width from the spec, and the height is then replaced by the
        // child's measured height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getChildAt(0);
        if (child != null) {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(getMeasuredWidth(), child.getMeasuredHeight());
        }
    }
}

// Stand-in for the host design library's Divider: a full-width 1dp light grey line.
package com.fenvolin.lib.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class Divider extends View {

    public Divider(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.max(1, (int) getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}

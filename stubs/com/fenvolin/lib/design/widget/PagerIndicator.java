// Stand-in for the host design library's PagerIndicator: one dot per banner page, the current one
// highlighted.
package com.fenvolin.lib.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BannerView bannerView;

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerView(BannerView bannerView) {
        this.bannerView = bannerView;
        bannerView.indicator = this;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dot = (int) (6 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(dot * 20, widthMeasureSpec), resolveSize(dot * 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = bannerView == null ? 0 : bannerView.itemCount();
        if (count == 0) {
            return;
        }
        float radius = 3 * getResources().getDisplayMetrics().density;
        float step = radius * 4;
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == bannerView.getCurrentItem() ? Color.parseColor("#FF423C") : Color.parseColor("#CCCCCC"));
            canvas.drawCircle(x + step * i, getHeight() / 2f, radius, paint);
        }
    }
}

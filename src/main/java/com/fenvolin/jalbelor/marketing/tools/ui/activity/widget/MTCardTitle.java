/*
 * Frame that inflates mt_view_card_title into itself and lets callers change the text of its
 * tv_mt_card_title view through setTitleText. Every constructor funnels into the three-argument
 * one, so the title view is looked up once, at construction.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvolin.jalbelor.marketing.R;

public class MTCardTitle extends FrameLayout {

    private TextView titleView;

    public MTCardTitle(Context context) {
        this(context, null);
    }

    public MTCardTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MTCardTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.mt_view_card_title, this);
        titleView = findViewById(R.id.tv_mt_card_title);
    }

    public void setTitleText(String titleText) {
        titleView.setText(titleText);
    }
}

// Stand-in for the host's BaseActivity: a support-library FragmentActivity with a title bar
// (getCustomerTitle, back -> onBackClick, right-side views) over the content, and a
// getDecorViewDelegate() for the loading dialog, error (retry -> onReload), no-data and toasts.
package com.fenvolin.jalbelor.base.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.jalbelor.base.ui.DecorViewDelegate;

public class BaseActivity extends FragmentActivity {

    private FrameLayout contentFrame;
    private DecorViewDelegate decorViewDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout rightBar = new LinearLayout(this);
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setBackgroundColor(Color.parseColor("#E8402E"));
        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setGravity(Gravity.CENTER);
        back.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        titleBar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView title = new TextView(this);
        title.setText(getCustomerTitle());
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        titleBar.addView(rightBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        contentFrame = new FrameLayout(this);
        root.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        decorViewDelegate = new DecorViewDelegate(this, rightBar) {
            @Override
            protected FrameLayout statusFrame() {
                return contentFrame;
            }

            @Override
            protected void onReload() {
                BaseActivity.this.onReload();
            }
        };
    }

    /** The page's layout goes under the title bar. */
    @Override
    public void setContentView(int layoutResID) {
        contentFrame.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentFrame, true);
    }

    // Hooks the pages override: each page asks for the title bar, and each page that shows errors
    // or no data asks for them as views over the content; so both are always given.
    protected boolean isNeedTitleBar() {
        return true;
    }

    protected boolean isNeedLoadStatusView() {
        return false;
    }

    protected String getCustomerTitle() {
        return String.valueOf(getTitle());
    }

    protected void onBackClick() {
        finish();
    }

    public void onReload() {
    }

    public DecorViewDelegate getDecorViewDelegate() {
        return decorViewDelegate;
    }

    /** Receives the messages boostbus sends to this page. */
    public void handleMessage(Intent intent) {
    }
}

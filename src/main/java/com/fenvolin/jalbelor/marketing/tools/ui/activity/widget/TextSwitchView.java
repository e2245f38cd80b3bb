/*
 * TextSwitcher that cycles through an array of strings, showing each one for a set time with the
 * in and out animations. setResources or setTextStillTime restart the cycle at the first string.
 * advanceRunnable is posted to the view's queue, shows the next string and reposts itself after
 * stillTime. Each scheduling path first removes pending runnables, so only one cycle runs at a
 * time, and makeView supplies the single-line TextViews the switcher alternates between.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.fenvolin.jalbelor.marketing.R;

public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private String[] texts;
    /**
     * Delay in milliseconds between strings; it stays 0 until setTextStillTime is called.
     */
    private long stillTime;
    /**
     * -1 means nothing has been shown yet, so the first advance shows index 0.
     */
    private int currentIndex = -1;
    Runnable advanceRunnable = new Runnable() {
        @Override
        public void run() {
            advance();
        }
    };

    public TextSwitchView(Context context) {
        this(context, null);
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.in_animation));
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.out_animation));
    }

    public void setResources(String[] texts) {
        // Pending switches for the old array are removed before it is replaced; a null array
        // leaves the view idle on the last text shown.
        cancelSwitch();
        this.texts = texts;
        if (this.texts != null) {
            restart();
        }
    }

    public void setTextStillTime(long time) {
        stillTime = time;
        // Also restarts from the first string, even in the middle of a cycle.
        restart();
    }

    private void restart() {
        cancelSwitch();
        currentIndex = -1;
        scheduleNext();
    }

    private void scheduleNext() {
        cancelSwitch();
        if (texts != null && texts.length > 0) {
            post(advanceRunnable);
        }
    }

    private void cancelSwitch() {
        removeCallbacks(advanceRunnable);
    }

    private void advance() {
        int nextIndex = currentIndex + 1;
        if (nextIndex >= texts.length) {
            nextIndex = 0;
        }
        // With one string, the first advance moves from -1 to 0 and shows it; the next one wraps
        // back to 0, returns here without re-animating, and the cycle stops.
        if (currentIndex == nextIndex) {
            return;
        }
        currentIndex = nextIndex;
        showCurrent();
        postDelayed(advanceRunnable, stillTime);
    }

    private void showCurrent() {
        if (texts != null && texts.length > currentIndex) {
            // setText puts the string into the hidden TextView and animates it in, replacing the
            // visible one.
            setText(texts[currentIndex]);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(Color.parseColor("#FD3926"));
        // The size is 12 in dp units, so it scales with screen density but not with the user's
        // font-size setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        return tv;
    }
}

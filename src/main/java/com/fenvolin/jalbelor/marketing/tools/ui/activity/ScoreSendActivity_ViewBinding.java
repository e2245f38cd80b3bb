/*
 * Wires a ScoreSendActivity's view fields and its send-button click to views found under a source
 * view, and clears them again on unbind. The one-argument constructor searches the activity
 * window's decor view, while the two-argument one does the lookups. It also keeps the send button
 * apart so unbind can detach its listener, and it routes clicks to sendScore. unbind may run only
 * once, since a second call throws IllegalStateException.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvolin.jalbelor.marketing.R;

public class ScoreSendActivity_ViewBinding implements Unbinder {
    private ScoreSendActivity target;

    /**
     * Held apart from target.mSendBtn so the click listener can still be removed in unbind after
     * the target's fields have been nulled.
     */
    private View sendBtnView;

    public ScoreSendActivity_ViewBinding(ScoreSendActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ScoreSendActivity_ViewBinding(final ScoreSendActivity target, View source) {
        this.target = target;

        // Each findRequired lookup throws with the quoted field name when the id is missing or the
        // view has another type, so a layout mismatch fails at bind time rather than later.
        target.mAmountsInput = Utils.findRequiredViewAsType(source, R.id.amounts_input, "field 'mAmountsInput'", EditText.class);
        target.mNumberInput = Utils.findRequiredViewAsType(source, R.id.number_input, "field 'mNumberInput'", EditText.class);
        target.mDescInput = Utils.findRequiredViewAsType(source, R.id.desc_input, "field 'mDescInput'", EditText.class);
        target.mAmountsScore = Utils.findRequiredViewAsType(source, R.id.amounts_score, "field 'mAmountsScore'", TextView.class);
        // One lookup serves both the field and the click handler, which is why the description
        // names both.
        View view = Utils.findRequiredView(source, R.id.send_btn, "field 'mSendBtn' and method 'sendScore'");
        target.mSendBtn = Utils.castView(view, R.id.send_btn, "field 'mSendBtn'", TextView.class);
        sendBtnView = view;
        // DebouncingOnClickListener suppresses repeat clicks that arrive before it re-enables
        // itself, so rapid taps do not call sendScore several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendScore();
            }
        });
        target.mFooterContainer = Utils.findRequiredViewAsType(source, R.id.mt_send_score_footer, "field 'mFooterContainer'", TextView.class);
        target.mNumView = Utils.findRequiredView(source, R.id.number_view, "field 'mNumView'");
        target.mScoreInfoText = Utils.findRequiredViewAsType(source, R.id.tv_score_send_score_info, "field 'mScoreInfoText'", TextView.class);
    }

    @Override
    public void unbind() {
        ScoreSendActivity target = this.target;
        // Clearing this.target first marks the binding as released, so a repeated unbind fails
        // fast instead of touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAmountsInput = null;
        target.mNumberInput = null;
        target.mDescInput = null;
        target.mAmountsScore = null;
        target.mSendBtn = null;
        target.mFooterContainer = null;
        target.mNumView = null;
        target.mScoreInfoText = null;

        sendBtnView.setOnClickListener(null);
        sendBtnView = null;
    }
}

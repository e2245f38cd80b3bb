// Stand-in for the host app's share dialog (older share API): a bottom dialog with one button per
// target; a tap hands the target to the OnShareListener.
package com.fenvolin.jalbelor.share.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvolin.jalbelor.share.ShareType;

public class ShareDialog extends Dialog {

    private final LinearLayout targets;
    private SharePanel.OnShareListener listener;

    public ShareDialog(Context context) {
        super(context);
        targets = new LinearLayout(context);
        targets.setOrientation(LinearLayout.VERTICAL);
        setContentView(targets);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void addShareTypes(ShareType[] types) {
        for (final ShareType type : types) {
            Button button = new Button(getContext());
            button.setText(type.label);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.shareTo(type);
                    }
                }
            });
            targets.addView(button);
        }
    }

    public void setOnShareListener(SharePanel.OnShareListener listener) {
        this.listener = listener;
    }
}

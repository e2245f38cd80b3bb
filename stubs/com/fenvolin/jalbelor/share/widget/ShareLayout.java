// Stand-in for the host app's share layout (a View, also used in layouts): a subtitle and one
// button per share target (disabled targets shown disabled); a tap hands the target and the share
// service to the OnShareItemClickListener.
package com.fenvolin.jalbelor.share.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.jalbelor.share.api.IShareService;
import com.fenvolin.jalbelor.share.model.ShareItem;
import com.fenvolin.jalbelor.share.model.ShareType;
import com.qualator.framework.Framework;

import java.util.ArrayList;
import java.util.List;

public class ShareLayout extends LinearLayout {

    private final TextView subTitle;
    private final GridLayout grid;
    private OnShareItemClickListener listener;

    public ShareLayout(Context context) {
        this(context, null);
    }

    public ShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        subTitle = new TextView(context);
        subTitle.setText("分享到");
        addView(subTitle);
        grid = new GridLayout(context);
        grid.setColumnCount(4);
        addView(grid);
    }

    // The source names the share again in ShareInfo.newBuilder; the layout itself does not need it.
    public void setSource(String source) {
    }

    // The targets are a grid of four columns: formation 0, the one the page asks for.
    public void setLayoutFormation(int formation) {
    }

    public void setSubTitle(String text) {
        subTitle.setText(text);
        subTitle.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setShareItems(ShareType[] types) {
        List<ShareItem> items = new ArrayList<>();
        for (ShareType type : types) {
            items.add(ShareItem.newInstance(type));
        }
        setShareItems(items);
    }

    public void setShareItems(List<ShareItem> items) {
        grid.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final ShareItem item = items.get(i);
            Button button = new Button(getContext());
            button.setText(item.getShareType().label);
            button.setEnabled(!item.isDisable());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(ShareLayout.this, position, item,
                                (IShareService) Framework.service("share_service"));
                    }
                }
            });
            grid.addView(button);
        }
    }

    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnShareItemClickListener {
        void onItemClick(ShareLayout parent, int position, ShareItem item, IShareService service);
    }
}

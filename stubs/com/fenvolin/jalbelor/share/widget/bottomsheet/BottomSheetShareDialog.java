// Stand-in for the host app's bottom share sheet: a bottom dialog with one ShareLayout per item
// view and an optional negative button; a tapped target goes to the item view's onItemClick.
package com.fenvolin.jalbelor.share.widget.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvolin.jalbelor.share.api.IShareService;
import com.fenvolin.jalbelor.share.model.ShareItem;
import com.fenvolin.jalbelor.share.model.ShareType;
import com.fenvolin.jalbelor.share.widget.ShareLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetShareDialog extends Dialog {

    BottomSheetShareDialog(Context context, View content) {
        super(context);
        setContentView(content);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class Builder {
        private final Context context;
        private final List<ShareLayoutItemView> itemViews = new ArrayList<>();
        private DialogInterface.OnDismissListener dismissListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        // The source names the share again in each item view and in ShareInfo.newBuilder.
        public Builder(Context context, String source) {
            this.context = context;
        }

        public Builder addItemView(ShareLayoutItemView itemView) {
            itemViews.add(itemView);
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Dialog show() {
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            final BottomSheetShareDialog dialog = new BottomSheetShareDialog(context, content);
            for (int i = 0; i < itemViews.size(); i++) {
                final ShareLayoutItemView itemView = itemViews.get(i);
                ShareLayout layout = new ShareLayout(context);
                layout.setShareItems(itemView.items);
                itemView.onShareLayoutCreated(layout, i);
                layout.setOnShareItemClickListener(new ShareLayout.OnShareItemClickListener() {
                    @Override
                    public void onItemClick(ShareLayout parent, int position, ShareItem item, IShareService service) {
                        itemView.onItemClick(dialog, parent, position, item, service);
                    }
                });
                content.addView(layout);
            }
            if (negativeText != null) {
                Button negative = new Button(context);
                negative.setText(negativeText);
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        dialog.dismiss();
                    }
                });
                content.addView(negative);
            }
            dialog.setOnDismissListener(dismissListener);
            dialog.show();
            return dialog;
        }
    }

    // One row of share targets in the sheet; subclasses react to the layout and to a tapped target.
    public static class ShareLayoutItemView {
        final List<ShareItem> items = new ArrayList<>();

        public ShareLayoutItemView(String source, ShareType[] types) {
            for (ShareType type : types == null ? new ShareType[0] : types) {
                items.add(ShareItem.newInstance(type));
            }
        }

        public ShareLayoutItemView(String source, List<ShareItem> items) {
            this.items.addAll(items);
        }

        public void onShareLayoutCreated(ShareLayout shareLayout, int position) {
        }

        public void onItemClick(BottomSheetShareDialog dialog, ShareLayout shareLayout, int position,
                                ShareItem clickedShareItem, IShareService shareService) {
        }
    }
}

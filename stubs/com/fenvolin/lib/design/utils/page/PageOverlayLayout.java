// Stand-in for the host design library's PageOverlayLayout: wraps a page's content and lays one of
// its overlays (loading, error with retry, blank) over it. The default overlays are built in code.
package com.fenvolin.lib.design.utils.page;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PageOverlayLayout extends FrameLayout {

    /** One overlay state: a view made from a layout (or in code), created when first shown. */
    public static class Overlay {
        private final Context context;
        private final int layoutId;
        private View view;

        public Overlay(Context context, int layoutId) {
            this.context = context;
            this.layoutId = layoutId;
        }

        protected View onCreateView(Context context, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(layoutId, parent, false);
        }

        protected void onViewCreated(View view) {
        }

        View getView(ViewGroup parent) {
            if (view == null) {
                view = onCreateView(context, parent);
                view.setClickable(true);
                if (view.getBackground() == null) {
                    view.setBackgroundColor(Color.WHITE);
                }
                onViewCreated(view);
            }
            return view;
        }
    }

    private Overlay loadingOverlay;
    private Overlay errorOverlay;
    private Overlay blankOverlay;
    private TextView errorText;
    private OnClickListener retryListener;
    private View shown;

    public PageOverlayLayout(Context context) {
        super(context);
        loadingOverlay = new Overlay(context, 0) {
            @Override
            protected View onCreateView(Context context, ViewGroup parent) {
                LinearLayout box = column(context);
                box.addView(new ProgressBar(context));
                box.addView(text(context, "加载中..."));
                return box;
            }
        };
        errorOverlay = new Overlay(context, 0) {
            @Override
            protected View onCreateView(Context context, ViewGroup parent) {
                LinearLayout box = column(context);
                errorText = text(context, "");
                box.addView(errorText);
                Button retry = new Button(context);
                retry.setText("重新加载");
                retry.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryListener.onClick(v);
                    }
                });
                box.addView(retry);
                return box;
            }
        };
        blankOverlay = new Overlay(context, 0) {
            @Override
            protected View onCreateView(Context context, ViewGroup parent) {
                LinearLayout box = column(context);
                box.addView(text(context, "暂无数据"));
                return box;
            }
        };
    }

    public void setBlankOverlay(Overlay blank) {
        blankOverlay = blank;
    }

    public void showLoading() {
        show(loadingOverlay);
    }

    public void showError(CharSequence message, OnClickListener retry) {
        retryListener = retry;
        show(errorOverlay);
        errorText.setText(message);
    }

    public void showBlank() {
        show(blankOverlay);
    }

    /** Hides whichever overlay is shown, leaving the content. */
    public void hideOverlay() {
        if (shown != null) {
            removeView(shown);
            shown = null;
        }
    }

    /** Hides the loading overlay only, so an error or blank shown meanwhile stays. */
    public void hideLoading() {
        if (shown != null && shown == loadingOverlay.view) {
            hideOverlay();
        }
    }

    private void show(Overlay overlay) {
        hideOverlay();
        shown = overlay.getView(this);
        addView(shown, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static LinearLayout column(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        return box;
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        return view;
    }
}

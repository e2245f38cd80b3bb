// Stand-in for the host's decor view delegate of BaseActivity/BaseFragment: right-side title bar
// views, a loading dialog, and the error (retry -> onReload), no-data and toast states, on screen.
package com.fenvolin.jalbelor.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public abstract class DecorViewDelegate {

    private final Context context;
    private final ViewGroup rightBar;
    private Dialog loadingDialog;
    private View statusView;

    /** rightBar: the title bar's right side (a fragment has none). */
    protected DecorViewDelegate(Context context, ViewGroup rightBar) {
        this.context = context;
        this.rightBar = rightBar;
    }

    /** The frame the error and no-data views cover. */
    protected abstract FrameLayout statusFrame();

    /** The retry of the error view. */
    protected abstract void onReload();

    public void addRightTextView(int textId, View.OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(textId);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 0, 24, 0);
        view.setOnClickListener(listener);
        addRightView(view);
    }

    public void addRightImageView(int drawableId, View.OnClickListener listener) {
        ImageView view = new ImageView(context);
        view.setImageResource(drawableId);
        view.setPadding(24, 24, 24, 24);
        view.setOnClickListener(listener);
        addRightView(view);
    }

    /** Puts the view at the title bar's right side, in place of the one there. */
    public void addRightView(View view) {
        rightBar.removeAllViews();
        rightBar.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeRightView() {
        rightBar.removeAllViews();
    }

    public void showLoadingDialog() {
        showLoadingDialog(true, false);
    }

    /** A new load: the error or no-data view gives way to the loading dialog. */
    public void showLoadingDialog(boolean cancelable, boolean cancelOnTouchOutside) {
        hideStatusView();
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context);
            LinearLayout box = new LinearLayout(context);
            box.setGravity(Gravity.CENTER_VERTICAL);
            box.setPadding(40, 40, 40, 40);
            box.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setText("加载中...");
            text.setPadding(24, 0, 0, 0);
            box.addView(text);
            loadingDialog.setContentView(box);
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showErrorByToast(String message) {
        if (message != null && message.length() > 0) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** hasData: data stays on screen and the error is a toast; else an error view (with a retry when reload). */
    public void showError(boolean reload, boolean hasData, String message) {
        if (hasData) {
            showErrorByToast(message);
            return;
        }
        LinearLayout box = column();
        box.addView(text(message == null || message.length() == 0 ? "加载失败" : message));
        if (reload) {
            Button retry = new Button(context);
            retry.setText("重新加载");
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideStatusView();
                    onReload();
                }
            });
            box.addView(retry);
        }
        showStatusView(box);
    }

    /** The no-data view: picture and message; a tap on it calls the listener. */
    public void showNoData(String message, int drawableId, View.OnClickListener listener) {
        LinearLayout box = column();
        ImageView image = new ImageView(context);
        image.setImageResource(drawableId);
        box.addView(image);
        box.addView(text(message));
        box.setOnClickListener(listener);
        showStatusView(box);
    }

    private void showStatusView(View view) {
        hideStatusView();
        FrameLayout frame = statusFrame();
        if (frame == null) {
            return;
        }
        statusView = view;
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void hideStatusView() {
        if (statusView != null && statusView.getParent() != null) {
            ((ViewGroup) statusView.getParent()).removeView(statusView);
        }
        statusView = null;
    }

    private LinearLayout column() {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.WHITE);
        box.setClickable(true);
        return box;
    }

    private TextView text(String message) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.DKGRAY);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 24, 0, 24);
        return text;
    }
}

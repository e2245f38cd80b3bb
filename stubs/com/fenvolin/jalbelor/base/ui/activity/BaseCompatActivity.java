// Stand-in for the host's BaseCompatActivity: an AppCompatActivity that takes layout and title from
// the page's <Activity>_Secretary (every page asks for the app bar and the overlay), binds the page
// with ButterKnife, and gives the loading, error (retry -> onReload), blank (replaceable in
// onCreatePageOverlay) and toast helpers.
package com.fenvolin.jalbelor.base.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fenvolin.jalbelor.base.util.WDCommonPopupViewManager;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.lib.butterfork.ButterFork;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.lib.design.utils.page.PageOverlayLayout;

import java.util.Map;

public class BaseCompatActivity extends AppCompatActivity {

    private static final String TAG = "BaseCompatActivity";

    /** Checks the host's common popups registered for a page. */
    public static class MulDialogManager {
        public void checkShowCommonPopupView(String pageAlias) {
            // The popups' content comes from the host's server, which the stand-in has not: it
            // reports the popup ids registered for this page.
            for (Map.Entry<?, ?> entry : WDCommonPopupViewManager.COMMON_POPUP_VIEW.entrySet()) {
                if (pageAlias.equals(entry.getValue())) {
                    Log.i(TAG, "common popup " + entry.getKey() + " checked for page " + pageAlias + ": none to show");
                }
            }
        }
    }

    private final MulDialogManager mulDialogManager = new MulDialogManager();
    private PageOverlayLayout pageOverlay;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentView contentView = ButterFork.bind(this).getContentView();
        ViewGroup parent = findViewById(android.R.id.content);
        LayoutInflater inflater = getLayoutInflater();
        View content = inflater.inflate(contentView.value(), parent, false);
        pageOverlay = onCreatePageOverlay(inflater, parent, savedInstanceState, content);
        setContentView(pageOverlay);
        setTitle(contentView.title());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
    }

    /** The overlay laid over the page's content. */
    public PageOverlayLayout onCreatePageOverlay(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState, View contentView) {
        PageOverlayLayout overlay = new PageOverlayLayout(this);
        overlay.addView(contentView);
        return overlay;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts as the back key, so pages that ask before leaving still ask.
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showLoading() {
        showLoading(null, false, true);
    }

    /** cover: the loading view hides the content; otherwise a loading dialog floats over it. */
    public void showLoading(CharSequence message, boolean cancelable, boolean cover) {
        if (cover) {
            pageOverlay.showLoading();
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
        }
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        pageOverlay.hideLoading();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showError(String message) {
        pageOverlay.showError(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReload();
            }
        });
    }

    public void showError(IRequestError error) {
        showError(error == null ? null : error.getErrorMsg());
    }

    public void showBlank() {
        pageOverlay.showBlank();
    }

    /** Called by the error view's retry; pages reload their data after this. */
    public void onReload() {
        pageOverlay.hideOverlay();
    }

    public void showToast(String message) {
        if (message != null && message.length() > 0) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(IRequestError error) {
        showToast(error == null ? null : error.getErrorMsg());
    }

    /** The page's name as the manifest registers it (boostbus_page), else its class name. */
    public String getCurPageAlias() {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("boostbus_page") != null) {
                return info.metaData.getString("boostbus_page");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "activity not registered: " + getComponentName());
        }
        return getClass().getSimpleName();
    }

    public MulDialogManager getMulDialogManager() {
        return mulDialogManager;
    }

    /** Receives the messages boostbus sends to this page. */
    public void handleMessage(Intent intent) {
    }
}

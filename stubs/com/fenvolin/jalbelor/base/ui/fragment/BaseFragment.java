// Stand-in for the host's BaseFragment: a support-library Fragment with a logger and a
// getDecorViewDelegate() for the loading dialog, error (retry -> onReload), no-data and toasts,
// shown over the fragment's own view.
package com.fenvolin.jalbelor.base.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvolin.jalbelor.base.ui.DecorViewDelegate;

public class BaseFragment extends Fragment {

    /** Log lines under the fragment's class name. */
    public static class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        public void e(Throwable e) {
            Log.e(tag, String.valueOf(e), e);
        }
    }

    protected final Logger logger = new Logger(getClass().getSimpleName());
    private DecorViewDelegate decorViewDelegate;
    private FrameLayout statusFrame;

    protected int getCustomLayout() {
        return 0;
    }

    // A hook the fragment overrides: it asks for the error and no-data views, always given.
    protected boolean isNeedLoadStatusView() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getCustomLayout(), container, false);
    }

    public void onReload() {
    }

    public DecorViewDelegate getDecorViewDelegate() {
        if (decorViewDelegate == null) {
            decorViewDelegate = new DecorViewDelegate(getActivity(), null) {
                @Override
                protected FrameLayout statusFrame() {
                    return wrapView();
                }

                @Override
                protected void onReload() {
                    BaseFragment.this.onReload();
                }
            };
        }
        return decorViewDelegate;
    }

    /** Puts the fragment's view into a frame, in its place, so status views can cover it. */
    private FrameLayout wrapView() {
        View view = getView();
        if (statusFrame == null && view != null && view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            parent.removeView(view);
            statusFrame = new FrameLayout(view.getContext());
            statusFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(statusFrame, index, params);
        }
        return statusFrame;
    }

    /** Puts the view back where the fragment manager left it, so it can remove it. */
    @Override
    public void onDestroyView() {
        if (statusFrame != null && statusFrame.getParent() instanceof ViewGroup && getView() != null) {
            ViewGroup parent = (ViewGroup) statusFrame.getParent();
            int index = parent.indexOfChild(statusFrame);
            ViewGroup.LayoutParams params = statusFrame.getLayoutParams();
            parent.removeView(statusFrame);
            statusFrame.removeView(getView());
            parent.addView(getView(), index, params);
        }
        statusFrame = null;
        super.onDestroyView();
    }
}

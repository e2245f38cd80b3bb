// Stand-in for the host app's image loader target: an ImageView and what to do with a loaded drawable.
package com.qualator.lib.imagehunter.impl;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableTarget {

    private final ImageView view;

    public DrawableTarget(ImageView view) {
        this.view = view;
    }

    public ImageView getView() {
        return view;
    }

    public void onLoadCompleted(Object target, Drawable resource) {
        view.setImageDrawable(resource);
    }
}

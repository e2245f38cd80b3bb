// Stand-in for the host app's image loader: no network, so a request only shows its placeholder.
package com.qualator.lib.imagehunter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.qualator.lib.imagehunter.impl.DrawableTarget;

public class ImageHunter {

    private int placeholder;
    private String url;

    public static ImageHunter with(Context context) {
        return new ImageHunter();
    }

    public ImageHunter placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public ImageHunter centerCrop() {
        return this;
    }

    public ImageHunter decodeFormat(Format format) {
        return this;
    }

    public ImageHunter load(String url) {
        this.url = url;
        return this;
    }

    public void into(ImageView view) {
        Log.i("ImageHunter", "not loaded (no network): " + url);
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
    }

    public void into(DrawableTarget target) {
        into(target.getView());
    }
}

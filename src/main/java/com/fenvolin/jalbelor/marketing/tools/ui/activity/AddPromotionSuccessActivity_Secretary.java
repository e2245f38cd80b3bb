/*
 * Supplies BaseSecretary with the screen setup for AddPromotionSuccessActivity through an in-code
 * ContentView instance: the success layout, its title string, and the app bar and overlay both on.
 * annotationType returns ContentView.class so that the object stands in as that annotation type.
 * getContentView always returns the same instance.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import com.fenvolin.lib.butterfork.BaseSecretary;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.jalbelor.marketing.R;

import java.lang.annotation.Annotation;

public class AddPromotionSuccessActivity_Secretary<T extends AddPromotionSuccessActivity> extends BaseSecretary<T> {
    private final ContentView contentView = new ContentView() {
        public Class<? extends Annotation> annotationType() {
            return ContentView.class;
        }

        public boolean appbar() {
            return true;
        }

        public boolean overlay() {
            return true;
        }

        public int title() {
            return R.string.mt_promotion_send_fino;
        }

        public int value() {
            return R.layout.mt_activity_addpromotion_success;
        }
    };

    public ContentView getContentView() {
        return contentView;
    }
}

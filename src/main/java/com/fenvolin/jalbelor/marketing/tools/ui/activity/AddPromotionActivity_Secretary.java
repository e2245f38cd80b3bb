/*
 * Gives AddPromotionActivity and its subclasses a ContentView object built in code: layout
 * mt_activity_addpromotion, title R.string.mt_promotion_add_priavte_promotion, and both appbar and
 * overlay set to true.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import com.fenvolin.lib.butterfork.BaseSecretary;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.jalbelor.marketing.R;

import java.lang.annotation.Annotation;

public class AddPromotionActivity_Secretary<T extends AddPromotionActivity> extends BaseSecretary<T> {
    private final ContentView contentView = new ContentView() {

        public int value() {
            return R.layout.mt_activity_addpromotion;
        }

        @Override
        public int title() {
            return R.string.mt_promotion_add_priavte_promotion;
        }

        @Override
        public boolean appbar() { return true; }

        @Override
        public boolean overlay() {
            return true;
        }

        // Returning ContentView.class lets this anonymous object stand in wherever a real
        // ContentView annotation instance is expected.
        @Override
        public Class<? extends Annotation> annotationType() {
            return ContentView.class;
        }
    };

    @Override
    public ContentView getContentView() {
        return contentView;
    }
}

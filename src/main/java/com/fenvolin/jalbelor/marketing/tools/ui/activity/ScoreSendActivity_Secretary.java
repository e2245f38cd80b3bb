/*
 * Supplies the screen setup for ScoreSendActivity as a ContentView object made in code: layout
 * mt_activity_score_send, title mt_score_send_text, with the app bar and page overlay both on.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import com.fenvolin.lib.butterfork.BaseSecretary;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.jalbelor.marketing.R;

import java.lang.annotation.Annotation;

public class ScoreSendActivity_Secretary<T extends ScoreSendActivity> extends BaseSecretary<T> {

    /**
     * Created once per instance and returned by getContentView on every call.
     */
    private final ContentView contentView = new ContentView() {
        @Override
        public int value() {
            return R.layout.mt_activity_score_send;
        }

        @Override
        public int title() {
            return R.string.mt_score_send_text;
        }

        @Override
        public boolean appbar() {
            return true;
        }

        @Override
        public boolean overlay() {
            return true;
        }

        // Returning ContentView.class makes this object report the annotation type, as an
        // annotation instance would.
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

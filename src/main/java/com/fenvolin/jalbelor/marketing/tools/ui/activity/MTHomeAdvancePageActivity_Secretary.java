/*
 * Gives BaseSecretary the screen setup for MTHomeAdvancePageActivity and routes its messages. The
 * setup is the home layout with the management title, with the app bar and overlay both on.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import android.os.Message;

import com.fenvolin.lib.butterfork.BaseSecretary;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.jalbelor.marketing.R;

import java.lang.annotation.Annotation;

public class MTHomeAdvancePageActivity_Secretary<T extends MTHomeAdvancePageActivity> extends BaseSecretary<T> {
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
            return R.string.mt_management_title;
        }

        public int value() {
            return R.layout.mt_activity_homepage;
        }
    };

    public ContentView getContentView() {
        return contentView;
    }

    /**
     * Messages whose what is 2000 are passed, with the message, to the activity's hideLoading.
     * Every other code goes to the base handler.
     */
    @Override
    public void handleMessage(T activity, Message msg) {
        switch (msg.what) {
            case 2000: {
                activity.hideLoading(msg);
                break;
            }
            default: {
                super.handleMessage(activity, msg);
                break;
            }
        }
    }
}

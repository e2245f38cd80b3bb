// Stand-in for the host design library's TextAlertDialog: a message with negative and positive
// buttons; a tap closes the dialog and calls the button's listener.
package com.fenvolin.lib.design.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class TextAlertDialog extends AlertDialog {

    protected TextAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public TextAlertDialog create() {
            TextAlertDialog dialog = new TextAlertDialog(context);
            dialog.setMessage(message);
            dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            return dialog;
        }

        public TextAlertDialog show() {
            TextAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}

// Stand-in for the host design library's DateTimePickerDialog: Android's own date and time pickers
// in a dialog; "确定" hands the picked date to the listener, "取消" closes it.
package com.fenvolin.lib.design.widget.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenvolin.lib.design.widget.picker.view.TimePickerView;

import java.util.Calendar;

public class DateTimePickerDialog extends AlertDialog {

    protected DateTimePickerDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private TimePickerView.OnTimeSelectListener listener;
        private boolean[] type;
        private Calendar date;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnTimeSelectListener(TimePickerView.OnTimeSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** Android's pickers wrap around by themselves. */
        public Builder isCyclic(boolean cyclic) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public DateTimePickerDialog create() {
            DateTimePickerDialog dialog = new DateTimePickerDialog(context);
            final TimePickerView pickerView = new TimePickerView(context, type, date);
            dialog.setView(pickerView);
            dialog.setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
            dialog.setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onTimeSelect(pickerView, pickerView.getTime());
                }
            });
            return dialog;
        }

        public DateTimePickerDialog show() {
            DateTimePickerDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}

// Stand-in for the host design library's TimePickerView (the builder form): the same date-time
// picker dialog on Android's own pickers, calling its OnTimeSelectListener with the picked date.
package com.fenvolin.lib.design.widget.picker;

import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(View v, Date date);
    }

    public static class Builder {
        private final DateTimePickerDialog.Builder dialogBuilder;

        public Builder(Context context, final OnTimeSelectListener listener) {
            dialogBuilder = new DateTimePickerDialog.Builder(context).setOnTimeSelectListener(
                    new com.fenvolin.lib.design.widget.picker.view.TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(View v, Date date) {
                            listener.onTimeSelect(v, date);
                        }
                    });
        }

        public Builder setType(boolean[] type) {
            dialogBuilder.setType(type);
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            dialogBuilder.isCyclic(cyclic);
            return this;
        }

        public Builder setDate(Calendar date) {
            dialogBuilder.setDate(date);
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(dialogBuilder.create());
        }
    }

    private final DateTimePickerDialog dialog;

    private TimePickerView(DateTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }
}

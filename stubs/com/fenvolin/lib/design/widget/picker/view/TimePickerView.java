// Stand-in for the host design library's date-time picker view: Android's own DatePicker and
// TimePicker (24 h) for the fields the type asks for (year, month, day, hour, minute, second).
package com.fenvolin.lib.design.widget.picker.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends LinearLayout {

    public interface OnTimeSelectListener {
        void onTimeSelect(View v, Date date);
    }

    private final Calendar calendar;
    private DatePicker datePicker;
    private TimePicker timePicker;

    /** type: which of year, month, day, hour, minute, second to pick; date: the start value. */
    public TimePickerView(Context context, boolean[] type, Calendar date) {
        super(context);
        setOrientation(VERTICAL);
        calendar = (Calendar) date.clone();
        if (type[0] || type[1] || type[2]) {
            datePicker = new DatePicker(context);
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            addView(datePicker);
        }
        if (type[3] || type[4]) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
            addView(timePicker);
        }
    }

    /** The picked date and time; fields without a picker keep the start value. */
    public Date getTime() {
        Calendar picked = (Calendar) calendar.clone();
        if (datePicker != null) {
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        if (timePicker != null) {
            picked.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            picked.set(Calendar.MINUTE, timePicker.getMinute());
        }
        return picked.getTime();
    }
}

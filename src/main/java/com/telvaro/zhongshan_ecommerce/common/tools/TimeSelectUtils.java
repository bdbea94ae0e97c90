/*
 * Asks for a date and then a time through chained system dialogs and hands the result to one
 * listener as text. A single process-wide instance holds that listener, so setting a new one
 * replaces the previous one for every caller. selectTime opens the date dialog, and only its
 * confirmation opens the 24-hour time dialog, whose confirmation formats the result.
 */
package com.telvaro.zhongshan_ecommerce.common.tools;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 类：TimeSelectUtils 先选日期再选时间, 结果以 "yyyy-MM-dd HH:mm" 交给监听
 */
public class TimeSelectUtils {

    private static final TimeSelectUtils instance = new TimeSelectUtils();

    private OnSelectTimeListener onSelectTimeListener;

    private TimeSelectUtils() {
    }

    public static TimeSelectUtils getInstance() {
        return instance;
    }

    /** 设置选择结果的监听 */
    public void OnSelectTimeListener(OnSelectTimeListener listener) {
        // The listener stays held by the static instance until it is replaced.
        this.onSelectTimeListener = listener;
    }

    /** 弹出日期选择, 选好后弹出时间选择, 初始为当前时间 */
    public void selectTime(final Activity activity) {
        // Read once, so both dialogs start at the time selectTime was called, not at the moment
        // the date is confirmed.
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
                // The time dialog opens only after a date is set; cancelling either dialog sends
                // nothing to the listener.
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        if (onSelectTimeListener != null) {
                            // DatePicker months count from 0, so month 0 is written as 01; every
                            // field is zero-padded and the year to four digits.
                            onSelectTimeListener.onTimeClick(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d",
                                    year, month + 1, dayOfMonth, hourOfDay, minute));
                        }
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public interface OnSelectTimeListener {
        void onTimeClick(String time);
    }
}

/*
 * A fragment that builds a flat list of grid cells and renders it in a ScrollGridView through an
 * inner adapter. The cells are seven weekday headers, blank cells up to today's weekday column,
 * then thirty consecutive dates. The list, the selected index and the listener are shared between
 * onCreateView, initDays and the adapter. A tap on a date moves the selection and reports the date
 * as a string.
 */
package com.telvaro.zhongshan_ecommerce.common.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.view.ScrollGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * [KTV预订日历]
 * 按星期排列从今天起的30天，默认选中今天，点击某天回调该日期(yyyy-MM-dd)
 */
public class MenuShopsKTVCalendarFgt extends Fragment {

    private static final int DAYS = 30;
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

    private OnCalendarClickListener onCalendarClickListener;
    //日期格子，星期表头和第一天之前的空格为null
    private final List<Calendar> mDays = new ArrayList<Calendar>();
    /**
     * Index into mDays of the highlighted cell; initDays points it at today.
     */
    private int mSelected;

    public interface OnCalendarClickListener {
        /**
         * @param clickTime 选中的日期，格式 yyyy-MM-dd
         */
        void setOnCalendarClick(String clickTime);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        this.onCalendarClickListener = onCalendarClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgt_ktv_calendar, container, false);
        TextView tv_calendar_month = (TextView) view.findViewById(R.id.tv_calendar_month);
        ScrollGridView gv_calendar = (ScrollGridView) view.findViewById(R.id.gv_calendar);

        // Today is captured once per view creation, so the dates do not roll over while the view
        // stays open.
        Calendar today = Calendar.getInstance();
        // The header shows only today's month, even when the 30 days reach into the next month.
        // Those later dates are marked by the month label on their first day.
        tv_calendar_month.setText(new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(today.getTime()));
        initDays(today);

        final CalendarAdapter adapter = new CalendarAdapter();
        gv_calendar.setAdapter(adapter);
        gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Calendar day = mDays.get(position);
                // Header and blank cells hold null and are ignored; isEnabled already marks them
                // as unclickable.
                if (day == null) {
                    return;
                }
                mSelected = position;
                adapter.notifyDataSetChanged();
                if (onCalendarClickListener != null) {
                    onCalendarClickListener.setOnCalendarClick(
                            new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime()));
                }
            }
        });
        return view;
    }

    //表头7格，今天之前补空格使日期对齐星期，然后是从今天起的DAYS天
    private void initDays(Calendar today) {
        mDays.clear();
        for (int i = 0; i < WEEKS.length; i++) {
            mDays.add(null);
        }
        // Calendar.SUNDAY is 1, so blank equals the weekday column: Sunday gives 0, and Wednesday
        // (DAY_OF_WEEK 4) gives 3.
        int blank = today.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < blank; i++) {
            mDays.add(null);
        }
        // This is today's index. With 7 headers and 3 blanks, today sits at index 10, in column 10
        // % 7 = 3 under 三, and the list ends with 7 + 3 + 30 = 40 cells.
        mSelected = mDays.size();
        for (int i = 0; i < DAYS; i++) {
            // Each day is a clone, so adding to it never moves today or the other entries.
            Calendar day = (Calendar) today.clone();
            day.add(Calendar.DAY_OF_MONTH, i);
            mDays.add(day);
        }
    }

    private class CalendarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDays.size();
        }

        @Override
        public Object getItem(int position) {
            return mDays.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return mDays.get(position) != null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A reused view may come from any cell type, so each branch below resets the text and
            // background.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
            tv.setPadding(0, padding, 0, padding);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(14);
            Calendar day = mDays.get(position);
            // The first seven positions are the weekday headers, which are null in mDays.
            if (position < WEEKS.length) {
                tv.setText(WEEKS[position]);
                tv.setTextColor(parent.getResources().getColor(R.color.gray_custom_a));
                tv.setBackgroundColor(Color.TRANSPARENT);
                return tv;
            }
            if (day == null) {
                tv.setText("");
                tv.setBackgroundColor(Color.TRANSPARENT);
                return tv;
            }
            int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
            // Only today's cell follows a null (a header or a blank), so it is labelled 今天, and
            // later dates always follow a date. position - 1 never goes below 6 because dates
            // start at index 7.
            if (mDays.get(position - 1) == null) {
                tv.setText("今天");
            } else if (dayOfMonth == 1) {
                // The first of a month shows the month instead, for example 3月; the + 1 is needed
                // because MONTH is zero-based.
                tv.setText((day.get(Calendar.MONTH) + 1) + "月");
            } else {
                tv.setText(String.valueOf(dayOfMonth));
            }
            boolean selected = position == mSelected;
            tv.setTextColor(selected ? Color.WHITE : parent.getResources().getColor(R.color.tv_color_a));
            tv.setBackgroundColor(selected ? parent.getResources().getColor(R.color.main_color) : Color.TRANSPARENT);
            return tv;
        }
    }
}

/*
 * Lays out a month grid in MarkActivity. If the list passed in is empty, the constructor fills it
 * with null-date cells for the days before the 1st, then one "yyyy-MM-dd" cell per day of the
 * current month. convert turns each cell into its day number and colours a cell when its date
 * string is in the shared signInDates list.
 */
package cn.belrivel.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.belrivel.R;
import cn.belrivel.model.MarkData;
import cn.belrivel.view.viewholder.CommonViewHolder;

/**
 * The sign-in calendar of MarkActivity, seven cells a week: it fills the screen's empty mark list
 * with this month's days and marks each day that the shared sign-in dates list holds.
 */
public class MarkAdapter extends CommonAdapter<MarkData> {

    /**
     * This is the caller's list, checked on every bind, so dates added to it show once the adapter
     * is notified.
     */
    private final List<String> signInDates;

    public MarkAdapter(Context context, List<MarkData> markList, List<String> signInDates) {
        super(context, markList, R.layout.item_class_name);
        this.signInDates = signInDates;
        // A list that already has cells is left as given, so the calendar is built only once.
        if (markList.isEmpty()) {
            Calendar day = Calendar.getInstance();
            day.set(Calendar.DAY_OF_MONTH, 1);
            // Sunday is the first column. If the 1st falls on a Wednesday (DAY_OF_WEEK 4), i runs
            // 1..3 and adds three blank cells.
            for (int i = Calendar.SUNDAY; i < day.get(Calendar.DAY_OF_WEEK); i++) {
                markList.add(new MarkData(null));
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // Steps one day at a time until the month changes, so a 30-day month adds 30 dated
            // cells after the blanks.
            for (int month = day.get(Calendar.MONTH); day.get(Calendar.MONTH) == month; day.add(Calendar.DAY_OF_MONTH, 1)) {
                markList.add(new MarkData(format.format(day.getTime())));
            }
        }
    }

    @Override
    public void convert(CommonViewHolder holder, MarkData data, int position) {
        TextView cell = (TextView) holder.getConvertView();
        // A match is an exact string match, so sign-in dates must use the same "yyyy-MM-dd" form.
        boolean signed = data.date != null && signInDates.contains(data.date);
        // substring(8) takes the day part and parseInt drops its leading zero, so "05" shows as
        // "5". Blank cells show no text.
        cell.setText(data.date == null ? "" : String.valueOf(Integer.parseInt(data.date.substring(8))));
        cell.setTextColor(signed ? Color.WHITE : Color.parseColor("#333333"));
        cell.setBackgroundColor(signed ? mContext.getResources().getColor(R.color.Theme) : Color.TRANSPARENT);
    }
}

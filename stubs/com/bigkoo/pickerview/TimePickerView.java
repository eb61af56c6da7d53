/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves.
 * The picker shows the caller's custom layout in a bottom dialog and fills the layout's wheel
 * container (id "optionspicker" or "timepicker"; appended below the layout if it has none)
 * with NumberPicker wheels; returnData() hands the chosen entries to the select listener.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

/** Wheels for year, month, day, hour, minute and second (each shown when its type flag is set). */
public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private Calendar date;
        private Calendar start;
        private Calendar end;
        private boolean[] type = {true, true, true, false, false, false};
        /**
         * As in OptionsPickerView, this flag is kept but never read by this stub, unlike the
         * library, where it controls whether labels show only at the centre line.
         */
        private boolean centerLabel = true;
        /**
         * The colour is only stored by BasePickerView and never drawn, whereas the library paints
         * the divider lines around the selected row in it.
         */
        private int dividerColor = 0xFFD5D5D5;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public Builder setType(boolean[] type) {
            if (type != null && type.length == 6) {
                this.type = type;
            }
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar current;
    private final NumberPicker[] pickers = new NumberPicker[6];

    private TimePickerView(Builder b) {
        super(b.context, b.layoutRes, b.customListener, "timepicker", b.dividerColor);
        this.listener = b.listener;
        // With no range given, this stub spans one hundred years either side of the current date,
        // unlike the library, whose default range runs from 1900 to 2100.
        this.start = b.start != null ? (Calendar) b.start.clone() : yearsFromNow(-100);
        this.end = b.end != null ? (Calendar) b.end.clone() : yearsFromNow(100);
        this.current = b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            final int field = FIELDS[i];
            NumberPicker p = addWheel();
            p.setVisibility(b.type[i] ? View.VISIBLE : View.GONE);
            p.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    set(field, newVal);
                    refresh();
                }
            });
            pickers[i] = p;
        }
        refresh();
    }

    private static Calendar yearsFromNow(int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, years);
        return c;
    }

    private void set(int field, int value) {
        if (field == Calendar.MONTH || field == Calendar.YEAR) {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(field, value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(field, value);
        }
    }

    /** Keeps the date within the range and gives each wheel the values the range allows. */
    private void refresh() {
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        }
        if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int min = atStart ? start.get(field) : current.getActualMinimum(field);
            int max = atEnd ? end.get(field) : current.getActualMaximum(field);
            NumberPicker p = pickers[i];
            p.setDisplayedValues(null);
            p.setMinValue(min);
            p.setMaxValue(max);
            p.setValue(current.get(field));
            atStart = atStart && current.get(field) == start.get(field);
            atEnd = atEnd && current.get(field) == end.get(field);
        }
        pickers[1].setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.valueOf(value + 1);
            }
        });
    }

    @Override
    public void returnData() {
        if (listener != null) {
            listener.onTimeSelect(current.getTime(), contentView);
        }
    }
}

/**
 * Stand-in for Android-PickerView 3.x (not served): a bottom dialog with year, month, day, hour,
 * minute and second wheels (setType picks which show), kept inside the range; submit reports the
 * chosen Date. Divider, line spacing, centre label and dialog-mode settings are accepted but not
 * drawn.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] wheels = new NumberPicker[6];
    private final String[] labels;
    private final boolean cyclic;
    private final Calendar start;
    private final Calendar end;
    private final Calendar current = Calendar.getInstance();

    private TimePickerView(final Builder builder) {
        super(builder.context);
        style(builder.submitText, builder.cancelText, builder.submitColor, builder.cancelColor, 0,
                builder.outSideCancelable, builder.contentSize, 0);
        labels = builder.labels;
        cyclic = builder.cyclic;
        start = builder.startDate != null ? (Calendar) builder.startDate.clone() : at(1900, 0, 1, 0, 0, 0);
        end = builder.endDate != null ? (Calendar) builder.endDate.clone() : at(2100, 11, 31, 23, 59, 59);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readWheels();
                render();
            }
        };
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = addWheel();
            wheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnValueChangedListener(onChange);
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readWheels();
                if (builder.listener != null) builder.listener.onTimeSelect(current.getTime(), v);
                dismiss();
            }
        });
        setDate(builder.date != null ? builder.date : Calendar.getInstance());
    }

    private static Calendar at(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return calendar;
    }

    public void setDate(Calendar date) {
        current.setTimeInMillis(date != null ? date.getTimeInMillis() : System.currentTimeMillis());
        render();
    }

    private void readWheels() {
        int year = start.get(Calendar.YEAR) + wheels[0].getValue();
        int month = wheels[1].getValue();
        Calendar first = at(year, month, 1, 0, 0, 0);
        int day = Math.min(wheels[2].getValue() + 1, first.getActualMaximum(Calendar.DAY_OF_MONTH));
        current.setTimeInMillis(at(year, month, day, wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue()).getTimeInMillis());
    }

    private void render() {
        if (current.before(start)) current.setTimeInMillis(start.getTimeInMillis());
        if (current.after(end)) current.setTimeInMillis(end.getTimeInMillis());
        int firstYear = start.get(Calendar.YEAR);
        // Month, day, hour, minute and second wheels always show their full span, even in the
        // range's first and last year, and a pick outside the range is pulled back to its nearest
        // end; Android-PickerView instead narrows the month and day wheels at the range's ends.
        int[] counts = {end.get(Calendar.YEAR) - firstYear + 1, 12, current.getActualMaximum(Calendar.DAY_OF_MONTH), 24, 60, 60};
        int[] firsts = {firstYear, 1, 1, 0, 0, 0};
        for (int i = 0; i < wheels.length; i++) {
            String[] values = new String[counts[i]];
            for (int j = 0; j < values.length; j++) values[j] = (firsts[i] + j) + labels[i];
            int value = current.get(FIELDS[i]) + (i == 1 ? 1 : 0) - firsts[i];
            setValues(wheels[i], values, value);
            wheels[i].setWrapSelectorWheel(cyclic);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private String submitText;
        private String cancelText;
        private int submitColor;
        private int cancelColor;
        private int contentSize;
        private boolean outSideCancelable = true;
        private boolean cyclic;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second show. */
        public Builder setType(boolean[] type) {
            if (type != null && type.length == 6) this.type = type.clone();
            return this;
        }

        public Builder setSubmitText(String textContentConfirm) {
            submitText = textContentConfirm;
            return this;
        }

        public Builder setCancelText(String textContentCancel) {
            cancelText = textContentCancel;
            return this;
        }

        public Builder setSubmitColor(int textColorConfirm) {
            submitColor = textColorConfirm;
            return this;
        }

        public Builder setCancelColor(int textColorCancel) {
            cancelColor = textColorCancel;
            return this;
        }

        public Builder setContentSize(int textSizeContent) {
            contentSize = textSizeContent;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** Either end may be null for no bound on that side. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLabel(String label_year, String label_month, String label_day, String label_hours,
                                String label_mins, String label_seconds) {
            labels = new String[]{nonNull(label_year), nonNull(label_month), nonNull(label_day),
                    nonNull(label_hours), nonNull(label_mins), nonNull(label_seconds)};
            return this;
        }

        private static String nonNull(String label) {
            return label == null ? "" : label;
        }

        public Builder setDividerType(WheelView.DividerType dividerType) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}

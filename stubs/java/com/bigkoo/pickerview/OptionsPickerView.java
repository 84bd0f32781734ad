/**
 * Stand-in for Android-PickerView 3.x (not served): a bottom dialog with one to three linked
 * option wheels; submit reports the chosen indexes. Items show their toString(). Divider, line
 * spacing, outer text colour, centre label and dialog-mode settings are accepted but not drawn.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private final boolean[] cyclic;
    private List<?> items1;
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;

    private OptionsPickerView(final Builder builder) {
        super(builder.context);
        style(builder.submitText, builder.cancelText, builder.submitColor, builder.cancelColor, builder.titleBgColor,
                builder.outSideCancelable, builder.contentTextSize, builder.textColorCenter);
        cyclic = builder.cyclic;
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                render(wheel1.getValue(), picker == wheel1 ? 0 : wheel2.getValue(), 0);
            }
        };
        wheel1.setOnValueChangedListener(relink);
        wheel2.setOnValueChangedListener(relink);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) {
                    builder.listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue(), v);
                }
                dismiss();
            }
        });
        // Runs before setPicker, while each wheel holds one blank row, so the builder's option1 is
        // clamped to 0, and setPicker then keeps 0; Android-PickerView applies the builder's
        // selection when setPicker is called.
        render(builder.option1, builder.option2, builder.option3);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        render(wheel1.getValue(), wheel2.getValue(), wheel3.getValue());
    }

    public void setSelectOptions(int option1) {
        render(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        render(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        render(option1, option2, option3);
    }

    private void render(int option1, int option2, int option3) {
        String[] first = texts(items1);
        setValues(wheel1, first, option1);
        wheel1.setWrapSelectorWheel(cyclic[0]);
        List<?> second = items2 != null && wheel1.getValue() < items2.size() ? items2.get(wheel1.getValue()) : null;
        wheel2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        setValues(wheel2, texts(second), option2);
        wheel2.setWrapSelectorWheel(cyclic[1]);
        List<? extends List<?>> thirdGroup = items3 != null && wheel1.getValue() < items3.size() ? items3.get(wheel1.getValue()) : null;
        List<?> third = thirdGroup != null && wheel2.getValue() < thirdGroup.size() ? thirdGroup.get(wheel2.getValue()) : null;
        wheel3.setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        setValues(wheel3, texts(third), option3);
        wheel3.setWrapSelectorWheel(cyclic[2]);
    }

    /**
     * Labels come from String.valueOf alone; Android-PickerView's wheels show getPickerViewText()
     * for items implementing its IPickerViewData and toString() otherwise.
     */
    private static String[] texts(List<?> items) {
        if (items == null) return new String[0];
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) texts[i] = String.valueOf(items.get(i));
        return texts;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText;
        private String cancelText;
        private int submitColor;
        private int cancelColor;
        private int titleBgColor;
        private int contentTextSize;
        private int textColorCenter;
        private boolean outSideCancelable = true;
        private final boolean[] cyclic = new boolean[3];
        private int option1;
        private int option2;
        private int option3;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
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

        public Builder setTitleBgColor(int bgColorTitle) {
            titleBgColor = bgColorTitle;
            return this;
        }

        public Builder setContentTextSize(int textSizeContent) {
            contentTextSize = textSizeContent;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            cyclic[0] = cyclic1;
            cyclic[1] = cyclic2;
            cyclic[2] = cyclic3;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setTextColorOut(int textColorOut) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setDividerType(WheelView.DividerType dividerType) {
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

        public Builder setSelectOptions(int option1) {
            this.option1 = option1;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}

// Stand-in for Android-PickerView 3.x OptionsPickerView: up to three linked wheels (e.g. province,
// its cities, their districts); confirm reports the three chosen indexes.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private int submitColor = Color.rgb(0x05, 0x7D, 0xFF);
        private int cancelColor = Color.rgb(0x05, 0x7D, 0xFF);
        private int contentTextSize = 18;
        private int textColorCenter = Color.rgb(0x2A, 0x2A, 0x2A);
        private int dividerColor = Color.rgb(0xD5, 0xD5, 0xD5);

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final OnOptionsSelectListener listener;
    private final NumberPicker[] pickers = new NumberPicker[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.title, builder.submitColor, builder.cancelColor, builder.dividerColor);
        listener = builder.listener;
        for (int i = 0; i < pickers.length; i++) {
            pickers[i] = new NumberPicker(context);
            pickers[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Below Android 10 the text color and size settings are dropped, because NumberPicker
            // offers those setters only from that level; the library's own wheels apply them on
            // every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                pickers[i].setTextColor(builder.textColorCenter);
                pickers[i].setTextSize(builder.contentTextSize * context.getResources().getDisplayMetrics().scaledDensity);
            }
            wheels.addView(pickers[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        pickers[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecond(newVal);
            }
        });
        pickers[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillThird(pickers[0].getValue(), newVal);
            }
        });
    }

    /** Sets the wheels: the second and third lists are indexed by the choices before them; either may be null. */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        fill(pickers[0], options1);
        fillSecond(0);
    }

    private void fillSecond(int first) {
        fill(pickers[1], options2 == null || first >= options2.size() ? null : options2.get(first));
        fillThird(first, 0);
    }

    private void fillThird(int first, int second) {
        List<T> third = null;
        if (options3 != null && first < options3.size() && options3.get(first) != null
                && second < options3.get(first).size()) {
            third = options3.get(first).get(second);
        }
        fill(pickers[2], third);
    }

    private void fill(NumberPicker picker, List<T> items) {
        picker.setDisplayedValues(null);
        if (items == null || items.isEmpty()) {
            picker.setVisibility(android.view.View.GONE);
            picker.setMinValue(0);
            picker.setMaxValue(0);
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            T item = items.get(i);
            names[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
        picker.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onOptionsSelect(pickers[0].getValue(), pickers[1].getValue(), pickers[2].getValue());
        }
    }
}

/*
 * Quantity picker with minus and plus buttons around an editable number field, keeping a count
 * between 1 and a limit. The starting count and the limit come from two styled attributes, read by
 * index with defaults of 1 and Integer.MAX_VALUE. The button handlers change the number field
 * first and then refresh the text with setTvNumber. Neither setNumber nor setLimit refreshes the
 * text.
 */
package com.soldelio.pocket.widget.order;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.soldelio.pocket.R;
import com.soldelio.pocket.widget.BaseFrameLayout;

public class NumberPicker extends BaseFrameLayout {

    @BindView(R.id.btn_reduce)
    Button btnReduce;
    @BindView(R.id.tv_number)
    EditText tvNumber;
    @BindView(R.id.btn_add)
    Button btnAdd;
    private int number;
    private int limit = Integer.MAX_VALUE;

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final void initAttributes(AttributeSet attrs) {
        // The locals shadow the fields on purpose, and they are copied into the fields only by the
        // calls at the end.
        int number = 1;
        int limit = Integer.MAX_VALUE;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ETHNumberPicker);
            number = a.getInt(0, 1);
            limit = a.getInt(1, Integer.MAX_VALUE);
            a.recycle();
        }

        // Inflating with a null parent and then calling addView drops any layout parameters set on
        // the inflated root in XML.
        View root = inflate(getContext(), R.layout.widgets_number_picker, null);
        btnReduce = (Button) root.findViewById(R.id.btn_reduce);
        tvNumber = (EditText) root.findViewById(R.id.tv_number);
        btnAdd = (Button) root.findViewById(R.id.btn_add);
        addView(root);

        btnAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // number ++
                tvNumber.clearFocus();
                // Stops at the limit, so with limit 3 and number 3 a tap does nothing.
                if (NumberPicker.this.number >= NumberPicker.this.limit) {
                    return;
                }
                setNumber(NumberPicker.this.number + 1);
                setTvNumber(NumberPicker.this.number);
            }
        });

        btnReduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // number --
                tvNumber.clearFocus();
                // The count never goes below 1 through this button. setNumber, however, accepts
                // any value, including 0 or negatives.
                if (NumberPicker.this.number <= 1) {
                    return;
                }
                setNumber(NumberPicker.this.number - 1);
                setTvNumber(NumberPicker.this.number);
            }
        });

        tvNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Order matters here. The number is set first, setLimit then clamps it, and only then is
        // the text shown. For example, number 5 with limit 3 ends as 3 and shows "3".
        setNumber(number);
        setLimit(limit);
        setTvNumber(this.number);
    }

    public int getNumber() {
        return number;
    }

    public void setLimit(int limit) {
        this.limit = limit;
        // Lowers number to the new limit but leaves the field's text as it was. Callers must call
        // setTvNumber to show the clamped value.
        if (number > limit) {
            setNumber(limit);
        }

    }

    public void setNumber(int number) {
        if (this.number != number) {
            this.number = number;
        }
    }

    protected void setTvNumber(int number) {
        tvNumber.setText(String.valueOf(number));
        tvNumber.setSelection(tvNumber.length()); // 光标移动末尾
    }


}

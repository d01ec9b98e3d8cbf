/*
 * A picker popup with one NumberPicker column, or two where the second column's items can depend
 * on the first. setPicker stores the item lists and resets the columns to index 0. With linkage
 * on, each change in the first column refills the second from options2Items at that index. Items
 * are shown through String.valueOf, and submitting reports the chosen indices to one of two
 * listeners, with the third index always 0.
 */
package com.pelnetro.jihai.view.pickerview;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.pelnetro.jihai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件选择器：一列，或两列联动（第二列随第一列的选中项变化）
 */
public class OptionsPickerView<T> extends BasePickerPopup {
    private NumberPicker options1;
    private NumberPicker options2;
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    /**
     * True only when a second-column list exists, so the value listener can index options2Items
     * without a null check.
     */
    private boolean linkage;
    private OnOptionsSelectListener onOptionsSelectListener;
    private OnSelectListener onSelectListener;

    public OptionsPickerView(Activity activity) {
        super(activity);
        View.inflate(activity, R.layout.pickerview_options, contentContainer);
        options1 = (NumberPicker) contentContainer.findViewById(R.id.options1);
        options2 = (NumberPicker) contentContainer.findViewById(R.id.options2);
        options1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    // The second column goes back to its first item whenever the first column
                    // moves.
                    setValues(options2, options2Items.get(newVal), 0);
                }
            }
        });
    }

    public void setPicker(ArrayList<T> optionsItems) {
        setPicker(optionsItems, null, false);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.linkage = linkage && options2Items != null;
        // With no second list the column is hidden, and onSubmit reports 0 for it.
        options2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        setSelectOptions(0, 0, 0);
    }

    /**
     * 设置选中项，第三列未用
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        setValues(options1, options1Items, option1);
        if (options2Items != null && !options2Items.isEmpty()) {
            // Uses the first column's value after clamping, so with linkage the second list
            // matches the shown first item. Without linkage, every first-column item shares
            // options2Items index 0.
            List<T> items = linkage ? options2Items.get(options1.getValue()) : options2Items.get(0);
            setValues(options2, items, option2);
        }
    }

    private void setValues(NumberPicker picker, List<T> items, int selected) {
        int count = items == null ? 0 : items.size();
        // At least one entry: a null or empty list becomes a single blank row, giving the picker
        // the valid range 0..0.
        String[] names = new String[Math.max(count, 1)];
        names[0] = "";
        for (int i = 0; i < count; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        // 先清掉旧的文字，再改范围，避免新范围超出旧数组
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // The selection is clamped into range: with 3 items, 5 becomes 2 and -1 becomes 0.
        picker.setValue(Math.max(0, Math.min(selected, names.length - 1)));
    }

    public void setCyclic(boolean cyclic) {
        // Wrapping is set on both columns alike, even a hidden one.
        options1.setWrapSelectorWheel(cyclic);
        options2.setWrapSelectorWheel(cyclic);
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.onOptionsSelectListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    @Override
    protected void onSubmit() {
        int option1 = options1.getValue();
        int option2 = options2Items == null ? 0 : options2.getValue();
        // OnSelectListener takes precedence when both listeners are set, and the popup stays open
        // until that listener dismisses it.
        if (onSelectListener != null) {
            // 由监听者决定是否关闭
            onSelectListener.onOptionsSelect(this, option1, option2, 0);
            return;
        }
        if (onOptionsSelectListener != null) {
            onOptionsSelectListener.onOptionsSelect(option1, option2, 0);
        }
        // Closes even when no listener is set.
        dismiss();
    }

    /**
     * 选中后选择器自动关闭
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    /**
     * 选中后选择器不自动关闭，由监听者调用 popup.dismiss()
     */
    public interface OnSelectListener {
        void onOptionsSelect(BasePickerPopup popup, int option, int option2, int option3);
    }
}

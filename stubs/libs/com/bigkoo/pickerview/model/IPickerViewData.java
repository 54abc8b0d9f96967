// Stand-in for Android-PickerView 3.x model.IPickerViewData: an option that names itself on a wheel.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}

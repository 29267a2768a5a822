// Stand-in for Android-PickerView's IPickerViewData (see TimePickerView): the text a wheel shows.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}

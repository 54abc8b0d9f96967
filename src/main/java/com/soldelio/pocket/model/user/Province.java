/*
 * Models a province-to-city-to-district tree read from the JSON keys name, city and area. A picker
 * view lists provinces by the text from getPickerViewText, which returns name as it stands, null
 * included.
 */
package com.soldelio.pocket.model.user;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Province implements com.bigkoo.pickerview.model.IPickerViewData {

    @SerializedName("name")
    public String name;

    @SerializedName("city")
    public List<City> cities;

    @Override
    public final String getPickerViewText() {
        return name;
    }

    public static final class City {

        @SerializedName("name")
        public String name;

        @SerializedName("area")
        public List<String> districts;
    }
}

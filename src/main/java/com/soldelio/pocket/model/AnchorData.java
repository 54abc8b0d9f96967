/*
 * Carries one map anchor's text, link, position, offset, radius and visibility flag between
 * Android components as a Parcelable. Objects are made in one of three ways: the no-arg
 * constructor, the nested Builder, or the Parcel constructor that CREATOR calls. writeToParcel and
 * the Parcel constructor must walk the sixteen fields in the same order, because a Parcel holds
 * values by position and not by name. The boxed Double and Boolean fields use writeValue and
 * readValue so that a null value survives the round trip.
 */
package com.soldelio.pocket.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AnchorData implements Parcelable {

    public String title;
    public String subtitle;
    public String description;
    public String imageUrl;

    public String linkUrl;

    /**
     * Boxed Doubles let an unset coordinate stay null instead of 0.0; writeValue records a type
     * tag before each value, so null is written and read back as null.
     */
    public Double latitude;
    public Double longitude;
    public Double altitude;

    public Double northing;
    public Double easting;
    public Double xOffset;
    public Double yOffset;
    public Double radius;

    public String createTime;
    public String remark;
    /**
     * Defaults to true only on the no-arg constructor path; an object built from a Builder takes
     * the builder's value, which is null unless a caller sets it.
     */
    public Boolean visible = true;

    public AnchorData() {}

    /**
     * Reads in exactly the order writeToParcel writes: five strings, eight Doubles, two strings,
     * then the Boolean. A field added to one method without the same position in the other shifts
     * every later value onto the wrong field.
     */
    protected AnchorData(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        linkUrl = in.readString();
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        altitude = (Double) in.readValue(Double.class.getClassLoader());
        northing = (Double) in.readValue(Double.class.getClassLoader());
        easting = (Double) in.readValue(Double.class.getClassLoader());
        xOffset = (Double) in.readValue(Double.class.getClassLoader());
        yOffset = (Double) in.readValue(Double.class.getClassLoader());
        radius = (Double) in.readValue(Double.class.getClassLoader());
        createTime = in.readString();
        remark = in.readString();
        visible = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Copies every builder field as it stands, with no defaults or checks, so visible comes out
     * null unless the builder set it.
     */
    private AnchorData(Builder builder) {
        title = builder.title;
        subtitle = builder.subtitle;
        description = builder.description;
        imageUrl = builder.imageUrl;
        linkUrl = builder.linkUrl;
        latitude = builder.latitude;
        longitude = builder.longitude;
        altitude = builder.altitude;
        northing = builder.northing;
        easting = builder.easting;
        xOffset = builder.xOffset;
        yOffset = builder.yOffset;
        radius = builder.radius;
        createTime = builder.createTime;
        remark = builder.remark;
        visible = builder.visible;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(linkUrl);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeValue(altitude);
        dest.writeValue(northing);
        dest.writeValue(easting);
        dest.writeValue(xOffset);
        dest.writeValue(yOffset);
        dest.writeValue(radius);
        dest.writeString(createTime);
        dest.writeString(remark);
        dest.writeValue(visible);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnchorData> CREATOR = new Creator<AnchorData>() {
        @Override
        public AnchorData createFromParcel(Parcel in) {
            return new AnchorData(in);
        }

        @Override
        public AnchorData[] newArray(int size) {
            return new AnchorData[size];
        }
    };

    /**
     * Callers assign the public fields directly and then call build(); each call creates a new
     * AnchorData from the current values, so one builder can produce several objects.
     */
    public static final class Builder {
        public String title;
        public String subtitle;
        public String description;
        public String imageUrl;
        public String linkUrl;
        public Double latitude;
        public Double longitude;
        public Double altitude;
        public Double northing;
        public Double easting;
        public Double xOffset;
        public Double yOffset;
        public Double radius;
        public String createTime;
        public String remark;
        public Boolean visible;

        private Builder() {}

        public final AnchorData build() {
            return new AnchorData(this);
        }
    }
}

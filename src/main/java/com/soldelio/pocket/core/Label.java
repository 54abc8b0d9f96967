/*
 * A named, described item that extends ShaUrl and passes between Android components as a
 * Parcelable. Labels sort by name without regard to case.
 */
package com.soldelio.pocket.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldelio.pocket.model.ShaUrl;

public class Label extends ShaUrl implements Parcelable, Comparable
{

    public String name;
    public String description;

    public Label()
    {
    }

    /**
     * Reads the parent's fields first, then name and description, matching the order used by
     * writeToParcel. Changing one order without the other mixes up the values.
     */
    protected Label( Parcel in)
    {
        super(in);
        this.name = in.readString();
        this.description = in.readString();
    }

    @Override
    public void writeToParcel( Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.description);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Creator<Label> CREATOR = new Creator<Label>()
    {
        @Override
        public Label createFromParcel( Parcel source)
        {
            return new Label(source);
        }

        @Override
        public Label[] newArray( int size)
        {
            return new Label[size];
        }
    };

    @Override
    public int compareTo( Object another)
    {
        Label other = (Label) another;
        // Lowercases both names in the default locale before comparing. A null name, or an
        // argument that is not a Label, throws.
        return name.toLowerCase().compareTo(other.name.toLowerCase());
    }
}

/*
 * Holds a task filter (an open-only flag, a project and labels) that is passed between screens as
 * a Parcelable. It also serves as a Comparator that orders labels by name, ignoring case.
 */
package com.soldelio.pocket.ui.level.task;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldelio.pocket.core.Label;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SurveyTaskFilter implements Parcelable, Cloneable, Comparator {
    private boolean onlyOpen;
    private final ProjectEntity project;
    private List<Label> labels;
    /**
     * Parcel reader that rebuilds a filter through the protected parcel constructor.
     */
    public static final Parcelable.Creator<SurveyTaskFilter> CREATOR = new Parcelable.Creator() {
        public final Object[] newArray(int size) {
            return new SurveyTaskFilter[size];
        }

        public final Object createFromParcel(Parcel in) {
            return new SurveyTaskFilter(in);
        }
    };

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns the shallow copy made by Object.clone, so the copy shares the same project and
        // labels list.
        return this.copy();
    }

    @Override
    public int compare(Object a, Object b) {
        Label labelA = (Label) a;
        Label labelB = (Label) b;
        // For example, "alpha" sorts before "Beta", and "beta" and "BETA" compare equal.
        return String.CASE_INSENSITIVE_ORDER.compare(labelA.name, labelB.name);
    }

    /**
     * Reads the project, then the labels, then the flag, in the same order that writeToParcel
     * writes them; changing one order without the other breaks restoring.
     */
    protected SurveyTaskFilter(Parcel parcel) {
        this.project = (ProjectEntity) parcel.readParcelable(ProjectEntity.class.getClassLoader());
        this.labels = new ArrayList<>();
        parcel.readTypedList(this.labels, Label.CREATOR);
        this.onlyOpen = parcel.readByte() != 0;
    }

    public int hashCode() {
        // The project contributes only its id, so two filters with equal ids, labels and flags
        // hash the same.
        Object[] values = new Object[]{Boolean.valueOf(this.onlyOpen), this.project != null ? this.project.id : null, this.labels};
        return Arrays.hashCode(values);
    }

    private SurveyTaskFilter copy() {
        try {
            SurveyTaskFilter copy = (SurveyTaskFilter) super.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.project, flags);
        out.writeTypedList(this.labels);
        out.writeByte((byte) (this.onlyOpen ? 1 : 0));
    }

    public int describeContents() {
        return 0;
    }
}

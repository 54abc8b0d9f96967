/*
 * Holds filter settings made of a project, a list of labels, a user and an enabled flag, and
 * passes them between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * use the same field order (project, labels, user, then enabled as one byte), so they must change
 * together. The class also orders Label objects by name, ignoring case.
 */
package com.soldelio.pocket.core.attachment;

import android.os.Parcel;
import android.os.Parcelable;

import com.soldelio.pocket.core.Label;
import com.soldelio.pocket.database.greendao.entity.ProjectEntity;
import com.soldelio.pocket.model.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AttachmentFilter implements Parcelable, Cloneable, Comparator {
  private final ProjectEntity project;
  private boolean enabled;
  private List<Label> labels;
  private User user;

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }
  @Override
  public int compare(Object leftVal, Object rightVal) {
    Label left = (Label) leftVal;
    Label right = (Label) rightVal;

    return String.CASE_INSENSITIVE_ORDER.compare(left.name, right.name);
  }

  public static final Creator<AttachmentFilter> CREATOR =
    new Creator<AttachmentFilter>() {
      @Override
      public AttachmentFilter createFromParcel(Parcel source) {
        return new AttachmentFilter(source);
      }
      @Override
      public AttachmentFilter[] newArray(int size) {
        return new AttachmentFilter[size];
      }
    };

  protected AttachmentFilter(Parcel in) {
    project = in.readParcelable(ProjectEntity.class.getClassLoader());
    labels = new ArrayList<>();
    in.readTypedList(labels, Label.CREATOR);
    user = in.readParcelable(User.class.getClassLoader());
    enabled = in.readByte() != 0;
  }

  private AttachmentFilter copy() {
    try {
      AttachmentFilter f = (AttachmentFilter) super.clone();
      return f;
    } catch (CloneNotSupportedException e) {
      // Object.clone throws this only for classes that do not implement Cloneable, and this class
      // does.
      throw new IllegalArgumentException(e);
    }
  }
  @Override
  public int describeContents() {
    return 0;
  }
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(project, flags);
    dest.writeTypedList(labels);
    dest.writeParcelable(user, flags);
    dest.writeByte((byte) (enabled ? 1 : 0));
  }
}

/*
 * Creates MaterialDialog builders with the light theme for selection, delete and confirm prompts,
 * numbered and pair-based item lists, and a blocking progress dialog. Each method starts a fresh
 * builder and returns it unbuilt, except createInputDialog, which returns a built dialog. Callers
 * add items and callbacks and show the result.
 */
package com.soldelio.pocket.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.soldelio.pocket.R;
import com.soldelio.pocket.model.ParcelablePair;
import com.google.common.primitives.Ints;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.List;

public final class MaterialDialogs {

  public static MaterialDialog.Builder createSelectDialog(Context context) {
    return new MaterialDialog.Builder(context)
        .theme(Theme.LIGHT)
        .title(R.string.select).autoDismiss(false)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(
              @NonNull MaterialDialog dialog,
              @NonNull DialogAction which) {
            dialog.dismiss();
          }
        }).positiveText(R.string.ok);
  }

  public static MaterialDialog.Builder createDeleteDialog(Context context) {

    return new MaterialDialog.Builder(context)
        .theme(Theme.LIGHT)
        .title(context.getString(R.string.delete))
        .cancelable(true)
        .positiveText(android.R.string.ok)
        .negativeText(android.R.string.no);
  }

  public static MaterialDialog.Builder createConfirmDialog(Context context) {
    return new MaterialDialog.Builder(context)
        .theme(Theme.LIGHT)
        .title(context.getString(R.string.confirm_confirm_title))
        .cancelable(true)
        .positiveText(android.R.string.ok)
        .negativeText(android.R.string.no);
  }

  public static MaterialDialog.Builder createColorPickerDialog(Context context) {
    return new MaterialDialog.Builder(context)
        .theme(Theme.LIGHT)
        .contentColor(context.getResources().getColor(R.color.black))
        .itemsIds(new int[]{1, 2, 3, 4, 5, 6, 7, 8});
  }

  public static MaterialDialog.Builder createPairDialog(Context context,
                                                                 List<ParcelablePair> pairs) {
    return new MaterialDialog.Builder(context)
        .theme(Theme.LIGHT)
        .contentColor(context.getResources().getColor(R.color.black))
        .itemsIds(Ints.toArray(
            Lists.transform(pairs, new Function<ParcelablePair, Integer>() {
              @Nullable
              @Override
              public Integer apply(@Nullable ParcelablePair input) {
                return Integer.valueOf(input.key);
              }
            })
        ))
        .items(Lists.transform(pairs, new Function<ParcelablePair, String>() {
          @Nullable
          @Override
          public String apply(@Nullable ParcelablePair input) {
            return input.value;
          }
        }));
  }

  public static MaterialDialog createInputDialog(Context context) {
    // Builds and returns the dialog itself: an indeterminate progress spinner with empty content
    // that cannot be cancelled, so the code must dismiss it.
    return new MaterialDialog.Builder(context)
        .theme(Theme.LIGHT)
        .content("")
        .progress(true, 0)
        .cancelable(false)
        .build();
  }

  public static MaterialDialog.Builder createBuilder(Context context) {
    return new MaterialDialog.Builder(context).theme(Theme.LIGHT);
  }

  public static MaterialDialog.Builder createListDialog(Context context) {
    // Returns a plain light-theme builder, the same as createBuilder.
    return createBuilder(context);
  }

  /** Lists the pairs' values. */
  public static MaterialDialog.Builder createListDialog(Context context, List<ParcelablePair> pairs) {
    // Unlike createPairDialog, no item ids are set here.
    return createBuilder(context).items(Lists.transform(pairs, new Function<ParcelablePair, String>() {
      @Override
      public String apply(ParcelablePair input) {
        return input.value;
      }
    }));
  }
}

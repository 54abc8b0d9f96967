/*
 * Pick-one-from-a-list dialog. show stores the choice list and the preselected index in the
 * arguments, with no message. onCreateDialog puts a ListView of radio-button rows under the title,
 * and a tapped row's position becomes the which value of onClick. A row tap stores the chosen pair
 * under "selected" in the arguments, and notifyResult passes that bundle to the activity, which
 * reads it with getSelectedChoice. The cancel button only closes the dialog; a back press or
 * outside touch reports RESULT_CANCELED.
 */
package com.soldelio.pocket.ui.dialog.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldelio.pocket.R;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.dialog.DialogFragmentActivity;
import com.soldelio.pocket.widget.adapter.BaseViewHolder;
import com.soldelio.pocket.widget.adapter.ObjectListAdapter;

import java.util.ArrayList;
import java.util.List;

public final class SingleChoiceDialog
        extends PlainMessageDialog{

    /**
     * Null if the bundle never received a selection, for example after a cancel.
     */
    public static ParcelablePair getSelectedChoice(Bundle arguments)
    {
        return arguments.getParcelable("selected");
    }
    public static void show(DialogFragmentActivity activity
            ,int dataIdentifyingCode
            , String title
            ,ArrayList<ParcelablePair> choices
            , int selectedChoice) {

        SingleChoiceDialog messageDialog = new SingleChoiceDialog();
        @SuppressWarnings("UnnecessaryLocalVariable")
        Bundle arguments = newArguments(title, null, dataIdentifyingCode);
        arguments.putParcelableArrayList("choices", choices);
        // A negative index means no row is checked and the list is not scrolled.
        arguments.putInt("selectedChoice", selectedChoice);
        showDialog(activity, messageDialog, arguments, "single_choice_dialog");
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();

        Bundle arguments = getArguments();
        MaterialDialog.Builder builder = buildDialog()
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public final void onClick(@NonNull MaterialDialog dialog,
                                              @NonNull DialogAction which) {
                        SingleChoiceDialog.this.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                })
        ;

        // Inflated with no parent; customView below attaches it to the dialog.
        ListView listView = (ListView) activity.getLayoutInflater().inflate(R.layout.dialog_list_view, null);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view,
                                          int position, long id) {

                // The position is passed as which; row positions start at 0 and the
                // DialogInterface button constants are negative, so a row is never mistaken for a
                // button.
                onClick(getDialog(), position);
            }
        });

        ArrayList<ParcelablePair> choices = getChoices();
        int selectedChoice = arguments.getInt("selectedChoice");
        listView.setAdapter(new ChoiceAdapter(choices,selectedChoice));
        // setSelection scrolls the preselected row into view; it is skipped for negative indexes.
        if (selectedChoice >= 0){
            listView.setSelection(selectedChoice);
        }
        // false keeps the library from wrapping the list in a scroll view, since a ListView
        // scrolls by itself.
        builder.customView(listView, false);
        return builder.build();
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismisses first, so every path below runs with the dialog closed.
        super.onClick(dialog, which);
        switch (which){
            case DialogInterface.BUTTON_NEUTRAL:
                notifyResult(DialogFragmentActivity.RESULT_OK);
                break;
            // The cancel button only closes the dialog: no result is sent, unlike a cancel by back
            // press.
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            default:
                // Tapping the third row gives which 2, so getChoices().get(2) goes under
                // "selected" in the same bundle that notifyResult hands to the activity.
                Bundle arguments = getArguments();
                arguments.putParcelable("selected", getChoices().get(which));
                notifyResult(DialogFragmentActivity.RESULT_OK);
                break;
        }

    }

    private ArrayList<ParcelablePair> getChoices() {
        return getArguments().getParcelableArrayList("choices");
    }


    /**
     * Renders each choice as a radio button with its value text; the checked row is fixed when the
     * adapter is built.
     */
    static final class ChoiceAdapter extends ObjectListAdapter{

        /**
         * The same list given to the superclass; rows are read back through getItem.
         */
        List<ParcelablePair> choices;
        /**
         * Never changes, because a tap closes the dialog instead of moving the check.
         */
        private final int selectedPosition;

        public static final class ChoiceViewHolder extends BaseViewHolder{
            private RadioButton radioButton;
            private TextView textView;

            protected ChoiceViewHolder(View v) {
                super(v);
                radioButton = (RadioButton) v.findViewById(R.id.rb_selected);
                textView = (TextView) v.findViewById(R.id.tv_ref);
            }
        }
        public ChoiceAdapter(List<ParcelablePair> objects, int selectedPosition) {
            super(objects);
            this.selectedPosition = selectedPosition;
            choices = objects;
        }

        @Override
        public final BaseViewHolder createViewHolder(LayoutInflater inflater) {
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.key_value_item, null, true);
            return new ChoiceViewHolder(layout);
        }

        @Override
        public final void bindViewHolder(BaseViewHolder holder, int position) {
            ChoiceViewHolder viewHolder = (ChoiceViewHolder) holder;
            ParcelablePair choice = (ParcelablePair) getItem(position);
            // Set on every bind, because rows are reused and a recycled row would otherwise keep
            // its old checked state.
            viewHolder.radioButton.setChecked(position == selectedPosition);
            viewHolder.textView.setText(choice.value);
        }
    }

}

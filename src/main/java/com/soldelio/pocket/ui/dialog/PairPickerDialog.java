package com.soldelio.pocket.ui.dialog;

import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.ui.dialog.picker.SingleChoiceDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Picks one pair out of a list, shown as a SingleChoiceDialog on the host. The choices come from
 * a string array of "key:value" items, a map of pairs, or a list of pairs. The host receives the
 * pick in onDialogResult(requestCode, RESULT_OK, data); SingleChoiceDialog.getSelectedChoice(data)
 * reads it.
 */
public final class PairPickerDialog {

    private final DialogFragmentActivity host;
    private final int requestCode;
    private final ArrayList<ParcelablePair> choices = new ArrayList<>();

    public PairPickerDialog(DialogFragmentActivity host, int requestCode, int arrayId) {
        this.host = host;
        this.requestCode = requestCode;
        for (String item : host.getResources().getStringArray(arrayId)) {
            int colon = item.indexOf(':');
            if (colon > 0) {
                choices.add(ParcelablePair.of(item.substring(0, colon), item.substring(colon + 1)));
            }
        }
    }

    public PairPickerDialog(DialogFragmentActivity host, int requestCode, Map<String, ParcelablePair> pairs) {
        this(host, requestCode, pairs.values());
    }

    public PairPickerDialog(DialogFragmentActivity host, int requestCode, Collection<ParcelablePair> pairs) {
        this.host = host;
        this.requestCode = requestCode;
        choices.addAll(pairs);
    }

    /** Shows the choices with the one of the same key as selected marked; null marks none. */
    public void show(ParcelablePair selected) {
        int position = -1;
        for (int i = 0; selected != null && i < choices.size(); i++) {
            if (choices.get(i).key != null && choices.get(i).key.equals(selected.key)) {
                position = i;
                break;
            }
        }
        SingleChoiceDialog.show(host, requestCode, null, choices, position);
    }

    /** Shows only the choices whose value contains the query's value. */
    public void filter(ParcelablePair query) {
        ArrayList<ParcelablePair> found = new ArrayList<>();
        for (ParcelablePair choice : choices) {
            if (choice.value != null && query.value != null && choice.value.contains(query.value)) {
                found.add(choice);
            }
        }
        SingleChoiceDialog.show(host, requestCode, null, found, -1);
    }

    public void setSelected(ParcelablePair selected) {
        show(selected);
    }

    public void setSelectedPair(ParcelablePair selected) {
        show(selected);
    }

    public void showSelected(ParcelablePair selected) {
        show(selected);
    }
}

/*
 * Concrete dialog that adds nothing to BaseMessageDialog; SingleChoiceDialog builds on it.
 */
package com.soldelio.pocket.ui.dialog.picker;

import android.content.DialogInterface;

import com.soldelio.pocket.ui.dialog.BaseMessageDialog;

public class PlainMessageDialog extends BaseMessageDialog implements DialogInterface.OnClickListener{





}

package com.soldelio.pocket.core;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows a point name as it is stored: the record screens keep point names upper-cased, so lower-case
 * letters are shown in upper case while they are typed.
 */
public final class DigitsTransformationMethod extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}

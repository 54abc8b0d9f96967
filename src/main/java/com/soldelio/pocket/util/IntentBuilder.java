/*
 * Accumulates an explicit Intent through chained calls. The put methods pass their arguments
 * through ArgumentChecks and add extras to the shared intent field. setTarget and its aliases
 * resolve the Context and set the target class. Either context or activity must be assigned before
 * the target is set, while extras can be added in any order; the caller reads the finished intent
 * from the public field.
 */
package com.soldelio.pocket.util;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public final class IntentBuilder {
    /**
     * The intent is created once per builder and changed in place by every call; putting the same
     * extra name again overwrites the earlier value.
     */
    public Intent intent = new Intent();
    public Context context;
    /** The starting screen; stands for context when that is not set. */
    public Context activity;

    public final IntentBuilder putBoolean(String name, boolean value) {
        // Primitive values need no null check, so only the name goes to ArgumentChecks.
        ArgumentChecks.checkString(name, "NAME");
        intent.putExtra(name, value);
        return this;
    }

    public final IntentBuilder putInt(String name, int value) {
        ArgumentChecks.checkString(name, "NAME");
        intent.putExtra(name, value);
        return this;
    }

    public final IntentBuilder putString(String name, String value) {
        ArgumentChecks.checkString(name, "NAME");
        ArgumentChecks.checkNotNull(value, "VALUE");
        intent.putExtra(name, value);
        return this;
    }

    public final IntentBuilder putParcelable(String name, Parcelable value) {
        ArgumentChecks.checkString(name, "NAME");
        ArgumentChecks.checkNotNull(value, "VALUE");
        intent.putExtra(name, value);
        return this;
    }

    public final IntentBuilder putSerializable(String name, Serializable value) {
        ArgumentChecks.checkString(name, "NAME");
        ArgumentChecks.checkNotNull(value, "VALUE");
        intent.putExtra(name, value);
        return this;
    }

    public final IntentBuilder putStringList(String name, ArrayList<String> values) {
        ArgumentChecks.checkString(name, "NAME");
        ArgumentChecks.checkNotNull(values, "VALUE");
        intent.putExtra(name, values);
        return this;
    }

    public final IntentBuilder setTarget(Class<?>  target) {
        // Falls back to activity and stores it in context, so later calls reuse that value even if
        // activity is reassigned.
        if (context == null) {
            context = activity;
        }
        ArgumentChecks.checkNotNull(context);
        ArgumentChecks.checkNotNull(target, "Class<?>");
        // Both the resolved context and the target class go through ArgumentChecks before being
        // written to the intent.
        intent.setClass(context, target);
        return this;
    }

    /**
     * target, setClass and withClass only forward to setTarget.
     */
    public final IntentBuilder target(Class<?> target) {
        return setTarget(target);
    }

    public final IntentBuilder setClass(Class<?> target) {
        return setTarget(target);
    }

    public final IntentBuilder withClass(Class<?> target) {
        return setTarget(target);
    }

    public final IntentBuilder putExtra(String name, Parcelable value) {
        return putParcelable(name, value);
    }

    /**
     * Forwards to putParcelable, so the value is stored as a Parcelable extra.
     */
    public final IntentBuilder withSerializeExtra(String name, Parcelable value) {
        return putParcelable(name, value);
    }

    public final IntentBuilder putExtra(String name, String value) {
        return putString(name, value);
    }

    /**
     * Both String overloads forward to putString, so the value gets the same null check.
     */
    public final IntentBuilder put(String name, String value) {
        return putString(name, value);
    }
}

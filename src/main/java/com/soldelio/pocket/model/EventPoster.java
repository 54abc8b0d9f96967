/*
 * Static helpers that wrap a code, and optionally data, in one of the event classes and send it on
 * the default EventBus. Some helpers post sticky events, which the bus keeps, and the others post
 * plain events, which reach only subscribers registered at that moment.
 */
package com.soldelio.pocket.model;

import com.soldelio.pocket.model.EventMessages.CodeEvent;
import com.soldelio.pocket.model.EventMessages.StickyEvent;
import com.soldelio.pocket.model.EventMessages.TypedEvent;

import org.greenrobot.eventbus.EventBus;

public final class EventPoster {
    /**
     * A sticky post keeps this StickyEvent on the bus as the latest of its type and replaces any
     * earlier one, so a subscriber that registers later still receives it.
     */
    public static void postSticky(int code) {
        EventBus.getDefault().postSticky(new StickyEvent(code, null));
    }

    /**
     * Uses the same StickyEvent class but a plain post, so the bus does not retain it.
     */
    public static void postBoundCode(int code) {
        EventBus.getDefault().post(new StickyEvent(code));
    }

    public static void postBoundCodeWithData(int code, Object data) {
        EventBus.getDefault().post(new StickyEvent(code, data));
    }

    public static void postTyped(int code) {
        EventBus.getDefault().post(new TypedEvent(code));
    }

    public static void postTypedWithData(int code, Object data) {
        EventBus.getDefault().post(new TypedEvent(code, data));
    }

    public static void postCode(int code) {
        EventBus.getDefault().post(new CodeEvent(code));
    }

    public static void postCodeWithData(int code, Object data) {
        EventBus.getDefault().post(new CodeEvent(code, data));
    }

    /**
     * Posts a sticky CodeEvent with the fixed code 42; it replaces any earlier sticky CodeEvent
     * held by the bus.
     */
    public static void postData(Object data) {
        EventBus.getDefault().postSticky(new CodeEvent(42, data));
    }
}

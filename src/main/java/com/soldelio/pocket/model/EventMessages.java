/*
 * Groups four event classes that each carry an int code and an optional data object. EventBus
 * delivers events by their class, so a subscriber chooses one of these types and then checks code
 * to decide what the event means.
 */
package com.soldelio.pocket.model;

public final class EventMessages {

    public static final class StickyEvent {
        public int code;
        public Object data;

        public StickyEvent(int code) {
            this.code = code;
        }

        public StickyEvent(int code, Object data) {
            this.data = data;
            this.code = code;
        }
    }

    /**
     * Has only the default constructor, so a sender sets code and data after creating it.
     */
    public static final class MessageEvent {
        public int code;
        public Object data;
    }

    public static final class CodeEvent {
        public int code;
        public Object data;

        public CodeEvent(int code) {
            this.code = code;
        }

        public CodeEvent(int code, Object data) {
            this.data = data;
            this.code = code;
        }
    }

    public static final class TypedEvent {
        public int code;
        public Object data;

        public TypedEvent(int code) {
            this.code = code;
        }

        public TypedEvent(int code, Object data) {
            this.data = data;
            this.code = code;
        }
    }
}

/*
 * Groups two BoardingDetail values, detail and record, which share the same counters and times,
 * and defines BoardingState with the codes 1 and 2.
 */
package com.soldelio.web.sdk.model.order;

public final class BoardingRecord {

    public BoardingDetail detail;

    public BoardingDetail record;

    public static final class BoardingDetail {

        public int index;

        public int capacity;

        public long timestamp;

        public int count;

        public int state;

        public int type;

        public int memberCount;

        public long remainTime;

    }

    /**
     * The codes start at 1, so a zero int matches neither constant.
     */
    public enum BoardingState {
        BOARDED(1),
        UNBOARD(2);

        public Integer value;

        BoardingState(Integer v) {
            this.value = v;
        }
    }
}

/*
 * Event object carrying one int message count, given at construction.
 */
package com.syrimex.mys.event;

public class MsgCountEvent {
    public int count;

    public MsgCountEvent(int count) {
        this.count = count;
    }
}

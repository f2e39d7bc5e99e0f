/*
 * Event object carrying one int position, given at construction.
 */
package com.syrimex.mys.event;

public class OrderEvent {
    public int position;

    public OrderEvent(int position) {
        this.position = position;
    }
}

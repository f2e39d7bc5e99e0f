/*
 * Event object carrying one int position, given at construction.
 */
package com.syrimex.mys.event;

public class MainEvent {
    public int position;

    public MainEvent(int position) {
        this.position = position;
    }
}

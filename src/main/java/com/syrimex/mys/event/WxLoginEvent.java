/*
 * Event object for a login result. The empty constructor leaves every field null or false for the
 * caller to fill, while the two-argument form sets only msg and isOk.
 */
package com.syrimex.mys.event;

public class WxLoginEvent {
    public String code;
    public String state;
    public String lang;
    public String country;
    public String msg;
    public boolean isOk;

    public WxLoginEvent() {
    }

    public WxLoginEvent(String msg, boolean isOk) {
        this.msg = msg;
        this.isOk = isOk;
    }
}

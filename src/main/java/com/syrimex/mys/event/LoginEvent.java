/*
 * Event object holding one boolean that says whether the user is logged in.
 */
package com.syrimex.mys.event;

public class LoginEvent {
    public boolean isLogin;

    public LoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}

/*
 * Event carrying the saved introduction text, set once in the constructor and read through
 * getIntroduction.
 */
package com.xy.app.network.base.event;

/**
 * The network introduction just saved.
 */
public class UserIntroductionEvent {

    private String introduction;

    public UserIntroductionEvent(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }
}

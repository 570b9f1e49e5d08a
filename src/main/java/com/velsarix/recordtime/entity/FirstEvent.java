package com.velsarix.recordtime.entity;

/**
 * EventBus message; msg names the screen that should reload ("AddtimeFragment", "MyFragment").
 */
public class FirstEvent {
    private String msg;

    public FirstEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}

package com.velsarix.recordtime.entity;

/**
 * Plain reply: code 1 is success, msg is the server's message.
 */
public class Codeentity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

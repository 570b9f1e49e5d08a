package com.velsarix.recordtime.entity;

/**
 * Customer-service contact: data is the service WeChat id.
 */
public class Contactentity extends Codeentity {
    private String data;

    public String getData() {
        return data;
    }
}

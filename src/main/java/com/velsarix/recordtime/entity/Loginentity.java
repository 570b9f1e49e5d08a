package com.velsarix.recordtime.entity;

/**
 * Login reply: on code 1, userToken is the token every later call sends as "userID".
 */
public class Loginentity extends Codeentity {
    private String userToken;

    public String getUserToken() {
        return userToken;
    }
}

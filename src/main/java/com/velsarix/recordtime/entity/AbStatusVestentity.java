package com.velsarix.recordtime.entity;

/**
 * Vest-package status: status 1 turns on the sign-in and video features ("showadnew").
 */
public class AbStatusVestentity extends Codeentity {
    private int status;

    public int getStatus() {
        return status;
    }
}

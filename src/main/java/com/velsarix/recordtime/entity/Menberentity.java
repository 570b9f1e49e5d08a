package com.velsarix.recordtime.entity;

/**
 * Reply of an ApiService call that no screen of the app makes yet; kept so the interface compiles.
 */
public class Menberentity {
}

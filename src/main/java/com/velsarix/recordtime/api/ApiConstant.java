/*
 * Holds a fixed server base address as a public string constant.
 */
package com.velsarix.recordtime.api;

public class ApiConstant {
    public static final String BASE_SERVER_URL = "https://service.example/";
}

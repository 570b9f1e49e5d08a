package com.velsarix.recordtime.view.sonview.my.login;

/**
 * One-key login. No carrier SDK is part of the app, so it is the phone and SMS-code login.
 */
public class OneKeyLoginActivity extends LoginActivity {
}

/*
 * Checked exception for login failures, with constructors that pass an optional message and an
 * optional cause on to Exception.
 */
package com.huawei.it.mchat.smack.exception;

/**
 * 登陆异常
 */
public class LoginException extends Exception {
    private static final long serialVersionUID = -6360763229947939844L;

    public LoginException() {
        super();
    }

    public LoginException(String m) {
        super(m);
    }

    public LoginException(Exception e) {
        super(e);
    }

    public LoginException(String m, Exception e) {
        super(m, e);
    }
}

// Stand-in for the Parse client (see Parse.java): an error the back end answers with.
package com.parse;

public class ParseException extends Exception {
    public static final int OBJECT_NOT_FOUND = 101;
    public static final int INVALID_SESSION_TOKEN = 209;
    public static final int INVALID_EMAIL_ADDRESS = 125;
    public static final int USERNAME_MISSING = 200;
    public static final int PASSWORD_MISSING = 201;
    public static final int USERNAME_TAKEN = 202;
    public static final int EMAIL_TAKEN = 203;
    public static final int EMAIL_NOT_FOUND = 205;
    public static final int INVALID_FUNCTION_NAME = 141;

    private final int code;

    public ParseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

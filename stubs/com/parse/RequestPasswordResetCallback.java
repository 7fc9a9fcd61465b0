// Stand-in for the Parse client (see Parse.java).
package com.parse;

public interface RequestPasswordResetCallback {
    void done(ParseException e);
}

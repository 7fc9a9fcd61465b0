// Stand-in for the Parse client (see Parse.java): called on the main thread with the answer.
package com.parse;

public interface SignUpCallback {
    void done(ParseException e);
}

// Stand-in for the Parse client (see Parse.java): called on the main thread with a cloud function's answer.
package com.parse;

public interface FunctionCallback<T> {
    void done(T object, ParseException e);
}

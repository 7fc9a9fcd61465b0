// Stand-in for the Parse client (see Parse.java): called on the main thread with the answer.
package com.parse;

import java.util.List;

public interface FindCallback<T extends ParseObject> {
    void done(List<T> objects, ParseException e);
}

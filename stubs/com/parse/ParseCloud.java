// Stand-in for the Parse client (see Parse.java): runs the app server's cloud functions (CloudCode) on the data the
// stand-in stores, as the signed-in user.
package com.parse;

import java.util.Map;

public class ParseCloud {

    @SuppressWarnings("unchecked")
    public static <T> T callFunction(String name, Map<String, ?> params) throws ParseException {
        return (T) CloudCode.run(name, params, ParseUser.getCurrentUser());
    }

    public static <T> void callFunctionInBackground(String name, Map<String, ?> params, FunctionCallback<T> callback) {
        T result = null;
        ParseException error = null;
        try {
            result = callFunction(name, params);
        } catch (ParseException e) {
            error = e;
        }
        T answer = result;
        ParseException answerError = error;
        Parse.answer(() -> callback.done(answer, answerError));
    }
}

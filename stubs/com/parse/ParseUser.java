// Stand-in for the Parse client (see Parse.java): users sign up and log in with a username (the app uses the email)
// and a password, of which only a hash is stored; the signed-in user stays signed in across restarts.
package com.parse;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public class ParseUser extends ParseObject {
    private String password;

    public ParseUser() {
        super("_User");
    }

    static String hash(String password) {
        try {
            // A SHA-256 hex digest, where Parse Server stores a bcrypt hash instead.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds a fresh object from the stored row on every call, where the real client hands back
     * one cached instance, so unsaved puts on an earlier result are not seen here.
     */
    public static ParseUser getCurrentUser() {
        Map<String, Object> row = Parse.currentUserId == null ? null : Parse.row("_User", Parse.currentUserId);
        return row == null ? null : (ParseUser) of("_User", row);
    }

    public static ParseUser logIn(String username, String password) throws ParseException {
        for (Map<String, Object> row : Parse.table("_User")) {
            if (row.get("username").equals(username) && password != null && hash(password).equals(row.get("password"))) {
                Parse.currentUserId = (String) row.get("objectId");
                Parse.write();
                return getCurrentUser();
            }
        }
        throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Invalid username/password.");
    }

    public static void logInInBackground(String username, String password, LogInCallback callback) {
        ParseUser user = null;
        ParseException error = null;
        try {
            user = logIn(username, password);
        } catch (ParseException e) {
            error = e;
        }
        ParseUser answerUser = user;
        ParseException answer = error;
        Parse.answer(() -> callback.done(answerUser, answer));
    }

    public static void logOut() {
        Parse.currentUserId = null;
        Parse.write();
    }

    public String getUsername() {
        return getString("username");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public String getEmail() {
        return getString("email");
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSessionToken() {
        // The token is made from the object id rather than issued by a server, and is null for any
        // user but the signed-in one.
        return objectId != null && objectId.equals(Parse.currentUserId) ? "r:" + objectId : null;
    }

    public void signUp() throws ParseException {
        if (getUsername() == null || getUsername().isEmpty()) {
            throw new ParseException(ParseException.USERNAME_MISSING, "Username is required.");
        }
        if (password == null || password.isEmpty()) {
            throw new ParseException(ParseException.PASSWORD_MISSING, "Password is required.");
        }
        save();
        Parse.currentUserId = objectId;
        Parse.write();
    }

    public void signUpInBackground(SignUpCallback callback) {
        ParseException error = null;
        try {
            signUp();
        } catch (ParseException e) {
            error = e;
        }
        ParseException answer = error;
        Parse.answer(() -> callback.done(answer));
    }

    /** The server would mail a reset link; here it only checks that an account has the address. */
    public static void requestPasswordResetInBackground(String email, RequestPasswordResetCallback callback) {
        ParseException error = new ParseException(ParseException.EMAIL_NOT_FOUND, "No user found with email " + email + ".");
        for (Map<String, Object> row : Parse.table("_User")) {
            if (email != null && email.equals(row.get("email"))) {
                error = null;
            }
        }
        ParseException answer = error;
        Parse.answer(() -> callback.done(answer));
    }

    @Override
    public void save() throws ParseException {
        for (Map<String, Object> row : Parse.table("_User")) {
            if (row.get("objectId").equals(objectId)) {
                continue;
            }
            if (row.get("username").equals(getUsername())) {
                throw new ParseException(ParseException.USERNAME_TAKEN, "Account already exists for this username.");
            }
            if (getEmail() != null && getEmail().equals(row.get("email"))) {
                throw new ParseException(ParseException.EMAIL_TAKEN, "Account already exists for this email address.");
            }
        }
        if (password != null) {
            put("password", hash(password));
            password = null;
        }
        super.save();
    }
}

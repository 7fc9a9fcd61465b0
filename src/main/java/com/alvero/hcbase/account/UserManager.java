/*
 * Wraps Parse's current user behind a single instance and fans sign-in, sign-out and account
 * changes out to registered StateListener objects. Sign-in state is read from ParseUser on each
 * call and never cached here. changeEmail and fetchCurrentUser answer synchronously when nobody is
 * signed in, and otherwise through Parse's background callbacks.
 */
package com.alvero.hcbase.account;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in account, and the parts of the app that follow its sign-in and sign-out.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();
    /**
     * Copy-on-write lets a listener add or remove listeners while it is being notified, since each
     * loop walks a snapshot.
     */
    private final List<StateListener> listeners = new CopyOnWriteArrayList<>();

    public interface StateListener {
        void onLogin();

        void onLogout();

        /**
         * callback is null when sent from onLoginStateChanged, and is the caller's callback when
         * sent from notifyAccountChanged.
         */
        void onLoginStateChanged(boolean isLogin, ChangeCallback callback);
    }

    /** Told when a listener has finished following a change. */
    public interface ChangeCallback {
        void onChanged();
    }

    /** Told how a change of the account's mail ended. */
    public interface EmailCallback {
        void onFail(int errorCode);

        void onSuccess();
    }

    /** The server's code for a mail that another account holds. */
    public static final int ERROR_EMAIL_TAKEN = 100000006;

    public static UserManager getInstance() {
        return instance;
    }

    public ParseUser getCurrentUser() {
        return ParseUser.getCurrentUser();
    }

    /** The signed-in user's id, or null when signed out. */
    public String getUserId() {
        ParseUser user = getCurrentUser();
        return user == null ? null : user.getObjectId();
    }

    /** Signed in with a session the server knows. */
    public boolean isLogin() {
        ParseUser user = getCurrentUser();
        // A cached user without a session token counts as signed out here, though getUserId still
        // returns its id.
        return user != null && user.getSessionToken() != null;
    }

    public void addStateListener(StateListener listener) {
        // A listener that is already registered is not added twice, so each one gets one call per
        // notification.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeStateListener(StateListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners that the user signed in or out. */
    public void onLoginStateChanged(boolean isLogin) {
        for (StateListener listener : listeners) {
            // Each listener gets onLogin or onLogout first, then onLoginStateChanged, before the
            // next listener is called.
            if (isLogin) {
                listener.onLogin();
            } else {
                listener.onLogout();
            }
            listener.onLoginStateChanged(isLogin, null);
        }
    }

    /** The signed-in account's mail, or null. */
    public String getEmail() {
        ParseUser user = getCurrentUser();
        return user == null ? null : user.getEmail();
    }

    /** Gives the signed-in account the mail. */
    public void changeEmail(String email, EmailCallback callback) {
        ParseUser user = getCurrentUser();
        if (user == null) {
            // Fails at once, on the calling thread, with Parse's object-not-found code.
            callback.onFail(ParseException.OBJECT_NOT_FOUND);
            return;
        }
        user.setEmail(email);
        user.saveInBackground(e -> {
            if (e == null) {
                callback.onSuccess();
            } else {
                // Parse's taken-mail code becomes ERROR_EMAIL_TAKEN; any other failure passes the
                // server's code unchanged.
                callback.onFail(e.getCode() == ParseException.EMAIL_TAKEN ? ERROR_EMAIL_TAKEN : e.getCode());
            }
        });
    }

    /** Reads the signed-in account again from the server. */
    public void fetchCurrentUser(GetCallback<ParseUser> callback) {
        ParseUser user = getCurrentUser();
        if (user == null) {
            // When signed out, the callback runs at once with a null user and an object-not-found
            // exception.
            callback.done(null, new ParseException(ParseException.OBJECT_NOT_FOUND, "Not signed in."));
        } else {
            user.fetchInBackground(callback);
        }
    }

    /** Tells the listeners that the account's details changed. */
    public void notifyAccountChanged(ChangeCallback callback) {
        for (StateListener listener : listeners) {
            // Unlike onLoginStateChanged, this sends no onLogin or onLogout; each listener gets
            // the current isLogin value.
            listener.onLoginStateChanged(isLogin(), callback);
        }
    }
}

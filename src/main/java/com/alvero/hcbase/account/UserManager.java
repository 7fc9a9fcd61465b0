package com.alvero.hcbase.account;

import com.parse.ParseUser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in account, and the parts of the app that follow its sign-in and sign-out.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();
    private final List<StateListener> listeners = new CopyOnWriteArrayList<>();

    public interface StateListener {
        void onLogin();

        void onLogout();

        void onLoginStateChanged(boolean isLogin, ChangeCallback callback);
    }

    /** Told when a listener has finished following a change. */
    public interface ChangeCallback {
        void onChanged();
    }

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
        return user != null && user.getSessionToken() != null;
    }

    public void addStateListener(StateListener listener) {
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
            if (isLogin) {
                listener.onLogin();
            } else {
                listener.onLogout();
            }
            listener.onLoginStateChanged(isLogin, null);
        }
    }
}

/*
 * Checks the typed mail and password, then tries logInInBackground. When the server answers
 * OBJECT_NOT_FOUND, it signs up that mail as both username and email, with that password. Both
 * callbacks stop once the host is gone and turn failures into ErrorUtils codes. On success they
 * tell UserManager, log the login and finish the host with RESULT_OK.
 */
package com.alvero.hcbase.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import c.h.a.R;
import c.h.a.x.ErrorUtils;

import com.alvero.hcbase.account.UserManager;
import com.alvero.hcbase.ui.BaseCompatActivity;
import com.alvero.hcbase.util.StringUtils;
import com.alvero.mojidict.analytics.AnalyticsTracker;
import com.parse.ParseException;
import com.parse.ParseUser;

/**
 * Signs in with a mail address and a password: a mail that has no account yet gets one with that
 * password. A successful sign-in closes the page with RESULT_OK.
 */
public abstract class BaseLoginPlatformFragment extends BaseCompatFragment {
    public static final String EXTRA_USERNAME = "com.alvero.hcbase.USERNAME";
    public static final String EXTRA_PASSWORD = "com.alvero.hcbase.PASSWORD";
    public static final String EXTRA_SHOW_LAST_LOGIN_UI = "show_last_login_ui";
    public static final String EXTRA_SOURCE = "source";

    private static final int MIN_PASSWORD_LENGTH = 6;
    /**
     * Lengths from 6 to 18 inclusive pass; 5 or 19 characters are rejected with code 15.
     */
    private static final int MAX_PASSWORD_LENGTH = 18;

    /**
     * As an inner class it reads this fragment's arguments on every getSource call, and gives null
     * when there are none.
     */
    private final LoginViewModel viewModel = new LoginViewModel();

    /** Where the sign-in was asked for. */
    public class LoginViewModel {
        public String getSource() {
            Bundle args = getArguments();
            return args == null ? null : args.getString(EXTRA_SOURCE);
        }
    }

    public LoginViewModel getViewModel() {
        return viewModel;
    }

    public String getUserEmail() {
        // Null when the fragment has no arguments or no username among them.
        return getArguments() == null ? null : getArguments().getString(EXTRA_USERNAME);
    }

    public String getPassword() {
        return getArguments() == null ? null : getArguments().getString(EXTRA_PASSWORD);
    }

    /** Tells which account signed in last, when the page was asked to. */
    public void showLastLoginUI(String account, String password) {
        BaseCompatActivity activity = getBaseCompatActivity();
        // The toast appears only when the arguments ask for it and the account is not empty.
        if (activity != null && getArguments() != null && getArguments().getBoolean(EXTRA_SHOW_LAST_LOGIN_UI)
                && !TextUtils.isEmpty(account)) {
            activity.showToast(getString(R.string.login_last_account, account));
        }
    }

    public void initLoginAndSignUp(String account, String password, boolean agreed) {
        // The keyboard is hidden first, so it closes even when a check below fails.
        hideSoftKeyboard();
        // Checks run in order and stop at the first failure: consent, mail, then password.
        if (!agreed) {
            ErrorUtils.showError(getBaseCompatActivity(), 2, false);
            return;
        } else if (account.isEmpty()) {
            ErrorUtils.showError(getBaseCompatActivity(), 0, false);
            return;
        } else if (!StringUtils.isEmail(account)) {
            ErrorUtils.showError(getBaseCompatActivity(), 30, false);
            return;
        } else if (password.isEmpty()) {
            ErrorUtils.showError(getBaseCompatActivity(), 1, false);
            return;
        } else if (password.length() < MIN_PASSWORD_LENGTH || password.length() > MAX_PASSWORD_LENGTH) {
            ErrorUtils.showError(getBaseCompatActivity(), 15, false);
            return;
        }
        // onFailed or onLoggedIn closes this dialog; every callback path reaches one of them
        // unless the activity is already gone.
        getBaseCompatActivity().showLoading();
        ParseUser.logInInBackground(account, password, (user, e) -> {
            // The callback can run after the user has left the page; in that case nothing touches
            // the activity.
            if (isActivityDestroyed()) {
                return;
            }
            if (user != null) {
                onLoggedIn();
            } else if (e.getCode() != ParseException.OBJECT_NOT_FOUND) {
                onFailed(6);
            } else {
                // no account with this password: a new mail signs up, a known one had the wrong password
                ParseUser newUser = new ParseUser();
                newUser.setUsername(account);
                newUser.setEmail(account);
                newUser.setPassword(password);
                newUser.signUpInBackground(signUpError -> {
                    if (isActivityDestroyed()) {
                        return;
                    }
                    if (signUpError == null) {
                        onLoggedIn();
                    } else {
                        int code = signUpError.getCode();
                        // USERNAME_TAKEN or EMAIL_TAKEN gives code 5; any other sign-up error
                        // gives code 6.
                        onFailed(code == ParseException.USERNAME_TAKEN || code == ParseException.EMAIL_TAKEN ? 5 : 6);
                    }
                });
            }
        });
    }

    private void onFailed(int error) {
        getBaseCompatActivity().hideLoading();
        ErrorUtils.showError(getBaseCompatActivity(), error, false);
    }

    private void onLoggedIn() {
        BaseCompatActivity activity = getBaseCompatActivity();
        activity.hideLoading();
        // Runs after a login and after a sign-up alike, with the same LOGIN label for both.
        AnalyticsTracker.logLoginSuccess("LOGIN");
        UserManager.getInstance().onLoginStateChanged(true);
        // A caller that used startActivityForResult receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

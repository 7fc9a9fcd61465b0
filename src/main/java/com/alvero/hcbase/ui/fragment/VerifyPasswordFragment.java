/*
 * Asks the signed-in user to enter their password again and checks it by logging in through Parse
 * with the current user's username. onCreateView finds the views, reads the title resource and the
 * edit-password flag from the arguments, applies "login_theme" colors and then calls initView.
 * initView sets up the visibility toggle, the clear button, the forgot-password link, the text
 * watcher and the login button. A successful check posts a "show_edit_password"
 * EditPasswordUIEvent on the default EventBus, and forgot-password posts a "login_forget_password"
 * one with the user's email. A password that is empty, too short or too long is rejected with an
 * error code before any request is made.
 */
package com.alvero.hcbase.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import c.h.a.R;
import c.h.a.m.e.ThemeColors;
import c.h.a.r.EditPasswordUIEvent;
import c.h.a.x.ErrorUtils;

import com.alvero.hcbase.account.UserManager;
import com.alvero.hcbase.config.ConfigStore;
import com.alvero.hcbase.ui.BaseCompatActivity;
import com.alvero.hcbase.util.StringUtils;
import com.alvero.hcbase.widget.MojiToolbar;
import com.alvero.mojidict.analytics.AnalyticsTracker;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;

public class VerifyPasswordFragment extends BaseCompatFragment {

    // widget
    private TextView loginTitleView;
    private EditText passwordView; // 密码
    private TextView tvSubTitle;
    private View loginBtn;
    private TextView forgetPasswordView;
    private View lineView;

    private ImageView passwordClearView; // password clear btn
    private ImageView passwordVisibleView;

    // data
    private boolean visiblePassword = false;
    /**
     * Tracks whether the password field is non-empty; updateLoginBtn brings it up to date on every
     * text change.
     */
    private boolean loginBtnEnable = false;

    // constants
    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final int MAX_PASSWORD_LENGTH = 18;
    /**
     * Argument keys; a title resource of 0 leaves the layout's own title in place.
     */
    private static final String KEY_EXTRA_TITLE_RES = "TITLE_RES";
    private static final String KEY_EXTRA_EDIT_PASSWORD = "edit_passWord";

    /**
     * Read from the KEY_EXTRA_EDIT_PASSWORD argument. It only changes which error code an empty
     * password shows: 29 when true, 28 when false.
     */
    private boolean isOldPwd = false;

    /**
     * The length checks and the login request both use this normalized text rather than the raw
     * field contents.
     */
    private String getCurrentPassword() {
        return StringUtils.normalize(passwordView.getText().toString());
    }

    public static VerifyPasswordFragment newInstance(int titleRes, boolean isEditPassword) {
        VerifyPasswordFragment fragment = new VerifyPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_EXTRA_TITLE_RES, titleRes);
        bundle.putBoolean(KEY_EXTRA_EDIT_PASSWORD, isEditPassword);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opens the keyboard on the password field. After every edit, the watcher shows the clear and
     * visibility icons when there is text and hides them when the field is empty.
     */
    private void initInputView() {
        showKeyboard(passwordView);
        passwordView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0) {
                    updatePasswordClearView(true);
                } else {
                    updatePasswordClearView(false);
                }
            }
        });
    }

    private void initLoginAndSignUp() {
        // The checks run in order and stop at the first failure: an empty username gives code 0,
        // an empty password 29 or 28 depending on isOldPwd, and a length outside 6 to 18 gives 15.
        // For example, a 4-character password is not empty, so it reaches the range check and
        // shows 15.
        loginBtn.setOnClickListener((view) -> {
            hideSoftKeyboard();
            String email = UserManager.getInstance().getCurrentUser().getUsername();
            String password = getCurrentPassword();

            if (email.length() <= 0) {
                ErrorUtils.showError(getBaseCompatActivity(), 0, false);
                return;
            } else if (password.length() <= 0) {
                ErrorUtils.showError(getBaseCompatActivity(), isOldPwd ? 29 : 28, false);
                return;
            } else if (password.length() < MIN_PASSWORD_LENGTH || password.length() > MAX_PASSWORD_LENGTH) {
                ErrorUtils.showError(getBaseCompatActivity(), 15, false);
                return;
            }


            // The loading indicator appears only after validation passes, so rejected input never
            // leaves it showing.
            BaseCompatActivity activity = getBaseCompatActivity();
            if (activity != null) {
                activity.showLoading();
            }
            ParseUser.logInInBackground(email, password, new LogInCallback() {
                public void done(ParseUser parseUser, ParseException parseException) {
                    // Once the activity is destroyed the result is dropped entirely, including the
                    // call that hides the loading indicator.
                    if (!VerifyPasswordFragment.this.isActivityDestroyed()) {
                        BaseCompatActivity baseCompatActivity = VerifyPasswordFragment.this.getBaseCompatActivity();
                        if (baseCompatActivity != null) {
                            baseCompatActivity.hideLoading();
                        }
                        // Success logs the event and lets the page go on to the new password.
                        if (parseUser != null) {
                            AnalyticsTracker.logLoginSuccess("LOGIN");
                            if (baseCompatActivity != null) {
                                EventBus.getDefault().post(new EditPasswordUIEvent("show_edit_password", baseCompatActivity.getPageId(), null));
                            }
                            return;
                        }
                        if (parseException != null) {
                            // OBJECT_NOT_FOUND is the one case that also selects and focuses
                            // the password for retyping; any other code gets a generic message.
                            // If both arguments are null, nothing is shown.
                            if (parseException.getCode() == ParseException.OBJECT_NOT_FOUND) {
                                ErrorUtils.showError(VerifyPasswordFragment.this.getBaseCompatActivity(), 5, false);
                                passwordView.selectAll();
                                passwordView.requestFocus();
                            } else {
                                ErrorUtils.showError(VerifyPasswordFragment.this.getBaseCompatActivity(), 6, false);
                            }
                        }
                    }

                }
            });
        });
    }

    private void initView() {
        // Each tap flips visiblePassword and swaps both the icon and the transformation method:
        // HideReturnsTransformationMethod shows the characters, PasswordTransformationMethod masks
        // them.
        passwordVisibleView.setOnClickListener((v) -> {
            visiblePassword = !visiblePassword;
            if (visiblePassword) {
                passwordVisibleView.setImageResource(R.drawable.ic_password_visible);
                passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            } else {
                passwordVisibleView.setImageResource(R.drawable.ic_password_invisible);
                passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        // Logs the account's email and opens the reset page for it, whereas the login check above
        // uses the username.
        forgetPasswordView.setOnClickListener((view) -> {
            String email = UserManager.getInstance().getCurrentUser().getEmail();
            AnalyticsTracker.logEvent("LOGIN", email);
            if (getBaseCompatActivity() != null) {
                EventBus.getDefault().post(new EditPasswordUIEvent("login_forget_password", getBaseCompatActivity().getPageId(), email));
            }
        });
        passwordClearView.setOnClickListener((view) -> {
            // Clearing the text fires the watcher from initInputView, which hides the clear and
            // visibility icons again.
            passwordView.getText().clear();
        });
        initInputView();
        initLoginAndSignUp();
    }

    /**
     * Sets loginBtnEnable to whether the normalized password is non-empty, writing the field only
     * when the value changes.
     */
    private void updateLoginBtn() {
        boolean readyLogin, passwordLenEnough = getCurrentPassword().length() > 0;

        readyLogin = passwordLenEnough;

        if (!readyLogin) {
            if (loginBtnEnable) {
                loginBtnEnable = false;

            }
        } else {
            if (!loginBtnEnable) {
                loginBtnEnable = true;

            }
        }
    }

    private void updatePasswordClearView(boolean exists) {
        // Runs before the early returns below, so the flag is updated on every text change even
        // when the icons keep their state.
        updateLoginBtn();

        if (exists) {
            // Only the clear icon's visibility is checked. The visibility icon is always switched
            // together with it, so the two stay in the same state.
            if (passwordClearView.getVisibility() == View.VISIBLE) {
                return;
            }
            passwordClearView.setVisibility(View.VISIBLE);
            passwordVisibleView.setVisibility(View.VISIBLE);
        } else {
            if (passwordClearView.getVisibility() == View.GONE) {
                return;
            }
            passwordClearView.setVisibility(View.GONE);
            passwordVisibleView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both flags are reset because a fragment can create its view more than once while keeping
        // its fields; this way the first tap on the visibility icon in a new view shows the
        // password.
        visiblePassword = false;
        loginBtnEnable = false;
        View root = inflater.inflate(R.layout.fragment_verify_password, container, false);
        initMojiToolbar((MojiToolbar) root.findViewById(R.id.toolbar));
        root.setBackground(ConfigStore.getInstance().getDefaultBackground());
        loginTitleView = root.findViewById(R.id.loginTitleView);
        passwordView = root.findViewById(R.id.passwordView);
        loginBtn = root.findViewById(R.id.loginBtn);
        forgetPasswordView = root.findViewById(R.id.forgetPasswordView);
        lineView = root.findViewById(R.id.lineView);
        tvSubTitle = root.findViewById(R.id.tvSubTitle);
        passwordClearView = root.findViewById(R.id.passwordClearView);
        passwordVisibleView = root.findViewById(R.id.passwordVisibleView);

        // Without arguments, isOldPwd keeps its current value and the layout's title is kept.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isOldPwd = bundle.getBoolean(KEY_EXTRA_EDIT_PASSWORD, false);
            int titleRes = bundle.getInt(KEY_EXTRA_TITLE_RES, 0);
            if (titleRes != 0) {
                loginTitleView.setText(titleRes);
            }
        }
        loginTitleView.setTextColor(ConfigStore.getInstance().getTheme("login_theme", ThemeColors.class).getTextColor());
        passwordView.setTextColor(ConfigStore.getInstance().getTheme("login_theme", ThemeColors.class).getTextColor());
        lineView.setBackgroundColor(ConfigStore.getInstance().getTheme("login_theme", ThemeColors.class).getBackgroundColor());
        // Called last, after every view has been found, because its listeners and initInputView
        // use them.
        initView();
        return root;
    }
}

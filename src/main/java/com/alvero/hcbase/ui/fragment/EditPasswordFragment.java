/*
 * Screen where the user types a new password twice and saves it on the current Parse user. Text
 * watchers and focus listeners on the two fields show or hide their clear and visibility icons,
 * and each update also recomputes nextBtnEnable from the normalized text. The next button checks
 * for empty input, then the 6 to 18 length range, then that both fields match. With no email
 * argument it saves the password at once. With an email argument it first changes the email
 * through UserManager, refetches the current user, and only then saves the password. A successful
 * save finishes the hosting activity.
 */
package com.alvero.hcbase.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import c.h.a.R;
import c.h.a.m.e.ThemeColors;
import c.h.a.x.ErrorUtils;

import com.alvero.hcbase.account.UserManager;
import com.alvero.hcbase.config.ConfigStore;
import com.alvero.hcbase.ui.BaseCompatActivity;
import com.alvero.hcbase.util.StringUtils;
import com.alvero.hcbase.widget.MojiToolbar;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public class EditPasswordFragment extends BaseCompatFragment {

    // 最小password长度
    private static final int MIN_PASSWORD_LENGTH = 6;
    // 最大password长度
    private static final int MAX_PASSWORD_LENGTH = 18;

    /***
     * 参数key,对应Email
     */
    public static final String EXTRA_USER_EMAIL = "user_email";
    // email
    private String userEmail;

    private TextView passwordTitleView;
    private View passwordSubTitleView;
    // next Btn
    private View nextBtn;
    // next btn是否可用
    private boolean nextBtnEnable = false;

    private EditText passwordView;
    private EditText confirmPasswordView;

    private ImageView passwordClearView;
    private ImageView confirmPasswordClearView;

    private ImageView passwordVisibleView;
    private ImageView confirmPasswordVisibleView;

    private boolean visiblePassword = false;
    private boolean isPwdViewFocus = false;
    private boolean isConfirmPwdViewFocus = false;

    public static EditPasswordFragment newInstance() {
        return new EditPasswordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing key gives "", and no arguments bundle leaves userEmail null;
            // TextUtils.isEmpty treats both as empty, so the next button goes straight to
            // changePasswordInner.
            userEmail = bundle.getString(EXTRA_USER_EMAIL, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both flags are reset on each view creation, so state kept on the fragment instance
        // matches the freshly inflated views.
        nextBtnEnable = false;
        visiblePassword = false;
        View view = inflater.inflate(R.layout.fragment_edit_password, container, false);
        MojiToolbar mojiToolbar = view.findViewById(R.id.toolbar);
        initMojiToolbar(mojiToolbar);
        view.setBackground(ConfigStore.getInstance().getDefaultBackground());
        passwordTitleView = view.findViewById(R.id.passwordTitleView);
        passwordSubTitleView = view.findViewById(R.id.passwordSubTitleView);
        passwordTitleView.setText(R.string.edit_password_title);
        passwordView = view.findViewById(R.id.passwordView);
        confirmPasswordView = view.findViewById(R.id.confirmPasswordView);
        nextBtn = view.findViewById(R.id.nextBtn);
        passwordClearView = view.findViewById(R.id.passwordClearView);
        confirmPasswordClearView = view.findViewById(R.id.confirmPasswordClearView);
        passwordVisibleView = view.findViewById(R.id.passwordVisibleView);
        confirmPasswordVisibleView = view.findViewById(R.id.confirmPasswordVisibleView);
        passwordTitleView.setTextColor(ConfigStore.getInstance().getTheme("login_theme", ThemeColors.class).getTextColor());
        passwordView.setTextColor(ConfigStore.getInstance().getTheme("login_theme", ThemeColors.class).getTextColor());
        confirmPasswordView.setTextColor(ConfigStore.getInstance().getTheme("login_theme", ThemeColors.class).getTextColor());
        // Runs after every view is looked up, because the listeners it installs read these fields.
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes on resume, since the fields may already hold text, for example text restored
        // with the view.
        updateNextBtn();
    }

    /**
     * A null current user fails with message 23 and sends nothing. showLoading() here pairs with
     * hideLoading() in the callback, which is skipped once the activity is destroyed.
     */
    private void changePasswordInner(View view, String newPassword) {
        ParseUser parseUser = UserManager.getInstance().getCurrentUser();
        if (parseUser != null) {
            BaseCompatActivity baseCompatActivity = getBaseCompatActivity();
            if (baseCompatActivity != null) {
                baseCompatActivity.showLoading();
            }
            // The new password is set on the local user object and then sent by saveInBackground;
            // the result arrives in done().
            parseUser.setPassword(newPassword);
            parseUser.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    // The callback can arrive after the activity is gone, so it returns before
                    // touching any UI, which also leaves the loading indicator alone.
                    if (isActivityDestroyed()) {
                        return;
                    }
                    BaseCompatActivity baseCompatActivity = getBaseCompatActivity();
                    if (baseCompatActivity != null) {
                        baseCompatActivity.hideLoading();
                    }
                    if (e == null) {
                        // 修改密码成功了
                        ErrorUtils.showError(getBaseCompatActivity(), 27, true);
                        if (baseCompatActivity != null) {
                            baseCompatActivity.finish();
                        }
                    } else {
                        // Parse codes are mapped as follows: INVALID_EMAIL_ADDRESS gives 9;
                        // USERNAME_TAKEN and EMAIL_TAKEN give 10; any other code gives 23. The
                        // activity stays open, so the user can retry.
                        int code = e.getCode();
                        switch (code) {
                            case ParseException.INVALID_EMAIL_ADDRESS:
                                ErrorUtils.showError(getBaseCompatActivity(), 9, false);
                                break;
                            case ParseException.USERNAME_TAKEN:
                            case ParseException.EMAIL_TAKEN: // 上述code都是用户邮箱已经被注册了
                                ErrorUtils.showError(getBaseCompatActivity(), 10, false);
                                break;
                            default:
                                ErrorUtils.showError(getBaseCompatActivity(), 23, false);
                        }
                    }
                }
            });
        } else {
            ErrorUtils.showError(getBaseCompatActivity(), 23, false);
        }
    }

    private String getCurrentPassword() {
        // Length and equality checks apply to the normalized text, not the raw text.
        return StringUtils.normalize(passwordView.getText().toString());
    }

    private String getCurrentConfirmPassword() {
        return StringUtils.normalize(confirmPasswordView.getText().toString());
    }

    private void initInputView() {
        passwordView.addTextChangedListener(new TextWatcher() {
            // 用来是否在文本框中显示清除按钮
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the visibility icon. The call also updates the clear icon
                // and recomputes nextBtnEnable, because each update method calls on to the next.
                if (s != null && s.length() > 0) {
                    updatePasswordVisibleView(true);
                } else {
                    updatePasswordVisibleView(false);
                }
            }
        });

        passwordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isPwdViewFocus = hasFocus;
                // Focusing or leaving the first field hides the confirmation field's clear icon.
                // The first field's own clear icon shows only while it has focus and holds text.
                updateConfirmPasswordClearView(false);
                updatePasswordClearView(isPwdViewFocus && passwordView.getText().length() > 0);
            }
        });

        confirmPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isConfirmPwdViewFocus = hasFocus;
                updatePasswordClearView(false);
                // This mirrors the first field's listener: it hides the first field's clear icon
                // and shows this one only when the field is focused and not empty.
                updateConfirmPasswordClearView(isConfirmPwdViewFocus && confirmPasswordView.getText().length() > 0);
            }
        });

        confirmPasswordView.addTextChangedListener(new TextWatcher() {
            // 用来是否在文本框中显示清除按钮
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    updateConfirmPasswordVisibleView(true);
                } else {
                    updateConfirmPasswordVisibleView(false);
                }
            }
        });

        confirmPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // 用户按了键盘上的回车键的时候,直接触发下一步
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any of GO, NEXT, DONE or SEND clicks the next button, so the keyboard's action
                // key runs the same checks as a tap; true consumes the action, and false leaves
                // other actions to the default handling.
                boolean result = (actionId == EditorInfo.IME_ACTION_GO) ||
                        (actionId == EditorInfo.IME_ACTION_NEXT) ||
                        (actionId == EditorInfo.IME_ACTION_DONE) ||
                        (actionId == EditorInfo.IME_ACTION_SEND);
                if (result) {
                    nextBtn.performClick();
                    return true;
                }
                return false;
            }
        });

        // The listeners are installed before the field is pre-filled, so setText fires the text
        // watcher and the icons reflect the pre-filled text.
        Bundle bundle = getArguments();
        String password = "";
        if (null != bundle) {
            // getString returns null when the key is absent; TextUtils.isEmpty below treats null
            // like "".
            password = bundle.getString(BaseLoginPlatformFragment.EXTRA_PASSWORD);
        }
        if (!TextUtils.isEmpty(password)) {
            passwordView.setText(password);
        }
        showKeyboard(passwordView);
    }

    // 根据密码更新下一步按钮状态
    private void updateNextBtn() {
        String password = getCurrentPassword();
        String confirmPassword = getCurrentConfirmPassword();
        // Both length bounds are inclusive. Example: "abc123" in both fields has length 6, so it
        // is enabled; "abc12" has length 5, and "abc123" against "abc124" does not match, so both
        // are disabled.
        boolean enable = password.length() >= MIN_PASSWORD_LENGTH && password.length() <= MAX_PASSWORD_LENGTH && TextUtils.equals(password, confirmPassword);
        if (enable) {
            // The early returns skip work when the state has not changed; the method only flips
            // nextBtnEnable.
            if (nextBtnEnable) {
                return;
            }
            nextBtnEnable = true;
        } else {
            if (!nextBtnEnable) {
                return;
            }
            nextBtnEnable = false;
        }
    }

    private void updateConfirmPasswordClearView(boolean enable) {
        updateNextBtn();
        // The confirmation clear icon needs both enable and focus; updatePasswordClearView, the
        // first field's version, does not check focus.
        if (enable && isConfirmPwdViewFocus) {
            if (confirmPasswordClearView.getVisibility() == View.VISIBLE) {
                return;
            }
            confirmPasswordClearView.setVisibility(View.VISIBLE);
        } else {
            if (confirmPasswordClearView.getVisibility() == View.GONE) {
                return;
            }
            confirmPasswordClearView.setVisibility(View.GONE);
        }
    }

    private void updateConfirmPasswordVisibleView(boolean enable) {
        if (enable) {
            confirmPasswordVisibleView.setVisibility(View.VISIBLE);
        } else {
            confirmPasswordVisibleView.setVisibility(View.GONE);
        }
        // The visibility icon follows the presence of text; the clear-icon update then also
        // recomputes nextBtnEnable.
        updateConfirmPasswordClearView(enable);
    }

    private void updatePasswordClearView(boolean enable) {
        updateNextBtn();
        if (enable) {
            if (passwordClearView.getVisibility() == View.VISIBLE) {
                return;
            }
            passwordClearView.setVisibility(View.VISIBLE);
        } else {
            if (passwordClearView.getVisibility() == View.GONE) {
                return;
            }
            passwordClearView.setVisibility(View.GONE);
        }
    }

    private void updatePasswordVisibleView(boolean enable) {
        if (enable) {
            passwordVisibleView.setVisibility(View.VISIBLE);
        } else {
            passwordVisibleView.setVisibility(View.GONE);
        }
        updatePasswordClearView(enable);
    }

    private void initView() {

        passwordVisibleView.setOnClickListener(v -> {
            // Both icons toggle the one visiblePassword flag and switch both fields together, so
            // the two fields always share one mode: HideReturnsTransformationMethod shows plain
            // text, and PasswordTransformationMethod masks it.
            visiblePassword = !visiblePassword;
            if (visiblePassword) {
                passwordVisibleView.setImageResource(R.drawable.ic_password_visible);
                passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                confirmPasswordVisibleView.setImageResource(R.drawable.ic_password_visible);
                confirmPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordVisibleView.setImageResource(R.drawable.ic_password_invisible);
                passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                confirmPasswordVisibleView.setImageResource(R.drawable.ic_password_invisible);
                confirmPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        confirmPasswordVisibleView.setOnClickListener(v -> {
            visiblePassword = !visiblePassword;
            if (visiblePassword) {
                passwordVisibleView.setImageResource(R.drawable.ic_password_visible);
                passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                confirmPasswordVisibleView.setImageResource(R.drawable.ic_password_visible);
                confirmPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordVisibleView.setImageResource(R.drawable.ic_password_invisible);
                passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                confirmPasswordVisibleView.setImageResource(R.drawable.ic_password_invisible);
                confirmPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        // Clearing the text fires the field's text watcher, which hides that field's icons and
        // recomputes nextBtnEnable.
        passwordClearView.setOnClickListener(v -> passwordView.getText().clear());

        confirmPasswordClearView.setOnClickListener(v -> confirmPasswordView.getText().clear());

        initInputView();
        initNext();
    }

    private void initNext() {
        nextBtn.setOnClickListener(v -> {
            String password = getCurrentPassword();
            String confirmPassword = getCurrentConfirmPassword();
            // The checks run in order, and the first one that fails stops the click: empty gives
            // 1, length outside 6 to 18 gives 15, and a mismatch gives 16. Example: "abcd" is not
            // empty but has length 4, so it gives 15.
            if (password.length() <= 0) {
                ErrorUtils.showError(getBaseCompatActivity(), 1, false);
                // 密码不能为空
                return;
            }

            if (password.length() < MIN_PASSWORD_LENGTH || password.length() > MAX_PASSWORD_LENGTH) {
                // 登录密码格式有误
                ErrorUtils.showError(getBaseCompatActivity(), 15, false);
                return;
            }

            if (!TextUtils.equals(password, confirmPassword)) {
                ErrorUtils.showError(getBaseCompatActivity(), 16, false);
                return;
            }

            // An empty userEmail saves the password directly; otherwise the email change must
            // succeed first.
            if (TextUtils.isEmpty(userEmail)) {
                changePasswordInner(v, password);
            } else {
                BaseCompatActivity baseCompatActivity = getBaseCompatActivity();
                if (baseCompatActivity != null) {
                    // This loading indicator is hidden in onFail or onSuccess; changePasswordInner
                    // later shows its own.
                    baseCompatActivity.showLoading();
                }
                UserManager.getInstance().changeEmail(userEmail, new UserManager.EmailCallback() {
                    @Override
                    public void onFail(int errorCode) {
                        BaseCompatActivity baseCompatActivity = getBaseCompatActivity();
                        if (baseCompatActivity != null) {
                            baseCompatActivity.hideLoading();
                        }
                        // Only ERROR_EMAIL_TAKEN gets message 22; every other failure gets 23.
                        if (errorCode == UserManager.ERROR_EMAIL_TAKEN) {
                            ErrorUtils.showError(getBaseCompatActivity(), 22, false);
                        } else {
                            ErrorUtils.showError(getBaseCompatActivity(), 23, false);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (isActivityDestroyed()) {
                            return;
                        }
                        // Loading is hidden before the refetch, then shown again inside
                        // changePasswordInner once the user is fetched.
                        BaseCompatActivity baseCompatActivity = getBaseCompatActivity();
                        if (baseCompatActivity != null) {
                            baseCompatActivity.hideLoading();
                        }
                        // 获取当前用户
                        UserManager.getInstance().fetchCurrentUser(new GetCallback<ParseUser>() {
                            @Override
                            public void done(ParseUser parseUser, ParseException e) {
                                if (isActivityDestroyed()) {
                                    return;
                                }
                                if (parseUser != null) {
                                    // password is the normalized value captured when the button
                                    // was clicked, not the field's current text.
                                    changePasswordInner(v, password);
                                } else {
                                    ErrorUtils.showError(getBaseCompatActivity(), 23, false);
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}

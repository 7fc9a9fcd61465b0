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

import c.h.a.c_2;
import c.h.a.d_2;
import c.h.a.e_2;
import c.h.a.g_2;
import c.h.a.j.e0;
import c.h.a.x.f0;
import c.h.a.x.h_2;

import com.alvero.hcbase.ui.s;
import com.alvero.hcbase.widget.MojiToolbar;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

/**
 * Sets a new password entered twice. Next is accepted for 6–18 characters with both fields equal.
 * With a non-empty EXTRA_USER_EMAIL argument, the email is submitted first, the current user is
 * reloaded, and then the password is saved. newInstance() passes no arguments, so that path saves
 * directly.
 */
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
            // The "" default covers only a missing key. Later checks use TextUtils.isEmpty, which
            // treats null and "" alike.
            userEmail = bundle.getString(EXTRA_USER_EMAIL, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment object can outlive its view, so the flags are reset to match the freshly
        // inflated, masked fields.
        nextBtnEnable = false;
        visiblePassword = false;
        View view = inflater.inflate(e_2.r, container, false);
        MojiToolbar mojiToolbar = view.findViewById(d_2.e1);
        initMojiToolbar(mojiToolbar);
        view.setBackground(c.h.a.m.d_2.e().h());
        passwordTitleView = view.findViewById(d_2.F0);
        passwordSubTitleView = view.findViewById(d_2.E0);
        passwordTitleView.setText(g_2.O0);
        passwordView = view.findViewById(d_2.G0);
        confirmPasswordView = view.findViewById(d_2.z);
        nextBtn = view.findViewById(d_2.z0);
        passwordClearView = view.findViewById(d_2.D0);
        confirmPasswordClearView = view.findViewById(d_2.y);
        passwordVisibleView = view.findViewById(d_2.H0);
        confirmPasswordVisibleView = view.findViewById(d_2.A);
        passwordTitleView.setTextColor(c.h.a.m.d_2.e().c("login_theme", c.h.a.m.e.c_2.class).c());
        passwordView.setTextColor(c.h.a.m.d_2.e().c("login_theme", c.h.a.m.e.c_2.class).c());
        confirmPasswordView.setTextColor(c.h.a.m.d_2.e().c("login_theme", c.h.a.m.e.c_2.class).c());
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNextBtn();
    }

    /**
     * A null current user fails with message 23 and sends nothing. N() here pairs with u() in the
     * callback, which is skipped once the activity is destroyed.
     */
    private void changePasswordInner(View view, String newPassword) {
        ParseUser parseUser = e0.l().h();
        if (parseUser != null) {
            s baseCompatActivity = getBaseCompatActivity();
            if (baseCompatActivity != null) {
                baseCompatActivity.N();
            }
            // Only the local user object changes until saveInBackground completes.
            parseUser.setPassword(newPassword);
            parseUser.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    // The save can finish after the screen is gone, so no UI work is done then.
                    if (isActivityDestroyed()) {
                        return;
                    }
                    s baseCompatActivity = getBaseCompatActivity();
                    if (baseCompatActivity != null) {
                        baseCompatActivity.u();
                    }
                    if (e == null) {
                        // 修改密码成功了
                        h_2.b(getBaseCompatActivity(), 27, true);
                        // Success ends the whole activity, not just this fragment.
                        if (baseCompatActivity != null) {
                            baseCompatActivity.finish();
                        }
                    } else {
                        int code = e.getCode();
                        // Only these Parse codes get specific messages. Any other failure, network
                        // errors included, gets 23.
                        switch (code) {
                            case ParseException.INVALID_EMAIL_ADDRESS:
                                h_2.b(getBaseCompatActivity(), 9, false);
                                break;
                            case ParseException.USERNAME_TAKEN:
                            case ParseException.EMAIL_TAKEN: // 上述code都是用户邮箱已经被注册了
                                h_2.b(getBaseCompatActivity(), 10, false);
                                break;
                            default:
                                h_2.b(getBaseCompatActivity(), 23, false);
                        }
                    }
                }
            });
        } else {
            h_2.b(getBaseCompatActivity(), 23, false);
        }
    }

    private String getCurrentPassword() {
        // Length and equality checks apply to the f0.a result, not the raw text.
        return f0.a(passwordView.getText().toString());
    }

    private String getCurrentConfirmPassword() {
        return f0.a(confirmPasswordView.getText().toString());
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
                // The eye icon follows whether the field has text. The call chain also refreshes
                // the clear icon and the next state.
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
                updateConfirmPasswordClearView(false);
                // Any focus change on this field hides the confirm field's clear icon. This
                // field's own clear icon shows only while it is focused and non-empty.
                updatePasswordClearView(isPwdViewFocus && passwordView.getText().length() > 0);
            }
        });

        confirmPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isConfirmPwdViewFocus = hasFocus;
                updatePasswordClearView(false);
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
                // These four IME actions run the same validation as tapping next. Any other action
                // returns false so default handling proceeds.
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

        Bundle bundle = getArguments();
        String password = "";
        if (null != bundle) {
            password = bundle.getString("com.alvero.hcbase.PASSWORD");
        }
        // getString returns null for a missing key, and isEmpty covers that, so prefill happens
        // only with real text. Setting the text fires the watcher, which shows the eye icon.
        if (!TextUtils.isEmpty(password)) {
            passwordView.setText(password);
        }
        showKeyboard(passwordView);
    }

    // 根据密码更新下一步按钮状态
    private void updateNextBtn() {
        String password = getCurrentPassword();
        String confirmPassword = getCurrentConfirmPassword();
        // Bounds are inclusive: 6 or 18 characters pass, while 5 or 19 do not. Both fields must
        // also match exactly.
        boolean enable = password.length() >= MIN_PASSWORD_LENGTH && password.length() <= MAX_PASSWORD_LENGTH && TextUtils.equals(password, confirmPassword);
        if (enable) {
            // The flag changes only when the result differs from the last one.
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
        // Shown only while the confirm field has focus, so text changes in an unfocused field
        // leave it hidden.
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

        // A single visiblePassword flag is shared. Either eye toggles both fields so they stay in
        // the same mode.
        passwordVisibleView.setOnClickListener(v -> {
            visiblePassword = !visiblePassword;
            if (visiblePassword) {
                passwordVisibleView.setImageResource(c_2.v);
                passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                confirmPasswordVisibleView.setImageResource(c_2.v);
                confirmPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordVisibleView.setImageResource(c_2.u);
                passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                confirmPasswordVisibleView.setImageResource(c_2.u);
                confirmPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        confirmPasswordVisibleView.setOnClickListener(v -> {
            visiblePassword = !visiblePassword;
            if (visiblePassword) {
                passwordVisibleView.setImageResource(c_2.v);
                passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                confirmPasswordVisibleView.setImageResource(c_2.v);
                confirmPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordVisibleView.setImageResource(c_2.u);
                passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                confirmPasswordVisibleView.setImageResource(c_2.u);
                confirmPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        // Clearing fires afterTextChanged, which hides the eye and clear icons again.
        passwordClearView.setOnClickListener(v -> passwordView.getText().clear());

        confirmPasswordClearView.setOnClickListener(v -> confirmPasswordView.getText().clear());

        initInputView();
        initNext();
    }

    private void initNext() {
        nextBtn.setOnClickListener(v -> {
            String password = getCurrentPassword();
            String confirmPassword = getCurrentConfirmPassword();
            // Checks run in order: empty gives 1, out of range gives 15, and a mismatch gives 16.
            // For example, "abc" gives 15, and "abcdef" against "abcdeg" gives 16.
            if (password.length() <= 0) {
                h_2.b(getBaseCompatActivity(), 1, false);
                // 密码不能为空
                return;
            }

            if (password.length() < MIN_PASSWORD_LENGTH || password.length() > MAX_PASSWORD_LENGTH) {
                // 登录密码格式有误
                h_2.b(getBaseCompatActivity(), 15, false);
                return;
            }

            if (!TextUtils.equals(password, confirmPassword)) {
                h_2.b(getBaseCompatActivity(), 16, false);
                return;
            }

            // A null or empty email skips the email step.
            if (TextUtils.isEmpty(userEmail)) {
                changePasswordInner(v, password);
            } else {
                s baseCompatActivity = getBaseCompatActivity();
                if (baseCompatActivity != null) {
                    baseCompatActivity.N();
                }
                e0.l().n().t(userEmail, new c.h.a.j.f0.e_2() {
                    @Override
                    public void onFail(int errorCode) {
                        s baseCompatActivity = getBaseCompatActivity();
                        if (baseCompatActivity != null) {
                            baseCompatActivity.u();
                        }
                        // Only errorCode 100000006 gets message 22; every other failure gets 23.
                        if (errorCode == 100000006) {
                            h_2.b(getBaseCompatActivity(), 22, false);
                        } else {
                            h_2.b(getBaseCompatActivity(), 23, false);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // This callback may run after the activity is gone. The password captured
                        // at tap time is reused, not reread.
                        if (isActivityDestroyed()) {
                            return;
                        }
                        s baseCompatActivity = getBaseCompatActivity();
                        if (baseCompatActivity != null) {
                            baseCompatActivity.u();
                        }
                        // 获取当前用户
                        e0.l().g(new GetCallback<ParseUser>() {
                            @Override
                            public void done(ParseUser parseUser, ParseException e) {
                                if (isActivityDestroyed()) {
                                    return;
                                }
                                // If the user is still null after the reload, it fails with 23 and
                                // nothing is saved.
                                if (parseUser != null) {
                                    changePasswordInner(v, password);
                                } else {
                                    h_2.b(getBaseCompatActivity(), 23, false);
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}

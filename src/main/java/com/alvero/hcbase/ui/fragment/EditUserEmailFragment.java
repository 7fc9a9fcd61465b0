/*
 * Screen for entering a new email address for the signed-in account. A text watcher on the single
 * field shows or hides the clear icon and recomputes nextBtnEnable. The next button hides the
 * keyboard, validates the normalized address, and calls UserManager.changeEmail. On success it
 * refetches the current user, then calls notifyAccountChanged(null) and finishes the hosting
 * activity. Failures show an error and leave the screen open.
 */
package com.alvero.hcbase.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 用户邮箱修改绑定邮箱
 */
public class EditUserEmailFragment extends BaseCompatFragment {
    private TextView mailTitleView;
    // next Btn
    private View nextBtn;
    // next btn是否可用
    private boolean nextBtnEnable = false;

    private EditText mailView;
    private View lineView;
    private ImageView mailClearView;

    public static EditUserEmailFragment newInstance() {
        return new EditUserEmailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on each view creation so the flag starts in step with the new views.
        nextBtnEnable = false;
        View view = inflater.inflate(R.layout.fragment_edit_user_email, container, false);
        MojiToolbar mojiToolbar = view.findViewById(R.id.toolbar);
        initMojiToolbar(mojiToolbar);
        view.setBackground(ConfigStore.getInstance().getDefaultBackground());
        mailTitleView = view.findViewById(R.id.passwordTitleView);
        mailView = view.findViewById(R.id.userNameView);
        nextBtn = view.findViewById(R.id.nextBtn);
        lineView = view.findViewById(R.id.lineView);
        mailClearView = view.findViewById(R.id.userNameClearView);
        mailTitleView.setTextColor(ConfigStore.getInstance().getTheme("login_theme", ThemeColors.class).getTextColor());
        mailView.setTextColor(ConfigStore.getInstance().getTheme("login_theme", ThemeColors.class).getTextColor());
        // The divider line takes the theme's background color, while the title and field take its
        // text color.
        lineView.setBackgroundColor(ConfigStore.getInstance().getTheme("login_theme", ThemeColors.class).getBackgroundColor());
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes on resume, in case the field already holds text.
        updateNextBtn();
    }

    private String getCurrentMail() {
        return StringUtils.normalize(mailView.getText().toString());
    }

    private void initInputView() {
        // The keyboard is requested before the watcher is attached; the watcher must still come
        // before the pre-fill below to see it.
        showKeyboard(mailView);
        mailView.addTextChangedListener(new TextWatcher() {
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
                    updatePasswordClearView(true);
                } else {
                    updatePasswordClearView(false);
                }
            }
        });

        // The field is pre-filled from the EXTRA_PASSWORD argument when it is present and not
        // empty; setText fires the watcher above, so the clear icon shows for pre-filled text.
        Bundle bundle = getArguments();
        String password = "";
        if (null != bundle) {
            password = bundle.getString(BaseLoginPlatformFragment.EXTRA_PASSWORD);
        }
        if (!TextUtils.isEmpty(password)) {
            mailView.setText(password);
        }
    }

    // 根据邮箱更新下一步按钮状态
    private void updateNextBtn() {
        String email = getCurrentMail();
        // Enabled only for non-empty text accepted by StringUtils.isEmail.
        boolean enable = !TextUtils.isEmpty(email) && StringUtils.isEmail(email);
        if (enable) {
            // The early returns skip work when the state has not changed; only nextBtnEnable is
            // updated.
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

    /**
     * Shows mailClearView when enable is true and hides it otherwise, with no focus check; it
     * first recomputes nextBtnEnable.
     */
    private void updatePasswordClearView(boolean enable) {
        updateNextBtn();
        if (enable) {
            if (mailClearView.getVisibility() == View.VISIBLE) {
                return;
            }
            mailClearView.setVisibility(View.VISIBLE);
        } else {
            if (mailClearView.getVisibility() == View.GONE) {
                return;
            }
            mailClearView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mailView.setSelection(0);
        // Clearing fires the text watcher, which hides the clear icon again.
        mailClearView.setOnClickListener(view -> mailView.getText().clear());
        initInputView();
        initNext();
    }

    private void initNext() {
        nextBtn.setOnClickListener(view -> {
            // The keyboard is hidden before any check, so it closes even when validation fails.
            hideSoftKeyboard();
            String email = getCurrentMail();
            // Checks run in order: empty gives 0, rejection by StringUtils.isEmail gives 30, and the same address
            // as the current email gives 10.
            if (email.length() <= 0) {
                // 邮箱不能为空
                ErrorUtils.showError(getBaseCompatActivity(), 0, false);
                return;
            }
            if (!StringUtils.isEmail(email)) {
                // 邮箱格式有误
                ErrorUtils.showError(getBaseCompatActivity(), 30, false);
                return;
            }
            String oldEmail = UserManager.getInstance().getEmail();
            if (!TextUtils.isEmpty(oldEmail) && TextUtils.equals(oldEmail, email)) {
                // 新邮箱与当前邮箱相同
                ErrorUtils.showError(getBaseCompatActivity(), 10, false);
                return;
            }

            BaseCompatActivity baseCompatActivity = getBaseCompatActivity();
            if (baseCompatActivity != null) {
                // Paired with hideLoading in both onFail and onSuccess.
                baseCompatActivity.showLoading();
            }
            UserManager.getInstance().changeEmail(email, new UserManager.EmailCallback() {
                @Override
                public void onFail(int errorCode) {
                    BaseCompatActivity baseCompatActivity = getBaseCompatActivity();
                    if (baseCompatActivity != null) {
                        baseCompatActivity.hideLoading();
                    }
                    // Same mapping as the password screen: only ERROR_EMAIL_TAKEN gets 22.
                    if (errorCode == UserManager.ERROR_EMAIL_TAKEN) {
                        ErrorUtils.showError(getBaseCompatActivity(), 22, false);
                    } else {
                        ErrorUtils.showError(getBaseCompatActivity(), 23, false);
                    }
                }

                @Override
                public void onSuccess() {
                    // Returns before touching UI if the activity has already been destroyed.
                    if (isActivityDestroyed()) {
                        return;
                    }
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
                                // Account listeners are notified with null before the activity is
                                // finished, and only after the refetch returns a user.
                                UserManager.getInstance().notifyAccountChanged(null);
                                getBaseCompatActivity().finish();
                            } else {
                                ErrorUtils.showError(getBaseCompatActivity(), 23, false);
                            }
                        }
                    });
                }
            });
        });
    }
}

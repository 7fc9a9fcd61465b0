/*
 * Builds the email-and-password login screen. onCreateView inflates the binding and calls
 * initView, which sets up the inputs, the click listeners, the third-party login grid and the
 * terms text. A ViewShowHideHelper is created before the listeners and the input setup run. It
 * supplies the account and password read by the login button, the register and forgot-password
 * links, and showLastLoginUI. Login itself goes to the inherited initLoginAndSignUp, while
 * forgot-password is posted on the default EventBus as an EditPasswordUIEvent. The inputs start
 * unfocusable and are made focusable again after onActivityCreated, and loadTheme takes its colors
 * from the "login_theme" entry of ConfigStore.
 */
package com.alvero.hcbase.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.h.a.R;
import c.h.a.j.x0.LoginUtils;
import c.h.a.j.y0.ThirdLoginHelper;
import c.h.a.m.e.ThemeColors;
import c.h.a.o.FragmentLoginBinding;
import c.h.a.p.PlatformItemViewBinder;
import c.h.a.q.ThirdLoginPlatform;
import c.h.a.r.EditPasswordUIEvent;
import c.h.a.x.ErrorUtils;
import c.h.a.x.ViewShowHideHelper;

import com.drakeet.multitype.MultiTypeAdapter;
import com.alvero.hcbase.config.AppConfig;
import com.alvero.hcbase.config.ConfigStore;
import com.alvero.hcbase.ui.BaseCompatActivity;
import com.alvero.hcbase.ui.BrowserActivity;
import com.alvero.mojidict.analytics.AnalyticsTracker;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LoginFragment extends BaseLoginPlatformFragment {
    /**
     * Holds the factory; the static newInstance at the end of the class delegates to it.
     */
    public static final Companion Companion = new Companion();

    /**
     * Assigned in onCreateView before initView runs; every other method and listener reaches the
     * views through it, so none of them may run before onCreateView.
     */
    private FragmentLoginBinding viewBind;

    /**
     * Created in initView; the click listeners and onResume still check it for null and then use a
     * null account or password, or skip the call.
     */
    private ViewShowHideHelper viewShowHideHelper;

    public static final class Companion {
        private Companion() {
        }

        /**
         * When a bundle is passed, that same object receives the two entries and is handed to
         * setArguments, so keys the caller already put in it stay alongside them; a null bundle is
         * replaced by a fresh one. The username may be null and is stored as given.
         */
        public final LoginFragment newInstance(Bundle bundle, String username, boolean showLastLoginUi) {
            LoginFragment fragment = new LoginFragment();
            Bundle args = bundle != null ? bundle : new Bundle();
            args.putBoolean(EXTRA_SHOW_LAST_LOGIN_UI, showLastLoginUi);
            args.putString(EXTRA_USERNAME, username);
            fragment.setArguments(args);
            return fragment;
        }

    }

    /**
     * Relies on initView having created viewShowHideHelper first, otherwise the views are never
     * bound to it. The username field is filled from getUserEmail, and the password only when both
     * getUserEmail and getPassword are non-empty, so a saved password without an email stays out
     * of the field.
     */
    private void initInputView() {
        viewBind.userNameView.setSelection(0);

        ViewShowHideHelper viewShowHideHelper2 = this.viewShowHideHelper;
        if (viewShowHideHelper2 != null) {
            EditText userNameView = viewBind.userNameView;
            Intrinsics.checkNotNullExpressionValue(userNameView, "viewBind.userNameView");
            ImageView userNameClearView = viewBind.userNameClearView;
            Intrinsics.checkNotNullExpressionValue(userNameClearView, "viewBind.userNameClearView");
            EditText passwordView = viewBind.passwordView;
            Intrinsics.checkNotNullExpressionValue(passwordView, "viewBind.passwordView");
            ImageView passwordVisibleView = viewBind.passwordVisibleView;
            Intrinsics.checkNotNullExpressionValue(passwordVisibleView, "viewBind.passwordVisibleView");
            ImageView passwordClearView = viewBind.passwordClearView;
            Intrinsics.checkNotNullExpressionValue(passwordClearView, "viewBind.passwordClearView");
            TextView loginBtn = viewBind.loginBtn;
            Intrinsics.checkNotNullExpressionValue(loginBtn, "viewBind.loginBtn");
            // The helper receives both inputs, their clear and visibility icons and the login
            // button, and is later asked for the account and password typed into them.
            viewShowHideHelper2.bindViews(userNameView, userNameClearView, passwordView, passwordVisibleView, passwordClearView, loginBtn);
        }
        // email address input type
        viewBind.userNameView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        if (!TextUtils.isEmpty(getUserEmail())) {
            viewBind.userNameView.setText(getUserEmail());
        }
        if (!TextUtils.isEmpty(getUserEmail()) && !TextUtils.isEmpty(getPassword())) {
            viewBind.passwordView.setText(getPassword());
        }
    }

    /**
     * Must run after viewShowHideHelper exists, because each click reads the account from it when
     * the click happens, not when the listener is registered.
     */
    private void initListener() {
        // Register and forgot-password both log a "LOGIN" event with the typed account, which is
        // null when no helper is set; forgot-password then opens the reset page for it.
        viewBind.registerView.setOnClickListener((view) -> {
            String account;
            ViewShowHideHelper viewShowHideHelper2 = LoginFragment.this.viewShowHideHelper;
            if (viewShowHideHelper2 == null) {
                account = null;
            } else {
                account = viewShowHideHelper2.getAccount();
            }
            AnalyticsTracker.logEvent("LOGIN", account);
        });

        viewBind.forgetPasswordView.setOnClickListener((view) -> {
            String account;
            ViewShowHideHelper viewShowHideHelper2 = LoginFragment.this.viewShowHideHelper;
            if (viewShowHideHelper2 == null) {
                account = null;
            } else {
                account = viewShowHideHelper2.getAccount();
            }
            AnalyticsTracker.logEvent("LOGIN", account);
            BaseCompatActivity activity = LoginFragment.this.getBaseCompatActivity();
            if (activity != null) {
                // Posted only when the fragment is attached to a BaseCompatActivity, whose page id
                // travels with the event together with the account, which may be null.
                EventBus.getDefault().post(new EditPasswordUIEvent("login_forget_password", activity.getPageId(), account));
            }
        });

        viewBind.loginBtn.setOnClickListener((view) -> {
            String account;
            String password;
            ViewShowHideHelper viewShowHideHelper2 = LoginFragment.this.viewShowHideHelper;
            if (viewShowHideHelper2 == null) {
                account = null;
            } else {
                account = viewShowHideHelper2.getAccount();
            }
            ViewShowHideHelper viewShowHideHelper3 = LoginFragment.this.viewShowHideHelper;
            if (viewShowHideHelper3 == null) {
                password = null;
            } else {
                password = viewShowHideHelper3.getPassword();
            }

            // Each throws a NullPointerException if the helper returned null, before any login is
            // tried.
            Intrinsics.checkNotNull(account);
            Intrinsics.checkNotNull(password);

            // The checkbox state goes along with the credentials; the same checkbox gates
            // third-party login in initThirdLoginPlatformImg.
            LoginFragment.this.initLoginAndSignUp(account, password, viewBind.checkBox.isChecked());
            // After the login is handed off, the password is highlighted and focused, so typing
            // again replaces it.
            viewBind.passwordView.selectAll();
            viewBind.passwordView.requestFocus();
        });
    }

    /**
     * Shows the third-party platforms as a grid of four columns; tapping an item calls back with
     * its ThirdLoginPlatform.
     */
    private void initThirdLoginPlatformImg(RecyclerView recyclerView) {
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
        // The binder is registered for Integer items: getLoginPlatforms yields the platforms'
        // type numbers.
        adapter.register(Integer.class, new PlatformItemViewBinder(new Function1<ThirdLoginPlatform, Unit>() {
            @Override
            public Unit invoke(ThirdLoginPlatform platform) {
                Intrinsics.checkNotNullParameter(platform, "it");
                // With the box checked, login goes to ThirdLoginHelper with the activity and the
                // view model's source; unchecked, error code 2 is shown and no login starts.
                // checkNotNull throws if the fragment has no BaseCompatActivity.
                if (viewBind.checkBox.isChecked()) {
                    ThirdLoginHelper helper = ThirdLoginHelper.INSTANCE;
                    BaseCompatActivity activity = LoginFragment.this.getBaseCompatActivity();
                    Intrinsics.checkNotNull(activity);
                    String viewModelSource = LoginFragment.this.getViewModel().getSource();
                    helper.login(activity, platform, viewModelSource);
                } else {
                    ErrorUtils.showError(LoginFragment.this.getBaseCompatActivity(), 2, false);
                }
                return Unit.INSTANCE;
            }
        }));
        recyclerView.setAdapter(adapter);

        // The items are set after the adapter is attached, and notifyDataSetChanged makes the grid
        // draw them.
        adapter.setItems(LoginUtils.LinkFormatter.INSTANCE.getLoginPlatforms());
        adapter.notifyDataSetChanged();
    }

    /**
     * The order matters: the helper must exist before initListener and initInputView, and
     * initInputView must fill the fields before the account and password are read for
     * showLastLoginUI.
     */
    private void initView() {
        TextPaint registerPaint = viewBind.registerView.getPaint();
        Intrinsics.checkNotNull(registerPaint);
        // setFlags replaces the paint's whole flag set with UNDERLINE_TEXT_FLAG alone, rather than
        // adding it to the flags already set.
        registerPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);

        TextView textView = viewBind.termsView;
        int formatRes = R.string.login_page_login_sign_up_account_sign_up_privacy;
        // The format string takes two arguments: the terms-of-use link first, then the privacy
        // link. formatLink builds each one from a URL in AppConfig and a title string.
        Object[] formatArgs = new Object[2];

        LoginUtils.LinkFormatter linkFormatter = LoginUtils.LinkFormatter.INSTANCE;
        String termsUrl = AppConfig.getInstance().getTermsOfUseUrl();
        Intrinsics.checkNotNullExpressionValue(termsUrl, "getInstance().termsOfUseUrl");
        String termsTitle = getString(R.string.login_page_login_sign_up_account_sign_up_privacy_content);
        Intrinsics.checkNotNullExpressionValue(termsTitle, "getString(R.string.login_page_login_sign_up_account_sign_up_privacy_content)");
        formatArgs[0] = linkFormatter.formatLink(termsUrl, termsTitle);

        String privacyUrl = AppConfig.getInstance().getPrivacyUrl();
        Intrinsics.checkNotNullExpressionValue(privacyUrl, "getInstance().privacyUrl");
        String privacyTitle = getString(R.string.about_privacy_info);
        Intrinsics.checkNotNullExpressionValue(privacyTitle, "getString(R.string.about_privacy_info)");
        formatArgs[1] = linkFormatter.formatLink(privacyUrl, privacyTitle);

        // The formatted string is parsed as HTML, so the links come from the markup that
        // formatLink produces. They open in the app's own browser, which can read its pages.
        SpannableString links = new SpannableString(Html.fromHtml(getString(formatRes, formatArgs)));
        // getSpans returns an array, so adding and removing spans inside the loop does not disturb
        // the iteration. Each link is replaced by a span over the same range whose click opens its
        // URL in BrowserActivity instead of using the default URLSpan handling.
        for (URLSpan link : links.getSpans(0, links.length(), URLSpan.class)) {
            links.setSpan(new URLSpan(link.getURL()) {
                @Override
                public void onClick(View widget) {
                    startActivity(BrowserActivity.newIntent(widget.getContext(), getURL()));
                }
            }, links.getSpanStart(link), links.getSpanEnd(link), 0);
            links.removeSpan(link);
        }
        textView.setText(links);

        // Without LinkMovementMethod the TextView does not pass taps on to the spans, and the
        // links would not react.
        viewBind.termsView.setMovementMethod(LinkMovementMethod.getInstance());

        // Both inputs start unfocusable; onActivityCreated turns focus back on after a delay.
        viewBind.userNameView.setFocusable(false);
        viewBind.passwordView.setFocusable(false);
        this.viewShowHideHelper = new ViewShowHideHelper();
        initListener();
        RecyclerView recyclerViewThirdAuth = viewBind.recyclerViewThirdAuth;
        Intrinsics.checkNotNullExpressionValue(recyclerViewThirdAuth, "viewBind.recyclerViewThirdAuth");
        initThirdLoginPlatformImg(recyclerViewThirdAuth);

        initInputView();
        ViewShowHideHelper viewShowHideHelper2 = this.viewShowHideHelper;
        Intrinsics.checkNotNull(viewShowHideHelper2);
        String account = viewShowHideHelper2.getAccount();
        ViewShowHideHelper viewShowHideHelper3 = this.viewShowHideHelper;
        Intrinsics.checkNotNull(viewShowHideHelper3);
        // Reads the account and password from the helper only after initInputView has filled the
        // fields, and hands both to showLastLoginUI.
        showLastLoginUI(account, viewShowHideHelper3.getPassword());
    }

    @Override
    protected void loadTheme() {
        super.loadTheme();
        View view = getView();
        if (view != null) {
            view.setBackground(ConfigStore.getInstance().getDefaultBackground());
        }
        viewBind.titleView.setTextColor(ConfigStore.getInstance().getTheme("login_theme", ThemeColors.class).getTextColor());
        viewBind.userNameView.setTextColor(ConfigStore.getInstance().getTheme("login_theme", ThemeColors.class).getTextColor());
        viewBind.passwordView.setTextColor(ConfigStore.getInstance().getTheme("login_theme", ThemeColors.class).getTextColor());
        viewBind.lineTop.setBackgroundColor(ConfigStore.getInstance().getTheme("login_theme", ThemeColors.class).getBackgroundColor());
        viewBind.lineBottom.setBackgroundColor(ConfigStore.getInstance().getTheme("login_theme", ThemeColors.class).getBackgroundColor());
        viewBind.forgetPasswordView.setTextColor(ConfigStore.getInstance().getTheme("login_theme", ThemeColors.class).getButtonTextColor());
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // The runnable posted below reads viewBind when it runs, 200 ms later, not when it is
        // posted. It also restores focus in touch mode, which setFocusable(false) in initView had
        // cleared.
        // the inputs are made focusable again only after a short delay
        viewBind.userNameView.postDelayed(() -> {

            viewBind.userNameView.setFocusable(true);
            viewBind.userNameView.setFocusableInTouchMode(true);
            viewBind.passwordView.setFocusable(true);
            viewBind.passwordView.setFocusableInTouchMode(true);
        }, 200);

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        FragmentLoginBinding inflate = FragmentLoginBinding.inflate(layoutInflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, container, false)");
        this.viewBind = inflate;
        initMojiToolbar(inflate.toolbar);
        initView();
        LinearLayout root = viewBind.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "viewBind.root");
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewShowHideHelper viewShowHideHelper2 = this.viewShowHideHelper;
        if (viewShowHideHelper2 == null) {
            return;
        }
        viewShowHideHelper2.resume();
    }

    /**
     * Static shortcut to Companion.newInstance with the same arguments.
     */
    public static final LoginFragment newInstance(Bundle bundle, String username, boolean showLastLoginUi) {
        return Companion.newInstance(bundle, username, showLastLoginUi);
    }
}

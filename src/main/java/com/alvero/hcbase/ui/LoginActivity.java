/*
 * Hosts the sign-in flow without a toolbar, over the configured default background, under the page
 * key LOGIN so that only that page's events arrive. It starts on LoginFragment. Page events then
 * swap in ForgetPasswordFragment on the back stack or pop back from it.
 */
package com.alvero.hcbase.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import c.h.a.r.EditPasswordUIEvent;

import com.alvero.hcbase.account.UserManager;
import com.alvero.hcbase.config.ConfigStore;
import com.alvero.hcbase.event.BaseEvent;
import com.alvero.hcbase.ui.fragment.BaseLoginPlatformFragment;
import com.alvero.hcbase.ui.fragment.ForgetPasswordFragment;
import com.alvero.hcbase.ui.fragment.LoginFragment;
import com.parse.ParseUser;

/**
 * The sign-in page; it closes with RESULT_OK once the user is signed in.
 */
public class LoginActivity extends BaseCompatActivity {

    /** Opens the sign-in page, with the signed-in account's name filled in. */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // The caller's simple class name goes in as EXTRA_SOURCE; onCreate passes these intent
        // extras on to LoginFragment.
        intent.putExtra(BaseLoginPlatformFragment.EXTRA_SOURCE, activity.getClass().getSimpleName());
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowToolbar(false);
        setRootBackground(ConfigStore.getInstance().getDefaultBackground());
        setPageKey("LOGIN");
        // Only on a fresh start: after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) {
            ParseUser user = UserManager.getInstance().getCurrentUser();
            // With nobody signed in, the username is null and the last argument is false.
            String username = user == null ? null : user.getUsername();
            getSupportFragmentManager().beginTransaction()
                    .add(getContainerId(), LoginFragment.newInstance(getIntent().getExtras(), username, username != null))
                    .commit();
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        if (event.isAction("login_forget_password", getPageId())) {
            getSupportFragmentManager().beginTransaction()
                    .replace(getContainerId(), ForgetPasswordFragment.newInstance(((EditPasswordUIEvent) event).mail))
                    .addToBackStack(null).commitAllowingStateLoss();
        } else if (event.isAction("pop_up_stack", getPageId())) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }
}

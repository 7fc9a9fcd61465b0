/*
 * Runs the password-change flow: a verification screen first, then the edit screen or the
 * forgot-password screen, each shown as a fragment in one container. Fragments drive the flow by
 * sending EditPasswordUIEvent actions to onMessageEvent. Only actions matching this page id are
 * handled. verifyAt records when the edit screen appeared; it is saved in the instance state and
 * checked on every resume, closing the activity once more than five minutes have passed.
 */
package com.alvero.hcbase.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import c.h.a.R;
import c.h.a.r.EditPasswordUIEvent;

import com.alvero.hcbase.config.ConfigStore;
import com.alvero.hcbase.event.BaseEvent;
import com.alvero.hcbase.ui.fragment.EditPasswordFragment;
import com.alvero.hcbase.ui.fragment.ForgetPasswordFragment;
import com.alvero.hcbase.ui.fragment.VerifyPasswordFragment;

import java.util.concurrent.TimeUnit;

public class EditPasswordActivity extends BaseCompatActivity {

    private FragmentManager fragmentManager;
    /**
     * Wall-clock millis when the edit screen was shown; 0 means not yet verified, which turns the
     * timeout check off.
     */
    private long verifyAt;
    /**
     * 5 minutes is 300000 ms.
     */
    private static final long PASSWORD_VERIFY_TIMEOUT = TimeUnit.MINUTES.toMillis(5);

    private void showVerifyPassword() {
        VerifyPasswordFragment verifyPasswordFragment = VerifyPasswordFragment.newInstance(
                R.string.verify_password_title, true
        );
        // The fragment is added rather than replaced because the container starts empty; onCreate
        // calls this only on a fresh start, so a restored activity gets no duplicate.
        fragmentManager.beginTransaction()
                .add(getContainerId(),
                        verifyPasswordFragment, "edit_password_ui_tag").commit();
    }

    private void checkVerifyTimeout() {
        if (verifyAt <= 0) {
            return;
        }
        // Example: verified at T, resumed at T+301000 ms, so the duration is 301000, which is over
        // 300000 and finishes the activity; T+300000 exactly does not.
        long duration = System.currentTimeMillis() - verifyAt;
        if (duration > PASSWORD_VERIFY_TIMEOUT) {
            finish();
        }
    }

    private void showEditPassword() {
        // The timestamp is set as the edit screen appears, so the five-minute window counts from
        // verification, not from the activity's start.
        verifyAt = System.currentTimeMillis();
        EditPasswordFragment editPasswordFragment = EditPasswordFragment.newInstance();
        // The edit screen replaces the verification screen without a back-stack entry, so back
        // does not return to verification.
        fragmentManager.beginTransaction().replace(getContainerId(),
                editPasswordFragment)
                .commit();
    }

    private void showForgetPassword(String mail) {
        ForgetPasswordFragment forgetPasswordFragment = ForgetPasswordFragment.newInstance(mail);
        // The back-stack entry lets pop_up_stack return to the previous screen;
        // commitAllowingStateLoss still commits after state has been saved, but the change can be
        // lost if the activity is restored.
        fragmentManager.beginTransaction().replace(getContainerId(),
                forgetPasswordFragment).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowToolbar(false);
        setRootBackground(ConfigStore.getInstance().getDefaultBackground());
        fragmentManager = getSupportFragmentManager();
        // A recreated activity keeps the restored screen and the time the password was verified.
        if (savedInstanceState == null) {
            showVerifyPassword();
        } else {
            verifyAt = savedInstanceState.getLong("verify_at");
        }
        setPageKey("LOGIN");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("verify_at", verifyAt);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (!(event instanceof EditPasswordUIEvent)) {
            return;
        }
        EditPasswordUIEvent editPasswordUIEvent = (EditPasswordUIEvent) event;
        if (event.isAction("login_forget_password", getPageId())) {
            // 去忘记密码界面
            showForgetPassword(editPasswordUIEvent.mail);
        } else if (event.isAction("pop_up_stack", getPageId())) {
            // Pops synchronously; it only has an effect when a back-stack entry exists, such as
            // the forgot-password screen.
            fragmentManager.popBackStackImmediate();
        } else if (event.isAction("show_edit_password", getPageId())) {
            showEditPassword();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back after more than five minutes closes the flow.
        checkVerifyTimeout();
    }
}

/*
 * Builds a plain vertical page in code with a line of text showing the mail passed to newInstance
 * and one button. A tap asks the Parse server to send that mail a password-reset link. While the
 * request runs, the hosting activity shows its loading state. On success it shows a toast and
 * posts a "pop_up_stack" event carrying the activity's page id on EventBus; on failure it shows an
 * error through ErrorUtils.
 */
package com.alvero.hcbase.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.h.a.R;
import c.h.a.r.EditPasswordUIEvent;
import c.h.a.x.ErrorUtils;

import com.alvero.hcbase.ui.BaseCompatActivity;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends the account's mail a link to set a new password, then goes back to the page before.
 */
public class ForgetPasswordFragment extends BaseCompatFragment {
    private static final String KEY_MAIL = "mail";

    /**
     * Create the fragment only through this method, since onCreateView reads the mail back from
     * the arguments.
     */
    public static ForgetPasswordFragment newInstance(String mail) {
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MAIL, mail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String mail = getArguments().getString(KEY_MAIL);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The padding is in raw pixels, not dp.
        root.setPadding(48, 48, 48, 48);
        TextView summary = new TextView(inflater.getContext());
        summary.setText(getString(R.string.forget_password_summary, mail));
        Button send = new Button(inflater.getContext());
        send.setText(R.string.login_next);
        send.setOnClickListener(v -> {
            BaseCompatActivity activity = getBaseCompatActivity();
            activity.showLoading();
            // The callback runs after the request ends, when the fragment may no longer be
            // attached.
            ParseUser.requestPasswordResetInBackground(mail, e -> {
                // Once the activity is destroyed nothing more is touched, getString included.
                if (isActivityDestroyed()) {
                    return;
                }
                activity.hideLoading();
                if (e == null) {
                    activity.showToast(getString(R.string.forget_password_sent));
                    // The event carries the activity's page id; which page actually goes away
                    // depends on the event's subscribers.
                    EventBus.getDefault().post(new EditPasswordUIEvent("pop_up_stack", activity.getPageId(), null));
                } else {
                    ErrorUtils.showError(activity, 9, false);
                }
            });
        });
        root.addView(summary);
        root.addView(send);
        return root;
    }
}

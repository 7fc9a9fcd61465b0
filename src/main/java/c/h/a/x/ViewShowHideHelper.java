/*
 * Wires a user-name field, a password field and their buttons to one state-refresh method, resume,
 * which runs at bind time and after every text change. The clear buttons empty their field, and
 * that edit triggers resume through the watcher. The eye toggles a flag that switches the password
 * between masked and plain text. bindViews must run before any other method, because every field
 * starts null.
 */
package c.h.a.x;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvero.hcbase.R;
import com.alvero.hcbase.util.StringUtils;

/**
 * Drives a sign-in form: clear buttons and the password eye that show with text, and the sign-in
 * button enabled once both fields have text.
 */
public class ViewShowHideHelper {
    private EditText user;
    private EditText password;
    private TextView loginBtn;
    private View userClear;
    private View passwordClear;
    private View passwordEye;
    /**
     * Starts false, so the first tap on the eye shows the password in plain text.
     */
    private boolean passwordVisible;

    public void bindViews(EditText user, ImageView userClear, EditText password, ImageView passwordVisible,
                          ImageView passwordClear, TextView loginBtn) {
        this.user = user;
        this.password = password;
        this.loginBtn = loginBtn;
        this.userClear = userClear;
        this.passwordClear = passwordClear;
        this.passwordEye = passwordVisible;
        watch(user);
        watch(password);
        // Clearing edits the field's Editable, so the watcher fires and resume hides the clear
        // button again.
        userClear.setOnClickListener(v -> user.getText().clear());
        passwordClear.setOnClickListener(v -> password.getText().clear());
        passwordVisible.setOnClickListener(v -> {
            this.passwordVisible = !this.passwordVisible;
            passwordVisible.setImageResource(this.passwordVisible ? R.drawable.ic_password_visible : R.drawable.ic_password_invisible);
            // HideReturnsTransformationMethod shows the text plainly; PasswordTransformationMethod
            // masks it.
            password.setTransformationMethod(this.passwordVisible
                    ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        });
        // Sets the buttons for whatever text the fields already hold at bind time.
        resume();
    }

    private void watch(final EditText field) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only this callback acts; TextWatcher requires the other two, which are left
                // empty.
                resume();
            }
        });
    }

    public String getAccount() {
        return StringUtils.normalize(user.getText().toString());
    }

    public String getPassword() {
        return StringUtils.normalize(password.getText().toString());
    }

    /** Shows the clear and eye buttons of fields with text, and enables the button when both have text. */
    public void resume() {
        // Emptiness is judged on the normalized text that getAccount and getPassword return, not
        // on the raw field.
        userClear.setVisibility(getAccount().isEmpty() ? View.GONE : View.VISIBLE);
        passwordClear.setVisibility(getPassword().isEmpty() ? View.GONE : View.VISIBLE);
        passwordEye.setVisibility(getPassword().isEmpty() ? View.GONE : View.VISIBLE);
        // Example: account "a" with an empty password leaves the button disabled and hides both
        // password buttons.
        loginBtn.setEnabled(!getAccount().isEmpty() && !getPassword().isEmpty());
    }
}

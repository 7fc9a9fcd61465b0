/*
 * Maps account result codes to string resources and shows them as toasts; showError always goes
 * through message.
 */
package c.h.a.x;

import android.widget.Toast;

import com.alvero.hcbase.R;
import com.alvero.hcbase.ui.BaseCompatActivity;

/**
 * Tells the user the outcome of an account action by its code.
 */
public class ErrorUtils {
    /**
     * The code that ThirdLoginHelper passes when a sign-in service cannot be used.
     */
    public static final int PLATFORM_UNAVAILABLE = 24;

    /** The message of a code: 0 no account, 1 no password, 2 terms not accepted, 5 wrong password, and so on. */
    public static int message(int code) {
        switch (code) {
            case 0: return R.string.account_error_no_account;
            case 1: return R.string.account_error_no_password;
            case 2: return R.string.account_error_no_consent;
            case 5: return R.string.account_error_wrong_password;
            case 6: return R.string.account_error_login_failed;
            case 9: return R.string.account_error_invalid_email;
            case 10: return R.string.account_error_email_taken;
            case 15: return R.string.account_error_password_length;
            case 16: return R.string.account_error_passwords_differ;
            case 22: return R.string.account_error_email_refused;
            case PLATFORM_UNAVAILABLE: return R.string.account_error_platform_unavailable;
            // Code 27 maps to a success text rather than an error.
            case 27: return R.string.account_password_changed;
            case 28: return R.string.account_error_no_new_password;
            case 29: return R.string.account_error_no_old_password;
            case 30: return R.string.account_error_email_format;
            // Every code without its own case lands here; for example, message(3) and message(-1)
            // both give the generic failure text.
            default: return R.string.account_error_failed;
        }
    }

    /** Shows the message of the code (nothing without a screen); success marks a done action. */
    public static void showError(BaseCompatActivity activity, int code, boolean success) {
        if (activity != null) {
            // Success picks LENGTH_SHORT and failure LENGTH_LONG, so errors stay on screen longer.
            Toast.makeText(activity, message(code), success ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        }
    }
}

// Stand-in for the sign-in through other services' accounts: their sign-in kits are not part of
// this build, so every such sign-in is refused with a message and the user signs in by mail.
package c.h.a.j.y0;

import c.h.a.q.ThirdLoginPlatform;
import c.h.a.x.ErrorUtils;

import com.alvero.hcbase.ui.BaseCompatActivity;

public final class ThirdLoginHelper {
    public static final ThirdLoginHelper INSTANCE = new ThirdLoginHelper();

    private ThirdLoginHelper() {
    }

    /**
     * Ignores the platform and the source: every call shows the platform-unavailable message as a
     * long toast, and shows nothing when activity is null.
     */
    public final void login(BaseCompatActivity activity, ThirdLoginPlatform platform, String source) {
        ErrorUtils.showError(activity, ErrorUtils.PLATFORM_UNAVAILABLE, false);
    }
}

package c.h.a.r;

import com.alvero.hcbase.event.BaseEvent;

/**
 * An event of the change-password pages: "show_edit_password", "login_forget_password" (with the
 * mail in d), "pop_up_stack".
 */
public class f_2 extends BaseEvent {
    public String d;

    public f_2(String action, String pageId, String mail) {
        super(action, pageId);
        this.d = mail;
    }
}

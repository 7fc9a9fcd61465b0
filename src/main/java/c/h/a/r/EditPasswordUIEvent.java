/*
 * Adds a public, changeable mail to BaseEvent's action and page id; pages match the event with
 * isAction before reading mail.
 */
package c.h.a.r;

import com.alvero.hcbase.event.BaseEvent;

/**
 * An event of the change-password pages: "show_edit_password", "login_forget_password" (with the
 * mail), "pop_up_stack".
 */
public class EditPasswordUIEvent extends BaseEvent {
    public String mail;

    public EditPasswordUIEvent(String action, String pageId, String mail) {
        super(action, pageId);
        this.mail = mail;
    }
}

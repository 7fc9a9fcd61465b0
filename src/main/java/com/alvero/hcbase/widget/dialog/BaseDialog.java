/*
 * Calls initViews from the constructor: an override runs after context is set but before the
 * subclass's own field initialisers and constructor body.
 */
package com.alvero.hcbase.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs: the subclass builds its views in initViews, which runs on
 * construction, so its setters work before show().
 */
public class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    protected void initViews() {
    }
}

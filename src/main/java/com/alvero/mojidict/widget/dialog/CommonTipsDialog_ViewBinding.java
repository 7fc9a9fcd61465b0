/*
 * ButterKnife binding for the tips dialog. The constructor fills the six annotated fields from the
 * source view and fails if any of them is missing or, for the typed ones, has the wrong class.
 * unbind nulls the same fields and drops the target, so a second unbind throws.
 */
package com.alvero.mojidict.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvero.mojidict.R;

public class CommonTipsDialog_ViewBinding implements Unbinder {
  private CommonTipsDialog target;

  @UiThread
  public CommonTipsDialog_ViewBinding(CommonTipsDialog target, View source) {
    this.target = target;

    // Fails with the quoted field name in its message if the id is absent or the view is not the
    // expected type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The divider lines are looked up as plain View, so no type check applies to them.
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_line1, "field 'viewLine1'");
    target.tvAffirm = Utils.findRequiredViewAsType(source, R.id.tv_affirm, "field 'tvAffirm'", TextView.class);
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'viewLine2'");
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.llDelBg = Utils.findRequiredViewAsType(source, R.id.ll_del_bg, "field 'llDelBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonTipsDialog target = this.target;
    // A cleared target means unbind already ran, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so this binding holds no reference to
    // the dialog afterwards.
    this.target = null;

    target.tvTitle = null;
    target.viewLine1 = null;
    target.tvAffirm = null;
    target.viewLine2 = null;
    target.tvCancel = null;
    target.llDelBg = null;
  }
}

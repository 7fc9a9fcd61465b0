/*
 * Finds three required child views of a refresh-and-load layout under a source view and stores
 * them in the layout's fields, then clears those fields on unbind. Binding happens once, in the
 * constructor.
 */
package com.alvero.mojidict.widget;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalveno.base.widget.MojiRecyclerView;
import com.alvero.mojidict.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MojiRefreshLoadLayout_ViewBinding implements Unbinder {
  private MojiRefreshLoadLayout target;

  @UiThread
  public MojiRefreshLoadLayout_ViewBinding(MojiRefreshLoadLayout target, View source) {
    this.target = target;

    // Butterknife's findRequiredViewAsType throws if the id is absent or the view has another
    // type; the quoted field name appears in that error.
    target.mojiRecyclerView = Utils.findRequiredViewAsType(source, R.id.mojiRecyclerView, "field 'mojiRecyclerView'", MojiRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.defaultEmptyViewContainer, "field 'emptyView'", MojiNewEmptyView.class);
  }

  @Override
  public void unbind() {
    MojiRefreshLoadLayout target = this.target;
    // A second unbind finds the target already nulled and does nothing.
    if (target == null) {
      return;
    }
    this.target = null;

    target.mojiRecyclerView = null;
    target.refreshLayout = null;
    target.emptyView = null;
  }
}

/*
 * ButterKnife view binding for ChannelFragment: the constructor finds the channel RecyclerView and
 * the not-found TextView in the fragment's view and assigns them to its fields. unbind nulls both
 * fields and the target, and throws if called again after the bindings are cleared.
 */
package com.dalvovio.freethaitv.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvovio.freethaitv.R;

public class ChannelFragment_ViewBinding implements Unbinder {
  private ChannelFragment target;

  @UiThread
  public ChannelFragment_ViewBinding(ChannelFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the layout lacks the id or the view has another
    // type.
    target.recyChannel = Utils.findRequiredViewAsType(source, R.id.recy_channel, "field 'recyChannel'", RecyclerView.class);
    target.tvDataNotFound = Utils.findRequiredViewAsType(source, R.id.tv_data_not_found, "field 'tvDataNotFound'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyChannel = null;
    target.tvDataNotFound = null;
  }
}

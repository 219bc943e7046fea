/*
 * ButterKnife view binding for the channel row holder: the constructor finds the thumbnail
 * ImageView in the row view and assigns it to the holder's field, and unbind clears that field
 * again.
 */
package com.dalvovio.freethaitv.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvovio.freethaitv.R;

public class ChannelRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChannelRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public ChannelRecyclerViewAdapter$ViewHolder_ViewBinding(ChannelRecyclerViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the layout has no view
    // with this id.
    target.ivChannelImage = Utils.findRequiredViewAsType(source, R.id.channel_thumbnail, "field 'ivChannelImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelRecyclerViewAdapter.ViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChannelImage = null;
  }
}

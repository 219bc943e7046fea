/*
 * Links FavoriteChannelActivity's two view fields to views looked up by id, and clears them again
 * on unbind. The one-argument constructor searches the activity's window decor view. unbind works
 * once and throws on any later call.
 */
package com.dalvovio.freethaitv.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvovio.freethaitv.R;
import com.dalvovio.freethaitv.views.AutofitRecyclerView;

public class FavoriteChannelActivity_ViewBinding implements Unbinder {
  private FavoriteChannelActivity target;

  @UiThread
  public FavoriteChannelActivity_ViewBinding(FavoriteChannelActivity target) {
    // Uses the window's root view, so it must run after setContentView for the ids to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteChannelActivity_ViewBinding(FavoriteChannelActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or has another type; the description string names the field in
    // that error.
    target.tvDataNotFound = Utils.findRequiredViewAsType(source, R.id.tv_data_not_found, "field 'tvDataNotFound'", TextView.class);
    target.recyChannel = Utils.findRequiredViewAsType(source, R.id.recy_channel, "field 'recyChannel'", AutofitRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteChannelActivity target = this.target;
    // Nulling target first makes a second unbind fail instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDataNotFound = null;
    target.recyChannel = null;
  }
}

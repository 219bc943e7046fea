/*
 * Connects VideoPlayerActivity's views to its fields and its click handling, in the form
 * ButterKnife's Unbinder uses. The constructor looks up each required view under a source view
 * (the window's decor view when only the activity is given), assigns it to the activity's fields,
 * and routes clicks on the 480p, 720p, favorite and share buttons to the activity's one onClick.
 * The four clickable views are also kept here so unbind can detach their listeners. unbind clears
 * every binding and may run only once.
 */
package com.dalvovio.freethaitv.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.MediaRouteButton;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.dalvovio.freethaitv.R;

import tcking.github.com.giraffeplayer2.VideoView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private VideoPlayerActivity target;

  /**
   * Keeps the 480p button so unbind can remove its listener.
   */
  private View view2131296345;

  private View view2131296346;

  private View view2131296341;

  /**
   * Keeps the share button, which has no field on the activity and is bound only for its click.
   */
  private View view2131296344;

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    // Uses the decor view as root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an error that names the field when the view is absent or of
    // another type.
    target.categoryMenu = Utils.findRequiredViewAsType(source, R.id.category_menu, "field 'categoryMenu'", LinearLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.webviewSponsor = Utils.findRequiredViewAsType(source, R.id.webview_sponsor, "field 'webviewSponsor'", WebView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // Found once and then cast, so the same view gets both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_video_480p, "field 'btnVideo480p' and method 'onClick'");
    target.btnVideo480p = Utils.castView(view, R.id.btn_video_480p, "field 'btnVideo480p'", Button.class);
    view2131296345 = view;
    // The debouncing listener drops a click that follows another too quickly, and passes the rest
    // to the activity's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video_720p, "field 'btnVideo720p' and method 'onClick'");
    target.btnVideo720p = Utils.castView(view, R.id.btn_video_720p, "field 'btnVideo720p'", Button.class);
    view2131296346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mediaRouteButton = Utils.findRequiredViewAsType(source, R.id.media_route_button, "field 'mediaRouteButton'", MediaRouteButton.class);
    view = Utils.findRequiredView(source, R.id.btn_favorite, "field 'btnFavorite' and method 'onClick'");
    target.btnFavorite = Utils.castView(view, R.id.btn_favorite, "field 'btnFavorite'", Button.class);
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The share button is looked up only for its listener.
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClick'");
    view2131296344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // A second unbind throws rather than clearing views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbind.
    target.categoryMenu = null;
    target.videoView = null;
    target.webviewSponsor = null;
    target.adView = null;
    target.navView = null;
    target.drawerLayout = null;
    target.btnVideo480p = null;
    target.btnVideo720p = null;
    target.mediaRouteButton = null;
    target.btnFavorite = null;

    // Removing each listener drops the view's reference to the anonymous class, which holds the
    // activity.
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296344.setOnClickListener(null);
    view2131296344 = null;
  }
}

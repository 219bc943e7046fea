/*
 * Shows the user's favorite channels in a grid and opens the player for a tapped channel after an
 * interstitial ad step. On each resume, initView reads a '|'-separated list of channel ids and the
 * cached API JSON from shared preferences. It keeps the channels whose id is in that list and
 * binds them to the recycler view with a fresh click listener. A tap stores the chosen channel in
 * channelInfo, and initAdsInterstitial then shows a progress dialog and loads an ad. Whether the
 * ad closes, loads without being ready or fails, VideoPlayerActivity is started with channelInfo
 * after delay milliseconds.
 */
package com.dalvovio.freethaitv.activitys;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.dalvovio.freethaitv.R;
import com.dalvovio.freethaitv.adapters.ChannelRecyclerViewAdapter;
import com.dalvovio.freethaitv.core.MoohyongActivity;
import com.dalvovio.freethaitv.listeners.RecyclerItemClickListener;
import com.dalvovio.freethaitv.models.ApiRespMobileInfo;
import com.dalvovio.freethaitv.views.AutofitRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FavoriteChannelActivity extends MoohyongActivity {

    @BindView(R.id.recy_channel)
    AutofitRecyclerView recyChannel;
    @BindView(R.id.tv_data_not_found)
    TextView tvDataNotFound;

    /**
     * Rebuilt on every initView call that finds at least one favorite.
     */
    private ChannelRecyclerViewAdapter adapter = null;
    /**
     * The channel tapped last; it is read only when the player launches, so a second tap before
     * launch replaces it.
     */
    private ApiRespMobileInfo.ChannelsBean channelInfo;
    private InterstitialAd mInterstitialAd;
    private ProgressDialog progressDialog = null;
    /**
     * Milliseconds each timer waits before starting the player activity.
     */
    private int delay = 300;
    /**
     * The filtered list given to the adapter; tap positions index into it, so it must stay the
     * same list the adapter shows.
     */
    private List<ApiRespMobileInfo.ChannelsBean> favoriteChannels;
    /** The click listener of the last build, dropped when a resume builds the list again. */
    private RecyclerItemClickListener itemClickListener;

    /**
     * The title feature must be requested before setContentView, so the order here matters; views
     * are bound once, while the list itself is built in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_favorite_channel);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Building here rather than in onCreate lets favorites changed on another screen show up
        // when the user comes back.
        initView();
    }

    private void initView() {
        SharedPreferences prefs = getSharedPreferences(getString(R.string.pref_api_resource), MODE_PRIVATE);
        String favoriteData = prefs.getString(getString(R.string.favorite_data_key), "not favorite data!");
        // For example "3|7||3" splits into "3", "7", "" and "3".
        String[] favorites = favoriteData.split("\\|");

        // Used as a set of ids: empty tokens and repeats are skipped, so "3|7||3" gives the keys 3
        // and 7.
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < favorites.length; i++) {
            if (favorites[i].length() > 0 && !map.containsKey(favorites[i])) {
                map.put(favorites[i], favorites[i]);
            }
        }

        // When no JSON is cached, only an alert is shown and the list views keep their current
        // state.
        String json = prefs.getString(getString(R.string.api_mobile_json_key), getString(R.string.data_not_found));
        if (json.equalsIgnoreCase(getString(R.string.data_not_found))) {
            new AlertDialog.Builder(this)
                    .setTitle("ไม่สามารถดาวน์โหลดข้อมูลได้")
                    .setMessage("กรุณาติดต่อหรือประสานงานผู้พัฒนา")
                    .setIcon(R.drawable.app_icon)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            // The whole cached response is parsed again, and the matches keep the response's
            // channel order, not the order of the favorite string.
            ApiRespMobileInfo response = new Gson().fromJson(json, ApiRespMobileInfo.class);
            List<ApiRespMobileInfo.ChannelsBean> channelsBeans = response.getChannels();
            favoriteChannels = new ArrayList<>();
            for (ApiRespMobileInfo.ChannelsBean channelsBean : channelsBeans) {
                if (map.containsKey(channelsBean.getCHANNEL_ID())) {
                    favoriteChannels.add(channelsBean);
                }
            }

            // An empty result, from no favorites or no matching id, shows the not-found text in
            // place of the list.
            if (favoriteChannels.size() > 0) {
                tvDataNotFound.setVisibility(View.GONE);
                recyChannel.setVisibility(View.VISIBLE);
                adapter = new ChannelRecyclerViewAdapter(favoriteChannels, getApplicationContext());
                recyChannel.setHasFixedSize(true);
                recyChannel.setAdapter(adapter);
                // Dropping the previous listener stops repeated resumes from stacking listeners,
                // which would run onItemClick several times per tap.
                if (itemClickListener != null) recyChannel.removeOnItemTouchListener(itemClickListener);
                itemClickListener = new RecyclerItemClickListener(getApplicationContext(), recyChannel, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // The position indexes favoriteChannels, the same list the adapter was
                        // built from.
                        channelInfo = favoriteChannels.get(position);
                        initAdsInterstitial();

                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                });
                recyChannel.addOnItemTouchListener(itemClickListener);
            } else {
                tvDataNotFound.setVisibility(View.VISIBLE);
                recyChannel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each tap creates a new progress dialog and a new ad request.
     */
    private void initAdsInterstitial() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("กำลังโหลดข้อมูล...");
        progressDialog.show();

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest adRequestInter = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequestInter);

        // Each of the three callbacks ends by opening the player, so the user reaches the channel
        // whether the ad is shown, not ready or failed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                progressDialog.dismiss();
                progressDialog.show();

                // The Timer runs its task on a background thread and cancels itself after the one
                // run, so the launch and the dialog dismissal are posted back to the UI thread.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // channelInfo is read when this runs, not when the ad was
                                // requested.
                                startActivity(new Intent(getApplicationContext(), VideoPlayerActivity.class).putExtra(getString(R.string.key_channel_info), channelInfo));
                                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                progressDialog.dismiss();
                            }
                        });
                    }
                }, delay);

            }

            @Override
            public void onAdLoaded() {
                // The dialog is closed so the ad can appear; when it is shown, the player opens
                // later from onAdClosed.
                progressDialog.dismiss();
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    // If the ad reports loaded but is not ready, the same delayed launch is used
                    // as a fallback.
                    progressDialog.show();

                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(getApplicationContext(), VideoPlayerActivity.class).putExtra(getString(R.string.key_channel_info), channelInfo));
                                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                    progressDialog.dismiss();
                                }
                            });
                        }
                    }, delay);

                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The error code is ignored, and the player opens just as if there were no ad.
                progressDialog.dismiss();
                progressDialog.show();

                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(getApplicationContext(), VideoPlayerActivity.class).putExtra(getString(R.string.key_channel_info), channelInfo));
                                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                progressDialog.dismiss();
                            }
                        });
                    }
                }, delay);

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide in the opposite direction to the one used when opening the player.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        finish();
    }
}

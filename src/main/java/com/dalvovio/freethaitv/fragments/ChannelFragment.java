/*
 * Shows the channels of one subcategory as thumbnails in a RecyclerView and opens the video player
 * for a tapped channel after an interstitial ad. newInstance stores the subcategory ID in the
 * arguments and onCreate reads it back. onCreateView then parses the cached API JSON from shared
 * preferences, keeps only channels whose subcategory matches, and hands that list to the adapter.
 * A tap records the channel in channelInfo and calls initAdsInterstitial, whose ad callbacks later
 * read channelInfo to build the player intent. Loaded-but-unshown, closed and failed ads all end
 * in the same delayed launch of VideoPlayerActivity.
 */
package com.dalvovio.freethaitv.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.dalvovio.freethaitv.R;
import com.dalvovio.freethaitv.activitys.VideoPlayerActivity;
import com.dalvovio.freethaitv.adapters.ChannelRecyclerViewAdapter;
import com.dalvovio.freethaitv.listeners.RecyclerItemClickListener;
import com.dalvovio.freethaitv.models.ApiRespMobileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChannelFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the subcategory ID and onCreate reads it back.
     */
    private static final String ARG_SUB_CATEGORY_ID = "channel_infos";

    private String mSubCategoryId;

    @BindView(R.id.recy_channel)
    RecyclerView recyChannel;

    @BindView(R.id.tv_data_not_found)
    TextView tvDataNotFound;

    private ChannelRecyclerViewAdapter adapter = null;

    private InterstitialAd mInterstitialAd;

    private ProgressDialog progressDialog = null;

    /**
     * Channel of the most recent tap; it is set before the ad request and read only when the
     * player is launched, so a second tap before that launch replaces it.
     */
    private ApiRespMobileInfo.ChannelsBean channelInfo;

    /**
     * Channels matching mSubCategoryId; the same list object backs both the adapter and the click
     * listener.
     */
    private List<ApiRespMobileInfo.ChannelsBean> subCategoryChannels;

    /**
     * Milliseconds each ad callback waits before launching the player.
     */
    private int delay = 300;


    /**
     * The framework re-creates fragments through this constructor, so the subcategory ID has to
     * travel in the arguments Bundle set by newInstance, which survives re-creation.
     */
    public ChannelFragment() {
        // Required empty public constructor
    }

    public static ChannelFragment newInstance(String subCategoryId) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SUB_CATEGORY_ID, subCategoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mSubCategoryId stays null and no channel matches.
        if (getArguments() != null) {
            mSubCategoryId = getArguments().getString(ARG_SUB_CATEGORY_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_channel, container, false);
        ButterKnife.bind(this, view);

        // When the key is absent the default is the data_not_found string, so an absent entry and
        // a stored value equal to that string, ignoring case, both take the alert branch below.
        final SharedPreferences mobileInfoPre = getActivity().getSharedPreferences(getString(R.string.pref_api_resource), Context.MODE_PRIVATE);
        String mobileInfoJson = mobileInfoPre.getString(getString(R.string.api_mobile_json_key), getString(R.string.data_not_found));


        if (mobileInfoJson.equalsIgnoreCase(getString(R.string.data_not_found))) {

            // The alert only informs the user; in this branch the list and not-found views keep
            // whatever visibility the layout gives them.
            new AlertDialog.Builder(getActivity())
                    .setTitle("ไม่สามารถดาวน์โหลดข้อมูลได้")
                    .setMessage("กรุณาติดต่อหรือประสานงานผู้พัฒนา")
                    .setIcon(R.drawable.app_icon)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

        } else {

            final Gson gson = new Gson();
            // Gson maps the whole cached response, but only its channel list is used here.
            ApiRespMobileInfo apiRespMobileInfo = gson.fromJson(mobileInfoJson, ApiRespMobileInfo.class);

            List<ApiRespMobileInfo.ChannelsBean> channelsBeans = apiRespMobileInfo.getChannels();

            subCategoryChannels = new ArrayList<>();

            // Matching ignores case: a channel whose subcategory is "ab" is kept when
            // mSubCategoryId is "AB".
            for (ApiRespMobileInfo.ChannelsBean channel : channelsBeans) {
                if (channel.getCHANNEL_SUB_CATEGORY().equalsIgnoreCase(mSubCategoryId))
                    subCategoryChannels.add(channel);
            }

            if (subCategoryChannels.size() > 0) {

                tvDataNotFound.setVisibility(View.GONE);
                recyChannel.setVisibility(View.VISIBLE);

                // The adapter gets subCategoryChannels itself, so click positions index the same
                // list the rows were drawn from.
                adapter = new ChannelRecyclerViewAdapter(subCategoryChannels, getContext());
                // The adapter's items do not change the RecyclerView's own size, which lets it
                // skip relayout of itself when items change.
                recyChannel.setHasFixedSize(true);
                recyChannel.setAdapter(adapter);

                recyChannel.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyChannel, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // position comes from the touch listener and indexes subCategoryChannels,
                        // the same list the adapter draws.
                        channelInfo = subCategoryChannels.get(position);
                        initAdsInterstitial();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }));

            } else {

                tvDataNotFound.setVisibility(View.VISIBLE);
                recyChannel.setVisibility(View.GONE);

            }
        }

        return view;

    }

    /**
     * Shows an indeterminate progress dialog, builds a new InterstitialAd for this tap and loads
     * it; the listener paths that launch VideoPlayerActivity pass channelInfo after delay
     * milliseconds. Each call replaces progressDialog and mInterstitialAd, so the callbacks act on
     * the latest ones.
     */
    private void initAdsInterstitial() {

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("กำลังโหลดข้อมูล...");
        progressDialog.show();

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The dialog is dismissed before the ad is shown; when the ad is shown, the player
                // launch waits for onAdClosed.
                progressDialog.dismiss();
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    // Shown again so the user sees progress during the delay before the player
                    // starts.
                    progressDialog.show();
                    // The Timer fires on a background thread, so the start is posted to the UI
                    // thread, and only while the fragment is still attached.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Cancelling inside the task ends the Timer's background thread after
                            // this single run.
                            timer.cancel();
                            final FragmentActivity activity = getActivity();
                            // getActivity returns null once the fragment is detached, and then
                            // nothing is launched.
                            if (activity == null) return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) return;

                                    startActivity(new Intent(getContext(), VideoPlayerActivity.class)
                                            .putExtra(getString(R.string.key_channel_info), channelInfo));

                                    // overridePendingTransition has to follow startActivity
                                    // directly so the slide animation applies to this transition.
                                    getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                                    progressDialog.dismiss();

                                }
                            });
                        }
                    }, delay);
                }
            }

            @Override
            public void onAdClosed() {
                // Dismissed and shown again so a dialog covers the delay after the ad closes; the
                // launch runnable dismisses it.
                progressDialog.dismiss();

                progressDialog.show();
                // Same delayed, UI-thread launch as in onAdLoaded, with the same detach checks.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        final FragmentActivity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) return;

                                startActivity(new Intent(getContext(), VideoPlayerActivity.class)
                                        .putExtra(getString(R.string.key_channel_info), channelInfo));

                                getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                                progressDialog.dismiss();
                            }
                        });
                    }
                }, delay);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed ad still launches the player through the same delayed path; errorCode
                // is not used.
                progressDialog.dismiss();

                progressDialog.show();
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        final FragmentActivity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) return;

                                startActivity(new Intent(getContext(), VideoPlayerActivity.class)
                                        .putExtra(getString(R.string.key_channel_info), channelInfo));

                                getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                                progressDialog.dismiss();

                            }
                        });
                    }
                }, delay);
            }
        });
    }
}

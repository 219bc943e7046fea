/*
 * Plays one TV channel, passed in the launching intent, in a full-screen video view. The user can
 * switch between the channel's 480 and 720 streams, cast it, mark it as a favorite, open sponsor,
 * share, rating and policy screens, or pick a category, which saves that choice and leaves the
 * screen. Startup runs two separate network chains. regisStreamingToken looks up the public IP,
 * registers a fresh streaming key when the channel demands one, and then calls initView or play;
 * requestToken authenticates when no token is saved and then stamps a view log. initView reads the
 * favorites and the cached channel-list JSON from one preferences file, builds the category row
 * and sponsor view, and schedules play, which runs initVideoPlayer on the UI thread after a delay.
 * The isFirst flag sends later quality changes straight to play, and defaultUrl holds the URL that
 * both the player and the cast session use.
 */
package com.dalvovio.freethaitv.activitys;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.MediaRouteButton;
import android.util.Base64;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.dalvovio.freethaitv.R;
import com.dalvovio.freethaitv.core.MoohyongActivity;
import com.dalvovio.freethaitv.models.ApiRegisTokenRespInfo;
import com.dalvovio.freethaitv.models.ApiReqLogInfo;
import com.dalvovio.freethaitv.models.ApiRespAuthInfo;
import com.dalvovio.freethaitv.models.ApiRespIPInfo;
import com.dalvovio.freethaitv.models.ApiRespLogInfo;
import com.dalvovio.freethaitv.models.ApiRespMobileInfo;
import com.dalvovio.freethaitv.rests.APIClient;
import com.dalvovio.freethaitv.rests.APIInterface;
import com.dalvovio.freethaitv.utils.GenerateKey;
import com.dalvovio.freethaitv.utils.StateUtils;
import com.dalvovio.freethaitv.utils.Utilities;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import pl.droidsonroids.casty.Casty;
import pl.droidsonroids.casty.MediaData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import tcking.github.com.giraffeplayer2.VideoView;

/**
 * Also the listener for the navigation drawer's menu, which initView registers only when the
 * cached data exists.
 */
public class VideoPlayerActivity extends MoohyongActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Loaded once in onCreate, and only when a channel was passed in.
     */
    @BindView(R.id.adView)
    AdView adView;

    /**
     * Horizontal row that initCategoryMenu fills at runtime: the menu button, the sponsor button,
     * then one image per category.
     */
    @BindView(R.id.category_menu)
    LinearLayout categoryMenu;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.nav_view)
    NavigationView navView;
    @BindView(R.id.media_route_button)
    MediaRouteButton mediaRouteButton;

    /**
     * Quality buttons. In portrait a button whose URL is missing is hidden, and the chosen one
     * gets the button_circle_used background.
     */
    @BindView(R.id.btn_video_480p)
    Button btnVideo480p;
    @BindView(R.id.btn_video_720p)
    Button btnVideo720p;

    @BindView(R.id.btn_favorite)
    Button btnFavorite;

    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.webview_sponsor)
    WebView webviewSponsor;

    /**
     * The channel to play, read from the intent extra. When it is null the user only sees the
     * error dialog, and no stream or view log starts.
     */
    private ApiRespMobileInfo.ChannelsBean channelInfo;
    /**
     * Parsed from the cached JSON in initView; it supplies the categories and sponsors.
     */
    private ApiRespMobileInfo responseInfo;
    private APIInterface apiInterface;

    /**
     * Opened in onCreate from pref_api_resource. It holds the auth token, the quality choice and
     * the favorites; initView opens a second handle on the same file.
     */
    private SharedPreferences sharedpreferences;
    /**
     * Replaced on every button click; the favorite dialogs keep using it when the user confirms.
     */
    private SharedPreferences.Editor editor;

    /**
     * Raw favorites string, with each ID preceded by "|". It is reread on each favorite click.
     */
    private String favoriteData;
    private List<ApiRespMobileInfo.SponsorsBean> sponsorsBeans;

    /**
     * Only a copy of the loop index in initCategoryMenu.
     */
    private int position = 0;
    private boolean isFavorite = false;
    /**
     * URL last chosen by initVideoPlayer, with the key suffix when the channel checks tokens.
     * createMediaData casts this same value.
     */
    private String defaultUrl = null;
    /**
     * The API base URL and paths decoded in onCreate from the native getters, used by requestToken
     * and stampLogData.
     */
    private String url = null;
    private String authId = null;
    private String authPath = null;
    private String stampLogPath = null;

    /**
     * Set by regisStreamingToken on each registration; key is the value initVideoPlayer appends as
     * ?key=.
     */
    private String tokenUrl = null;
    private String regisPath = null;
    private String key = null;

    /**
     * True until a quality button is pressed. Registration success then runs the full initView
     * while true, or only play once false.
     */
    private boolean isFirst = true;
    /** Set once a token has just come from authenticate, so a rejected stamp is not retried. */
    private boolean isNewToken = false;

    /**
     * Created in onCreate; initView wires its route button and connect listener.
     */
    private Casty casty;

    /**
     * Each of these returns Base64 text, which callers decode as UTF-8 before use.
     */
    private native String getApiAuthId();
    private native String getApiAuthenticatePath();
    private native String getApiBaseUrl();
    private native String getApiStampLogPath();

    private native String getTokenBaseUrl();
    private native String registerStreamingToken();

    /**
     * Starts both network chains without blocking, so the screen shows while they run.
     * regisStreamingToken is enqueued before sharedpreferences is assigned below. This works
     * because Retrofit on Android delivers callbacks on the main thread, after onCreate has
     * returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_video_player);

        // Binding must follow setContentView, because the @BindView fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        casty = Casty.create(this);

        // The instance is not kept; the category buttons later call StateUtils.saveState directly.
        new StateUtils(getApplicationContext());

        try {
            // A missing extra gives null here, which takes the dialog branch below.
            channelInfo = getIntent().getParcelableExtra(getString(R.string.key_channel_info));

            // Ads and the streaming-key chain start only with a channel. requestToken below still
            // runs either way, but stampLogData returns early without a channel.
            if (channelInfo != null) {
                initAdsBanner();
                regisStreamingToken();
            } else {
                new AlertDialog.Builder(VideoPlayerActivity.this)
                        .setTitle("ไม่สามารถดาวน์โหลดข้อมูลได้")
                        .setMessage("กรุณาติดต่อหรือประสานงานผู้พัฒนา")
                        .setIcon(R.drawable.app_icon)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        } catch (Exception e) {
            // An exception while reading the extra, loading the ad or starting the IP lookup ends
            // here and shows the same dialog as a missing channel.
            e.printStackTrace();

            new AlertDialog.Builder(VideoPlayerActivity.this)
                    .setTitle("ไม่สามารถดาวน์โหลดข้อมูลได้")
                    .setMessage("กรุณาติดต่อหรือประสานงานผู้พัฒนา")
                    .setIcon(R.drawable.app_icon)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        // If any decode or the preferences lookup throws, the empty catch skips requestToken. No
        // view log is stamped and no message is shown.
        try {
            url = new String(Base64.decode(getApiBaseUrl(), Base64.DEFAULT), "UTF-8");
            authId = new String(Base64.decode(getApiAuthId(), Base64.DEFAULT), "UTF-8");
            authPath = new String(Base64.decode(getApiAuthenticatePath(), Base64.DEFAULT), "UTF-8");
            stampLogPath = new String(Base64.decode(getApiStampLogPath(), Base64.DEFAULT), "UTF-8");

            // The same file that initView and the click handlers read, so the token, quality
            // choice and favorites are shared.
            sharedpreferences = getSharedPreferences(getString(R.string.pref_api_resource), Context.MODE_PRIVATE);

            requestToken();
        } catch (Exception e) {

        }

    }

    @OnClick({R.id.btn_video_720p, R.id.btn_video_480p, R.id.btn_favorite, R.id.btn_share})
    public void onClick(View view) {
        // A fresh editor per click. The favorite dialogs write through this field later, when the
        // user confirms.
        editor = sharedpreferences.edit();

        switch (view.getId()) {
            case R.id.btn_video_720p:
                // The choice is persisted, so initVideoPlayer applies it now and on later openings
                // for any channel that has a 720 URL.
                editor.putString(getString(R.string.key_file_state), "720");
                editor.commit();
                // With isFirst false the registration callback calls play, not initView, which
                // would add the category buttons and listeners a second time.
                isFirst = false;

                btnVideo480p.setBackgroundResource(R.drawable.button_circle);
                btnVideo720p.setBackgroundResource(R.drawable.button_circle_used);

                // A new key is registered on every switch, because the stream URL carries the key.
                regisStreamingToken();

                break;

            case R.id.btn_video_480p:
                editor.putString(getString(R.string.key_file_state), "480");
                editor.commit();
                isFirst = false;

                btnVideo480p.setBackgroundResource(R.drawable.button_circle_used);
                btnVideo720p.setBackgroundResource(R.drawable.button_circle);

                // Same path as the 720 button: store the choice, mark the button, register a new
                // key.
                regisStreamingToken();

                break;

            case R.id.btn_favorite:
                // Read at click time; the confirm handlers then build on this copy.
                favoriteData = sharedpreferences.getString(getString(R.string.favorite_data_key), "");

                if (!isFavorite) {
                    new AlertDialog.Builder(VideoPlayerActivity.this)
                            .setTitle("เพิ่มช่องรายการโปรด")
                            .setMessage("คุณต้องการเพิ่มช่องรายการโปรดใช่หรือไม่?")
                            .setIcon(R.drawable.app_icon)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Appending keeps the "|" before each ID. With ID 12 an empty
                                    // string becomes "|12", and adding 34 afterwards gives
                                    // "|12|34".
                                    editor.putString(getString(R.string.favorite_data_key), favoriteData + "|" + channelInfo.getCHANNEL_ID());
                                    editor.commit();

                                    Toast.makeText(getApplicationContext(), "เพิ่มช่องที่ชื่นชอบสำเร็จ", Toast.LENGTH_SHORT).show();

                                    isFavorite = true;
                                    btnFavorite.setBackgroundResource(R.drawable.button_circle_used);

                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    new AlertDialog.Builder(VideoPlayerActivity.this)
                            .setTitle("ลบช่องรายการโปรด")
                            .setMessage("คุณต้องการลบช่องรายการโปรดใช่หรือไม่?")
                            .setIcon(R.drawable.app_icon)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Removal swaps each whole ID between separators for "-" and
                                    // keeps the separators. For example, removing 34 from
                                    // "|12|34|345" gives "|12|-|345". initView then reads "-" as an
                                    // ordinary token.
                                    favoriteData = favoriteData.replaceAll("(?<![^|])" + Pattern.quote(channelInfo.getCHANNEL_ID()) + "(?![^|])", "-");
                                    editor.putString(getString(R.string.favorite_data_key), favoriteData);
                                    editor.commit();

                                    Toast.makeText(getApplicationContext(), "ลบช่องที่ชื่นชอบสำเร็จ", Toast.LENGTH_SHORT).show();

                                    isFavorite = false;
                                    btnFavorite.setBackgroundResource(R.drawable.button_circle);

                                    dialog.dismiss();
                                }
                            }).show();
                }

                break;

            case R.id.btn_share:
                goToShareApp();

                break;

            default:
                break;

        }
    }

    /**
     * Runs once, from the first successful registration. It sets up casting and the favorite
     * state, then, when cached data exists, the drawer, category row, sponsor view and playback,
     * in that order.
     */
    private void initView() {
        casty.setUpMediaRouteButton(mediaRouteButton);
        casty.setOnConnectChangeListener(new Casty.OnConnectChangeListener() {
            @Override
            public void onConnected() {
                try {
                    // createMediaData reads defaultUrl at connect time, so the cast receiver gets
                    // the same URL, key included, as local playback. An encoding failure is only
                    // printed, and nothing is cast.
                    casty.getPlayer().loadMediaAndPlay(createMediaData());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDisconnected() {
            }

        });

        SharedPreferences apiPreferences = getSharedPreferences(getString(R.string.pref_api_resource), Context.MODE_PRIVATE);
        // When the key is missing, the default text becomes the only token parsed below.
        String favoriteId = apiPreferences.getString(getString(R.string.favorite_data_key), "not favorite data!");
        // Splitting "|12|34" gives "", "12" and "34". The loop drops the empty token, and the map
        // acts as a set, so a repeated ID counts once.
        String[] favoriteIds = favoriteId.split("\\|");

        HashMap<String, String> favoriteData = new HashMap<String, String>();

        for (int i = 0; i < favoriteIds.length; i++) {
            if (favoriteIds[i].length() > 0 && !favoriteData.containsKey(favoriteIds[i])) {
                favoriteData.put(favoriteIds[i], favoriteIds[i]);
            }
        }

        if (favoriteData.containsKey(channelInfo.getCHANNEL_ID())) {
            isFavorite = true;
            btnFavorite.setBackgroundResource(R.drawable.button_circle_used);
        }

        // The JSON is read from preferences, not fetched. An absent key returns the data_not_found
        // string, which the comparison below catches.
        String jsonString = apiPreferences.getString(getString(R.string.api_mobile_json_key), getString(R.string.data_not_found));

        if (jsonString.equalsIgnoreCase(getString(R.string.data_not_found))) {
            new AlertDialog.Builder(VideoPlayerActivity.this)
                    .setTitle("ไม่สามารถดาวน์โหลดข้อมูลได้")
                    .setMessage("กรุณาติดต่อหรือประสานงานผู้พัฒนา")
                    .setIcon(R.drawable.app_icon)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            // The drawer listener, categories, sponsor view and playback are set up only in this
            // branch; otherwise the screen keeps just the dialog.
            navView.setNavigationItemSelectedListener(this);

            Gson gson = new Gson();

            responseInfo = gson.fromJson(jsonString, ApiRespMobileInfo.class);

            initCategoryMenu();
            initWebview();

            // Playback is scheduled last, after the menus and sponsor view exist.
            play();
        }
    }

    private void initWebview() {
        sponsorsBeans = responseInfo.getSponsors();

        // Only the first sponsor is used, here and in goToSponserApp. With an empty sponsor list
        // the view stays blank and the sponsor button does nothing.
        if (sponsorsBeans.size() > 0)
            webviewSponsor.loadDataWithBaseURL(null, sponsorsBeans.get(0).getSPONSOR_HTML(), "text/html", "UTF-8", null);
    }

    /**
     * Picks the stream URL in three steps: 480 if present, else 720; a stored choice overrides it
     * when the channel has that URL; then the key is appended. Example: both URLs set, stored
     * "720", IS_CHECK_TOKEN 1 and key k give URL720 + "?key=k"; with no stored choice it would be
     * URL480 + "?key=k". When either URL exists, defaultUrl is rebuilt from the channel's URLs, so
     * repeated switches do not stack suffixes.
     */
    private void initVideoPlayer() {
        int screenOrientation = this.getResources().getConfiguration().orientation;

        // Hiding happens only in portrait; in landscape both buttons keep their current
        // visibility.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (channelInfo.getCHANNEL_URL480() == null || channelInfo.getCHANNEL_URL480().equalsIgnoreCase(""))
                btnVideo480p.setVisibility(View.GONE);

            if (channelInfo.getCHANNEL_URL720() == null || channelInfo.getCHANNEL_URL720().equalsIgnoreCase(""))
                btnVideo720p.setVisibility(View.GONE);
        }

        if (channelInfo.getCHANNEL_URL480() != null && channelInfo.getCHANNEL_URL480().length() > 0) {
            defaultUrl = channelInfo.getCHANNEL_URL480();

            btnVideo480p.setBackgroundResource(R.drawable.button_circle);
        } else {
            if (channelInfo.getCHANNEL_URL720() != null && channelInfo.getCHANNEL_URL720().length() > 0) {
                defaultUrl = channelInfo.getCHANNEL_URL720();

                btnVideo720p.setBackgroundResource(R.drawable.button_circle);
            }
        }

        // A stored "480" or "720" overrides the default above only when this channel has that URL.
        // Otherwise the default plays.
        if(sharedpreferences.getString(getString(R.string.key_file_state), "-").equalsIgnoreCase("480")
                && channelInfo.getCHANNEL_URL480() != null && channelInfo.getCHANNEL_URL480().length() > 0){
            defaultUrl = channelInfo.getCHANNEL_URL480();

            btnVideo480p.setBackgroundResource(R.drawable.button_circle_used);
            btnVideo720p.setBackgroundResource(R.drawable.button_circle);
        }else{
            if(sharedpreferences.getString(getString(R.string.key_file_state), "-").equalsIgnoreCase("720")
                    && channelInfo.getCHANNEL_URL720() != null && channelInfo.getCHANNEL_URL720().length() > 0){
                defaultUrl = channelInfo.getCHANNEL_URL720();

                btnVideo480p.setBackgroundResource(R.drawable.button_circle);
                btnVideo720p.setBackgroundResource(R.drawable.button_circle_used);
            }
        }

        // defaultUrl is still null here only when neither URL was ever found, and then the dialog
        // replaces playback.
        if(defaultUrl != null) {
            if(channelInfo.getIS_CHECK_TOKEN() == 1) {
                defaultUrl = defaultUrl + "?key=" + key;
            }

            // The two branches differ only in the aspect ratio value passed to the player.
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                videoView.setVideoPath(defaultUrl).getPlayer().start();

                videoView.getVideoInfo().setBgColor(getResources().getColor(android.R.color.transparent));
                videoView.getPlayer().aspectRatio(4);
            } else {
                videoView.setVideoPath(defaultUrl).getPlayer().start();

                videoView.getVideoInfo().setBgColor(getResources().getColor(android.R.color.transparent));
                videoView.getPlayer().aspectRatio(3);
            }
        }else{
            new AlertDialog.Builder(VideoPlayerActivity.this)
                    .setTitle("ลิ้งวิดีโอผิดพลาด")
                    .setMessage("กรุณาติดต่อหรือประสานงานผู้พัฒนา")
                    .setIcon(R.drawable.app_icon)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Requests a banner with default targeting; each listener callback is empty, so ad events
     * change nothing on this screen.
     */
    private void initAdsBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }

        });
    }

    /**
     * Fills categoryMenu left to right. Each child has width 0 and weight 1, so they share the row
     * equally; with three categories each of the five buttons gets a fifth. Each call appends, so
     * the row holds one set only because initView runs once.
     */
    private void initCategoryMenu(){
        final List<ApiRespMobileInfo.CategorysBean> categorysBeans = responseInfo.getCategorys();

        final ImageView btnMenu = new ImageView(this);

        // Fixed IDs are 10000 and 10001 for the two fixed buttons, and 1210 plus the index for
        // categories, so the first category is 1210.
        btnMenu.setId(10000);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

        btnMenu.setLayoutParams(layoutParams);

        btnMenu.setImageResource(R.drawable.ic_side_menu);
        btnMenu.setColorFilter(getApplicationContext().getResources().getColor(R.color.Gold));

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        categoryMenu.addView(btnMenu);

        final ImageView btnSponsors = new ImageView(this);

        btnSponsors.setId(10001);

        LinearLayout.LayoutParams layoutSponsorsParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

        btnSponsors.setLayoutParams(layoutSponsorsParams);

        btnSponsors.setImageResource(R.drawable.ic_stars);
        btnSponsors.setColorFilter(getApplicationContext().getResources().getColor(R.color.Gold));

        btnSponsors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSponserApp();
            }
        });

        categoryMenu.addView(btnSponsors);

        for (int i = 0; i < categorysBeans.size(); i++) {
            position = i;

            ImageView btnCategory = new ImageView(this);

            // The category ID travels in the content description, and the click handler reads it
            // back from the view rather than capturing the loop index.
            btnCategory.setContentDescription(categorysBeans.get(position).getCATEGORY_ID());

            btnCategory.setId(i + 1210);

            LinearLayout.LayoutParams layoutCategoryParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

            btnCategory.setLayoutParams(layoutCategoryParams);

            btnCategory.setColorFilter(getApplicationContext().getResources().getColor(R.color.Gold));

            try {
                // The image URL is the decoded API base URL, then the image_path string, then the
                // category's path. The cast thumbnail in createMediaData uses the same
                // pattern.
                Picasso.get()
                        .load(new String(Base64.decode(getApiBaseUrl(), Base64.DEFAULT), "UTF-8") + getResources().getString(R.string.image_path) + categorysBeans.get(i).getCATEGORY_IMAGE_PATH())
                        .error(R.drawable.image_notfound)
                        .placeholder(R.drawable.image_placeholder).into(btnCategory);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

                // On an encoding failure the load still goes through the same placeholder and
                // error images.
                Picasso.get()
                        .load("xxx")
                        .error(R.drawable.image_notfound)
                        .placeholder(R.drawable.image_placeholder).into(btnCategory);
            }

            btnCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The saved category is followed by a back press. That leaves this screen
                    // unless a cast session is connected, in which case only a toast appears.
                    StateUtils.saveState(view.getContentDescription().toString());

                    onBackPressed();
                }
            });

            categoryMenu.addView(btnCategory);
        }
    }

    private void goToSponserApp() {
        if (sponsorsBeans.size() == 0) return;
        String targetUrl = sponsorsBeans.get(0).getSPONSOR_URL();

        if (!targetUrl.startsWith("http://") && !targetUrl.startsWith("https://")) {
            targetUrl = "http://" + targetUrl;

            Intent webIntent = new Intent(getApplicationContext(), WebViewActivity.class).putExtra("url", targetUrl);

            startActivity(webIntent);

            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }else{
            Intent webIntent = new Intent(getApplicationContext(), WebViewActivity.class).putExtra("url", targetUrl);

            startActivity(webIntent);

            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }


    /**
     * Offers a plain-text share through the system chooser, with the app name as subject and a
     * store link as text. Any exception is ignored, so a failed share leaves the screen unchanged.
     */
    private void goToShareApp() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n" + "ขอแนะนำให้คุณใช้แอพพลิเคชั่นนี้" + "\n\n" + "https://play.google.com/store/apps/details?id=" + "com.example.streamapp" + " \n\n");
            startActivity(Intent.createChooser(sharingIntent, "choose one"));
        } catch (Exception e) {

        }
    }

    /**
     * Tries the market: URI first; when no app handles it, ActivityNotFoundException leads to the
     * web store page instead. NO_HISTORY keeps the store screen out of the back stack, and
     * MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task.
     */
    private void goToRatingApp() {
        Uri uri = Uri.parse("market://details?id=com.example.streamapp");

        Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);

        myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        try {
            startActivity(myIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.streamapp")));
        }
    }

    /**
     * Same scheme handling and in-app WebViewActivity as the sponsor link, applied to the
     * url_policy string.
     */
    private void goToPolicy() {
        String policyUrl = getString(R.string.url_policy);

        if (!policyUrl.startsWith("http://") && !policyUrl.startsWith("https://")) {
            policyUrl = "http://" + policyUrl;

            Intent webIntent = new Intent(getApplicationContext(), WebViewActivity.class).putExtra("url", policyUrl);

            startActivity(webIntent);

            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }else{
            Intent webIntent = new Intent(getApplicationContext(), WebViewActivity.class).putExtra("url", policyUrl);

            startActivity(webIntent);

            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
    }

    private void goToOtherApp() {
        String otherAppUrl = getString(R.string.url_other_app);

        if (!otherAppUrl.startsWith("http://") && !otherAppUrl.startsWith("https://")){
            otherAppUrl = "https://" + otherAppUrl;

            Uri webpage = Uri.parse(otherAppUrl);

            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);

            startActivity(intent);
        }else{
            Uri uri = Uri.parse(otherAppUrl);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            startActivity(intent);
        }
    }

    /**
     * Timer runs its task on a background thread, so the player is touched only through
     * runOnUiThread. Every playback start, first or after a quality change, waits 500 ms. The
     * timer ends its thread after its one run, and a player that is being left is not started.
     */
    private void play() {
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                t.cancel();
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (isFinishing()) return;
                        initVideoPlayer();
                    }
                });
            }
        }, 500);
    }

    /**
     * Authenticates only when no token is saved; otherwise it stamps the view log with the saved
     * token at once. On a failed call it only cancels, with no retry and no message.
     */
    private void requestToken() {
        String auth_token = sharedpreferences.getString(getString(R.string.api_authen_token), "");

        if (auth_token ==  null || auth_token.equalsIgnoreCase("")) {
            // The client is rebuilt on the decoded base URL each time; stampLogData does the same.
            apiInterface = APIClient.getClient(url).create(APIInterface.class);

            Call<ApiRespAuthInfo> call = apiInterface.authenticate(authPath, "Basic " + authId);

            call.enqueue(new Callback<ApiRespAuthInfo>() {
                @Override
                public void onResponse(Call<ApiRespAuthInfo> call, Response<ApiRespAuthInfo> response) {
                    if (response.code() == 200) {
                        ApiRespAuthInfo respAuthenInfo = response.body();

                        SharedPreferences.Editor editor = sharedpreferences.edit();

                        // The token is saved before stamping, so the next opening of this screen
                        // reuses it.
                        editor.putString(getString(R.string.api_authen_token), respAuthenInfo.getToken());
                        editor.commit();

                        // Set before stamping, so stampLogData's rejection branch sees it and does
                        // not call requestToken again.
                        isNewToken = true;
                        // A 200 whose body has no token clears the stored key and skips the stamp,
                        // because putString with null removes the entry.
                        if (respAuthenInfo.getToken() != null)
                            stampLogData(respAuthenInfo.getToken());
                    }
                }

                @Override
                public void onFailure(Call<ApiRespAuthInfo> call, Throwable t) {
                    call.cancel();
                }
            });
        } else{
            stampLogData(auth_token);
        }
    }

    //post stamp log data
    private void stampLogData(final String token) {
        // The view log goes out for every opening with a channel, whether the token was saved or
        // just issued.
        apiInterface = APIClient.getClient(url).create(APIInterface.class);

        // The log entry pairs the device name with the current channel ID, so without a channel
        // no stamp is sent.
        if (channelInfo == null) return;
        ApiReqLogInfo apiLogInfo = new ApiReqLogInfo(Utilities.getDeviceName(), channelInfo.getCHANNEL_ID());
        Call<ApiRespLogInfo> call = apiInterface.stampLog(stampLogPath, token, apiLogInfo);

        call.enqueue(new Callback<ApiRespLogInfo>() {
            @Override
            public void onResponse(Call<ApiRespLogInfo> call, Response<ApiRespLogInfo> response) {
                if (response.code() == 200) {
                    // On 200 the token is written back, so a token the server accepts stays saved.
                    SharedPreferences.Editor editor = sharedpreferences.edit();

                    editor.putString(getString(R.string.api_authen_token), token);
                    editor.commit();

                } else{
                    // the stored token was rejected, so drop it and authenticate again
                    SharedPreferences.Editor editor = sharedpreferences.edit();

                    // With the key removed, getString returns "" and requestToken authenticates
                    // anew, once: a token that has just been issued is not retried.
                    editor.putString(getString(R.string.api_authen_token), null);
                    editor.commit();

                    if (!isNewToken)
                        requestToken();
                }
            }

            @Override
            public void onFailure(Call<ApiRespLogInfo> call, Throwable t) {
                call.cancel();
            }
        });

    }

    /**
     * First step of playback: it looks up the public IP with a client built just for that.
     * Token-checking channels then register a fresh key; others go on at once. On success isFirst
     * chooses between the full initView and play alone. Every failure path ends in a dialog, and
     * nothing plays.
     */
    private void regisStreamingToken(){

        // Retrofit tries converters in the order they are added, so Gson is offered each response
        // before the scalars converter.
        Retrofit pubIpRetrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.public_ip_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        APIInterface service = pubIpRetrofit.create(APIInterface.class);

        Call<ApiRespIPInfo> call = service.getPublicIp();

        call.enqueue(new Callback<ApiRespIPInfo>() {
            @Override
            public void onResponse(Call<ApiRespIPInfo> call, Response<ApiRespIPInfo> response) {
                // A non-2xx answer from the IP lookup gets the same dialog as a transport failure.
                if (response.isSuccessful()) {
                    ApiRespIPInfo respIPInfo = response.body();

                    // Only channels with IS_CHECK_TOKEN 1 register a key; the same flag makes
                    // initVideoPlayer append it to the URL.
                    if(channelInfo.getIS_CHECK_TOKEN() == 1) {
                        try {
                            // The token base URL and path template are decoded again on every
                            // registration.
                            tokenUrl = new String(Base64.decode(getTokenBaseUrl(), Base64.DEFAULT), "UTF-8");
                            regisPath = new String(Base64.decode(registerStreamingToken(), Base64.DEFAULT), "UTF-8");
                            // A new key on every call. It is kept in the field because
                            // initVideoPlayer reads it when the delayed playback starts.
                            key = GenerateKey.getUniqueId(0);

                            // String.replace swaps every literal {cip} for the public IP and every
                            // {token} for the new key.
                            regisPath = regisPath.replace("{cip}", respIPInfo.getIp());
                            regisPath = regisPath.replace("{token}", key);

                            System.out.println(tokenUrl);

                            Retrofit tokenCheckRetrofit = new Retrofit.Builder()
                                    .baseUrl(tokenUrl)
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .addConverterFactory(ScalarsConverterFactory.create())
                                    .build();

                            APIInterface tokenCheckService = tokenCheckRetrofit.create(APIInterface.class);

                            Call<ApiRegisTokenRespInfo> call2 = tokenCheckService.registerStreamingToken(regisPath);

                            call2.enqueue(new Callback<ApiRegisTokenRespInfo>() {
                                @Override
                                public void onResponse(Call<ApiRegisTokenRespInfo> call2, Response<ApiRegisTokenRespInfo> response) {

                                    System.out.println("http code: "+response.code());
                                    System.out.println("http response: "+(response.body() != null ? response.body().getResult() : null));

                                    // Only 200 counts as success; any other code, including other
                                    // 2xx codes, shows the dialog.
                                    if (response.code() == 200) {
                                        System.out.println("register streaming token success!");

                                        // The first registration builds the whole screen; later
                                        // ones, from quality switches, only restart playback.
                                        if (isFirst) {
                                            initView();
                                        } else {
                                            play();
                                        }

                                    }else{
                                        new AlertDialog.Builder(VideoPlayerActivity.this)
                                                .setTitle("ไม่สามารถรับชมได้")
                                                .setMessage("กรุณาติดต่อหรือประสานงานผู้พัฒนา")
                                                .setIcon(R.drawable.app_icon)
                                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .show();
                                    }

                                }

                                @Override
                                public void onFailure(Call<ApiRegisTokenRespInfo> call2, Throwable t) {
                                    call2.cancel();

                                    new AlertDialog.Builder(VideoPlayerActivity.this)
                                            .setTitle("ไม่สามารถดาวน์โหลดข้อมูลได้")
                                            .setMessage("กรุณาติดต่อหรือประสานงานผู้พัฒนา")
                                            .setIcon(R.drawable.app_icon)
                                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            });
                        } catch (Exception e) {
                            // Any exception in this block, including Retrofit rejecting tokenUrl
                            // as a base URL, is printed and gets the failure dialog.
                            e.printStackTrace();
                            onFailure(call, e);
                        }

                    }else{
                        // Channels without token checking skip registration, but playback still
                        // waits for the IP lookup to succeed.
                        if (isFirst) {
                            initView();
                        } else {
                            play();
                        }
                    }

                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<ApiRespIPInfo> call, Throwable t) {
                call.cancel();

                new AlertDialog.Builder(VideoPlayerActivity.this)
                        .setTitle("ไม่สามารถดาวน์โหลดข้อมูลได้")
                        .setMessage("กรุณาติดต่อหรือประสานงานผู้พัฒนา")
                        .setIcon(R.drawable.app_icon)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

    }

    /**
     * While a cast session is connected, back only shows a toast, so the screen that supplies the
     * cast media stays open. The category buttons rely on this method too.
     */
    @Override
    public void onBackPressed() {
        if(casty.isConnected()){
            Toast.makeText(getApplicationContext(), "กรุณาหยุดการเชื่อมต่อ Chromecast", Toast.LENGTH_SHORT).show();
        }else {
            super.onBackPressed();

            // The transition is set right after the call that ends the activity, where Android
            // applies it to the exit.
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            this.finish();
        }
    }

    /**
     * Handles the four drawer items and ignores any other ID; the drawer closes in every case, and
     * returning true marks the selection as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_rating) {
            goToRatingApp();
        } else if (id == R.id.nav_app_other) {
            goToOtherApp();
        } else if (id == R.id.nav_share_app) {
            goToShareApp();
        } else if (id == R.id.nav_policy) {
            goToPolicy();
        }

        // Looked up by the same ID that drawerLayout is bound to, so this is the same view.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        drawer.closeDrawer(Gravity.START);

        return true;
    }

    /**
     * Builds the cast media from defaultUrl at call time, typed as an M3U playlist, with stream
     * and media types passed as raw ints. Title and subtitle come from the channel, and the photo
     * URL follows the same base-plus-image_path pattern as the category images. The declared
     * exception comes from the UTF-8 decode.
     */
    private MediaData createMediaData() throws UnsupportedEncodingException {
        return new MediaData.Builder(defaultUrl)
                .setStreamType(1)
                .setContentType("application/x-mpegurl")
                .setMediaType(0)
                .setTitle(channelInfo.getCHANNEL_NAME())
                .setSubtitle(channelInfo.getCHANNEL_DESC())
                .addPhotoUrl(new String(Base64.decode(getApiBaseUrl(), Base64.DEFAULT), "UTF-8")
                        + getResources().getString(R.string.image_path)
                        + channelInfo.getCHANNEL_IMAGE_PATH())
                .build();
    }
}

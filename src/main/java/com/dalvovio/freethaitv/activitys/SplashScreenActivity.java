/*
 * Runs the app's start-up sequence: after fullscreen setup and registration with the cast and
 * push-messaging services, it decodes endpoint strings from native methods and, when online,
 * checks the server's app version against the app_version resource. A matching version leads to
 * requestToken, which reuses a token kept in shared preferences or obtains one from the
 * authenticate endpoint, then passes it to requestMobileData. A 200 from that call is stored as
 * JSON and MainActivity opens. Each request is an asynchronous Retrofit callback that starts the
 * next one, and the fields set in onCreate must exist before any of them runs.
 */
package com.dalvovio.freethaitv.activitys;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.cast.framework.CastContext;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.dalvovio.freethaitv.R;
import com.dalvovio.freethaitv.core.MoohyongActivity;
import com.dalvovio.freethaitv.models.ApiRespAuthInfo;
import com.dalvovio.freethaitv.models.ApiRespMobileInfo;
import com.dalvovio.freethaitv.models.ApiRespVersionInfo;
import com.dalvovio.freethaitv.rests.APIClient;
import com.dalvovio.freethaitv.rests.APIInterface;
import com.dalvovio.freethaitv.utils.StateUtils;
import com.dalvovio.freethaitv.utils.Utilities;

import java.io.UnsupportedEncodingException;

import pl.droidsonroids.casty.Casty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends MoohyongActivity {

    /**
     * Bound by ButterKnife.bind in onCreate; shown while the token or mobile-data requests run and
     * hidden on their failures.
     */
    @BindView(R.id.progressBar) ProgressBar progressBar;

    /**
     * Holds the auth token and the mobile-data JSON; assigned in onCreate only after every
     * endpoint string decodes, so the request methods depend on that step.
     */
    private SharedPreferences sharedpreferences;
    private APIInterface apiInterface;

    /**
     * Decoded base address that every Retrofit client in this class is built from.
     */
    private String url = null;
    /**
     * Decoded credential sent after "Basic " in the authenticate header.
     */
    private String authId = null;
    private String authPath = null;
    private String mobileDataPath = null;
    private String versionPath = null;
    /** Set once a token has just come from authenticate, so its rejection is not retried. */
    private boolean isNewToken = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android rejects the feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        // Binding needs the layout set first, so the bound views exist.
        ButterKnife.bind(this);

        CastContext.getSharedInstance(this);
        Casty.configure(getString(R.string.app_id));

        FirebaseMessaging.getInstance().subscribeToTopic("FreeThaiTv");

        new StateUtils(this.getApplicationContext());

        try {
            // API endpoints are stored Base64-encoded in the native library
            url = new String(Base64.decode(getApiBaseUrl(), Base64.DEFAULT), "UTF-8");
            authId = new String(Base64.decode(getApiAuthId(), Base64.DEFAULT), "UTF-8");
            authPath = new String(Base64.decode(getApiAuthenticatePath(), Base64.DEFAULT), "UTF-8");
            mobileDataPath = new String(Base64.decode(getApiMobileDataPath(), Base64.DEFAULT), "UTF-8");
            versionPath = new String(Base64.decode(getAppVersionPath(), Base64.DEFAULT), "UTF-8");
            sharedpreferences = getSharedPreferences(getString(R.string.pref_api_resource), Context.MODE_PRIVATE);

            // Without a connection nothing is requested; the dialog only dismisses, so the splash
            // stays with no retry.
            if(Utilities.isConnected(getApplicationContext())) {
                applicationVersion();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("ไม่มีการเชื่อมต่ออินเตอร์เน็ต")
                        .setMessage("คุณไม่มีการเชื่อมต่ออินเทอร์เน็ต กรุณาเชื่อมต่อเพิ่อใช้งาน")
                        .setIcon(R.drawable.app_icon)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Same dialog text as showErrorDialog, built inline here.
            new AlertDialog.Builder(this)
                    .setTitle("ไม่สามารถดาวน์โหลดข้อมูลได้")
                    .setMessage("กรุณาติดต่อหรือประสานงานผู้พัฒนา")
                    .setIcon(R.drawable.app_icon)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Fetches the server's version number and either continues to the token step or blocks with an
     * update prompt.
     */
    private void applicationVersion() {
        apiInterface = APIClient.getClient(url).create(APIInterface.class);
        Call<ApiRespVersionInfo> call = apiInterface.getAppVersion(versionPath);
        call.enqueue(new Callback<ApiRespVersionInfo>() {
            @Override
            public void onResponse(Call<ApiRespVersionInfo>call, Response<ApiRespVersionInfo> response) {
                if(response.isSuccessful()) {
                    ApiRespVersionInfo data = response.body();
                    // The app_version string resource is parsed as an int; for example "12"
                    // against a server version of 12 continues, and 13 shows the update dialog.
                    int appVersion = Integer.parseInt(getString(R.string.app_version));

                    // Any mismatch, higher or lower, leads to the update dialog, whose only button
                    // opens the store.
                    if (data.getVersion() == appVersion) {
                        refeshData();
                    } else {
                        new AlertDialog.Builder(SplashScreenActivity.this)
                                .setTitle("แอปพลิเคชั่นอัพเดท")
                                .setMessage("กรุณากดปุ่มอัพเดทเพื่อทำการดาว์โหลดเวอร์ชั่นใหม่")
                                .setIcon(R.drawable.app_icon)
                                .setPositiveButton("๊อัพเดท",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                goToUpdateApp();
                                                dialog.dismiss();
                                            }
                                        }).show();
                    }
                }else {
                    showErrorDialog();
                }
            }

            @Override
            public void onFailure(Call<ApiRespVersionInfo>call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Cancels the failed call before the error dialog is shown.
                call.cancel();
                showErrorDialog();
            }
        });
    }

    /**
     * Only delegates to requestToken.
     */
    private void refeshData() {
        requestToken();
    }

    private void requestToken() {
        // The "" default means a missing or removed key reads as empty, which triggers a fresh
        // authentication.
        String token = sharedpreferences.getString(getString(R.string.api_authen_token), "");
        // A non-empty stored token skips authentication; if the server rejects it,
        // requestMobileData clears it and comes back here.
        if(token != null && !token.equalsIgnoreCase("")) {
            System.out.println("old token");
            requestMobileData(token);

        } else {
            System.out.println("new token");
            progressBar.setVisibility(View.VISIBLE);

            apiInterface = APIClient.getClient(url).create(APIInterface.class);
            // The header carries the decoded authId, not the Base64 text returned by the native
            // method.
            Call<ApiRespAuthInfo> call = apiInterface.authenticate(authPath, "Basic " + authId);
            call.enqueue(new Callback<ApiRespAuthInfo>() {
                @Override
                public void onResponse(Call<ApiRespAuthInfo>call, Response<ApiRespAuthInfo> response) {
                    if(response.code() == 200) {
                        ApiRespAuthInfo token = response.body();

                        // The token is stored before the mobile-data call proves it valid; commit
                        // writes synchronously.
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(getString(R.string.api_authen_token), token.getToken());
                        editor.commit();

                        // Set before requestMobileData runs, so a rejection of this token shows
                        // the error instead of authenticating again.
                        isNewToken = true;
                        if (token.getToken() != null)
                            requestMobileData(token.getToken());
                        else {
                            showErrorDialog();
                        }
                    } else {
                        showErrorDialog();
                    }

                }

                @Override
                public void onFailure(Call<ApiRespAuthInfo>call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    call.cancel();

                    showErrorDialog();
                }
            });
        }
    }

    /**
     * On 200 the data and token are persisted and MainActivity opens. Any other code is treated as
     * a rejected token: it is dropped, and requestToken authenticates and calls this method again,
     * once; a token that has just been issued gets the error dialog instead.
     */
    private void requestMobileData(String token) {
        // Shown here too because a stored token reaches this method without passing through the
        // authentication branch.
        progressBar.setVisibility(View.VISIBLE);

        apiInterface = APIClient.getClient(url).create(APIInterface.class);
        // The token is sent as given, with no scheme prefix.
        Call<ApiRespMobileInfo> call = apiInterface.getMobileApi(mobileDataPath, token);
        call.enqueue(new Callback<ApiRespMobileInfo>() {
            @Override
            public void onResponse(Call<ApiRespMobileInfo>call, Response<ApiRespMobileInfo> response) {
                if(response.code() == 200) {
                    ApiRespMobileInfo jsonResp = response.body();

                    // The whole response is serialized with Gson under api_mobile_json_key, and
                    // the token that worked is written again beside it.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    Gson gson = new Gson();
                    editor.putString(getString(R.string.api_mobile_json_key), gson.toJson(jsonResp));
                    editor.putString(getString(R.string.api_authen_token), token);
                    editor.commit();

                    // A background thread waits 1000 ms so the splash stays visible about a second
                    // before MainActivity replaces it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try
                            {
                                Thread.sleep(1000);
                            }
                            catch (InterruptedException e) {}

                            StateUtils.saveState("");

                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(i);
                            // The transition has to follow startActivity to apply to that launch.
                            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                            finish();
                        }
                    }).start();
                } else {
                    // clear old token
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    // Putting null removes the key, so the next requestToken reads "" and
                    // authenticates.
                    editor.putString(getString(R.string.api_authen_token), null);
                    editor.commit();

                    if (isNewToken) {
                        progressBar.setVisibility(View.GONE);
                        showErrorDialog();
                    } else {
                        // Only a stored token reaches here, since isNewToken is still false; the
                        // new token then gets one attempt.
                        requestToken();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiRespMobileInfo>call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                call.cancel();

                showErrorDialog();
            }
        });
    }

    /**
     * Shared failure dialog; it only dismisses and does not retry, leaving the splash on screen.
     */
    private void showErrorDialog() {
        new AlertDialog.Builder(this)
            .setTitle("ไม่สามารถดาวน์โหลดข้อมูลได้")
            .setMessage("กรุณาติดต่อหรือประสานงานผู้พัฒนา")
            .setIcon(R.drawable.app_icon)
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
    }

    /**
     * Opens the store listing for a fixed package id through the market: scheme, falling back to
     * the web listing when no app handles that scheme.
     */
    private void goToUpdateApp() {
        String appPackageName = "com.wondersoft.besttvonline";
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack; NEW_DOCUMENT with MULTIPLE_TASK
        // opens it in a task of its own.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Each native method returns Base64 text that onCreate decodes as UTF-8.
     */
    private native String getApiBaseUrl();
    private native String getApiAuthId();
    private native String getApiAuthenticatePath();
    private native String getApiMobileDataPath();
    private native String getAppVersionPath();

    static {
        // Loaded when the class initializes, before onCreate can call any native method.
        System.loadLibrary("native-lib");
    }
}

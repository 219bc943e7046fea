/*
 * Builds the main screen from the mobile data JSON cached in shared preferences. onCreate parses
 * that JSON once into responseInfo, attaches an empty pager adapter to the tabs and fills the
 * category bar. After that, onResume and the category buttons both go through showCategory, which
 * filters the subcategories by category ID and hands them to the adapter. StateUtils carries the
 * chosen category ID between screens: a category button saves it, and onResume reads it back. When
 * no JSON is cached, only a dialog is shown, responseInfo and pagerAdapter stay null, and onResume
 * skips the refresh.
 */
package com.dalvovio.freethaitv.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dalvovio.freethaitv.R;
import com.dalvovio.freethaitv.adapters.SubCategoryPagerAdapter;
import com.dalvovio.freethaitv.core.MoohyongActivity;
import com.dalvovio.freethaitv.models.ApiRespMobileInfo;
import com.dalvovio.freethaitv.utils.StateUtils;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: a bar with one button per category and one into the favorites, and the chosen
 * category's subcategories as tabs, each a ChannelFragment. The category comes from StateUtils on
 * every resume, so the player's category buttons pick what shows when this screen comes back.
 */
public class MainActivity extends MoohyongActivity {

    @BindView(R.id.category_menu)
    LinearLayout categoryMenu;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private ApiRespMobileInfo responseInfo;
    private SubCategoryPagerAdapter pagerAdapter;

    /**
     * Native method; its result is Base64-decoded as UTF-8 and used as the prefix of every
     * category image URL.
     */
    private native String getApiBaseUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order
        // cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Fills the @BindView fields through MainActivity_ViewBinding, so it must run after
        // setContentView has created those views.
        ButterKnife.bind(this);

        // The instance is dropped, and StateUtils is used below only through static methods; the
        // constructor runs for its effect alone.
        new StateUtils(getApplicationContext());

        SharedPreferences prefs = getSharedPreferences(getString(R.string.pref_api_resource), Context.MODE_PRIVATE);
        // The data_not_found string doubles as the default, so a missing key and a cached value
        // equal to it (ignoring case) both lead to the dialog.
        String json = prefs.getString(getString(R.string.api_mobile_json_key), getString(R.string.data_not_found));

        if (json.equalsIgnoreCase(getString(R.string.data_not_found))) {
            new AlertDialog.Builder(this)
                    .setTitle("ไม่สามารถดาวน์โหลดข้อมูลได้")
                    .setMessage("กรุณาติดต่อหรือประสานงานผู้พัฒนา")
                    .setIcon(R.drawable.app_icon)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            responseInfo = new Gson().fromJson(json, ApiRespMobileInfo.class);

            // Starts with no pages; onResume, which always follows onCreate, fills it through
            // showCategory.
            pagerAdapter = new SubCategoryPagerAdapter(getSupportFragmentManager(), new ArrayList<ApiRespMobileInfo.SubcategorysBean>());
            viewPager.setAdapter(pagerAdapter);
            // TabLayout rebuilds its tabs from the adapter's page titles whenever the adapter
            // reports a change, so refreshing the adapter also redraws the tabs.
            tabLayout.setupWithViewPager(viewPager);

            initCategoryMenu();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (responseInfo != null) {
            // An empty state, as the splash saves it, means the first category.
            String state = StateUtils.getState();
            // With categories "1" and "2" and an empty state, state becomes "1". With no
            // categories, state stays empty and showCategory keeps only subcategories whose
            // CATEGORY_ID is empty.
            if (state.equalsIgnoreCase("") && responseInfo.getCategorys().size() > 0) {
                state = responseInfo.getCategorys().get(0).getCATEGORY_ID();
            }
            showCategory(state);
        }
    }

    /**
     * Built as the player builds its bar: the category ID travels in the content description.
     */
    private void initCategoryMenu() {
        // Adds one button per category, in list order, and then the favorites button last. The bar
        // therefore holds the number of categories plus one buttons.
        for (ApiRespMobileInfo.CategorysBean category : responseInfo.getCategorys()) {
            ImageView btnCategory = newMenuButton();
            // The click listener reads the ID back from here, and the tests find buttons by it.
            btnCategory.setContentDescription(category.getCATEGORY_ID());

            try {
                // The URL is the decoded base, then image_path, then the category's path, joined
                // with no separator added. The placeholder shows while loading and the error
                // drawable shows on failure.
                Picasso.get()
                        .load(new String(Base64.decode(getApiBaseUrl(), Base64.DEFAULT), "UTF-8") + getResources().getString(R.string.image_path) + category.getCATEGORY_IMAGE_PATH())
                        .error(R.drawable.image_notfound)
                        .placeholder(R.drawable.image_placeholder).into(btnCategory);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            btnCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saved before showing, so the choice is still picked when onResume runs after
                    // a trip to another screen.
                    StateUtils.saveState(view.getContentDescription().toString());
                    showCategory(view.getContentDescription().toString());
                }
            });
            categoryMenu.addView(btnCategory);
        }

        ImageView btnFavorite = newMenuButton();
        btnFavorite.setImageResource(R.drawable.ic_favorite);
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), FavoriteChannelActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        categoryMenu.addView(btnFavorite);
    }

    private ImageView newMenuButton() {
        ImageView button = new ImageView(this);
        // Zero width with weight 1 splits the bar evenly; three categories plus favorites give
        // four buttons of a quarter each.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        return button;
    }

    /**
     * Builds a new list on every call, keeping the server's order and matching IDs without regard
     * to case; "2" keeps exactly the subcategories whose CATEGORY_ID is "2".
     */
    private void showCategory(String categoryId) {
        List<ApiRespMobileInfo.SubcategorysBean> subcategorys = new ArrayList<>();
        for (ApiRespMobileInfo.SubcategorysBean subcategory : responseInfo.getSubcategorys()) {
            if (subcategory.getCATEGORY_ID().equalsIgnoreCase(categoryId))
                subcategorys.add(subcategory);
        }
        pagerAdapter.refresh(subcategorys);
    }
}

/*
 * Supplies a ViewPager with one ChannelFragment page per subcategory, titled by the subcategory
 * name and built from its ID. refresh swaps in a new list and notifies the pager. Because
 * getItemPosition returns POSITION_NONE for every page, each existing page is dropped and
 * recreated from the new list on that notify.
 */
package com.dalvovio.freethaitv.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalvovio.freethaitv.fragments.ChannelFragment;
import com.dalvovio.freethaitv.models.ApiRespMobileInfo;

import java.util.List;

public class SubCategoryPagerAdapter extends FragmentStatePagerAdapter {

    private List<ApiRespMobileInfo.SubcategorysBean> subcategorysBeans = null;

    /**
     * This constructor leaves the list null, so refresh must run before the pager asks for
     * getCount.
     */
    public SubCategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public SubCategoryPagerAdapter(FragmentManager fm, List<ApiRespMobileInfo.SubcategorysBean> subcategorysBeans) {
        super(fm);
        this.subcategorysBeans = subcategorysBeans;
    }

    public void refresh(List<ApiRespMobileInfo.SubcategorysBean> subcategorysBeans) {
        this.subcategorysBeans = subcategorysBeans;
        this.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {

        // Each page gets a new fragment that carries only the subcategory ID; the fragment finds
        // its own channels.
        return ChannelFragment.newInstance(subcategorysBeans.get(position).getSUB_CATEGORY_ID());
    }

    @Override
    public int getCount() {
        return subcategorysBeans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return subcategorysBeans.get(position).getSUB_CATEGORY_NAME();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

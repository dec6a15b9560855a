/*
 * Feeds a ViewPager with one SlideFragment for each slider entry of an AppInfoModel; replacing the
 * model rebuilds every page.
 */
package com.zalvanor.activity.home;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalvanor.models.AppInfoModel;

public class AutoScrollPagerAdapter extends FragmentStatePagerAdapter {
    private AppInfoModel appInfoModel;
    private ViewPager viewPager;

    public AutoScrollPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, AppInfoModel appInfoModel) {
        super(fragmentManager);
        this.viewPager = viewPager;
        this.appInfoModel = appInfoModel;
    }

    /**
     * A null slider list yields zero pages, so getItem is never asked for an index.
     */
    public int getCount() {
        if (this.appInfoModel.getSlider() != null) {
            return this.appInfoModel.getSlider().size();
        }
        return 0;
    }

    public Fragment getItem(int i) {
        // Pages are numbered from 1, so index 0 builds SlideFragment number 1 with the first
        // slider entry.
        return SlideFragment.newInstance(i + 1, this.appInfoModel.getSlider().get(i));
    }

    public void setAppInfoModel(AppInfoModel appInfoModel) {
        this.appInfoModel = appInfoModel;
        notifyDataSetChanged();
    }

    public int getItemPosition(@NonNull Object obj) {
        // POSITION_NONE makes the pager drop and recreate every fragment on notifyDataSetChanged,
        // so a new model shows at once instead of stale pages.
        return POSITION_NONE;
    }
}

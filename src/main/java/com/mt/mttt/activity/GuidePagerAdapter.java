/*
 * Pager adapter serving a fixed list of prebuilt guide page views, using each view itself as the
 * page key.
 */
package com.mt.mttt.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class GuidePagerAdapter extends PagerAdapter {
    
    final GuideFragment guideActivity;

    public GuidePagerAdapter(GuideFragment fragment, ArrayList views) {
        guideActivity = fragment;
        this.views = views;
    }

    /**
     * Java runs this initializer before the constructor body, so the null never overwrites the
     * list passed in.
     */
    ArrayList<View> views = null;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity match works because instantiateItem returns the view itself as the key.
        return arg0 == arg1;
    }
}

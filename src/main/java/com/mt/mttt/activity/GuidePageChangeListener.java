/*
 * Keeps the guide's indicator dots in step with the selected page and dismisses the guide when the
 * user keeps pulling past the last page; pageIndex counts consecutive at-rest scroll callbacks
 * there.
 */
package com.mt.mttt.activity;

import android.support.v4.view.ViewPager;

import com.mt.ikq.mttt.R;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    
    private int pageIndex = 0;
    
    final GuideFragment guideActivity;

    GuidePageChangeListener(GuideFragment activity) {
        guideActivity = activity;
    }

    @Override
    public void onPageSelected(int arg0) {
        // 设置底部小点选中状态
        for (int i = 0; i < guideActivity.dotViews.length; i++) {
            // The selected dot ends white and every other dot black.
            guideActivity.dotViews[arg0].setBackgroundResource(R.drawable.guide_dot_white);
            if (arg0 != i) {
                guideActivity.dotViews[i].setBackgroundResource(R.drawable.guide_dot_black);
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (arg0 == guideActivity.pageCount - 1) {
            if (arg1 == 0f && arg2 == 0) {
                // With pageCount 4, at-rest callbacks on page 3 raise pageIndex from 0 to 5; the
                // sixth in a row sees 5 > 4 and calls dismissGuide, as does each later one until
                // the count resets.
                if (pageIndex > guideActivity.pageCount) {
                    guideActivity.dismissGuide();
                }
                pageIndex++;
            } else {
                // Any nonzero offset, or any other page, restarts the count.
                pageIndex = 0;
            }           
        } else {
            pageIndex = 0;
        }    
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}

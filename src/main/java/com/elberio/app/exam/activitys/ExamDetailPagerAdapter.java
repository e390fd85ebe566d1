package com.elberio.app.exam.activitys;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 考试详情的页面: the activity's fragments, in the order of its tabs.
 */
class ExamDetailPagerAdapter extends FragmentPagerAdapter {

    private final ExamDetailActivity activity;

    ExamDetailPagerAdapter(ExamDetailActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }
}

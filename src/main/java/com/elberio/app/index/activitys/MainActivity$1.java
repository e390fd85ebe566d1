/*
 * Tab-selection listener that MainActivity installs on its bottom bar. Selecting tab 0, 1 or 2
 * resets the status bar font color, and selecting tab 1 also posts an event string.
 */
package com.elberio.app.index.activitys;

import utils.DbManagerHolder;

import com.flyco.tablayout.listener.OnTabSelectListener;

class MainActivity$1 implements OnTabSelectListener {

    final MainActivity activity;

    MainActivity$1(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelect(int position) {
        if(position==0){
            activity.updateStatusBarFontColor(false);
        }else if(position==1){
            activity.updateStatusBarFontColor(false);
            // Posted only on selecting tab 1. onTabReselect does nothing, so tapping the tab
            // already chosen does not post again.
            DbManagerHolder.getInstance().post("need_req_exam_list");
        }else if(position==2){
            activity.updateStatusBarFontColor(false);
        }
    }

    @Override
    public void onTabReselect(int position) {

    }
}

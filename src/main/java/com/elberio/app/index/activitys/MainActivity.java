/*
 * Home screen with a three-tab bottom bar. onCreate loads the first stored User from the database,
 * passes it in one shared Bundle to three fragments, starts an update check, builds the tab items
 * from three parallel arrays and hands tabs and fragments to the bar, which shows them in fl_body.
 * onActivityResult clears the stored user and returns to the welcome screen on one result pair,
 * and onKeyDown turns a quick double back press into a jump to the home screen. onResume and
 * onPause report to MobclickAgent.
 */
package com.elberio.app.index.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elberio.app.R;
import com.elberio.app.WelcomeActivity;
import com.elberio.app.exam.fragments.ExamFragment;
import com.elberio.app.index.fragments.IndexFragment;
import com.elberio.app.me.entity.User;
import com.elberio.app.me.fragments.MeFragment;
import com.elberio.core.update.UpdateChecker;
import com.flyco.tablayout.CommonTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

import so.laji.android.activity.BaseActivity;
import so.laji.android.logger.Logger;

import utils.DbManagerHolder;
import model.TabItem;
import com.flyco.tablayout.listener.CustomTabEntity;

public class MainActivity extends BaseActivity{

    @BindView(R.id.fl_body)
     FrameLayout flBody;
    @BindView(R.id.tl_bottom_bar)
     CommonTabLayout tlBottomBar;

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * The list order must match the tab order: the entry at index i is the fragment shown for tab
     * i.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The title array and the two icon arrays are read at the same index, so all three need the
     * same length and order. The loop bound is tabTitles.length.
     */
    private String[] tabTitles = {"首页","考试","我"};
    private int[] tabSelectedIcons={R.drawable.tab_index_1,R.drawable.tab_exam_1,R.drawable.tab_me_1};
    private int[] tabUnselectedIcons = {R.drawable.tab_index_2,R.drawable.tab_exam_2,R.drawable.tab_me_2};

    User user;

     DbManager dbManager;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    long lastBackPressTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("MainActivity pid = "+ Process.myPid());
        setContentView(R.layout.main_activity);
        ButterKnife.bind(this);

        try {
            this.dbManager = DbManagerHolder.getDbManager();
            // If the lookup throws, user stays null and each fragment receives a null "user"
            // argument.
            this.user = dbManager.selector(User.class).findFirst();
            Logger.log("user "+user);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // One Bundle is shared by all three fragments, so each sees the same user.
        Bundle bundle = new Bundle();
        bundle.putParcelable("user",user);

        IndexFragment indexF = new IndexFragment();
        indexF.setArguments(bundle);
        fragments.add(indexF);
        ExamFragment examF = new ExamFragment();
        examF.setArguments(bundle);
        fragments.add(examF);
        MeFragment meF = new MeFragment();
        meF.setArguments(bundle);
        fragments.add(meF);

        UpdateChecker.check(this,"https://open.exam-app.example/v1/system/check_version");

        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabItem(tabTitles[i],tabUnselectedIcons[i],tabSelectedIcons[i]));
        }

        // Passing fl_body and the fragment list lets the bar show the fragment for each selected
        // tab in that container.
        tlBottomBar.setTabData(tabEntities,MainActivity.this, R.id.fl_body,fragments);
        tlBottomBar.setOnTabSelectListener(new MainActivity$1(this));

        // Applies the same font color the listener sets for every tab, then selects the first tab.
        updateStatusBarFontColor(false);
        tlBottomBar.setCurrentTab(0);

    }

    public void updateStatusBarFontColor(boolean on) {
        super.setStatusBarFontColor(on);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("MainActivity 触发 onActivityResult [reqCode="+requestCode+"] [resCode="+resultCode+"]");
        // Only requestCode 1001 with resultCode 20001 clears the User table and restarts at
        // WelcomeActivity, and any other pair is just logged. If dropTable throws, the activity is
        // neither finished nor restarted.
        if(requestCode==1001&&resultCode==20001){
            try {
                DbManagerHolder.getDbManager().dropTable(User.class);
                finish();
                startActivity(new Intent(this, WelcomeActivity.class));
                System.gc();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean cs = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: presses at t and t+1500 ms differ by 1500, which is not over 2000, so the
            // second press sends the home intent. A press at t+2500 shows the toast again and
            // resets the timer.
            if ((System.currentTimeMillis() - this.lastBackPressTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                this.lastBackPressTime = System.currentTimeMillis();
            } else {
                // Going to the home screen leaves this activity in the background, since finish is
                // not called.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                this.startActivity(intent);
            }
        } else {
            // Keys other than back, and back events that are not ACTION_DOWN, go to the base
            // handler. The back-down branch always returns true, consuming the event.
            cs = super.onKeyDown(keyCode, event);
        }
        return cs;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

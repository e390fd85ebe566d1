/*
 * Builds a settings screen as a fixed nine-row list. Rows are created by position in the inner
 * SettingAdapter, and onItemClick switches on the same positions, so the two switches must stay in
 * step. Row 1 saves a notification flag to shared preferences. Row 3 deletes stored ListDataModel
 * rows, the image loader's disk cache and old files in an app "cache" directory, and rows 5 to 7
 * open other activities. Row 8 opens a context menu that shares through the WeChat API (IWXAPI),
 * while the reside-menu callbacks switch event handling on the parent layout off and on as the
 * side menu opens and closes.
 */
package com.BellaDor.ExamHelper.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.BellaDor.ExamHelper.common.CommmonMethod;
import com.BellaDor.ExamHelper.common.SelfImageLoader;
import com.BellaDor.ExamHelper.common.StatisticsUtils;
import com.BellaDor.ExamHelper.common.Value;
import com.BellaDor.ExamHelper.model.ListDataModel;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.BellaDor.ExamHelper.ui.FeedbackActivity;
import com.BellaDor.ExamHelper.ui.MyWebActivity;
import com.BellaDor.ExamHelper.ui.guide.GuideActivity;
import com.BellaDor.ExamHelper.ui.view.MyLinearLayout;
import com.BellaDor.ExamHelper.ui.view.ResideMenu;
import com.elberio.app.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ralvarex.db.DbUtils;
import com.ralvarex.exception.DbException;
import com.ralvarex.file.SharedPreferencesUtils;
import com.ralvarex.system.SystemUtils;
import com.ralvarex.view.ViewUtils;
import com.ralvarex.view.annotation.ViewInject;

import java.io.File;

public class SettingFragment extends GesFragment implements CommonBar.MenuCallBack,
        AdapterView.OnItemClickListener, ResideMenu.OnMenuListener {

    /**
     * These annotated views stay null until ViewUtils.inject runs in onActivityCreated, so no code
     * may touch them before then.
     */
    @ViewInject(R.id.setting_listview)
    private ListView settingListVeiw;
    @ViewInject(R.id.parent_view)
    private MyLinearLayout parentView ;

    @ViewInject(R.id.version_view)
    private TextView versionView ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_layout, container, false) ;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection reads from getView(), so it relies on onCreateView having returned the
        // inflated setting_layout, and it must come before the listener setup below.
        ViewUtils.inject(this, getView());

        settingListVeiw.setAdapter(new SettingAdapter());
        settingListVeiw.setOnItemClickListener(this);
        parentView.setOnClickListener(this) ;
        // Registering the list lets row 8 call openContextMenu on it, and it also makes a long
        // press on any row open the share menu; onDestroyView undoes this.
        registerForContextMenu(settingListVeiw);

        // The installed package's version name is filled into the version_info format string for
        // the footer text.
        String versionName = SystemUtils.getVersionName(activity.getPackageName(),activity) ;
        versionView.setText(getString(R.string.version_info, versionName));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause, so that the statistics
        // pair each start with its end.
        StatisticsUtils.onPageStart(activity, "SettingFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(activity, "SettingFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registerForContextMenu call in onActivityCreated, so the destroyed list
        // view is no longer tied to the fragment.
        unregisterForContextMenu(settingListVeiw);
    }

    @Override
    public void leftMenuEvent(View view) {
        // Toggles the side menu: it opens when closed and closes when open. Nothing happens while
        // resideMenu is null.
        if (resideMenu != null && !resideMenu.isOpened()) {
            resideMenu.openMenu(0);
        } else if (resideMenu != null && resideMenu.isOpened()) {
            resideMenu.closeMenu();
        }
    }

    @Override
    public void rightMenuEvent(View view) {
    }

    @Override
    public void centerMenuEvent(View view) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions match the rows built in SettingAdapter.getView. Rows 0, 2 and 4 are the title
        // and spacer rows, and row 1 acts through its own checkbox, so none of them has a case
        // here.
        switch (position) {
            case 5:
                Intent it1 = new Intent(activity, GuideActivity.class);
                it1.putExtra("setting",true);
                startActivity(it1);
                break;
            case 6:
                startActivity(new Intent(activity,FeedbackActivity.class));
                break;
            case 7:
                Intent it = new Intent(activity, MyWebActivity.class);
                it.putExtra("url", Value.SERVICE_INFO_URL);
                it.putExtra("requestId",29) ;
                startActivity(it);
                StatisticsUtils.onEvent(activity.getApplicationContext(),"APPService") ;
                break;
            case 8:
                // Shows the menu built in onCreateContextMenu; that menu stays empty when the
                // share app is missing.
                activity.openContextMenu(settingListVeiw);
                break;

            case 3:
                // If deleteAll throws a DbException, the image cache and the cache folder are left
                // alone and no toast appears, because the catch only prints the trace.
                DbUtils dbUtils = DbUtils.create(new ExamDaoConfig(activity));
                try {
                    dbUtils.deleteAll(ListDataModel.class);
                    SelfImageLoader.getInstance(getActivity()).clearDiscCache();
                    // The current time is the cutoff, so every file modified before now is
                    // deleted; for example, a file last modified at 1000 ms against a cutoff of
                    // 5000 ms goes. The count that is returned is ignored here.
                    clearCacheFolder(new File(activity.getApplicationContext().getDir("cache", 0).getPath()), System.currentTimeMillis());
                    Toast.makeText(activity, R.string.clear_data_success, Toast.LENGTH_SHORT).show();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Walks a directory tree depth-first and returns how many entries it deleted. Despite its
     * name, numDays is compared with File.lastModified(), so it works as an epoch-millisecond
     * cutoff.
     */
    private int clearCacheFolder(File dir, long numDays) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                // If listFiles returns null or any step throws, the catch below ends the scan of
                // this directory, and the count reached so far is returned.
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        // Recursing first empties a subdirectory before its own delete is tried,
                        // because File.delete fails on a non-empty directory and such failures are
                        // not counted.
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * Each getView call builds a new view and ignores convertView, so no row is recycled. getItem
     * and getItemId both return the position itself.
     */
    private class SettingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // This count must match the cases in getView and the positions handled in onItemClick;
            // a larger count would return a null row view.
            return 9;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            switch (position) {
                case 0:
                    convertView = createTitleView(R.string.new_message_title);
                    break;
                case 1:
                    convertView = createMenu2(R.string.exam_activyt_label);
                    break;
                case 2:
                    convertView = createBlankView();
                    break;
                case 3:
                    convertView = createMenu3(R.string.clear_data);
                    break;
                case 4:
                    convertView = createBlankView();
                    break;

                case 5:
                    convertView = createMenu3(R.string.guiade);
                    break;
                case 6:
                    convertView = createMenu3(R.string.feeback);
                    break;

                case 7:
                    convertView = createMenu3(R.string.services_tiao);
                    break;
                case 8:
                    convertView = createMenu3(R.string.share);
                    break;
            }
            return convertView;
        }

        /**
         * Builds a plain section heading with a transparent background. The padding increments are
         * raw pixels, not dp.
         */
        private View createTitleView(int titleStrId) {
            TextView titleView = new TextView(activity);
            titleView.setBackgroundColor(0);
            titleView.setText(titleStrId);
            titleView.setTextSize(16);
            titleView.setTextColor(getResources().getColor(R.color.project_1e1e1e));
            titleView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            titleView.setPadding(titleView.getPaddingLeft() + 15,
                    titleView.getPaddingTop() + 40,
                    titleView.getPaddingRight() + 10,
                    titleView.getPaddingBottom() + 20);
            titleView.setClickable(false);
            return titleView;
        }

        private View createMenu2(int resId) {
            // The row is inflated with no parent, so layout params on the XML root are not
            // applied, and the application context is used instead of the activity.
            View view = LayoutInflater.from(activity.getApplicationContext())
                    .inflate(R.layout.setting_item_layout, null, false);
            TextView titleName = (TextView) view.findViewById(R.id.title_view);
            CheckBox switchView = (CheckBox)view.findViewById(R.id.switch_view) ;
            // The saved flag defaults to true when nothing has been stored yet. The listener is
            // attached after setChecked, so setting the initial state does not write the value
            // back.
            switchView.setChecked(SharedPreferencesUtils.getInstance(activity.getApplicationContext(), "exam_helper_cache")
                    .getBoolean(Value.Json_key.can_notifaction.name(), true));
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferencesUtils utils = SharedPreferencesUtils
                            .getInstance(activity.getApplicationContext(), "exam_helper_cache");
                    utils.putBoolean(Value.Json_key.can_notifaction.name(),isChecked) ;
                }
            });

            titleName.setTextSize(15);
            titleName.setText(resId);
            return view;
        }

        private View createMenu3(int resId) {
            // The cast requires the root of setting_item_layout1 to be a TextView.
            TextView view = (TextView) LayoutInflater.from(activity.getApplicationContext())
                    .inflate(R.layout.setting_item_layout1, null, false);
            view.setText(resId);
            view.setTextSize(15);
            return view;
        }

        /**
         * Spacer row with 40 extra pixels of padding above and below, separating groups of rows.
         */
        private View createBlankView() {
            FrameLayout layout = new FrameLayout(activity);
            layout.setPadding(layout.getPaddingLeft(),
                    layout.getPaddingTop() + 40,
                    layout.getPaddingRight(),
                    layout.getPaddingBottom() + 40);
            layout.setClickable(false);
            return layout;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu is rebuilt each time it opens. When the WeChat app is missing, only a toast
        // appears and the menu stays empty, so nothing is shown.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), "YOUR_WX_APP_ID");
        if (iwxapi.isWXAppInstalled()) {
            // Item ids 1 and 2 are the values that onContextItemSelected switches on.
            menu.add(Menu.NONE, 1, Menu.NONE, R.string.share_mm_friend);
            menu.add(Menu.NONE, 2, Menu.NONE, R.string.share_mm_circle);
        } else {
            Toast.makeText(activity, R.string.share_alert_label, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The cast requires R.drawable.logo to be a bitmap drawable. The logo is decoded on every
        // selection, even for item ids that match no case.
        Bitmap bt = ((BitmapDrawable) getResources().getDrawable(R.drawable.logo)).getBitmap();
        switch (item.getItemId()) {
            case 1:
                // The two cases differ only in the last argument, false for the friend item (id 1)
                // and true for the circle item (id 2).
                CommmonMethod.sendWX(activity.getApplicationContext(), bt, getString(R.string.share_title_2),
                        getString(R.string.share_desc_2), "http://share.example/index.php/Home/Share", false);
                break;
            case 2:
                CommmonMethod.sendWX(activity.getApplicationContext(), bt, getString(R.string.share_title_2),
                        getString(R.string.share_desc_2), "http://share.example/index.php/Home/Share", true);
                break;
        }
        // The superclass result is returned even after a share item has been handled.
        return super.onContextItemSelected(item);
    }

    @Override
    public int getFragmentSince() {
        return 4;
    }

    @Override
    public void initCommonBarAndResizeMenu(CommonBar commonBar, ResideMenu resideMenu) {
        // The base setup runs first. This screen then clears the right button, sets the center
        // title, hides the triangle view and registers itself, so that leftMenuEvent, openMenu and
        // closeMenu reach this fragment.
        super.initCommonBarAndResizeMenu(commonBar,resideMenu);
        commonBar.setRightMenuBackground(0);
        commonBar.setCenterMenuBackground(R.string.setting_label);
        commonBar.setMenuCallBack(this);
        commonBar.getTriangView().clearAnimation();
        commonBar.getTriangView().setVisibility(View.GONE);
        resideMenu.setMenuListener(this);
    }

    @Override
    public void openMenu() {
        // The null check covers menu events that arrive before injection has set parentView; while
        // the menu is open, the layout stops handling events.
        if(parentView != null){
            parentView.setEnableEvent(false);
        }
    }

    @Override
    public void closeMenu() {
        if(parentView != null){
            parentView.setEnableEvent(true);
        }
    }

    @Override
    public MyLinearLayout getParentView() {
        return parentView;
    }
}

/*
 * Shows the stored user's avatar, name and mobile and the app version, and opens the settings,
 * feedback, update-check and about screens. onCreateView binds the views and fetches the database
 * manager. onResume then calls loadUser, which reads the stored user into the user field, and
 * onClick uses that field when opening settings. Because loading happens on every resume, changes
 * made in other screens appear when this fragment comes back.
 */
package com.elberio.app.me.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import utils.DeviceUtils;

import com.elberio.app.R;
import com.elberio.app.index.activitys.WebViewActivity;
import com.elberio.app.me.activitys.FeedbackActivity;
import com.elberio.app.me.activitys.SettingActivity;
import com.elberio.app.me.entity.User;
import com.elberio.core.update.UpdateChecker;
import com.bumptech.glide.Glide;

import transform.AvatarTransformation;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

import so.laji.android.logger.Logger;

import utils.DbManagerHolder;

public class MeFragment extends Fragment {

    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;

    @BindView(R.id.btnSetting)
    Button btnSetting;

    @BindView(R.id.tvUname)
    TextView tvUname;

    @BindView(R.id.tvMobile)
    TextView tvMobile;

    @BindView(R.id.rlFeedback)
    RelativeLayout rlFeedback;

    @BindView(R.id.rlCheckVersion)
    RelativeLayout rlCheckVersion;

    @BindView(R.id.rlAbout)
    RelativeLayout rlAbout;

    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Set in onCreateView, which runs before onResume, so db is already assigned when loadUser
     * reads it.
     */
    DbManager db;

    /**
     * Holds the first stored User from the last loadUser call, or null when the table has no row.
     */
    User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null root, layout params from the layout's root element are not resolved against
        // a parent; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_me, null);
        ButterKnife.bind(this, view);

        db = DbManagerHolder.getDbManager();

        PackageInfo packageInfo =  DeviceUtils.getPackageInfo(getActivity());
        // getPackageInfo may return null, in which case the version text keeps whatever the layout
        // sets.
        if(packageInfo != null){
            tvAppVersion.setText(packageInfo.versionName);
        }
        return view;

    }

    private void loadUser(){
        try {
            // findFirst returns the first row or null; only one user row is read even if several
            // exist.
            user = db.selector(User.class).findFirst();
            Logger.log("user " + user, new Object[0]);
            if(user != null) {
                // Without an avatar URL the image view keeps its previous or default image.
                if(user.getAvatar() != null) {
                    Glide.with(getContext())
                            .load(user.getAvatar())
                            .transform(new AvatarTransformation(getContext()))
                            .into(ivAvatar);
                }

                tvUname.setText(user.getUname());
                tvMobile.setText(user.getMobile());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.btnSetting, R.id.rlFeedback, R.id.rlCheckVersion, R.id.rlAbout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSetting:
                Intent moveIntent = new Intent(getActivity(), SettingActivity.class);
                // Started through the host activity, so the 1001 result goes to the activity's
                // onActivityResult rather than to this fragment's.
                getActivity().startActivityForResult(moveIntent, 1001);
                // Posts the user read by the most recent loadUser, which is null if no row was
                // found.
                DbManagerHolder.getInstance().post(user);
                break;

            case R.id.rlFeedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.rlCheckVersion:
                UpdateChecker.showDialogUpdate(getActivity(), "https://open.appserver.example/v1/system/check_version");
                break;
            case R.id.rlAbout:
                Intent moveIntentAbout = new Intent(getActivity(), WebViewActivity.class);
                moveIntentAbout.putExtra("url", "http://www.appserver.example/ksdh/about_us");
                moveIntentAbout.putExtra("title", "关于考试导航");
                startActivity(moveIntentAbout);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("MeFragment onResume()", new Object[0]);
        loadUser();
    }
}

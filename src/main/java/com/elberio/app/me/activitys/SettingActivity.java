/*
 * Settings screen for the current user. onCreate binds the views, configures the ImagePicker for
 * one cropped 400 by 400 image, and subscribes to User objects from DbManagerHolder; it then fills
 * the name, mobile and creation-time views if a user is already held. onClick routes taps to one
 * of these: back, the avatar picker behind a storage and camera permission check, the nickname
 * screen, the password screen, or logout. onActivityResult either takes the new nickname back, or
 * uploads the picked image as multipart and, when the server succeeds, writes the returned avatar
 * into the local User row before showing it. onDestroy ends the subscription.
 */
package com.elberio.app.me.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.functions.Action1;

import utils.DialogUtils;
import utils.DbManagerHolder;

import com.alibaba.fastjson.JSON;
import com.elberio.app.R;
import com.elberio.app.me.entity.User;
import com.elberio.app.me.request.ChangeAvatarRequest;
import com.elberio.app.me.response.ChangeAvatarResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import rx.Subscription;

import so.laji.android.activity.BaseActivity;
import so.laji.android.logger.Logger;

import utils.DbManagerHolder;

import transform.AvatarTransformation;

/**
 * 设置界面。
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.btn_title_back)
    Button btnTitleBack;
    @BindView(R.id.iv)
    ImageView image;

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.rl_avatar_reset)
    RelativeLayout rlAvatarReset;
    @BindView(R.id.iv_right_arrow)
    ImageView ivRightArrow;
    @BindView(R.id.tv_uname)
    TextView tvUnmae;
    @BindView(R.id.rl_reset_uname)
    RelativeLayout rlResetUname;
    @BindView(R.id.rl_account_reset)
    RelativeLayout rlAccountReset;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.btn_logout)
    Button btnLogout;
    // 用于获取用户对象的订阅
    Subscription userSubscription;
    // 用户对象
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968616);
        ButterKnife.bind(this);

        // 设置图片选择器
        ImagePicker imagePicker = ImagePicker.getInstance();
        // Single image with the camera option, cropped through a 400 by 400 rectangular frame and
        // saved at 400 by 400, so the uploaded avatar is always that square.
        imagePicker.setMultiMode(false);
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE); //裁剪框的形状
        imagePicker.setFocusWidth(400);
        imagePicker.setFocusHeight(400);
        imagePicker.setOutPutX(400);
        imagePicker.setOutPutY(400);

        setStatusBarFontColor(true);
        // 订阅用户对象。
        userSubscription = DbManagerHolder.getInstance().toObservable(User.class).subscribe(new Action1<User>() {
            @Override
            public void call(User user) {
                onUserLoaded(user);
            }

            // Only stores the user; the views are not refreshed here, so a User delivered after
            // the check below leaves the name, mobile and time views unchanged.
            public void onUserLoaded(User user) {
                Logger.debug("SettingAction call - >" + user);
                SettingActivity.this.user = user;
            }
        });
        // Runs right after subscribe returns, so the views are filled only if a user was delivered
        // by then; otherwise they keep their layout values.
        if (user != null) {
            if (user.getAvatar() != null) {
                // A null avatar skips Glide entirely and leaves ivAvatar with whatever the layout
                // set.
                Glide.with(this).load(user.getAvatar()).transform(new BitmapTransformation[]{new AvatarTransformation(this)}).into(ivAvatar);
            }
            tvUnmae.setText(user.getUname());
            tvMobile.setText(user.getMobile());
            tvCreateTime.setText(user.getCreate_time());
        }

    }

    @OnClick({R.id.btn_title_back, R.id.rl_avatar_reset, R.id.rl_reset_uname, R.id.rl_account_reset
            , R.id.btn_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_back:
                onBackPressed();
                break;
            case R.id.rl_avatar_reset:
                // Both permissions must be granted (0 is PackageManager.PERMISSION_GRANTED); if
                // either is missing, both are requested under code 1010 and
                // onRequestPermissionsResult picks up from there.
                if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0
                        && ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0) {
                    openImagePicker();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 1010);
                }
                break;
            case R.id.rl_reset_uname:
                // Until the subscription has delivered a user, taps on the nickname and account
                // rows do nothing.
                if (user != null) {
                    Intent intent = new Intent(this, NickNameResetActivity.class);
                    intent.putExtra("user_id", user.getUser_id());
                    intent.putExtra("uname", user.getUname());
                    // Request 1002 pairs with result 20004 in onActivityResult to receive the
                    // edited nickname.
                    startActivityForResult(intent, 1002);
                }
                break;
            case R.id.rl_account_reset:
                if (user != null) {
                    Intent intent = new Intent(this, PasswordResetActivity.class);
                    intent.putExtra("user_id", user.getUser_id());
                    // Started without a result; PasswordResetActivity reads only this "user_id"
                    // extra.
                    startActivity(intent);
                }
                break;
            case R.id.btn_logout:
                // Result 20001 tells the caller the user signed off; the analytics profile is
                // signed off first, then the screen closes.
                MobclickAgent.onProfileSignOff();
                setResult(20001);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 打开图片选择器
     */
    private void openImagePicker() {
        Intent intent = new Intent(this, ImageGridActivity.class);
        // Request code 1003 is what onActivityResult requires before it reads the picked images.
        startActivityForResult(intent, 1003);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1010) {
            // The length check covers an interrupted request, which comes back with empty arrays;
            // both entries must be granted, in the order requested.
            if (grantResults.length > 1 && grantResults[0] == 0 && grantResults[1] == 0) {
                openImagePicker();
            } else {
                Toast.makeText(this, "需要允许授权后才可以修改头像", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 昵称修改后将最新的昵称返回回来
        if (requestCode == 1002 && resultCode == 20004) {
            // Expects the 20004 result to carry an intent with "uname"; the view and the held user
            // both take the new name, and the local database is not updated here.
            String tempUname = data.getStringExtra("uname");
            tvUnmae.setText(tempUname);
            if (user != null) {
                user.setUname(tempUname);
            }
        } else if (resultCode == 1004) {
            // Result 1004 with request 1003 and data present carries the picker's selection;
            // result 1004 from any other request, or with no data, shows the "没有数据" toast.
            if (data != null && requestCode == 1003) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // A null or empty list does nothing, with no toast; every item is logged, but only
                // the first is uploaded, which matches the selection limit of one.
                if (images != null && !images.isEmpty()) {
                    for (int i = 0; i < images.size(); i++) {
                        Logger.json(JSON.toJSONString(images.get(i)));
                    }
                    ChangeAvatarRequest request = new ChangeAvatarRequest();
                    // Without a user the upload still goes out with no user_id, and the local
                    // update below yields 0, so neither the new avatar nor the success toast
                    // appears.
                    if (user != null) {
                        request.setUser_id(user.getUser_id());
                    }
                    request.setMultipart(true);
                    // Multipart mode sends the image as a file part named "avatar"; the content
                    // type argument is passed as null.
                    request.addBodyParameter("avatar", new File(images.get(0).path), null);
                    dialog = DialogUtils.createDialog(this, "");
                    dialog.show();
                    x.http().post(request, new Callback.CommonCallback<ChangeAvatarResponse>() {
                        @Override
                        public void onSuccess(ChangeAvatarResponse result) {
                            if(result==null)
                            {
                                Toast.makeText(SettingActivity.this,2131099690,Toast.LENGTH_SHORT).show();
                            }else {
                                if("1".equals(result.getStatus()))
                                {
                                    Logger.json(JSON.toJSONString(result));
                                    try {
                                        // update returns the count of rows changed; the avatar is
                                        // redrawn and confirmed only when a local User row with
                                        // this user_id was updated. For example, a server success
                                        // with no matching row leaves the old image.
                                        int update = user == null ? 0 : DbManagerHolder.getDbManager().update(User.class, WhereBuilder.b("user_id", "=", user.getUser_id()),
                                                new KeyValue("avatar", result.getAvatar()));
                                        if(update!=0)
                                        {
                                            Glide.with(SettingActivity.this).load(result.getAvatar()).placeholder(2130903048).transform(new BitmapTransformation[]{new AvatarTransformation(SettingActivity.this)}).into(ivAvatar);
                                            Toast.makeText(SettingActivity.this, 2131099691, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (DbException e) {
                                        // A database failure is only printed; no toast appears,
                                        // and onFinished still closes the dialog.
                                        e.printStackTrace();
                                    }
                                }else{
                                    Toast.makeText(SettingActivity.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Network failure and a null result share the same toast.
                            Toast.makeText(SettingActivity.this,2131099690,Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {
                            // Called after success, error or cancel, so this is the only place the
                            // upload dialog closes.
                            if(dialog!=null&&dialog.isShowing())
                            {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops onUserLoaded from assigning user once the screen is destroyed.
        if (userSubscription != null && !userSubscription.isUnsubscribed()) {
            userSubscription.unsubscribe();
        }
    }
}

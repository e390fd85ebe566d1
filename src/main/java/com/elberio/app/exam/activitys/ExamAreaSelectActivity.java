/*
 * Lets a user choose the exam area for an exam and can show the device's current city. onCreate
 * reads the exam, the user and the current area from the intent, then loads the areas with an
 * xUtils POST into the list. A tap on an area sends a bind request, which closes the screen with
 * result 20007 on success. The location button first asks for coarse location permission.
 * startLocating then starts a Locator and shows each LocationEvent city from DbManagerHolder's
 * observable, and onDestroy releases the latest locator and subscription.
 */
package com.elberio.app.exam.activitys;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import utils.DialogUtils;
import utils.DbManagerHolder;
import utils.PreferenceUtils;

import com.alibaba.fastjson.JSON;
import com.elberio.app.R;
import com.elberio.app.exam.adapter.AreaListAdapter;
import com.elberio.app.exam.entity.Exam;
import com.elberio.app.exam.request.BindTestRequest;
import com.elberio.app.exam.request.GetTestAreaRequest;
import com.elberio.app.exam.response.GetTestAreaResponse;
import com.elberio.app.location.entity.Area;
import com.elberio.app.me.entity.User;
import com.elberio.core.response.BaseResponse;

import java.util.ArrayList;

import rx.functions.Action1;

import location.Locator;
import location.LocationEvent;

import org.xutils.common.Callback;
import org.xutils.x;

import rx.Subscription;

import so.laji.android.activity.BaseActivity;
import so.laji.android.logger.Logger;

public class ExamAreaSelectActivity extends BaseActivity {

    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.tv_local_area)
    TextView tvLocalArea;
    @BindView(R.id.lv_area_list)
    ListView lvAreaList;
    /**
     * Starts with an empty list, and the area response later fills it through setAreas.
     */
    private AreaListAdapter adapter;
    /**
     * Read from the intent extras and used without a null check, so callers must pass both the
     * exam and the user.
     */
    private Exam exam;
    private User user;
    @BindView(R.id.tv_now_area)
    TextView tvNowArea;
    /**
     * Used only to fill the current-area label; it never changes after onCreate.
     */
    private String selectedArea;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_area_select);
        ButterKnife.bind(this);

        exam = getIntent().getParcelableExtra("exam");
        user = getIntent().getParcelableExtra("user");
        // When the caller passes no area, the label shows a fixed placeholder message instead.
        selectedArea = getIntent().getStringExtra("selectExamArea");
        if (selectedArea != null) {
            tvNowArea.setText(selectedArea);
        } else {
            tvNowArea.setText("没有选择考区");
        }

        setStatusBarFontColor(false);

        adapter = new AreaListAdapter(this, new ArrayList<Area>());
        lvAreaList.setAdapter(adapter);
        tvLocalArea.setText(PreferenceUtils.getString(ExamAreaSelectActivity.this, "location_city", "未定位成功"));

        // The bind request in the item listener reuses the dialog field, so a later request
        // replaces the reference that this onFinished checks.
        dialog = DialogUtils.createLoadingDialog(ExamAreaSelectActivity.this, "");
        dialog.show();

        GetTestAreaRequest request = new GetTestAreaRequest();
        request.setTest_id(exam.getId());
        x.http().post(request, new Callback.CommonCallback<GetTestAreaResponse>() {
            @Override
            public void onSuccess(GetTestAreaResponse response) {
                // A null response is handled like a network error: a toast is shown and the screen
                // closes, because there is nothing to pick from.
                if (response == null) {
                    Toast.makeText(ExamAreaSelectActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // Only status "1" counts as success. Any other status shows the server's message
                // and closes the screen.
                if (!"1".equals(response.getStatus())) {
                    Toast.makeText(ExamAreaSelectActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // An empty or missing list only produces a warning, and the screen stays open.
                // setAreas still runs with that value.
                if (response.getArea() == null || response.getArea().isEmpty()) {
                    Toast.makeText(ExamAreaSelectActivity.this, "没有考区数据", Toast.LENGTH_SHORT).show();
                }
                adapter.setAreas(response.getArea());
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(ExamAreaSelectActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // The dialog is dismissed here rather than in each branch, so success and error
                // paths share one cleanup step.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        lvAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped Area comes back through the list's adapter by position.
                final Area area = (Area) ((ListView) parent).getItemAtPosition(position);

                Logger.info("选择的考区为:" + JSON.toJSONString(area));

                dialog = DialogUtils.createLoadingDialog(ExamAreaSelectActivity.this, "");
                dialog.show();

                BindTestRequest request = new BindTestRequest();
                request.setTest_id(exam.getId());
                request.setUser_id(user.getUser_id());
                request.setArea_id(area.getId());
                // Unlike the area load, failures here keep the screen open, so the user can retry
                // or pick another area.
                x.http().post(request, new Callback.CommonCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response == null) {
                            Toast.makeText(ExamAreaSelectActivity.this, R.string.network_error2, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!"1".equals(response.getStatus())) {
                            Toast.makeText(ExamAreaSelectActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Result 20007 tells the caller that binding succeeded. The chosen area is
                        // not added to any result intent, so the caller must reload it.
                        setResult(20007);
                        finish();
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        Toast.makeText(ExamAreaSelectActivity.this, R.string.network_error2, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    @OnClick({R.id.button_back, R.id.button_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.button_location:
                // Request code 1011 must match the check in onRequestPermissionsResult, or the
                // grant will never start locating.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1011);
                } else {
                    startLocating();
                }
                break;
        }

    }

    private Locator locationHelper;
    private Subscription locationSubscription;

    /**
     * Each call releases the previous helper and subscription before creating a new pair, so
     * onDestroy only needs to release the latest pair.
     */
    private void startLocating() {
        if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
            locationSubscription.unsubscribe();
        }
        if (locationHelper != null) {
            locationHelper.stop();
        }
        // Uses the application context from xUtils, not this activity.
        locationHelper = new Locator(x.app().getApplicationContext());
        locationHelper.start();
        tvLocalArea.setText("正在定位...");
        // The raw Action1 receives every LocationEvent posted to the shared observable and casts
        // it before handling.
        locationSubscription = DbManagerHolder.getInstance().toObservable(LocationEvent.class).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onLocationResult((LocationEvent) o);
            }

            public void onLocationResult(LocationEvent result) {
                // An unknown city is shown with the same fallback text that onCreate uses when no
                // city is stored in preferences.
                if ("未知".equals(result.getCity())) {
                    tvLocalArea.setText("未定位成功");
                } else {
                    tvLocalArea.setText(result.getCity());
                }

                // Stops the locator after the first result, but the subscription stays active.
                // Later LocationEvents still update the label until the next startLocating call or
                // onDestroy.
                locationHelper.stop();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1011) {
            // An empty grantResults array, as when the permission dialog is dismissed, is treated
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocating();
            } else {
                Toast.makeText(this, "禁用定位功能后无法定位成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The unsubscribe is skipped if it has already happened, so calling this twice is
        // harmless.
        if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
            locationSubscription.unsubscribe();
        }

        // Stops the locator even if a result already stopped it, covering the case where no
        // LocationEvent ever arrived.
        if (locationHelper != null) {
            locationHelper.stop();
        }
    }
}

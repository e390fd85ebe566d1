/*
 * Builds a full-screen drop-down of category buttons inside a PopupWindow and reports taps to a
 * DeleteData callback. The constructor measures the visible window frame, inflates the container
 * and creates one button per string in the list, so the list must be filled before construction;
 * the buttons are not rebuilt later. The selected index lives in position: setPosition or a tap
 * changes it, and popupWindwShowing restyles every button from it just before showing. Tapping the
 * area around the buttons dismisses the popup, while tapping a button only reports its index.
 */
package com.BellaDor.ExamHelper.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elberio.app.R;
import com.ralvarex.util.LogUtils;
import com.ralvarex.util.PixelUtil;

import java.util.ArrayList;

public class CategoryMenu {
    private PopupWindow selectPopupWindow = null;
    private View parentView = null;
    private Activity activity = null;
    private DeleteData deleteData = null;
    private ArrayList<String> data = null;
    private Rect frame = new Rect();
    private ViewGroup viewGroup;
    private int height;
    private boolean isShow = false;
    /** 选中类别在数据中的位置 */
    private int position = 0;

    public CategoryMenu(Activity _activity, View _parentView, int commonBarHeight, ArrayList<String> _data) {
        activity = _activity;
        parentView = _parentView;
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top offset is the visible frame's top edge plus the caller's bar height; for example
        // a frame top of 72 px and a bar of 96 px give 168 px, later used as the container's top
        // padding.
        height = frame.top + commonBarHeight;
        data = _data;
        initPopuWindow();
    }

    public ArrayList<String> getData() {
        return data;
    }

    private void initPopuWindow() {
        viewGroup = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.popupwindow_pull_down, null);

        // A null or empty list leaves the container without buttons; the popup can still be shown
        // and still closes when tapped.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                Button selectButton = new Button(activity);
                selectButton.setText(data.get(i));
                selectButton.setBackgroundResource(R.drawable.item_background_seletor2);
                selectButton.setTextColor(activity.getResources().getColor(R.color.text_color_seletor));
                selectButton.setGravity(Gravity.CENTER);
                selectButton.setTextSize(14);
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(PixelUtil.dp2px(activity, 100), PixelUtil.dp2px(activity, 40));
                // Only the button at the initial position gets the white highlighted style here;
                // the others keep the selector background.
                if (i == position) {
                    selectButton.setBackgroundColor(Color.WHITE);
                    selectButton.setTextColor(activity.getResources().getColor(R.color.project_1398D8));
                }
                selectButton.setOnClickListener(new TopMenuOnClickListener(i));
                viewGroup.addView(selectButton, ll);
            }
        }
        // The padding keeps the buttons below the status and title bars, and that padded strip
        // belongs to the container, whose click listener closes the popup.
        viewGroup.setPadding(0, height, 0, 0);
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        selectPopupWindow = new PopupWindow(viewGroup);
        selectPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        selectPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        selectPopupWindow.setOutsideTouchable(true);
        // Outside touches and focus are enabled together with a non-null transparent background,
        // which PopupWindow uses for touch and back-key dismissal.
        selectPopupWindow.setFocusable(true);
        selectPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnDimisstener(PopupWindow.OnDismissListener dimisstener) {
        selectPopupWindow.setOnDismissListener(dimisstener);
    }

    private View createLineView() {
        ImageView lineView = new ImageView(activity);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineView.setLayoutParams(ll);
        lineView.setBackgroundColor(activity.getResources().getColor(R.color.project_dddddd));
        return lineView;
    }

    /**
     * Every child is cast to Button, which holds because initPopuWindow adds only buttons. The
     * child at position gets a white background and blue text, all others the reverse, so a
     * position outside the list leaves no button highlighted. The popup is shown in the parent
     * view's window at the top with no offset.
     */
    @SuppressWarnings("deprecation")
    public void popupWindwShowing() {
        isShow = true;
        //刷新按钮样式
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            Button b = (Button)viewGroup.getChildAt(i);
            if (i == position) {
                b.setBackgroundColor(0xFFFFFFFF);
                b.setTextColor(activity.getResources().getColor(R.color.project_1398D8));
            } else {
                b.setBackgroundColor(activity.getResources().getColor(R.color.project_1398D8));
                b.setTextColor(0xFFFFFFFF);
            }
        }
        LogUtils.d("状态栏高度 : " + frame.top + " , frame = : " + frame);
        LogUtils.d("类别顶部高度 : " + height);
        selectPopupWindow.showAtLocation(parentView, Gravity.TOP, 0, 0);
    }

    /**
     * 销毁弹出框
     */
    public void dismiss() {
        selectPopupWindow.dismiss();
    }

    /**
     * Both this setter and setOnSelected store the same single callback, so the later call
     * replaces the earlier one.
     */
    public void setOnDeleteData(DeleteData _deleteData) {
        deleteData = _deleteData;
    }

    public void setOnSelected(DeleteData _deleteData) {
        deleteData = _deleteData;
    }

    /**
     * Taps made before any callback is registered are ignored.
     */
    private void setSelected(int selectedItem) {
        if (deleteData != null) {
            deleteData.selected(selectedItem);
        }
    }

    private void setDelete(int position) {
        if (deleteData != null) {
            deleteData.deletePosition(position);
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * Each button gets its own listener bound to its index at build time. A tap reports the index
     * first and then stores it as position, so the new highlight appears the next time
     * popupWindwShowing runs; the popup stays open.
     */
    private class TopMenuOnClickListener implements View.OnClickListener {
        private int index = 0;

        private TopMenuOnClickListener(int index) {
            this.index = index;
        }


        @Override
        public void onClick(View v) {
            setSelected(index);
            position = index;
        }
    }

    public interface DeleteData {
        void deletePosition(int position);

        void selected(int selectedItem);
    }
}

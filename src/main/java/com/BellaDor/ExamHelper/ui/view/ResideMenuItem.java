/*
 * Side-menu entry that inflates its own layout holding a title, an optional divider line and a
 * badge icon that can be shown or hidden. Setters change its background, click handler, left-hand
 * title icon and title colors after construction.
 */
package com.BellaDor.ExamHelper.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elberio.app.R;

public class ResideMenuItem extends LinearLayout {

    private View line_view;
    private View v; // menu view
    private ImageView newIconView;
    private int icon;
    private String titleText;
    private TextView title; //菜单Title
    private boolean showList=false;

    /**
     * With this constructor the title is null and the divider is hidden.
     */
    public ResideMenuItem(Context context) {
        super(context);
        initViews(context);
    }

    public ResideMenuItem(Context context, int icon, String titleText, boolean showLine) {
        super(context);
        this.icon = icon;
        this.titleText=titleText;
        this.showList=showLine;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because the layout is inflated with this item as root, the returned view is the item
        // itself, so the click and background setters act on the whole entry.
        v = inflater.inflate(R.layout.residemenu_item, this);

        v.setBackgroundResource(R.color.rich_electric_blue);


        newIconView= (ImageView) findViewById(R.id.new_icon);

        title = (TextView) findViewById(R.id.title_text);
        title.setText(titleText);


        line_view = findViewById(R.id.line_view);
        if (showList==true){
            line_view.setVisibility(VISIBLE);
        }else {
            // INVISIBLE keeps the divider's space, so items with and without a line keep the same
            // height.
            line_view.setVisibility(INVISIBLE);
        }

    }

    public void setClick(OnClickListener l){
        this.v.setOnClickListener(l);
    }

    public void setSelectedBgColor(int icon){
        this.v.setBackgroundResource(icon);
    }

    public void showNewIcon(){
        newIconView.setVisibility(VISIBLE);
    }

    public void hideNewIcon(){
        newIconView.setVisibility(GONE);
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the bounds are set to the drawable's
     * minimum size first; the icon goes to the left of the title text.
     */
    public void setSelectedIcon(int selectIcon){
        Drawable drawable = this.getResources().getDrawable(selectIcon);
        //自动设置大小.显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        //注意:方法设置上下左右显示。
        title.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * The argument is a color-state-list resource id, so the text color can change with the view's
     * state; the null checks leave the title unchanged.
     */
    public void setTitleColor(int color_res){
        if (title != null) {
            ColorStateList csl = getResources().getColorStateList(color_res);
            if (csl != null) {
                title.setTextColor(csl);
            }
        }
    }

}

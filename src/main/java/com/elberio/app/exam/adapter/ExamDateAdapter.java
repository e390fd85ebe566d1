/*
 * Supplies an animated expandable list with exam dates as group rows and each date's procedure
 * steps as child rows. Group n is dates.get(n), and its children are the string maps in that
 * date's getData() list; countChildren, getChild and createChildView all reach them through
 * getDate and getChildData. Each row view is inflated once and then reused, with its view holder
 * kept in the view's tag. The constructor keeps the caller's list itself, so clear and addDates
 * change that list, and setAreaName sets which area name child rows leave out.
 */
package com.elberio.app.exam.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elberio.app.R;
import com.elberio.app.exam.entity.ExamDate;
import com.bumptech.glide.Glide;
import so.laji.android.ui.AnimatedExpandableListAdapter;
import util.ProcedureTypeNames;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExamDateAdapter extends AnimatedExpandableListAdapter {
    private Context context;
    private List<ExamDate> dates;
    private String title;
    /**
     * Area name the screen already shows; a step whose area_name equals it gets no area block. It
     * stays null until setAreaName is called, and while it is null every non-empty area_name is
     * shown.
     */
    private String areaName;
    private LayoutInflater inflater;

    /**
     * Toggle icons for group rows. The constructor sets their bounds to their minimum size because
     * setCompoundDrawables only draws drawables that already have bounds.
     */
    Drawable expandedIcon;
    Drawable collapsedIcon;

    /**
     * The list is stored, not copied; the context is kept for colours, drawables and Glide
     * loading.
     */
    public ExamDateAdapter(Context context, List<ExamDate> lists, String title) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.dates = lists;
        this.title = title;

        expandedIcon = context.getResources().getDrawable(R.drawable.abb_expanded_group_icon);
        collapsedIcon = context.getResources().getDrawable(R.drawable.abb_collaspse_group_icon);
        expandedIcon
                .setBounds(0, 0, expandedIcon.getMinimumWidth(), expandedIcon.getMinimumHeight());
        collapsedIcon
                .setBounds(0, 0, collapsedIcon.getMinimumWidth(), collapsedIcon.getMinimumHeight());
    }
    
    // Builds the view of one procedure step under an exam date.
    @Override
    public View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ExamDateAdapter$ChildViewHolder childViewHolder;
        // A fresh row is inflated with no parent and its holder is stored as the tag; a recycled
        // row gives back its holder. Every value set below must therefore be set again on each
        // call, or the row keeps what it showed for another step.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_exam_date_list_step, null);
            childViewHolder = new ExamDateAdapter$ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ExamDateAdapter$ChildViewHolder) convertView.getTag();
        }
        // A null map, which comes from a null dates or data list, skips all filling and returns
        // the row as it was.
        Map<String, String> step = getChildData(groupPosition, childPosition);
        if (step != null) {
            String stepType = step.get("procedure_type");
            // The same display name also prefixes the start and end time labels below.
            childViewHolder.tvStepName.setText(ProcedureTypeNames.getName(stepType));

            // The body is a run of blocks, each a label line followed by the value on its own line
            // indented by eight spaces; a missing or empty value drops its whole block. For
            // example, a step of type 30 whose only value is price 100 gives 报名费用, a newline,
            // eight spaces, 100 and a newline.
            StringBuilder content = new StringBuilder();
            if (!TextUtils.isEmpty(step.get("start_time"))) {
                content.append(ProcedureTypeNames.getName(stepType)).append("开始时间").append("\n");
                content.append("        ").append(step.get("start_time")).append("\n");
            }

            if (!TextUtils.isEmpty(step.get("end_time"))) {
                content.append(ProcedureTypeNames.getName(stepType)).append("结束时间").append("\n");
                content.append("        ").append(step.get("end_time")).append("\n");
            }

            // With areaName North, a step in North shows no area block and a step in South shows
            // it. The equals call is reached only after the emptiness check, so a null area_name
            // never gets there.
            if (!TextUtils.isEmpty(step.get("area_name")) && !step.get("area_name").equals(areaName)) {
                content.append("考区").append("\n");
                content.append("        ").append(step.get("area_name")).append("\n");
            }
            // The type code picks the extra fields. A code outside this chain, or a null code,
            // adds nothing here, since each literal is the receiver of equals.
            if ("10".equals(stepType)) {
                if (!TextUtils.isEmpty(step.get("cate"))) {
                    content.append("报名方式").append("\n");
                    content.append("        ").append(step.get("cate")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("requirement"))) {
                    content.append("报名条件").append("\n");
                    content.append("        ").append(step.get("requirement")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("method"))) {
                    content.append("报名方法").append("\n");
                    content.append("        ").append(step.get("method")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("materials"))) {
                    content.append("所需材料").append("\n");
                    content.append("        ").append(step.get("materials")).append("\n");
                }
            } else if ("20".equals(stepType)) {
                if (!TextUtils.isEmpty(step.get("cate"))) {
                    content.append("审核类别").append("\n");
                    content.append("        ").append(step.get("cate")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("path"))) {
                    content.append("地点").append("\n");
                    content.append("        ").append(step.get("path")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("materials"))) {
                    content.append("所需材料").append("\n");
                    content.append("        ").append(step.get("materials")).append("\n");
                }
            } else if ("30".equals(stepType)) {
                if (!TextUtils.isEmpty(step.get("cate"))) {
                    content.append("缴费类别").append("\n");
                    content.append("        ").append(step.get("cate")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("price"))) {
                    content.append("报名费用").append("\n");
                    content.append("        ").append(step.get("price")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("type"))) {
                    content.append("方式").append("\n");
                    content.append("        ").append(step.get("type")).append("\n");
                }
            } else if ("40".equals(stepType)) {
                // get_way is labelled per type: 领取方式 under 40 and 90, 成绩查询方法 under 60 and 领取方法
                // under 70.
                if (!TextUtils.isEmpty(step.get("get_way"))) {
                    content.append("领取方式").append("\n");
                    content.append("        ").append(step.get("get_way")).append("\n");
                }
            } else if ("50".equals(stepType)) {
                // Keys are shared across types with different labels: type is 方式 under 30, 考试形式
                // under 50, 62 and 63, and 面试形式 under 80; path and cate also change label by type.
                if (!TextUtils.isEmpty(step.get("type"))) {
                    content.append("考试形式").append("\n");
                    content.append("        ").append(step.get("type")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("subject"))) {
                    content.append("考试科目").append("\n");
                    content.append("        ").append(step.get("subject")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("question_type"))) {
                    content.append("题型").append("\n");
                    content.append("        ").append(step.get("question_type")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("path"))) {
                    content.append("考试地点").append("\n");
                    content.append("        ").append(step.get("path")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("recomment"))) {
                    content.append("官方推荐教材").append("\n");
                    content.append("        ").append(step.get("recomment")).append("\n");
                }
            } else if ("60".equals(stepType)) {
                if (!TextUtils.isEmpty(step.get("channel"))) {
                    content.append("查询渠道").append("\n");
                    content.append("        ").append(step.get("channel")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("get_way"))) {
                    content.append("成绩查询方法").append("\n");
                    content.append("        ").append(step.get("get_way")).append("\n");
                }
            } else if ("62".equals(stepType)) {
                // Types 62 and 63 read the same keys with the same labels as type 50.
                if (!TextUtils.isEmpty(step.get("type"))) {
                    content.append("考试形式").append("\n");
                    content.append("        ").append(step.get("type")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("subject"))) {
                    content.append("考试科目").append("\n");
                    content.append("        ").append(step.get("subject")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("question_type"))) {
                    content.append("题型").append("\n");
                    content.append("        ").append(step.get("question_type")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("path"))) {
                    content.append("考试地点").append("\n");
                    content.append("        ").append(step.get("path")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("recomment"))) {
                    content.append("官方推荐教材").append("\n");
                    content.append("        ").append(step.get("recomment")).append("\n");
                }
            } else if ("63".equals(stepType)) {
                if (!TextUtils.isEmpty(step.get("type"))) {
                    content.append("考试形式").append("\n");
                    content.append("        ").append(step.get("type")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("subject"))) {
                    content.append("考试科目").append("\n");
                    content.append("        ").append(step.get("subject")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("question_type"))) {
                    content.append("题型").append("\n");
                    content.append("        ").append(step.get("question_type")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("path"))) {
                    content.append("考试地点").append("\n");
                    content.append("        ").append(step.get("path")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("recomment"))) {
                    content.append("官方推荐教材").append("\n");
                    content.append("        ").append(step.get("recomment")).append("\n");
                }
            } else if ("70".equals(stepType)) {
                if (!TextUtils.isEmpty(step.get("get_way"))) {
                    content.append("领取方法").append("\n");
                    content.append("        ").append(step.get("get_way")).append("\n");
                }
            } else if ("80".equals(stepType)) {
                if (!TextUtils.isEmpty(step.get("type"))) {
                    content.append("面试形式").append("\n");
                    content.append("        ").append(step.get("type")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("subject"))) {
                    content.append("面试科目").append("\n");
                    content.append("        ").append(step.get("subject")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("path"))) {
                    content.append("面试地点").append("\n");
                    content.append("        ").append(step.get("path")).append("\n");
                }
            } else if ("90".equals(stepType)) {
                if (!TextUtils.isEmpty(step.get("get_way"))) {
                    content.append("领取方式").append("\n");
                    content.append("        ").append(step.get("get_way")).append("\n");
                }
                if (!TextUtils.isEmpty(step.get("path"))) {
                    content.append("领取地点").append("\n");
                    content.append("        ").append(step.get("path")).append("\n");
                }
            }

            // The comment block is added for every step after the type-specific blocks, so it is
            // always last when present.
            if (!TextUtils.isEmpty(step.get("comment"))) {
                content.append("其他事项说明").append("\n");
                content.append("        ").append(step.get("comment")).append("\n");
            }

            // An empty body shows the placeholder and hides the status badge. A non-empty body
            // makes the badge visible again on rows recycled from an empty one.
            if (content.toString().isEmpty()) {
                childViewHolder.tvStepBody.setText("没有数据");
                childViewHolder.tvStepStatus.setVisibility(View.GONE);
            } else {
                childViewHolder.tvStepBody.setText(content.toString());
                childViewHolder.tvStepStatus.setVisibility(View.VISIBLE);
            }
            // step_status 1, 2 and 0 each set text, colour and background, and any other value,
            // including null, hides the badge. Nothing here makes the badge visible, so an empty
            // body with step_status 1 sets 进行中 on a badge that stays hidden.
            if ("1".equals(step.get("step_status"))) {
                childViewHolder.tvStepStatus.setText("进行中");
                childViewHolder.tvStepStatus
                        .setTextColor(context.getResources().getColor(R.color.blue_color));
                childViewHolder.tvStepStatus
                        .setBackgroundResource(R.drawable.bg_btn_exam_firm_wait_blue);
            } else if ("2".equals(step.get("step_status"))) {
                childViewHolder.tvStepStatus.setText("已结束");
                childViewHolder.tvStepStatus
                        .setTextColor(context.getResources().getColor(R.color.grey_color));
                childViewHolder.tvStepStatus
                        .setBackgroundResource(R.drawable.bg_btn_exam_firm_wait_grey);
            } else if ("0".equals(step.get("step_status"))) {
                childViewHolder.tvStepStatus.setText("未开始");
                childViewHolder.tvStepStatus
                        .setTextColor(context.getResources().getColor(R.color.yellow_orige_color));
                childViewHolder.tvStepStatus
                        .setBackgroundResource(R.drawable.bg_btn_exam_firm_wait_orige);
            } else {
                childViewHolder.tvStepStatus.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
    
    // Number of procedure steps of an exam date.
    @Override
    public int countChildren(int groupPosition) {
        // An index outside a non-null dates list throws from List.get; a null dates or data list
        // counts as no children.
        ExamDate date = getDate(groupPosition);
        if (date != null) {
            List<Map<String, String>> data = date.getData();
            if (data != null) {
                return data.size();
            }
        }
        return 0;
    }
    
    /**
     * A null list yields zero groups, so an adapter built with null shows nothing until addDates
     * is called.
     */
    @Override
    public int getGroupCount() {
        return dates != null ? dates.size() : 0;
    }

    /**
     * Returns null only when dates is null. There is no range check, so the index must be below
     * getGroupCount.
     */
    public ExamDate getDate(int groupPosition) {
        if (dates != null) {
            return dates.get(groupPosition);
        }
        return null;
    }

    /**
     * Returns the step at childPosition, or null when dates or the date's data list is null;
     * childPosition must be below countChildren for that group.
     */
    public Map<String, String> getChildData(int groupPosition, int childPosition) {
        ExamDate date = getDate(groupPosition);
        if (date != null) {
            List<Map<String, String>> data = date.getData();
            if (data != null) {
                return data.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildData(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getDate(groupPosition);
    }

    /**
     * Every group and every child reports id 0, and hasStableIds reports that ids are not stable.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0L;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0L;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ExamDateAdapter$GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_exam_date_list_group, null);
            groupViewHolder = new ExamDateAdapter$GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (ExamDateAdapter$GroupViewHolder) convertView.getTag();
        }
        // Both branches set icon, text and divider visibility, so a row recycled from an expanded
        // group does not keep 收起 or the divider when collapsed.
        if (isExpanded) {
            groupViewHolder.tvGroupExpandStatus.setCompoundDrawables(expandedIcon, null, null, null);
            groupViewHolder.tvGroupExpandStatus.setText("收起");
            groupViewHolder.viewLine.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.tvGroupExpandStatus.setCompoundDrawables(collapsedIcon, null, null, null);
            groupViewHolder.tvGroupExpandStatus.setText("展开");
            groupViewHolder.viewLine.setVisibility(View.GONE);
        }

        // The date is used without a null check, so dates must be set before group rows are built.
        ExamDate date = getDate(groupPosition);
        // Glide loads test_icon into the icon view, with the request scoped to the adapter's
        // context.
        Glide.with(context).load(date.getTest_icon()).into(groupViewHolder.ivExamIcon);
        groupViewHolder.tvExamDateName.setText(date.getName());
        // The time text is chosen in order. Periodical flag 1 wins over any times, both times
        // empty gives 考期时间未公布, and a start with no end gives the start followed by ~ 未公布. Anything
        // else, including an end with no start, takes the last branch, so start 09:00 and end
        // 11:00 give 09:00 ~ 11:00.
        if ("1".equals(date.getIs_periodical())) {
            groupViewHolder.tvExamTime.setText("随报随考");
        } else if (TextUtils.isEmpty(date.getStart_time()) && TextUtils.isEmpty(date.getEnd_time())) {
            groupViewHolder.tvExamTime.setText("考期时间未公布");
        } else if (!TextUtils.isEmpty(date.getStart_time()) && TextUtils.isEmpty(date.getEnd_time())) {
            groupViewHolder.tvExamTime.setText(date.getStart_time() + " ~ 未公布");
        } else {
            groupViewHolder.tvExamTime.setText(date.getStart_time() + " ~ " + date.getEnd_time());
        }
        return convertView;
    }
    
    /**
     * Returning false makes child rows not selectable, so they take no clicks as children of the
     * list.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Empties the list in place, which is the caller's own list when it came from the constructor;
     * a null list stays null.
     */
    public void clear() {
        if (dates != null) {
            dates.clear();
        }
    }

    /**
     * Creates an ArrayList only when no list exists, then appends; the argument must not be null
     * because addAll reads it.
     */
    public void addDates(List<ExamDate> dates) {
        if (this.dates == null) {
            this.dates = new ArrayList<>();
        }
        this.dates.addAll(dates);
    }

    /**
     * Affects only child rows filled after the call; rows already on screen keep their area block
     * until they are rebuilt.
     */
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}

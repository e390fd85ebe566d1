/*
 * Group-click handler for the exam date list: it first collapses every expanded group, then
 * expands or collapses the tapped group depending on its state after that pass.
 */
package com.elberio.app.exam.fragments;

import android.view.View;
import android.widget.ExpandableListView;

class ExamDateFragment$1 implements ExpandableListView.OnGroupClickListener {

    ExamDateFragment$1(ExamDateFragment fragment) {
        this.fragment = fragment;
    }

    final ExamDateFragment fragment;

    public boolean onGroupClick(ExpandableListView parent, View v1, int groupPosition, long id) {
        for (int i = 0; i < this.fragment.adapter.getGroupCount(); i += 1) {
            if (this.fragment.lvExamDataList.isGroupExpanded(i)) {
                this.fragment.lvExamDataList.collapseGroupAnimated(i);
            }
        }
        // Exceptions from the animated expand or collapse are swallowed, so a failed animation
        // leaves the list as it is.
        try {
            if (this.fragment.lvExamDataList.isGroupExpanded(groupPosition))
                this.fragment.lvExamDataList.collapseGroupAnimated(groupPosition);
            else
                this.fragment.lvExamDataList.expandGroupAnimated(groupPosition);
        } catch (Exception ignored) {
        }
        // Returning true marks the click as handled, so the list's default expand and collapse
        // does not run as well.
        return true;
    }
}

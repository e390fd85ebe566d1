package com.elberio.app.exam.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 考试详情的标签: a title without icons.
 */
public class ExamTabEntity implements CustomTabEntity {

    private final String title;

    public ExamTabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}

package com.elberio.app.exam.entity;

import java.util.List;
import java.util.Map;

/**
 * 考期: one exam date with its steps (procedure_type, start and end times, area_name).
 */
public class ExamDate {

    private String name;
    private String start_time;
    private String end_time;
    private String is_periodical;
    private String test_icon;
    private List<Map<String, String>> data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getIs_periodical() {
        return is_periodical;
    }

    public void setIs_periodical(String is_periodical) {
        this.is_periodical = is_periodical;
    }

    public String getTest_icon() {
        return test_icon;
    }

    public void setTest_icon(String test_icon) {
        this.test_icon = test_icon;
    }

    public List<Map<String, String>> getData() {
        return data;
    }

    public void setData(List<Map<String, String>> data) {
        this.data = data;
    }
}

/*
 * Holds one test time window with a text description and orders windows by their begin value,
 * which compareTo parses as an int on each call. A null or non-numeric test_time_begin makes
 * compareTo throw NumberFormatException, so any sort needs numeric begins throughout.
 */
package com.elberio.model.receive;

public class ExamDate implements Comparable<ExamDate> {
    public String test_time_begin;
    public String test_time_end;
    public String description;

    public String getTest_time_begin() {
        return test_time_begin;
    }

    public void setTest_time_begin(String test_time_begin) {
        this.test_time_begin = test_time_begin;
    }

    public String getTest_time_end() {
        return test_time_end;
    }

    public void setTest_time_end(String test_time_end) {
        this.test_time_end = test_time_end;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int compareTo(ExamDate examDate) {
        return Integer.parseInt(this.getTest_time_begin()) - Integer.parseInt(examDate.getTest_time_begin());
    }
}

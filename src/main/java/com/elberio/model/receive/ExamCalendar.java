/*
 * Holds one calendar entry for an exam and orders entries by their test start; all values are
 * strings except the int show_calendar. compareTo converts test_date_begin to an int on every
 * comparison. A sort over these objects therefore works only when every entry holds digits that
 * fit in an int; otherwise Integer.parseInt throws NumberFormatException and the sort stops. All
 * other fields pass through their getters and setters unchanged.
 */
package com.elberio.model.receive;

public class ExamCalendar implements Comparable<ExamCalendar> {
    public String id;
    public String etx_code;
    public String title;
    public String reg_date_desc;
    public String test_date_desc;
    /**
     * Must be a decimal integer string for compareTo. A null or text value makes the comparison
     * throw, while leading zeros or a plus sign are accepted by parseInt.
     */
    public String test_date_begin;
    public String test_date_end;
    public String link_type;
    public String link_url;
    public String remind;
    public String status;
    public String is_etx;
    public String test_sponsor;
    public String test_name_short;
    /**
     * Stored as an int here, while ExamListForCalendar and Summary hold the same name as a String,
     * so copying between them needs a conversion.
     */
    public int show_calendar;
    public String logo_url;
    public String intro_url;
    public String date_url;
    public String update_time;

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getTest_name_short() {
        return test_name_short;
    }

    public void setTest_name_short(String test_name_short) {
        this.test_name_short = test_name_short;
    }

    public String getIs_etx() {
        return is_etx;
    }

    public void setIs_etx(String is_etx) {
        this.is_etx = is_etx;
    }

    public String getTest_sponsor() {
        return test_sponsor;
    }

    public void setTest_sponsor(String test_sponsor) {
        this.test_sponsor = test_sponsor;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getIntro_url() {
        return intro_url;
    }

    public void setIntro_url(String intro_url) {
        this.intro_url = intro_url;
    }

    public String getDate_url() {
        return date_url;
    }

    public void setDate_url(String date_url) {
        this.date_url = date_url;
    }

    public int getShow_calendar() {
        return show_calendar;
    }

    public void setShow_calendar(int show_calendar) {
        this.show_calendar = show_calendar;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEtx_code() {
        return etx_code;
    }

    public void setEtx_code(String etx_code) {
        this.etx_code = etx_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReg_date_desc() {
        return reg_date_desc;
    }

    public void setReg_date_desc(String reg_date_desc) {
        this.reg_date_desc = reg_date_desc;
    }

    public String getTest_date_desc() {
        return test_date_desc;
    }

    public void setTest_date_desc(String test_date_desc) {
        this.test_date_desc = test_date_desc;
    }

    public String getTest_date_begin() {
        return test_date_begin;
    }

    public void setTest_date_begin(String test_date_begin) {
        this.test_date_begin = test_date_begin;
    }

    public String getTest_date_end() {
        return test_date_end;
    }

    public void setTest_date_end(String test_date_end) {
        this.test_date_end = test_date_end;
    }

    public String getLink_type() {
        return link_type;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    /**
     * Orders ascending by the numeric value of test_date_begin: begins of 5 and 12 give 5 - 12 =
     * -7, so the entry beginning at 5 sorts first. Strings that differ only by leading zeros, such
     * as "05" and "5", compare as equal.
     */
    @Override
    public int compareTo(ExamCalendar o) {
        return Integer.parseInt(this.getTest_date_begin()) - Integer.parseInt(o.getTest_date_begin());
    }
}

/*
 * Holds one exam row for calendar listing as plain public String fields. Each field is paired with
 * a getter and setter that assign or return it without conversion or checks. No ordering, parsing
 * or defaults are applied, so every field starts null, and numeric-looking values stay strings.
 */
package com.elberio.model.receive;

public class ExamListForCalendar {

    public String etx_code;
    public String test_type;
    public String test_name;
    public String test_sponsor;
    /**
     * show_calendar and is_hot are strings here but ints in Exam, so moving values into Exam needs
     * an explicit parse, which fails on null or non-digit text.
     */
    public String show_calendar;
    public String is_hot;
    public String test_notice;
    /**
     * testdate, introurl and logourl drop the underscore that Exam uses in test_date, intro_url
     * and logo_url. Their accessors follow the same shorter spelling, so code mapping between the
     * classes must pair the names by hand.
     */
    public String testdate;
    public String etx_id_desc;
    public String introurl;
    public String logourl;
    public String sample_url;
    public String status;
    /**
     * Has the same name and String type as in Exam and Summary, so it copies across without
     * conversion.
     */
    public String account_notice;


    public String getEtx_code() {
        return etx_code;
    }

    public void setEtx_code(String etx_code) {
        this.etx_code = etx_code;
    }

    public String getTest_type() {
        return test_type;
    }

    public void setTest_type(String test_type) {
        this.test_type = test_type;
    }

    public String getTest_name() {
        return test_name;
    }

    public void setTest_name(String test_name) {
        this.test_name = test_name;
    }

    public String getTest_sponsor() {
        return test_sponsor;
    }

    public void setTest_sponsor(String test_sponsor) {
        this.test_sponsor = test_sponsor;
    }

    public String getTest_notice() {
        return test_notice;
    }

    public void setTest_notice(String test_notice) {
        this.test_notice = test_notice;
    }

    public String getTestdate() {
        return testdate;
    }

    public void setTestdate(String testdate) {
        this.testdate = testdate;
    }

    public String getEtx_id_desc() {
        return etx_id_desc;
    }

    public void setEtx_id_desc(String etx_id_desc) {
        this.etx_id_desc = etx_id_desc;
    }


    public String getIntrourl() {
        return introurl;
    }

    public void setIntrourl(String introurl) {
        this.introurl = introurl;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getSample_url() {
        return sample_url;
    }

    public void setSample_url(String sample_url) {
        this.sample_url = sample_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getShow_calendar() {
        return show_calendar;
    }

    public void setShow_calendar(String show_calendar) {
        this.show_calendar = show_calendar;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getAccount_notice() {
        return account_notice;
    }

    public void setAccount_notice(String account_notice) {
        this.account_notice = account_notice;
    }


}

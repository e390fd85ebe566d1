/*
 * Holds a record of plain public String fields, each with a getter and setter that assign or
 * return it unchanged. Besides exam text and URLs, it carries a group of *_sum values, the is_etx
 * flag, and the account, valid, name and cid values, all as strings. It has no ordering, parsing
 * or parceling, so each field starts null until set. Any numeric or boolean use of a value must
 * convert it where it is used.
 */
package com.elberio.model.receive;

public class Summary {

    /**
     * ad, buttons, faq, news and sample here share prefixes with Exam's *_md5 fields, but no code
     * in this class links or compares them; they are only stored.
     */
    public String ad_sum;

    public String buttons_sum;

    public String etx_code;

    public String faq_sum;

    public String is_etx;

    public String logo_url;

    public String news_sum;

    public String sample_sum;


    public String test_name;

    public String test_name_short;

    public String test_sponsor;

    public String test_type;

    public String test_date;

    public String status;

    /**
     * These four are stored as given, with no checks. valid is a String, so any true/false or
     * numeric meaning has to be parsed by the caller.
     */
    public String account;
    public String valid;
    public String name;
    public String cid;


    public String test_notice;

    public String date_url;

    //for calendar
    public String show_calendar;

    /**
     * show_calendar is a String here, while Exam and ExamCalendar keep it as an int, so copying
     * needs Integer.parseInt, which throws on null or non-digit text.
     */
    public String getShow_calendar() {
        return show_calendar;
    }

    public void setShow_calendar(String show_calendar) {
        this.show_calendar = show_calendar;
    }

    public String getCalendar_sum() {
        return calendar_sum;
    }

    public void setCalendar_sum(String calendar_sum) {
        this.calendar_sum = calendar_sum;
    }

    /**
     * Declared after its accessors, unlike most fields; a field's position in the class has no
     * effect on behavior.
     */
    public String calendar_sum;

    public String getAccount_notice() {
        return account_notice;
    }

    public void setAccount_notice(String account_notice) {
        this.account_notice = account_notice;
    }

    /**
     * Has the same name and String type as Exam.account_notice, so it copies across directly.
     */
    public String account_notice;




    public String getButtons_sum() {
        return buttons_sum;
    }

    public void setButtons_sum(String buttons_sum) {
        this.buttons_sum = buttons_sum;
    }

    public String getEtx_code() {
        return etx_code;
    }

    public void setEtx_code(String etx_code) {
        this.etx_code = etx_code;
    }

    public String getTest_date() {
        return test_date;
    }

    public void setTest_date(String test_date) {
        this.test_date = test_date;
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

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getTest_name_short() {
        return test_name_short;
    }

    public void setTest_name_short(String test_name_short) {
        this.test_name_short = test_name_short;
    }

    public String getTest_sponsor() {
        return test_sponsor;
    }

    public void setTest_sponsor(String test_sponsor) {
        this.test_sponsor = test_sponsor;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getAd_sum() {
        return ad_sum;
    }

    public void setAd_sum(String ad_sum) {
        this.ad_sum = ad_sum;
    }

    public String getNews_sum() {
        return news_sum;
    }

    public void setNews_sum(String news_sum) {
        this.news_sum = news_sum;
    }

    public String getSample_sum() {
        return sample_sum;
    }

    public void setSample_sum(String sample_sum) {
        this.sample_sum = sample_sum;
    }

    public String getFaq_sum() {
        return faq_sum;
    }

    public void setFaq_sum(String faq_sum) {
        this.faq_sum = faq_sum;
    }

    public String getTest_notice() {
        return test_notice;
    }

    public void setTest_notice(String test_notice) {
        this.test_notice = test_notice;
    }

    public String getDate_url() {
        return date_url;
    }

    public void setDate_url(String date_url) {
        this.date_url = date_url;
    }

    public String getIs_etx() {
        return is_etx;
    }

    public void setIs_etx(String is_etx) {
        this.is_etx = is_etx;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }


}

/*
 * Holds one exam entry as a mutable bean with public fields, getters and setters, and carries it
 * between Android components as a Parcelable. writeToParcel flattens a fixed subset of the fields,
 * plus a logo bitmap and a nested Bind, in one strict order. CREATOR.createFromParcel reads them
 * back in that same order into a fresh instance through the setters. The two sequences must stay
 * in lockstep: adding, removing or reordering a field on one side without the other shifts every
 * later read onto the wrong value.
 */
package com.elberio.model.receive;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.elberio.app.App;
import com.elberio.app.R;

import java.util.ArrayList;

public class Exam implements Parcelable {


    public String ad_md5;

    public String buttons_md5;

    public String etx_code;

    public String faq_md5;

    public String is_etx;

    public String logo_url;


    /**
     * writeToParcel replaces a null here with the loading placeholder and keeps it, so parceling
     * an Exam changes this field on the sending object.
     */
    public Bitmap bitmap;


    public String news_md5;


    public String sample_md5;

    public String sample_url;

    public String sort;

    /**
     * Starts as an empty string rather than null, so reading it before any set gives "". The
     * parcel round trip keeps whatever is present, and a null that was set explicitly comes back
     * as null.
     */
    public String status = "";

    public String test_name;

    public String test_name_short;

    public String test_sponsor;

    public String test_type;

    public String test_date;

    public String etx_id_desc;

    public String intro_url;

    public String test_notice;

    public String date_url;

    public String etx_id;

    public int is_hot;

    public String account_notice;


    //for calendar
    public int show_calendar;
    /**
     * This begin/end pair is not written by writeToParcel, and neither are update_time,
     * description, dates, examDates or button_id. A copy rebuilt by CREATOR has these null, with
     * dates back at Integer.MAX_VALUE.
     */
    public String test_time_begin;
    public String test_time_end;

    public String update_time;

    public String description;

    /**
     * Defaults to Integer.MAX_VALUE instead of 0. Because it never goes through the parcel, a
     * recreated Exam always carries this default.
     */
    public int dates = Integer.MAX_VALUE;

    /**
     * ExamDate.compareTo parses test_time_begin as an int, so sorting this list needs that field
     * numeric in every entry.
     */
    public ArrayList<ExamDate> examDates;

    public String button_id;

    /**
     * Written with writeParcelable. A null is written as null and read back as null, and reading
     * resolves the type through Bind's class loader.
     */
    public Bind bind;


    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getButton_id() {
        return button_id;
    }

    public void setButton_id(String button_id) {
        this.button_id = button_id;
    }

    public int getShow_calendar() {
        return show_calendar;
    }

    public void setShow_calendar(int show_calendar) {
        this.show_calendar = show_calendar;
    }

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

    public int getDates() {
        return dates;
    }

    public void setDates(int dates) {
        this.dates = dates;
    }

    public ArrayList<ExamDate> getExamDates() {
        return examDates;
    }

    public void setExamDates(ArrayList<ExamDate> examDates) {
        this.examDates = examDates;
    }

    public String getAccount_notice() {
        return account_notice;
    }

    public void setAccount_notice(String account_notice) {
        this.account_notice = account_notice;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public Bind getBind() {
        return bind;
    }

    public void setBind(Bind bind) {
        this.bind = bind;
    }

    public String getAd_md5() {
        return ad_md5;
    }

    public void setAd_md5(String ad_md5) {
        this.ad_md5 = ad_md5;
    }

    public String getButtons_md5() {
        return buttons_md5;
    }

    public void setButtons_md5(String buttons_md5) {
        this.buttons_md5 = buttons_md5;
    }

    public String getEtx_code() {
        return etx_code;
    }

    public void setEtx_code(String etx_code) {
        this.etx_code = etx_code;
    }

    public String getFaq_md5() {
        return faq_md5;
    }

    public void setFaq_md5(String faq_md5) {
        this.faq_md5 = faq_md5;
    }

    public String getIs_etx() {
        return is_etx;
    }

    public void setIs_etx(String is_etx) {
        this.is_etx = is_etx;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getNews_md5() {
        return news_md5;
    }

    public void setNews_md5(String news_md5) {
        this.news_md5 = news_md5;
    }

    public String getSample_md5() {
        return sample_md5;
    }

    public void setSample_md5(String sample_md5) {
        this.sample_md5 = sample_md5;
    }

    public String getSample_url() {
        return sample_url;
    }

    public void setSample_url(String sample_url) {
        this.sample_url = sample_url;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTest_name() {
        return test_name;
    }

    public void setTest_name(String test_name) {
        this.test_name = test_name;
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

    public String getTest_type() {
        return test_type;
    }

    public void setTest_type(String test_type) {
        this.test_type = test_type;
    }

    public String getTest_date() {
        return test_date;
    }

    public void setTest_date(String test_date) {
        this.test_date = test_date;
    }

    public String getEtx_id_desc() {
        return etx_id_desc;
    }

    public void setEtx_id_desc(String etx_id_desc) {
        this.etx_id_desc = etx_id_desc;
    }

    public String getIntro_url() {
        return intro_url;
    }

    public void setIntro_url(String intro_url) {
        this.intro_url = intro_url;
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

    public String getEtx_id() {
        return etx_id;
    }

    public void setEtx_id(String etx_id) {
        this.etx_id = etx_id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Static accessor for the same CREATOR instance that the Android framework looks up by field
     * name; it adds nothing else.
     */
    public static Parcelable.Creator<Exam> getCreator() {
        return CREATOR;
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each writeString or writeInt here pairs with the read at the same position in
     * createFromParcel. The flags argument is passed on to the bitmap and Bind so they apply the
     * same write rules.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ad_md5);
        parcel.writeString(buttons_md5);
        parcel.writeString(etx_code);
        parcel.writeString(faq_md5);
        parcel.writeString(is_etx);
        parcel.writeString(logo_url);
        // The bitmap is written with no null marker, and the reader always calls Bitmap.CREATOR,
        // so a value must be present; the loading drawable is used when none was set. The cast
        // assumes that resource is a BitmapDrawable and throws ClassCastException otherwise.
        if (bitmap == null) {
            Drawable drawable = App.res.getDrawable(R.drawable.ic_loading);
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        bitmap.writeToParcel(parcel, i);
        parcel.writeString(news_md5);
        parcel.writeString(sample_md5);
        parcel.writeString(sample_url);
        parcel.writeString(sort);
        parcel.writeString(status);
        parcel.writeString(test_name);
        parcel.writeString(test_name_short);
        parcel.writeString(test_sponsor);
        parcel.writeString(test_type);
        parcel.writeString(test_date);
        parcel.writeString(etx_id_desc);
        parcel.writeString(intro_url);
        parcel.writeString(test_notice);
        parcel.writeString(date_url);
        parcel.writeString(etx_id);
        parcel.writeInt(is_hot);
        parcel.writeString(account_notice);
        parcel.writeInt(show_calendar);
        parcel.writeParcelable(bind, i);

    }

    /**
     * Starts from the default constructor, so fields that are not parceled keep their
     * initializers. It then fills each slot through the setters in writeToParcel's order.
     */
    public static final Parcelable.Creator<Exam> CREATOR = new Parcelable.Creator<Exam>() {
        public Exam createFromParcel(Parcel in) {
            Exam exam = new Exam();
            exam.setAd_md5(in.readString());
            exam.setButtons_md5(in.readString());
            exam.setEtx_code(in.readString());
            exam.setFaq_md5(in.readString());
            exam.setIs_etx(in.readString());
            exam.setLogo_url(in.readString());
            // Reads the bitmap inline at this position, matching bitmap.writeToParcel on the write
            // side rather than a writeParcelable wrapper, so no class name precedes it.
            exam.setBitmap((Bitmap.CREATOR.createFromParcel(in)));
            exam.setNews_md5(in.readString());
            exam.setSample_md5(in.readString());
            exam.setSample_url(in.readString());
            exam.setSort(in.readString());
            exam.setStatus(in.readString());
            exam.setTest_name(in.readString());
            exam.setTest_name_short(in.readString());
            exam.setTest_sponsor(in.readString());
            exam.setTest_type(in.readString());
            exam.setTest_date(in.readString());
            exam.setEtx_id_desc(in.readString());
            exam.setIntro_url(in.readString());
            exam.setTest_notice(in.readString());
            exam.setDate_url(in.readString());
            exam.setEtx_id(in.readString());
            exam.setIs_hot(in.readInt());
            exam.setAccount_notice(in.readString());
            exam.setShow_calendar(in.readInt());
            // Returns null when null was written, so bind can be null after the round trip.
            exam.setBind((Bind) in.readParcelable(Bind.class.getClassLoader()));
            return exam;
        }

        // Allocates an array of nulls of the given size for the framework to fill.
        public Exam[] newArray(int size) {
            return new Exam[size];
        }
    };
}

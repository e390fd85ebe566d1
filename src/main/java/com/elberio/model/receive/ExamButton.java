/*
 * Holds one button entry for an exam: text fields, a logo given either as a URL string or as a
 * ready Bitmap, and an int sort key by which buttons order themselves. The two filling
 * constructors differ only in which form of the logo they set. Neither sets button_id, url_type or
 * sort, so those start at null and 0.
 */
package com.elberio.model.receive;

import android.graphics.Bitmap;

public class ExamButton implements Comparable<ExamButton> {
    public String button_id;
    public String etx_code;
    public String type;
    public String name;
    public String logo;
    public String url;

    /**
     * Filled directly by the Bitmap constructor or by setBitmap; the String constructor leaves it
     * null and fills logo instead.
     */
    public Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String status;
    public String tip_status;

    public int url_type;

    public String getButton_id() {
        return button_id;
    }

    public void setButton_id(String button_id) {
        this.button_id = button_id;
    }

    public int getUrl_type() {
        return url_type;
    }

    public void setUrl_type(int url_type) {
        this.url_type = url_type;
    }

    public ExamButton() {

    }

    public ExamButton(String etx_code, String type, String name, String logo, String url, String status, String tip_status) {
        this.etx_code = etx_code;
        this.type = type;
        this.name = name;
        this.logo = logo;
        this.url = url;
        this.status = status;
        this.tip_status = tip_status;
    }

    /**
     * Ordering key read by compareTo. It defaults to 0, so buttons that are never given a sort tie
     * with each other.
     */
    public int sort;

    public ExamButton(String etx_code, String type, String name, Bitmap bitmap, String url, String status, String tip_status) {
        this.etx_code = etx_code;
        this.type = type;
        this.name = name;
        this.bitmap = bitmap;
        this.url = url;
        this.status = status;
        this.tip_status = tip_status;
    }

    public String getEtx_code() {
        return etx_code;
    }

    public void setEtx_code(String etx_code) {
        this.etx_code = etx_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTip_status() {
        return tip_status;
    }

    public void setTip_status(String tip_status) {
        this.tip_status = tip_status;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Sorts ascending by sort using subtraction: sort 2 against 5 gives -3, so the first button
     * comes earlier. Equal keys give 0, with no further tie-break.
     */
    @Override
    public int compareTo(ExamButton examButton) {
        return this.getSort() - examButton.getSort();
    }
}

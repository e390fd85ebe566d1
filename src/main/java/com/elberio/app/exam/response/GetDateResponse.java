/*
 * Reply to the get_date call, filled by ResponseParser as the HttpResponse annotation names. It
 * holds an area name and a list of ExamDate entries on top of whatever BaseResponse holds.
 */
package com.elberio.app.exam.response;

import helper.ResponseParser;

import com.elberio.app.exam.entity.ExamDate;
import com.elberio.core.response.BaseResponse;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 获取日期接口回执
 */
@HttpResponse(parser = ResponseParser.class)
public class GetDateResponse extends BaseResponse {

    private String area_name;

    /**
     * Stays null unless the parser sets it, so read it with a null check before iterating.
     */
    private List<ExamDate> data;

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public List<ExamDate> getData() {
        return data;
    }

    public void setData(List<ExamDate> data) {
        this.data = data;
    }
}

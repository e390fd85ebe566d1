package com.elberio.app.exam.response;

import helper.ResponseParser;

import com.elberio.app.location.entity.Area;
import com.elberio.core.response.BaseResponse;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 考区列表
 */
@HttpResponse(parser = ResponseParser.class)
public class GetTestAreaResponse extends BaseResponse {

    private List<Area> area;

    public List<Area> getArea() {
        return area;
    }

    public void setArea(List<Area> area) {
        this.area = area;
    }
}

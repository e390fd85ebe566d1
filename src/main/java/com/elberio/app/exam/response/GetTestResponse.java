/*
 * Reply that ResponseParser fills with a list of Exam entries in the test field. The getter and
 * setter sit above the field they read and write.
 */
package com.elberio.app.exam.response;

import helper.ResponseParser;

import com.elberio.app.exam.entity.Exam;
import com.elberio.core.response.BaseResponse;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 获取所有可以绑定的考试
 */
@HttpResponse(parser = ResponseParser.class)
public class GetTestResponse extends BaseResponse {

    public List<Exam> getTest() {
        return test;
    }

    public void setTest(List<Exam> test) {
        this.test = test;
    }

    private List<Exam> test;

}

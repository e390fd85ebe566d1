package com.elberio.model.receive;

import java.util.ArrayList;

public class AddExam {
	public String etx_code;
	public String exam_date;
	public String exam_type;
	public String faq_cnt;
	public ArrayList<Ad> list;
	public String news_cnt;
	public ArrayList<ExamDate> test_time;

	public String getEtx_code() {
		return etx_code;
	}

	public void setEtx_code(String etx_code) {
		this.etx_code = etx_code;
	}

	public String getExam_date() {
		return exam_date;
	}

	public void setExam_date(String exam_date) {
		this.exam_date = exam_date;
	}

	public String getExam_type() {
		return exam_type;
	}

	public void setExam_type(String exam_type) {
		this.exam_type = exam_type;
	}

	public String getFaq_cnt() {
		return faq_cnt;
	}

	public void setFaq_cnt(String faq_cnt) {
		this.faq_cnt = faq_cnt;
	}

	public ArrayList<Ad> getList() {
		return list;
	}

	public void setList(ArrayList<Ad> list) {
		this.list = list;
	}

	public String getNews_cnt() {
		return news_cnt;
	}

	public void setNews_cnt(String news_cnt) {
		this.news_cnt = news_cnt;
	}

	public ArrayList<ExamDate> getTest_time() {
		return test_time;
	}

	public void setTest_time(ArrayList<ExamDate> test_time) {
		this.test_time = test_time;
	}
}

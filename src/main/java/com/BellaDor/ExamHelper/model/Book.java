package com.BellaDor.ExamHelper.model;

import com.ralvarex.string.json.annotation.JsonList;
import java.io.Serializable;
import java.util.List;

/** A textbook of an exam, with its score, counts and tags. */
public class Book implements Serializable {

	private String id;
	private long tid;
	private String tname;
	private String name;
	private String auth;
	private String isbn;
	private String pub;
	private String pubtime;
	private String img;
	private String content;
	private String source;
	private double sc;
	private int cc;
	private int rc;
	@JsonList(class_path = "java.lang.String", key = "rcrs")
	private List<String> rcrs;

	public String getId() {
		return id;
	}

	public long getTid() {
		return tid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public String getTname() {
		return tname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getPub() {
		return pub;
	}

	public void setPub(String pub) {
		this.pub = pub;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getContent() {
		return content;
	}

	public String getSource() {
		return source;
	}

	public double getSc() {
		return sc;
	}

	public void setSc(double sc) {
		this.sc = sc;
	}

	public int getCc() {
		return cc;
	}

	public void setCc(int cc) {
		this.cc = cc;
	}

	public int getRc() {
		return rc;
	}

	public void setRc(int rc) {
		this.rc = rc;
	}

	public List<String> getRcrs() {
		return rcrs;
	}

	public void setRcrs(List<String> rcrs) {
		this.rcrs = rcrs;
	}
}

package com.BellaDor.ExamHelper.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvarex.string.json.annotation.JsonList;
import java.util.List;

/** A textbook of an exam, with its score, counts and tags. */
public class Book implements Parcelable {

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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeLong(tid);
		dest.writeString(tname);
		dest.writeString(name);
		dest.writeString(auth);
		dest.writeString(isbn);
		dest.writeString(pub);
		dest.writeString(pubtime);
		dest.writeString(img);
		dest.writeString(content);
		dest.writeString(source);
		dest.writeDouble(sc);
		dest.writeInt(cc);
		dest.writeInt(rc);
		dest.writeStringList(rcrs);
	}

	public static final Parcelable.Creator<Book> CREATOR = new Parcelable.Creator<Book>() {
		@Override
		public Book createFromParcel(Parcel in) {
			Book book = new Book();
			book.id = in.readString();
			book.tid = in.readLong();
			book.tname = in.readString();
			book.name = in.readString();
			book.auth = in.readString();
			book.isbn = in.readString();
			book.pub = in.readString();
			book.pubtime = in.readString();
			book.img = in.readString();
			book.content = in.readString();
			book.source = in.readString();
			book.sc = in.readDouble();
			book.cc = in.readInt();
			book.rc = in.readInt();
			book.rcrs = in.createStringArrayList();
			return book;
		}

		@Override
		public Book[] newArray(int size) {
			return new Book[size];
		}
	};
}

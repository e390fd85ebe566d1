package com.BellaDor.ExamHelper.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A book as a book look-up by ISBN describes it. */
public class Material implements Parcelable {

	private String name;
	private String author;
	private String publisher;
	private String pubdate;
	private String isbn;
	private String logoUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(author);
		dest.writeString(publisher);
		dest.writeString(pubdate);
		dest.writeString(isbn);
		dest.writeString(logoUrl);
	}

	public static final Parcelable.Creator<Material> CREATOR = new Parcelable.Creator<Material>() {
		@Override
		public Material createFromParcel(Parcel in) {
			Material material = new Material();
			material.name = in.readString();
			material.author = in.readString();
			material.publisher = in.readString();
			material.pubdate = in.readString();
			material.isbn = in.readString();
			material.logoUrl = in.readString();
			return material;
		}

		@Override
		public Material[] newArray(int size) {
			return new Material[size];
		}
	};
}

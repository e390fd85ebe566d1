/*
 * Builds a string by chaining appends onto one StringBuffer, where appendURLEncoder adds text
 * form-encoded by URLEncoder instead of raw. Every append returns this so calls chain, and
 * toString or getSb reads the accumulated result.
 */
package com.ralvarex.string;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLEncoderStringBuffer {

	private StringBuffer sb = new StringBuffer();

	public URLEncoderStringBuffer() {

	}

	public URLEncoderStringBuffer(String str) {

		sb.append(str);

	}

	public URLEncoderStringBuffer append(String str) {

		sb.append(str);

		return this;

	}

	public URLEncoderStringBuffer append(int num) {

		sb.append(num);

		return this;

	}

	public URLEncoderStringBuffer append(long num) {

		sb.append(num);

		return this;

	}

	public URLEncoderStringBuffer append(double doubleNum) {

		sb.append(doubleNum);

		return this;

	}

	public URLEncoderStringBuffer append(StringBuffer appendSb) {

		sb.append(appendSb);

		return this;

	}

	public URLEncoderStringBuffer append(URLEncoderStringBuffer appendSb) {

		sb.append(appendSb.getSb());

		return this;

	}

	public URLEncoderStringBuffer append(Object obj) {

		sb.append(obj);

		return this;

	}

	/**
	 * Null or empty input appends nothing; otherwise the UTF-8 form is appended, so "a b&c"
	 * becomes "a+b%26c".
	 */
	public URLEncoderStringBuffer appendURLEncoder(String str) {

		try {

			if (!TextUtils.isEmpty(str)) {

				str = URLEncoder.encode(str, "utf-8");

				sb.append(str);

			}

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();

		}

		return this;

	}

	/**
	 * An unsupported charset name is only printed: nothing is appended and the chain continues, so
	 * the gap shows only in the final string.
	 */
	public URLEncoderStringBuffer appendURLEncoder(String str, String encoder) {

		try {

			if (!TextUtils.isEmpty(str)) {

				str = URLEncoder.encode(str, encoder);

				sb.append(str);

			}

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();

		}

		return this;

	}

	/**
	 * Returns the live buffer itself, so appends made through it change this object's contents.
	 */
	public StringBuffer getSb() {

		return sb;

	}

	@Override
	public String toString() {

		return sb.toString();

	}

}

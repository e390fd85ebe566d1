package com.elberio.model.receive;

public class Result {
	public int code;
	public String etx_code;
	public String msg;
	public String sample_md5;
	public String unReadTotal;
	public String url;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getEtx_code() {
		return etx_code;
	}

	public void setEtx_code(String etx_code) {
		this.etx_code = etx_code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSample_md5() {
		return sample_md5;
	}

	public void setSample_md5(String sample_md5) {
		this.sample_md5 = sample_md5;
	}

	public String getUnReadTotal() {
		return unReadTotal;
	}

	public void setUnReadTotal(String unReadTotal) {
		this.unReadTotal = unReadTotal;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

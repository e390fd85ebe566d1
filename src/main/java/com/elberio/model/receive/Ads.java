package com.elberio.model.receive;

import java.util.ArrayList;

public class Ads {
	public String ad_md5;
	public String etx_code;
	public ArrayList<Ad> list;

	public String getAd_md5() {
		return ad_md5;
	}

	public void setAd_md5(String ad_md5) {
		this.ad_md5 = ad_md5;
	}

	public String getEtx_code() {
		return etx_code;
	}

	public void setEtx_code(String etx_code) {
		this.etx_code = etx_code;
	}

	public ArrayList<Ad> getList() {
		return list;
	}

	public void setList(ArrayList<Ad> list) {
		this.list = list;
	}
}

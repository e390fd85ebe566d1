package com.BellaDor.ExamHelper.model;

import com.ralvarex.db.annotation.Id;
import java.io.Serializable;

/** A user of the ExamHelper part as logged in, kept in the database for the next start: an e-mail account or a QQ, Sina or RenRen sign-in (source, sid, stoken), with the token the server gives. */
public class User implements Serializable {

	@Id
	private long id;
	private String userId;
	private String loginname;
	private String password;
	private String nickname;
	private String email;
	private String headPic;
	private String messageKey;
	private String source;
	private String sid;
	private String stoken;
	private String token;
	private long lasttime;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHeadPic() {
		return headPic;
	}

	public String getMessageKey() {
		return messageKey;
	}

	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getStoken() {
		return stoken;
	}

	public void setStoken(String stoken) {
		this.stoken = stoken;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setLasttime(long lasttime) {
		this.lasttime = lasttime;
	}
}

/*
 * Receives the User built once a third-party login completes.
 */
package com.BellaDor.ExamHelper.sso;

import com.BellaDor.ExamHelper.model.User;

public interface SsoLoginListener {
		/**
		 * 登录成功回调接口
		 * @param user
		 */
		public void success(User user);
}

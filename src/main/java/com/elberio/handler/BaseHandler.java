/*
 * Base for JSON reply parsers; sendErrorMessage posts a Message with what set to 100 to
 * App.handler to signal a parse failure.
 */
package com.elberio.handler;

import android.os.Message;

import com.elberio.app.App;

/**
 * handler抽象实现类
 * json解析过后组合成一个实体对象
 *
 */
public abstract class BaseHandler {
	public abstract Object parse(String content);
	public void sendErrorMessage(){
		Message msg = App.handler.obtainMessage();
		msg.what = 100;
		App.handler.sendMessage(msg);
	}
}

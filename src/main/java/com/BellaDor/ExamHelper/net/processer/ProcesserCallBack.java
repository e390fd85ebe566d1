/*
 * Receives a processor's events: upload and download progress, a pre-send UI hook, completion with
 * the command code, result, data and server message, failures, and the no-network case.
 */
package com.BellaDor.ExamHelper.net.processer;

import com.ralvarex.exception.HttpException;

public interface ProcesserCallBack<T> {

	public void updateRecvProgress(long current,long length);
	
	public void updateSentProgress(long current,long length);
	
	public void preparUISendRequest();
	
	public void connnectFinish(int command,int result,T reciverData,String msg);
	
	public void connectFail(int command,HttpException e,String msg);
	
	public void unAvailableNetwork();
}

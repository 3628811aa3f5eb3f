/*
 * Callback contract that reports a client's failure, success or timeout with an integer code.
 */
package com.android.bc.global;

public interface ICallbackDelegate{
	public void failCallback(Object client, int error);
	public void successCallback(Object client, int result);
	public void timeoutCallback(Object client, int result);
	
}

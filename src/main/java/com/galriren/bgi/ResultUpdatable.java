/*
 * Callback receiving the single result string of an asynchronous request.
 */
package com.galriren.bgi;

public interface ResultUpdatable {

	
	public void setResult(String result);

}

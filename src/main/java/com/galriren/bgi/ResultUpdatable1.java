/*
 * Callback receiving a result string plus its request's id tag.
 */
package com.galriren.bgi;

public interface ResultUpdatable1 {

	
	public void setResult(String result,String id);

}

package com.galriren.bgi;

/**
 * One company of the Biz Search autocomplete: its name, supplier code and id. The values are read
 * both as fields (Customautocompleteadapter) and through the getters (Main_BizSearchPage).
 */
public class MyObject {

	public String getname;
	public String getcode;
	public String getid;

	public MyObject(String name, String code, String id) {
		this.getname = name;
		this.getcode = code;
		this.getid = id;
	}

	public String getname() {
		return getname;
	}

	public String getcode() {
		return getcode;
	}

	/**
	 * The dropdown puts this text into the field when a row is picked.
	 */
	@Override
	public String toString() {
		return getname;
	}
}

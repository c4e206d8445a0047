/*
 * Plain value holder for one business-search result: the constructor fills all seven strings,
 * getters read them, and only name, eid, type and code have setters.
 */
package com.galriren.bgi;

public class BizSearchList_Item {
	
	String name;
	String eid,supplycode,type,id,Ename,company;
	
	public String getName() {
		return name;
	}
	public String getcompany() {
		return company;
	}
	
	public String getEname() {
		return Ename;
	}
	public String getEid() {
		return eid;
	}
	public String gettype() {
		return type;
	}
	
	public String getcode() {
		return supplycode;
	}
	public String getid() {
		return id;
	}
	public void setName(String name) {
		this.name = name;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}
	public void settype(String type) {
		this.type = type;
	}
	
	public void setcode(String code) {
		this.supplycode = code;
	}

	/**
	 * Arguments are positional and differ from the field order: the fourth goes to supplycode,
	 * which getcode reads, and the fifth goes to id.
	 */
	public BizSearchList_Item(String name, String eid, String type, String code,String id,String Ename,String company) {
		super();
		this.name = name;
		this.eid = eid;
		this.type = type;
		this.supplycode = code;
		this.id = id;
		this.Ename= Ename;
		this.company = company;
	}
}

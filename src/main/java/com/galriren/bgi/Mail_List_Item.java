/*
 * Holds the fields of one mail list row, set by the constructor or setters, and orders rows by
 * their numeric mid with the highest first. type is stored but has no getter, and sMailBase is set
 * only through its setter.
 */
package com.galriren.bgi;

public class Mail_List_Item implements Comparable<Mail_List_Item> {

	String status;
	String sub;
	String msg;
	String name;
	String date2;
	String ver;
	String api;
	String mid;

	String type;
	String ct;
	String cb;
	String comp;
	String att;
	String sMailBase;

	public String getName() {
		return name;
	}
	public String getdate2() {
		return date2;
	}
	
	public String get_ct(){
		return ct;
	}
	
	public String get_cb(){
		return cb;
	}
	
	public String getatt(){
		return att;
	}
	public String getcomp(){
		return comp;
	}
	
	public String getapi() {
		return api;
	}
	public String getmid() {
		return mid;
	}
	public String getver() {
		return ver;
	}
	public String getstatus() {
		return status;
	}
	public String getsub() {
		return sub;
	}
	public String getmsg() {
		return msg;
	}

	public void setstatus(String status) {
		this.status = status;
	}
	public void setdate2(String date2) {
		this.date2 = date2;
	}
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Stores the value in api, the field getapi returns.
	 */
	public void seteid(String api) {
		this.api = api;
	}

	public void setver(String ver) {
		this.ver = ver;
	}
	public void setmid(String mid) {
		this.mid = mid;
	}

	public String getsMailBase() {
		return sMailBase;
	}
	
	public void setsMailBase(String sMailBase) {
		this.sMailBase = sMailBase;
	}

	public Mail_List_Item(String name, String api, String mid, String status, String sub,
			String type,String date2,String msg,String att,String ct,String cb,String companyname) {
		this.name = name;
		this.api = api;
		this.mid = mid;
		this.status = status;
		this.sub = sub;
		this.type = type;
		this.date2 = date2;
		this.msg = msg;
		this.att = att;
		this.ct = ct;
		this.cb = cb;
		comp = companyname;
		
	}
	/**
	 * Both mid values must parse as integers, or NumberFormatException is thrown. For this mid "5"
	 * and the other "9" the result is 4, so this row sorts after the other, putting higher IDs
	 * first.
	 */
	@Override
	public int compareTo(Mail_List_Item pk) {
		String temp;
		temp = pk.getmid();
		int comp_pk = Integer.parseInt(temp) - Integer.parseInt(mid);
		return comp_pk;
	}
}

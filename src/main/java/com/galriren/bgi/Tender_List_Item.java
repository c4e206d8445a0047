/*
 * Holds one row of the tender list: name, id, dates, tender number and a read-status string. The
 * list screen updates some fields through setters, and the ordering puts larger numeric ids first.
 */
package com.galriren.bgi;

public class Tender_List_Item implements Comparable<Tender_List_Item> {
	String name;
	String eid;
	String opendate;
	String pubdate;
	String cd;
	String t_no;
	String _tender_rs;

	public String getName() {
		return name;
	}

	public String get_tender_rs() {
		return _tender_rs;
	}

	public String geteid() {
		return eid;
	}

	public String getpubdate() {
		return pubdate;
	}

	public String getopendate() {
		return opendate;
	}

	public String getclosedate() {
		return cd;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setopendate(String opendate) {
		this.opendate = opendate;
	}

	public void setpubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public void seteid(String id) {
		this.eid = id;
	}

	/**
	 * The argument order differs from the field order: the fifth argument is the read status and
	 * the sixth is the close date.
	 */
	public Tender_List_Item(String nam, String eid_, String opnd, String pubd, String readsts, String clsd, String _t_num) {

		this.name = nam;
		this.eid = eid_;
		this.opendate = opnd;
		this.pubdate = pubd;
		this.cd = clsd;
		this._tender_rs = readsts;
		this.t_no = _t_num;
	}

	public String get_t_no() {
		return t_no;
	}

	public void settenderStatus(String string) {
		this._tender_rs = string;

	}

	@Override
	public int compareTo(Tender_List_Item pk) {
		String temp = pk.geteid();
		int comp_pk = Integer.parseInt(temp)
				- Integer.parseInt(eid);
		return comp_pk;
	}


}

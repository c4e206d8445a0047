/*
 * Carries one tender's full record as sixteen strings. The constructor sets each field once, and
 * getters only read them back. The class has no setters and no logic.
 */
package com.galriren.bgi;

public class Tender_details_item {

	/**
	 * The getters show how these names map: Tnodate is returned as the open date, Tnpdate as the
	 * publish date and Tncdate as the close date.
	 */
	String t_name;
	String t_eid;
	String Tnodate;
	String Tnpdate;
	String Tncdate;
	String Tnnum;
	String Tncnam;
	String sub_indus;
	String Tndocfee;
	String Tnstatus;
	String Tnsection;
	String Tnministry;
	String Tncity;
	String Tnstate;
	String Tncountry;
	String Tnaddress;

	public String get_t_name() {
		return t_name;
	}

	public String get_t_eid() {
		return t_eid;
	}

	public String getpubdate() {
		return Tnpdate;
	}

	public String getopendate() {
		return Tnodate;
	}

	public String getclosedate() {
		return Tncdate;
	}

	public String get_Tnnum() {
		return Tnnum;
	}

	public String get_Tncnam() {
		return Tncnam;
	}

	public String get_sub_indus() {
		return sub_indus;
	}

	public String get_Tndocfee() {
		return Tndocfee;
	}

	public String get_Tnstatus() {
		return Tnstatus;
	}

	public String get_Tnsection() {
		return Tnsection;
	}

	public String get_Tnministry() {
		return Tnministry;
	}

	public String get_Tncity() {
		return Tncity;
	}

	public String get_Tnstate() {
		return Tnstate;
	}

	public String get_Tncountry() {
		return Tncountry;
	}

	public String get_Tnaddress() {
		return Tnaddress;
	}

	/**
	 * Parameters map in order onto the fields. The three dates arrive as open, publish, close,
	 * which is not the order of the getters above, so keep callers aligned when adding or
	 * reordering parameters.
	 */
	public Tender_details_item(String name, String eid, String nodate,
			String npdate, String ncdate, String nnum, String nnncnam,
			String subindus, String docfee, String tstatus, String section,
			String tministry, String city, String tstate, String tcountry,
			String taddress) {
		this.t_name = name;
		this.t_eid = eid;
		this.Tnodate = nodate;
		this.Tnpdate = npdate;
		this.Tncdate = ncdate;
		this.Tnnum = nnum;
		this.Tncnam = nnncnam;
		this.sub_indus = subindus;
		this.Tndocfee = docfee;
		this.Tnstatus = tstatus;
		this.Tnsection = section;
		this.Tnministry = tministry;
		this.Tncity = city;
		this.Tnstate = tstate;
		this.Tncountry = tcountry;
		this.Tnaddress = taddress;
	}

}

/*
 * Holds one note row built from the "N_F" reply in Note_Filter, read by NoteCustomAdapter and
 * copied into Note_Details extras. Only status can change after construction.
 */
package com.galriren.bgi;

  public class Note_Items_list {
	String created_on, Name, comment,Refno,Module,status,Filter,modnam,noteid,companyname,search_status;

	public String getnoteid() {
		return noteid;
	}
	
	public String getcompanyname() {
		return companyname;
	}
	
	public String getsearch_status() {
		return search_status;
	}
	
	public String getstatus() {
		return status;
	}
	
	/**
	 * Note_Filter sets this to "Y" when an unread ("N") note is opened.
	 */
	public void setstatus(String status) {
		this.status=status;
	}
	
	public String getFilter() {
		return Filter;
	}
	
	public String getName() {
		return Name;
	}
	
	public String getmodnam() {
		return modnam;
	}

	public String getComment() {
		return comment;
	}
	public String getCreatedon() {
		return created_on;
	}
	public String getRefno() {
		return Refno;
	}
	
	public String getModule() {
		return Module;
	}
	
	/**
	 * The parameter order differs from the field list. The date comes first, the note id ninth and
	 * modnam tenth, and callers must match it exactly.
	 */
	public Note_Items_list(String created_on, String Name, String comment, String Refno, String Module,String status, String Filter, String companyname, String noteid,String modnam,String search_status) {
		super();
		this.created_on = created_on;
		this.Name = Name;
		this.modnam = modnam;
		this.comment = comment;
		this.Refno = Refno;
		this.Module = Module;
		this.status = status;
		this.Filter = Filter;
		this.companyname=companyname;
		this.noteid=noteid;
		this.search_status=search_status;
	}	
}

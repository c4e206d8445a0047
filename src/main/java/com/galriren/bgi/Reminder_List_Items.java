/*
 * Holds one reminder row as strings, including name, comment, creation date, reference, module and
 * read status, which the reminder adapter reads through getters. Status is the only field with a
 * setter.
 */
package com.galriren.bgi;

public class Reminder_List_Items {
	String created_on;
	String Name;
	String comment;
	String Refno;
	String Module;
	String status;
	String companyname;
	String id;
	String filter;
	String modnam;
	
	String read_Status,search_status;

	public String getcompanyname() {
		return companyname;
	}
	public String getsearch_status() {
		return search_status;
	}


	
	public String getFilter() {
		return filter;
	}

	


	public String getid() {
		return id;
	}




	public String getName() {
		return Name;
	}
	
	public String getmodnam()
	{
		return modnam;
	}
	
	public String getstatus() {
		return status;
	}

	public void setstatus(String status) {
		this.status = status;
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
	 * The argument order differs from the field order: filter comes before id, then modnam, with
	 * search_status last.
	 */
	public Reminder_List_Items(String created_on, String Name, String comment,
			String Refno, String Module, String status,String companyname,String filter,String id,String modnam,String search_status

			) {
		this.created_on = created_on;
		this.Name = Name;
		this.modnam=modnam;
		this.comment = comment;
		this.Refno = Refno;
		this.Module = Module;
		this.search_status = search_status;
		this.status = status;
		this.companyname=companyname;
		this.filter=filter;
		this.id=id;
		
		
		
	}
	
	
	
	
	

}

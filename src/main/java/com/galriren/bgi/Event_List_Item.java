/*
 * Holds one event's name, id, country, status text and start and end dates as parsed from a server
 * response. Items order themselves by end date, and compareTo needs both items to have a non-null
 * end date.
 */
package com.galriren.bgi;

import java.util.Date;

public class Event_List_Item implements Comparable<Event_List_Item> {

	String name;
	String eid;
	String country;
	String status;
	Date enddate;
	Date startdate;
		
	public String getstatus(){
		return(status);
	}	
	public String getName() {
		return(name);
	}
	
	
	public String getcountry() {
		return(country);
	}
	
	public String geteid() {
		return(eid);
	}
		
	public void setstatus(String status){
		this.status = status;
	}
	
	public void setName(String name) {
		this.name = name;
	}
		
	
	public void seteid(String eid) {
		this.eid = eid;
	}
	
	public Event_List_Item(String name,String eid,String country,String status,Date enddate, Date startdate) {
		this.name = name;
		this.eid = eid;
		this.country = country;
		this.status = status;
		this.enddate= enddate;
		this.startdate = startdate;
		
	}
	public Date getenddate() {
		return enddate;
	}
	
	public Date getstartdate() {
		return startdate;
	}

	// Sorts by end date, latest first
	@Override
	public int compareTo(Event_List_Item pk) {		
		// The argument's date is compared against this item's date, which reverses the natural
		// order; an item that ends later than the argument yields a negative result and sorts
		// first.
		return  pk.getenddate().compareTo(enddate);
	}
}

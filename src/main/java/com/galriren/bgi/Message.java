/*
 * Holds one chat message: text, date, status, sender, id and temp_id, all set by the constructor.
 * id, temp_id, status and date have setters; the text and sender have none.
 */
package com.galriren.bgi;

public class Message {
	String id;
	String message;
	String date;
	String status;
	String sender;
	String temp_id;

    /**
     * The arguments come as text, date, status, sender, id, temp_id, so id is the fifth argument,
     * not the first.
     */
    public Message(String m, String d, String stat,String sender,String id,String temp_id) {

        this.id=id;
        message = m; 
        date = d;
        this.status= stat;
        this.sender=sender;
        this.temp_id=temp_id;
    }
    public String getId(){
        return id;
    
    }
	public String get_temp_id(){
    return  temp_id;

}
public  void set_temp_id(String tempid){
    temp_id=tempid;
}
    public void setId(String id) {
        this.id=id;
    }

	public String getMessage() {
		return message;
	}
	public String getStatus() {
		return status;
	}
	public void setstatus(String stat) {
		status=stat;
	}

	public String getdate() {
		return date;
	}
	public String getsender(){
	    return sender;
    }
	
	public void setdate(String d) {
		date=d;
	}
}

/*
 * Holds one sent-mail list entry: the constructor fills seven string fields and the getters return
 * them unchanged. Mmsg is neither set nor read here.
 */
package com.galriren.bgi;

public class SentMails_List_Item 
{

	String Mmsg;
	String id;
	String name;
	String date;
	String sub;
	String msg;
	String mailid;	
	String att;

	public String getid()
	{
		return id;
	}

	public String getname()
	{
		return name;
	}
	
	public String getdate()
	{
		return date;
	}
	public String getsub()
	{
		return sub;
	}
	public String getmsg()
	{
		return msg;
	}
	public String getmailid()
	{
		return mailid;
	}

	public String get_att() {
		return att;
	}
	/**
	 * The arguments follow the same order as the fields.
	 */
	public SentMails_List_Item(String id,String name,String date,String sub,String msg,String mailid,String att)
	{
		this.id=id;
		this.name=name;
		this.date=date;
		this.sub=sub;
		this.msg=msg;
		this.mailid=mailid;
		this.att=att;
	}
}

/*
 * Serializable holder for one people-search result, made of eight string fields set through the
 * constructor. Each field except comid also has a setter, so comid is fixed once the object is
 * built. The fields are package-private, so classes in the same package can also access them
 * directly.
 */
package com.galriren.bgi;

import java.io.Serializable;

public class Peoplesearch_list_item implements Serializable {
	
	 String empid;
	 String company;
	 String desg;
	 String dep;
	 String name;
	 String img;
	 String desl;
	 String comid;
	
	public String getcomid() {
		return comid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getcompany() {
		return company;
	}

	public void setcompany(String company) {
		this.company = company;
	}

	public String getdesg() {
		return desg;
	}

	public void setdesg(String desg) {
		this.desg = desg;
	}

	public String getdep() {
		return dep;
	}

	public void setdep(String dep) {
		this.dep = dep;
	}

	public String getimg() {
		return img;
	}

	public void setimg(String img) {
		this.img =img;
	}

	public String getdesl() {
		return desl;
	}

	public void setdesl(String desl) {
		this.desl =desl;
	}

	public String getempid() {
		return empid;
	}

	public void setempid(String empid) {
		this.empid =empid;
	}
	/**
	 * The parameter order differs from the field order. Because every parameter is a String, the
	 * compiler cannot catch two swapped arguments.
	 */
	public Peoplesearch_list_item(String name,String company,String img,String desl,String empid,String desg,String dep,String comid)
	{
		this.name=name;
		this.company=company;
		this.img=img;
		this.desl=desl;
		this.empid=empid;
		this.desg=desg;
		this.dep=dep;
		this.comid=comid;
	}

}

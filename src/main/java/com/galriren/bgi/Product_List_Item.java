/*
 * Holds one product row's company id, company name, product id, product name and the modnam and
 * Filter values, read back through getters.
 */
package com.galriren.bgi;

public class Product_List_Item {
	String companyid;
	String Pcompname;
	String productid;

	String modnam;
	String Filter;
	String product_name;

	public String getcompanyid() {
		return companyid;
	}

	public String getPcompname() {
		return Pcompname;
	}

	public String getproductid() {
		return productid;
	}

	public String getmodnam() {
		return modnam;
	}

	public String getFilter() {
		return Filter;
	}

	public String getproduct_name() {
		return product_name;
	}

	/**
	 * Arguments are stored in order, with pname as product_name.
	 */
	public  Product_List_Item(String companyid,String pcompname,String productid,String modnam,String Filter,String pname)
	{
		this.companyid=companyid;
		this.Pcompname=pcompname;
		this.productid=productid;
		this.modnam=modnam;
		this.Filter=Filter;
		this.product_name=pname;
	}
}

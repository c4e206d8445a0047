/*
 * Holds one discussion entry as strings passed once through the constructor, with getters for
 * every field and a setter only for status. Instances sort by numeric discussion id, highest
 * first, so sorting a list puts the largest ids at the top.
 */
package com.galriren.bgi;

public class Discussion_Items_List implements Comparable<Discussion_Items_List> {

    String created_on, Name, comment, modnam, Refno, Module, status, Filter, companyname, search_status, Disid, cdby, c_count, un_cnt;

    public String getsearch_status() {
        return this.search_status;
    }

    public String getcreatedon() {
        return this.created_on;
    }

    public String getName() {
        return this.Name;
    }

    public String getmodnam() {
        return this.modnam;
    }

    public String getComment() {
        return this.comment;
    }

    public String getRefno() {
        return this.Refno;
    }

    public String getmodule() {
        return this.Module;
    }

    public String getstatus() {
        return this.status;
    }

    public void setstatus(String status) {
        this.status = status;
    }

    public String getFilter() {
        return this.Filter;
    }

    public String getcompanyname() {
        return this.companyname;
    }

    public String getDid() {
        return this.Disid;
    }

    public String getcdby() {
        return this.cdby;
    }

    public String getc_count() {
        return this.c_count;
    }

    public String get_un_cnt() {
        return this.un_cnt;
    }


    /**
     * Parameters arrive in a different order from the field declaration: modnam is the eleventh
     * argument and search_status the thirteenth, so callers must follow this signature rather than
     * the field list.
     */
    public Discussion_Items_List(String created_on, String Name,
                                 String comment, String Refno, String Module,
                                 String status, String Filter, String companyname, String Disid, String cdby, String modnam, String c_count, String search_status, String un_cnt) {

        this.created_on = created_on;
        this.Name = Name;
        this.comment = comment;
        this.modnam = modnam;
        this.Refno = Refno;
        this.Module = Module;
        this.status = status;
        this.Filter = Filter;
        this.companyname = companyname;
        this.search_status = search_status;
        this.Disid = Disid;
        this.cdby = cdby;
        this.c_count = c_count;
        this.un_cnt = un_cnt;
    }

    @Override
    public int compareTo(Discussion_Items_List pk) {
        String temp = pk.getDid();
        int comp_pk = Integer.parseInt(temp) - Integer.parseInt(this.Disid);
        return comp_pk;
    }

}

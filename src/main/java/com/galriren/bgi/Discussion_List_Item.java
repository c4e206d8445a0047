/*
 * Carries one discussion row as strings, with getters for every field and setters for the values
 * that change after loading: status, f_rs, ur_cnt, com_C and m_Id. Sorting orders items by numeric
 * id, largest first.
 */
package com.galriren.bgi;

public class Discussion_List_Item implements Comparable<Discussion_List_Item>{

    protected String status, id, name, cdby, cdon, com_C, comnt, f_rs, ur_cnt, m_Id;

    /**
     * cdon comes before com_C in this signature, and Discussion_database.get_disc_list passes C_On
     * before CNT to match it.
     */
    public Discussion_List_Item(String id,
                                String name, String cdby, String cdon,
                                String com_C, String comnt, String status, String f_rs, String ur_cnt, String m_Id) {

        this.status = status;
        this.id = id;
        this.name = name;
        this.cdby = cdby;
        this.cdon = cdon;
        this.com_C = com_C;
        this.comnt = comnt;
        this.f_rs = f_rs;
        this.ur_cnt = ur_cnt;
        this.m_Id = m_Id;
    }

    public String get_ur_cnt() {
        return ur_cnt;
    }

    public String get_f_rs() {
        return f_rs;
    }

    public String getstatus() {
        return this.status;
    }

    public String getid() {
        return this.id;
    }

    public String getname() {
        return this.name;
    }

    public String getcdby() {
        return this.cdby;
    }

    public String getcdon() {
        return this.cdon;
    }

    public String getcom_C() {
        return this.com_C;
    }

    public void set_status(String status) {
        this.status = status;
    }

    public void set_ur_cnt(String ur_cnt) {
        this.ur_cnt = ur_cnt;
    }

    public void set_f_rs(String f_rs) {
        this.f_rs = f_rs;
    }

    public void setcom_C(String cnt) {
        this.com_C = cnt;
    }

    public String getcomnt() {
        return this.comnt;
    }

    public String getM_Id() {
        return m_Id;
    }

    public void setM_Id(String m_Id) {
        this.m_Id = m_Id;
    }

    @Override
    public int compareTo(Discussion_List_Item pk) {
        String temp = pk.getid();
        int comp_pk = Integer.parseInt(temp) - Integer.parseInt(this.id);
        return comp_pk;
    }

}

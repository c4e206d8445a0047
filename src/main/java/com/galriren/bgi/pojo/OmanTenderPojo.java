/*
 * Carries one tender list row as plain strings: id, subject, number, three dates and a read
 * status, each with a getter and setter.
 */
package com.galriren.bgi.pojo;

public class OmanTenderPojo {

    /**
     * Dates and readStatus are kept as raw strings; nothing here parses, validates or compares
     * them.
     */
    String id, subject, tenderNo,postedDate, OpeningDate, closigDate, readStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPostedDate() {
        return postedDate;
    }

    public void setPostedDate(String postedDate) {
        this.postedDate = postedDate;
    }

    public String getOpeningDate() {
        return OpeningDate;
    }

    public void setOpeningDate(String openingDate) {
        OpeningDate = openingDate;
    }

    public String getClosigDate() {
        return closigDate;
    }

    public void setClosigDate(String closigDate) {
        this.closigDate = closigDate;
    }

    public String getTenderNo() {
        return tenderNo;
    }

    public void setTenderNo(String tenderNo) {
        this.tenderNo = tenderNo;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

}

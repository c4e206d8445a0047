/*
 * Holds one tender, filled by the caller through the setters; nothing is parsed or checked, so a
 * field that was never set stays null.
 */
package com.galriren.bgi.pojo;

/**
 * One GCC tender row of the list and search screens. Every field is a plain string as the server
 * sends it; readStatus "0" means unread.
 */
public class GccTenderPojo {

    /**
     * Counts, ids and dates stay strings, so any comparison or sorting on them is by text, e.g.
     * "10" sorts before "9".
     */
    String id, name, sectorName, type, postedDate, postedDateTime, countryImage, readStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSectorName() {
        return sectorName;
    }

    public void setSectorName(String sectorName) {
        this.sectorName = sectorName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPostedDate() {
        return postedDate;
    }

    public void setPostedDate(String postedDate) {
        this.postedDate = postedDate;
    }

    public void setPostedDateTime(String postedDateTime) {
        this.postedDateTime = postedDateTime;
    }

    public String getCountryImage() {
        return countryImage;
    }

    public void setCountryImage(String countryImage) {
        this.countryImage = countryImage;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }
}

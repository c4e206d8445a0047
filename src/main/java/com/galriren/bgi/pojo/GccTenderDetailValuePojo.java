/*
 * Holds value strings that match the label class's fields, plus a generic sKey, sValue and sType
 * triple, through plain getters and setters. Unlike GccTenderDetailLabelPojo, it does not
 * implement Serializable, so it cannot be put into an Intent extra as-is. All fields start as null
 * until a setter runs.
 */
package com.galriren.bgi.pojo;

public class GccTenderDetailValuePojo {

    String gtcdd_tacmpname, status, countryimgaeValue, CyM_CountryNameValue, gtsm_sectornameValue;
    String gtcm_cpvdetailsValue, gtd_refnoValue, gtd_tendernameValue;
    /**
     * A free-form key, value and type; nothing here checks or restricts what they contain.
     */
    String sKey, sValue, sType;

    public String getGtcdd_tacmpname() {
        return gtcdd_tacmpname;
    }

    public void setGtcdd_tacmpname(String gtcdd_tacmpname) {
        this.gtcdd_tacmpname = gtcdd_tacmpname;
    }

    public String getGtd_refnoValue() {
        return gtd_refnoValue;
    }

    public void setGtd_refnoValue(String gtd_refnoValue) {
        this.gtd_refnoValue = gtd_refnoValue;
    }

    public String getGtd_tendernameValue() {
        return gtd_tendernameValue;
    }

    public void setGtd_tendernameValue(String gtd_tendernameValue) {
        this.gtd_tendernameValue = gtd_tendernameValue;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCountryimgaeValue() {
        return countryimgaeValue;
    }

    public void setCountryimgaeValue(String countryimgaeValue) {
        this.countryimgaeValue = countryimgaeValue;
    }

    public String getCyM_CountryNameValue() {
        return CyM_CountryNameValue;
    }

    public void setCyM_CountryNameValue(String cyM_CountryNameValue) {
        // The field name starts with an uppercase letter, so it is assigned without this.
        CyM_CountryNameValue = cyM_CountryNameValue;
    }

    public String getGtsm_sectornameValue() {
        return gtsm_sectornameValue;
    }

    public void setGtsm_sectornameValue(String gtsm_sectornameValue) {
        this.gtsm_sectornameValue = gtsm_sectornameValue;
    }

    public String getGtcm_cpvdetailsValue() {
        return gtcm_cpvdetailsValue;
    }

    public void setGtcm_cpvdetailsValue(String gtcm_cpvdetailsValue) {
        this.gtcm_cpvdetailsValue = gtcm_cpvdetailsValue;
    }

    public String getsKey() {
        return sKey;
    }

    public void setsKey(String sKey) {
        this.sKey = sKey;
    }

    public String getsValue() {
        return sValue;
    }

    public void setsValue(String sValue) {
        this.sValue = sValue;
    }

    public String getsType() {
        return sType;
    }

    public void setsType(String sType) {
        this.sType = sType;
    }
}

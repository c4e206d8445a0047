/*
 * Holds display label strings for tender detail fields and for section headings, exposed through
 * plain getters and setters. SessionManager stores lists of this type with Gson, and Gson uses the
 * field names as JSON keys. Renaming or recasing a field therefore stops already-saved lists from
 * filling that field. Because it implements Serializable, an instance can go into an Intent extra
 * or a Bundle.
 */
package com.galriren.bgi.pojo;

import java.io.Serializable;

public class GccTenderDetailLabelPojo implements Serializable {

    /**
     * Gson writes these names exactly as spelled and cased, for example CyM_CountryNameLabel and
     * countryimgaeLabel.
     */
    String gtcdd_tacmpname, status, countryimgaeLabel, CyM_CountryNameLabel, gtsm_sectornameLabel;
    String gtcm_cpvdetailsLabel, gtd_refnoLabel, gtd_tendernameLabel;
    /**
     * Labels for section headings; each has its own getter and setter below.
     */
    String sTenderDetailLabel,sTenderLoacationLabel,sAuthorityLabel,sContactLabel,sDocumentLabel;

    public String getGtcdd_tacmpname() {
        return gtcdd_tacmpname;
    }

    public void setGtcdd_tacmpname(String gtcdd_tacmpname) {
        this.gtcdd_tacmpname = gtcdd_tacmpname;
    }

    public String getGtd_refnoLabel() {
        return gtd_refnoLabel;
    }

    public void setGtd_refnoLabel(String gtd_refnoLabel) {
        this.gtd_refnoLabel = gtd_refnoLabel;
    }

    public String getGtd_tendernameLabel() {
        return gtd_tendernameLabel;
    }

    public void setGtd_tendernameLabel(String gtd_tendernameLabel) {
        this.gtd_tendernameLabel = gtd_tendernameLabel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCountryimgaeLabel() {
        return countryimgaeLabel;
    }

    public void setCountryimgaeLabel(String countryimgaeLabel) {
        this.countryimgaeLabel = countryimgaeLabel;
    }

    public String getCyM_CountryNameLabel() {
        return CyM_CountryNameLabel;
    }

    /**
     * The parameter differs only in the case of its first letter, so the assignment reaches the
     * field without this.
     */
    public void setCyM_CountryNameLabel(String cyM_CountryNameLabel) {
        CyM_CountryNameLabel = cyM_CountryNameLabel;
    }

    public String getGtsm_sectornameLabel() {
        return gtsm_sectornameLabel;
    }

    public void setGtsm_sectornameLabel(String gtsm_sectornameLabel) {
        this.gtsm_sectornameLabel = gtsm_sectornameLabel;
    }

    public String getGtcm_cpvdetailsLabel() {
        return gtcm_cpvdetailsLabel;
    }

    public void setGtcm_cpvdetailsLabel(String gtcm_cpvdetailsLabel) {
        this.gtcm_cpvdetailsLabel = gtcm_cpvdetailsLabel;
    }

    public String getsTenderDetailLabel() {
        return sTenderDetailLabel;
    }

    public void setsTenderDetailLabel(String sTenderDetailLabel) {
        this.sTenderDetailLabel = sTenderDetailLabel;
    }

    public String getsTenderLoacationLabel() {
        return sTenderLoacationLabel;
    }

    public void setsTenderLoacationLabel(String sTenderLoacationLabel) {
        this.sTenderLoacationLabel = sTenderLoacationLabel;
    }

    public String getsAuthorityLabel() {
        return sAuthorityLabel;
    }

    public void setsAuthorityLabel(String sAuthorityLabel) {
        this.sAuthorityLabel = sAuthorityLabel;
    }

    public String getsContactLabel() {
        return sContactLabel;
    }

    public void setsContactLabel(String sContactLabel) {
        this.sContactLabel = sContactLabel;
    }

    public String getsDocumentLabel() {
        return sDocumentLabel;
    }

    public void setsDocumentLabel(String sDocumentLabel) {
        this.sDocumentLabel = sDocumentLabel;
    }
}

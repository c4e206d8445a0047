/*
 * Stores six lists of tender-detail labels in one private preferences file named AppSessionPrefs.
 * createGccTenderLabels encodes each list to JSON with Gson and writes all six in a single commit.
 * Each get method reads one key back and rebuilds a mutable ArrayList. ClearData empties the file.
 * One editor is created in the constructor and reused for every write, so a later commit also
 * writes any edits still pending on it.
 */
package com.galriren.bgi.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galriren.bgi.pojo.GccTenderDetailLabelPojo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SessionManager {

    /**
     * Both the prefs handle and its editor are bound to PREF_NAME for the lifetime of this
     * instance.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * Zero is the value of Context.MODE_PRIVATE, so only this app can read the file.
     */
    int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "AppSessionPrefs";
    // KEY_GCCTENDER_LABEL
    public static final String KEY_GCC_COMMON = "GccCommon";
    public static final String KEY_GCC_DETAIL = "GccTenderDetail";
    public static final String KEY_GCC_LOCATION = "GccTenderLocation";
    public static final String KEY_GCC_AUTHORITY = "GccTenderAuthority";
    public static final String KEY_GCC_CONTACT = "GccTenderContact";
    public static final String KEY_GCC_DOCUMENT = "GccTenderDocument";

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // The editor is created once here; puts only reach storage when a later commit runs.
        editor = pref.edit();
    }

    /**
     * Overwrites all six label keys together. A null list is written as the JSON text null, and
     * reading it back later gives an empty list, not null.
     */
    public void createGccTenderLabels(ArrayList<GccTenderDetailLabelPojo> lCommon,ArrayList<GccTenderDetailLabelPojo> lDetail,ArrayList<GccTenderDetailLabelPojo> lLocation,
                                      ArrayList<GccTenderDetailLabelPojo> lAuthority,ArrayList<GccTenderDetailLabelPojo> lContact,
                                      ArrayList<GccTenderDetailLabelPojo> lDocument){

        Gson gsonCommon = new Gson();
        Gson gsonDetail = new Gson();
        Gson gsonLocation = new Gson();
        Gson gsonAuthority = new Gson();
        Gson gsonContact = new Gson();
        Gson gsonDocument = new Gson();

        String jsonCommon = gsonCommon.toJson(lCommon);
        String jsonDetail = gsonDetail.toJson(lDetail);
        String jsonLocation = gsonLocation.toJson(lLocation);
        String jsonAuthority= gsonAuthority.toJson(lAuthority);
        String jsonContact = gsonContact.toJson(lContact);
        String jsonDocument = gsonDocument.toJson(lDocument);

        editor.putString(KEY_GCC_COMMON, jsonCommon);
        editor.putString(KEY_GCC_DETAIL, jsonDetail);
        editor.putString(KEY_GCC_LOCATION, jsonLocation);
        editor.putString(KEY_GCC_AUTHORITY, jsonAuthority);
        editor.putString(KEY_GCC_CONTACT, jsonContact);
        editor.putString(KEY_GCC_DOCUMENT, jsonDocument);
        // commit writes synchronously on the calling thread, so all six values are on disk before
        // this method returns; its boolean result is ignored.
        editor.commit();
    }

    /**
     * Returns null only when the key was never written. For example, if the stored value is the
     * JSON null, fromJson gives null, and the fallback turns it into an empty list.
     */
    public ArrayList<GccTenderDetailLabelPojo> getGccCommonLabels(){
        ArrayList<GccTenderDetailLabelPojo> gccCommonList = null;
        // These literal keys must match the KEY_ constants used by createGccTenderLabels, or this
        // read finds nothing.
        if(pref.contains("GccCommon")){
            String jsonGccLabel = pref.getString("GccCommon", null);
            Gson gson = new Gson();
            GccTenderDetailLabelPojo[] gccLabel = gson.fromJson(jsonGccLabel, GccTenderDetailLabelPojo[].class);

            // Arrays.asList returns a fixed-size view, so it is copied into a new ArrayList.
            // Callers can then add or remove items, and the following cast always succeeds.
            List<GccTenderDetailLabelPojo> gccTenderlist = Arrays.asList(gccLabel != null ? gccLabel : new GccTenderDetailLabelPojo[0]);
            gccTenderlist = new ArrayList<GccTenderDetailLabelPojo>(gccTenderlist);
            gccCommonList = (ArrayList<GccTenderDetailLabelPojo>) gccTenderlist;
        }
        return gccCommonList;
    }

    /**
     * Same decoding and null rules as getGccCommonLabels, for the KEY_GCC_DETAIL entry.
     */
    public ArrayList<GccTenderDetailLabelPojo> getGccDetailLabels(){
        ArrayList<GccTenderDetailLabelPojo> gccDetailList = null;
        if(pref.contains("GccTenderDetail")){
            String jsonGccLabel = pref.getString("GccTenderDetail", null);
            Gson gson = new Gson();
            GccTenderDetailLabelPojo[] gccLabel = gson.fromJson(jsonGccLabel, GccTenderDetailLabelPojo[].class);

            List<GccTenderDetailLabelPojo> gccTenderlist = Arrays.asList(gccLabel != null ? gccLabel : new GccTenderDetailLabelPojo[0]);
            gccTenderlist = new ArrayList<GccTenderDetailLabelPojo>(gccTenderlist);
            gccDetailList = (ArrayList<GccTenderDetailLabelPojo>) gccTenderlist;
        }
        return gccDetailList;
    }

    /**
     * Same decoding as getGccCommonLabels, applied to the location labels.
     */
    public ArrayList<GccTenderDetailLabelPojo> getGccLocationLabels(){
        ArrayList<GccTenderDetailLabelPojo> gccLocationList = null;
        if(pref.contains("GccTenderLocation")){
            String jsonGccLabel = pref.getString("GccTenderLocation", null);
            Gson gson = new Gson();
            GccTenderDetailLabelPojo[] gccLabel = gson.fromJson(jsonGccLabel, GccTenderDetailLabelPojo[].class);

            List<GccTenderDetailLabelPojo> gccTenderlist = Arrays.asList(gccLabel != null ? gccLabel : new GccTenderDetailLabelPojo[0]);
            gccTenderlist = new ArrayList<GccTenderDetailLabelPojo>(gccTenderlist);
            gccLocationList = (ArrayList<GccTenderDetailLabelPojo>) gccTenderlist;
        }
        return gccLocationList;
    }

    /**
     * Same decoding as getGccCommonLabels, applied to the authority labels.
     */
    public ArrayList<GccTenderDetailLabelPojo> getGccAuthorityLabels(){
        ArrayList<GccTenderDetailLabelPojo> gccAuthorityList = null;
        if(pref.contains("GccTenderAuthority")){
            String jsonGccLabel = pref.getString("GccTenderAuthority", null);
            Gson gson = new Gson();
            GccTenderDetailLabelPojo[] gccLabel = gson.fromJson(jsonGccLabel, GccTenderDetailLabelPojo[].class);

            List<GccTenderDetailLabelPojo> gccTenderlist = Arrays.asList(gccLabel != null ? gccLabel : new GccTenderDetailLabelPojo[0]);
            gccTenderlist = new ArrayList<GccTenderDetailLabelPojo>(gccTenderlist);
            gccAuthorityList = (ArrayList<GccTenderDetailLabelPojo>) gccTenderlist;
        }
        return gccAuthorityList;
    }

    /**
     * Same decoding as getGccCommonLabels, applied to the contact labels.
     */
    public ArrayList<GccTenderDetailLabelPojo> getGccContactLabels(){
        ArrayList<GccTenderDetailLabelPojo> gccContactList = null;
        if(pref.contains("GccTenderContact")){
            String jsonGccLabel = pref.getString("GccTenderContact", null);
            Gson gson = new Gson();
            GccTenderDetailLabelPojo[] gccLabel = gson.fromJson(jsonGccLabel, GccTenderDetailLabelPojo[].class);

            List<GccTenderDetailLabelPojo> gccTenderlist = Arrays.asList(gccLabel != null ? gccLabel : new GccTenderDetailLabelPojo[0]);
            gccTenderlist = new ArrayList<GccTenderDetailLabelPojo>(gccTenderlist);
            gccContactList = (ArrayList<GccTenderDetailLabelPojo>) gccTenderlist;
        }
        return gccContactList;
    }

    /**
     * Same decoding as getGccCommonLabels, applied to the document labels.
     */
    public ArrayList<GccTenderDetailLabelPojo> getGccDocumentLabels(){
        ArrayList<GccTenderDetailLabelPojo> gccDocumentList = null;
        if(pref.contains("GccTenderDocument")){
            String jsonGccLabel = pref.getString("GccTenderDocument", null);
            Gson gson = new Gson();
            GccTenderDetailLabelPojo[] gccLabel = gson.fromJson(jsonGccLabel, GccTenderDetailLabelPojo[].class);

            List<GccTenderDetailLabelPojo> gccTenderlist = Arrays.asList(gccLabel != null ? gccLabel : new GccTenderDetailLabelPojo[0]);
            gccTenderlist = new ArrayList<GccTenderDetailLabelPojo>(gccTenderlist);
            gccDocumentList = (ArrayList<GccTenderDetailLabelPojo>) gccTenderlist;
        }
        return gccDocumentList;
    }

    /**
     * Clears every key in AppSessionPrefs, not just the label keys, and writes the change
     * synchronously.
     */
    public void ClearData() {
        editor.clear(); // clearing all data
        editor.commit();
    }
}

package com.galriren.bgi.adapter;

import android.content.Context;

import com.galriren.bgi.pojo.MailSearchListPojo;

import java.util.ArrayList;

/**
 * Rows of the remove-recipients dialog: the same row as the recipient search, with the check box
 * marking a recipient for removal. The caller's list is kept, because the dialog edits it in place.
 */
public class ComposeMailDeleteAdapter extends MailAddressSearchAdapter {

    public ComposeMailDeleteAdapter(Context c, ArrayList<MailSearchListPojo> d) {
        super(c, d);
    }
}

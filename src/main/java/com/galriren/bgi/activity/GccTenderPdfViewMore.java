/*
 * Shows a grid of document links passed in as a single string extra. Tapping a grid item opens
 * that link with an ACTION_VIEW intent, or shows a no-connection dialog when offline. Back closes
 * the screen. Home returns to HomePage.
 */
package com.galriren.bgi.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galriren.bgi.HomePage;
import com.galriren.bgi.R;
import com.galriren.bgi.Utils_Net;
import com.galriren.bgi.adapter.PdfMoreAdapter;
import com.galriren.bgi.pojo.PdfMorePojo;

import java.util.ArrayList;

public class GccTenderPdfViewMore extends Activity implements View.OnClickListener {

    @BindView(R.id.gccPdfMore_back_layout) RelativeLayout Rl_back;
    @BindView(R.id.gccPdfMore_home_layout) RelativeLayout Rl_home;
    @BindView(R.id.gccPdfMore_gridView) GridView gridView;

    PdfMoreAdapter pdfMoreAdapter;
    /**
     * Raw '*'-separated link string from the "PDF-INTENT" extra. It is replaced in initialize
     * before any use.
     */
    private String sSupportingDoc = "";
    ArrayList<PdfMorePojo> pdfList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_view_more_screen);
        // Binding must follow setContentView so the ids can be found. It must also come before
        // initialize and the item listener, which use gridView.
        ButterKnife.bind(this);
        initialize();


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes pdfList directly, the same list handed to the adapter, so
                // item order matches link order.
                openBrowser(pdfList.get(position).getsLink());
            }
        });
    }

    private void initialize() {
        pdfList = new ArrayList<>();

        sSupportingDoc = getIntent().getStringExtra("PDF-INTENT");
        if(sSupportingDoc.trim().length()>0) {
            // Document links arrive as one string separated by '*'
            String[] pdf = sSupportingDoc.split("\\*");
            pdfList.clear();
            for (int i = 0; i < pdf.length; i++) {
                PdfMorePojo pojo = new PdfMorePojo();
                pojo.setsLink(pdf[i]);
                pdfList.add(pojo);
            }
        }
        pdfMoreAdapter = new PdfMoreAdapter(GccTenderPdfViewMore.this,pdfList);
        gridView.setAdapter(pdfMoreAdapter);
    }

    @OnClick({R.id.gccPdfMore_home_layout,R.id.gccPdfMore_back_layout})
    @Override
    public void onClick(View v) {

        if(v == Rl_back){
            finish();
        }

        else if (v == Rl_home) {
            Intent home = new Intent(GccTenderPdfViewMore.this, HomePage.class);
            // With CLEAR_TOP, an existing HomePage in the task is brought forward and the
            // activities above it are finished.
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home);
            finish();
        }
    }

    private void openBrowser(String url) {
        // Checks connectivity before building the intent, so the viewer is never launched offline.
        if (Utils_Net.haveNetworkConnection(GccTenderPdfViewMore.this)) {
            Uri uriUrl = Uri.parse(url);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(launchBrowser);
        } else {
            Utils_Net.showNoConnectionDialog(GccTenderPdfViewMore.this);
        }

    }
}

/*
 * Shows a site-visit undertaking screen whose HTML texts come from a JSON object saved as a string
 * in shared preferences, with each text Base64-decoded before it is loaded into a WebView.
 * onCreate runs init, findId, convertString and onClick in that order: the context and views must
 * exist before the texts are loaded and the listeners attached. Ticking the checkbox enables the
 * submit button, which opens ChecklistActivity. The template link downloads a document through a
 * Volley queue into the app's private files, then offers it to a viewer through a FileProvider
 * URI. callService posts comments and, for a status other than "1", shows a closing dialog that
 * leads back to HomePage.
 */
package com.galriren.bgi.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.galriren.bgi.HomePage;
import com.galriren.bgi.InputStreamVolleyRequest;
import com.galriren.bgi.LoadingDialog;
import com.galriren.bgi.R;
import com.galriren.bgi.library.volley.ServiceRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Undertake extends AppCompatActivity {
    EditText et_comment;
    TextView submit;
    ImageView homeicon;
    CheckBox chkbx;
    /**
     * Each of these views is given HTML through loadDataWithBaseURL rather than plain text.
     */
    WebView temporaryvaltitletv, temporaryvalsubtitltv, temporarymsgtv, notetitletv, notemsgtv, skipres, chkmsg;
    Context ctx;
    /**
     * After convertString, the four virtual-text fields hold decoded HTML rather than the Base64
     * strings read from the stored JSON.
     */
    String temporaryvaltitle, skipreasonterms, skipreasonmsg, temporaryvalsubtitle, notetitle, notemsg, thankstitle, thanksmsg, temporarymsg;
    JSONObject obj;
    SharedPreferences sharedPreferences;
    LoadingDialog loadingDialog;
    InputStreamVolleyRequest request;
    private ServiceRequest mRequest;
    /**
     * Created on the first download and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // With no action bar, getSupportActionBar returns null; the NullPointerException is
            // swallowed so the layout is still set.
            getSupportActionBar().hide();
        } catch (NullPointerException e) {
        }
        setContentView(R.layout.undertake);
        init();
        findId();
        convertString();
        onClick();
    }
    private void init() {
        ctx = Undertake.this;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
    }
    private void findId()
    {
        chkbx = (CheckBox)findViewById(R.id.chkbx);
        submit = (TextView)findViewById(R.id.submit);
        homeicon = (ImageView) findViewById(R.id.homeicon);
        et_comment = (EditText)findViewById(R.id.et_comment);
        temporaryvaltitletv =(WebView)findViewById(R.id.temporaryvaltitletv);
        temporaryvalsubtitltv = (WebView)findViewById(R.id.temporaryvalsubtitltv);
        temporarymsgtv =(WebView)findViewById(R.id.temporarymsgtv);
        notetitletv = (WebView)findViewById(R.id.notetitletv);
        notemsgtv = (WebView)findViewById(R.id.notemsgtv);
        skipres = (WebView)findViewById(R.id.skipres);
        chkmsg = (WebView)findViewById(R.id.chkmsg);
        // Submit starts disabled and at 0.4 alpha; only the checkbox listener turns it on.
        submit.setEnabled(false);
        submit.setAlpha(.4f);
    }

    private void onClick() {

        homeicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.viewtemplate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadfile();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler checks the box again, so a click that arrives while it is
                // unticked does nothing.
                if(chkbx.isChecked())
                {

                    Intent i = new Intent(ctx,ChecklistActivity.class);
                    startActivity(i);
                }


            }
        });

        chkbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking gives full alpha and the blue background. Unticking only disables and
                // dims the button, so it keeps the blue background set earlier.
                if (isChecked) {
                    submit.setEnabled(true);
                    submit.setBackgroundColor(ContextCompat.getColor(ctx, R.color.app_color_blue));
                    submit.setAlpha(1f);
                } else {
                    submit.setEnabled(false);
                    submit.setAlpha(.4f);
                }
            }
        });

    }
    @SuppressLint("NewApi")
    private void convertString() {
        // The entry holds the site-visit JSON object as a string. A missing entry yields "", which
        // JSONObject rejects; that failure is printed and an empty object is used instead.
        SharedPreferences sp = getSharedPreferences("sitevisitObjectpreference", MODE_APPEND);
        String datastring  = sp.getString("sitevisitObject", "");
        try {
            obj = new JSONObject(datastring);
        } catch (Throwable t) {
            t.printStackTrace();
            obj = new JSONObject();
        }
        // Each key is read only when present, so a missing key leaves its field null for the
        // decode step below.
        try {
            if (obj.has("virtualtitle"))
            {
                temporaryvaltitle = obj.getString("virtualtitle");
            }
            if (obj.has("virtualsubhead"))
            {
                temporaryvalsubtitle = obj.getString("virtualsubhead");
            }
            if (obj.has("virtualmsg"))
            {
                temporarymsg = obj.getString("virtualmsg");
            }
            if (obj.has("virtualreadterm"))
            {
                skipreasonterms = obj.getString("virtualreadterm");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Null fields are replaced before decoding, because Base64.decode needs a string. Each
        // result is then rebuilt as UTF-8 text.
        byte[] data = Base64.decode(temporaryvaltitle == null ? "" : temporaryvaltitle, Base64.DEFAULT);
        byte[] data1 = Base64.decode(temporaryvalsubtitle == null ? "" : temporaryvalsubtitle, Base64.DEFAULT);
        byte[] data2 = Base64.decode(temporarymsg == null ? "" : temporarymsg, Base64.DEFAULT);
        byte[] data8= Base64.decode(skipreasonterms == null ? "" : skipreasonterms, Base64.DEFAULT);
        temporaryvaltitle = new String(data, StandardCharsets.UTF_8);
        temporaryvalsubtitle = new String(data1, StandardCharsets.UTF_8);
        temporarymsg = new String(data2, StandardCharsets.UTF_8);
        skipreasonterms = new String(data8, StandardCharsets.UTF_8);

        // The subtitle is still loaded below but stays hidden.
        temporaryvalsubtitltv.setVisibility(View.GONE);
        temporaryvaltitletv.loadDataWithBaseURL(null,temporaryvaltitle, "text/html", "utf-8", null);
        temporaryvalsubtitltv.loadDataWithBaseURL(null,temporaryvalsubtitle, "text/html", "utf-8", null);
        temporarymsgtv.loadDataWithBaseURL(null,temporarymsg, "text/html", "utf-8", null);
        chkmsg.loadDataWithBaseURL(null,skipreasonterms, "text/html", "utf-8", null);

    }
    private void downloadfile() {
        // The template URL is read from a static field on HomePage each time a download starts.
        final String mUrl = HomePage.siteVisitDeclarationTemplate;
        InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, mUrl,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        // A null body is ignored: no file is written and no message is shown.
                        if (response != null) {
                            try {
                                String name = "Site_visit_declaration_template.docx";
                                FileOutputStream outputStream;

                                // MODE_PRIVATE writes to the app's files directory under a fixed
                                // name, so each download replaces the previous copy.
                                outputStream = openFileOutput(name, Context.MODE_PRIVATE);
                                try {
                                    outputStream.write(response);
                                } finally {
                                    // The stream is closed even when the write fails; the failure
                                    // then reaches the catch below and shows the error toast.
                                    outputStream.close();
                                }
                                Toast.makeText(ctx, "Download Completed", Toast.LENGTH_SHORT).show();
                                // The viewer is opened only after the file has been written and
                                // closed, so it sees the complete document.
                                viewDocs(name);
                            } catch (Exception e) {
                                Log.d("KEY_ERROR", "UNABLE TO DOWNLOAD FILE");
                                Toast.makeText(ctx, "UNABLE TO DOWNLOAD FILE", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ctx, error.getMessage(), Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        }, null);
        // A request queue is built on the first download and reused for later ones.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack());
        }
        mRequestQueue.add(request);
    }

    private void viewDocs(String name)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getFileStreamPath resolves the same files-directory path that openFileOutput wrote to.
        File file = getFileStreamPath(name);
        // The extension is taken from the file URI, for example "docx" for the fixed name above,
        // and then mapped to a MIME type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // The private file is lent to the viewer through the app's FileProvider.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        if (extension.equalsIgnoreCase("") || mimetype == null) {
            intent.setDataAndType(uri, "text/*");
        } else {
            intent.setDataAndType(uri, mimetype);
        }
        // Without this read grant, the chosen app cannot open the FileProvider content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Choose an Application:"));
    }
    private void callService(String comments, String url)
    {
        showProgressbar();
        // A missing user id is sent as an empty string.
        String uid = sharedPreferences.getString("Userid", "");
        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("vType", String.valueOf(2));
        jsonParams.put("cmd", comments);
        jsonParams.put("uid", uid);

        mRequest = new ServiceRequest(ctx);
        mRequest.makeServiceRequest(url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // An empty JSON object shows no message; only the progress dialog is closed.
                    if (object.length() > 0) {
                        String sStatus = object.getString("status");
                        String sMsg = object.getString("msg");
                        // Status "1" shows the server message as a toast. Any other status opens
                        // the response dialog.
                        if (sStatus.equalsIgnoreCase("1")) {
                            Toast.makeText(ctx,sMsg,Toast.LENGTH_SHORT).show();
                        } else {
                                   responseDialog();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ctx,"Something went wrong",Toast.LENGTH_SHORT).show();
                    // The dismissal after the catch runs as well, but dismissProgressbar clears
                    // loadingDialog, so the second call does nothing.
                    dismissProgressbar();
                }
                dismissProgressbar();
            }
            @Override
            public void onErrorListener() {
                dismissProgressbar();
                Toast.makeText(ctx,"Error",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void responseDialog() {
        // A full-screen, untitled dialog that touches outside or the back key cannot close; only
        // its OK button dismisses it.
        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.responsealertw);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView iv = (ImageView) dialog.findViewById(R.id.iv);
        TextView txt_status = (TextView) dialog.findViewById(R.id.txt_status);
        WebView txt_exp = (WebView) dialog.findViewById(R.id.txt_exp);
        TextView submittxt = (TextView) dialog.findViewById(R.id.submittxt);
        iv.setImageResource(R.drawable.greentickbig);
        txt_exp.loadDataWithBaseURL(null, thanksmsg, "text/html", "utf-8", null);
        txt_status.setText(Html.fromHtml(thankstitle));
        txt_status.setTextColor(getResources().getColor(R.color.tickgreen));
        submittxt.setText("OK");

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                    }
                }
                // Returning false leaves the key to the dialog's default handling, and
                // setCancelable(false) keeps that from closing it.
                return false;
            }
        });

        submittxt.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before HomePage starts.
                dialog.dismiss();
                Intent i = new Intent(ctx, HomePage.class);
                startActivity(i);
            }
        });

        dialog.show();
    }

    private void showProgressbar() {
        // Each call creates a new dialog and overwrites the reference, so only the latest one can
        // be dismissed through it.
        loadingDialog = new LoadingDialog(ctx);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }
    private void dismissProgressbar() {
        // The null check and reset make repeated dismiss calls harmless.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatch threads, so queued downloads are not processed
        // after the activity is gone.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

}

/*
 * Lets the user write a reply to a received mail and post it to a mail service. Subject, date,
 * company name, original body and sender details come from the launching Intent. The sender is
 * seeded as the first recipient, and more can be added through MailAddressSearchPage or removed
 * through a checklist dialog. Every change to the recipient list goes through updateToAddress,
 * which rebuilds the id and type strings that replyMailRequest later sends. Send checks for
 * recipients, a subject and a network connection before it posts, and the result alert closes the
 * screen.
 */
package com.galriren.bgi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.galriren.bgi.HomePage;
import com.galriren.bgi.LoadingDialog;
import com.galriren.bgi.R;
import com.galriren.bgi.Utils_Net;
import com.galriren.bgi.adapter.ComposeMailDeleteAdapter;
import com.galriren.bgi.library.volley.ServiceRequest;
import com.galriren.bgi.pojo.MailSearchListPojo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyMailPage extends Activity implements OnClickListener {

	@BindView(R.id.forwardMail_back_layout) RelativeLayout Rl_back;
	@BindView(R.id.forwardMail_send_layout) RelativeLayout Rl_send;
	@BindView(R.id.forwardMail_home_layout) RelativeLayout Rl_home;
	@BindView(R.id.forwardMail_to_layout) RelativeLayout Rl_to;
	@BindView(R.id.forwardMail_addRecipient_layout) RelativeLayout Rl_addRecipient;

	@BindView(R.id.forwardMail_to_textView) TextView Tv_to;
	@BindView(R.id.forwardMail_EditInLine_textView) TextView Tv_EditInLine;
	@BindView(R.id.forwardMail_HideText_textView) TextView Tv_HideText;
	@BindView(R.id.forwardMail_subject_editText) EditText Et_subject;
	@BindView(R.id.forwardMail_message_editText) EditText Et_message;
	@BindView(R.id.forwardMail_inLine_Message_editText) EditText Et_inLineMessage;
	@BindView(R.id.forwardMail_webView) WebView webView;

	/**
	 * Created anew each time the delete dialog opens. It wraps selectedMailList itself, so
	 * check-state changes made on the list show up after notifyDataSetChanged.
	 */
	private ComposeMailDeleteAdapter deleteAdapter;

	private Dialog deleteDialog;
	/**
	 * Current recipients. The first entry is the replied-to sender, and later entries come from
	 * the address search. Each entry's checked flag is used only by the delete dialog.
	 */
	private ArrayList<MailSearchListPojo> selectedMailList;

	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult.
	 */
	private int MailAddressSearchIntent = 121;

	private boolean isAllSelectedToDelete = false;
	private String sUserType = "", sUserId = "", sCompanyId = "", sUserName = "", sTimeZone = "";
	private boolean isInLineMessageEditTextVisible = true;

	private SharedPreferences sharedPreferences;
	private ServiceRequest mRequest;
	private LoadingDialog loadingDialog;
	/**
	 * Rebuilt by every updateToAddress call. initialize calls it before any send can happen, so
	 * stringBuilderId and stringBuilderType are never null in replyMailRequest.
	 */
	private StringBuilder stringBuilderId, stringBuilderName, stringBuilderType;

	private String sCompanyName = "", sSubject = "", sDate = "", sWebviewMessage = "",
			sReplyUserName = "", sReplyUserEmail = "", sReplyUserType = "", sReplyUserId = "";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forward_mail_screen);
		ButterKnife.bind(this);
		initialize();
	}

	private void initialize() {
		selectedMailList = new ArrayList<MailSearchListPojo>();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The stored user type decides later whether "uid" carries the user id or the company id.
		sUserType = sharedPreferences.getString("Usertype", "");
		sUserName = sharedPreferences.getString("Name", "");
		sUserId = sharedPreferences.getString("Userid", "");
		sCompanyId = sharedPreferences.getString("Companyid", "");

		Calendar c = Calendar.getInstance();
		TimeZone tz = c.getTimeZone();
		// The device's time-zone id is sent as "tn" with the reply.
		sTimeZone = tz.getID();

		// get the Intent Data(subject, inline message etc)
		Intent intent = getIntent();
		// The "mailsub" and "mailmsg" extras must be present, because setReplyMessageData calls
		// startsWith and contains on them.
		sCompanyName = intent.getStringExtra("name_comp"); // companyname
		sSubject = intent.getStringExtra("mailsub"); // subject
		sDate = intent.getStringExtra("date"); // date
		sWebviewMessage = intent.getStringExtra("mailmsg"); // inlineMessage

		// data of the user being replied to
		sReplyUserName = intent.getStringExtra("sender_name");
		sReplyUserEmail = intent.getStringExtra("email");
		sReplyUserType = intent.getStringExtra("Createdtype");
		sReplyUserId = intent.getStringExtra("createdby");

		// This needs the views bound first, which onCreate does before calling initialize.
		setReplyMessageData();

		// The sender is copied into a fresh unchecked entry, so the reply starts with exactly one
		// recipient.
		MailSearchListPojo pojo = new MailSearchListPojo();
		pojo.setName(sReplyUserName);
		pojo.setEmail(sReplyUserEmail);
		pojo.setUserType(sReplyUserType);
		pojo.setUserId(sReplyUserId);
		pojo.setChecked(false);
		selectedMailList.add(pojo);

		updateToAddress();
	}

	@OnClick({ R.id.forwardMail_back_layout, R.id.forwardMail_to_layout,
			R.id.forwardMail_home_layout, R.id.forwardMail_send_layout, R.id.forwardMail_addRecipient_layout,
			R.id.forwardMail_EditInLine_textView, R.id.forwardMail_HideText_textView })
	@Override
	public void onClick(View view) {
		if (view == Rl_back) {
			finish();
		} else if (view == Rl_send) {
			forwardMail();
		} else if (view == Rl_home) {
			Intent home = new Intent(this, HomePage.class);
			// FLAG_ACTIVITY_CLEAR_TOP returns to an existing HomePage and closes the activities
			// above it, instead of stacking a new copy.
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
		} else if (view == Rl_to) {
			// An empty To label means there are no recipients. In that case the tap opens the
			// address search; otherwise it opens the removal dialog.
			if (Tv_to.getText().toString().trim().length() == 0) {
				Intent intent = new Intent(this, MailAddressSearchPage.class);
				startActivityForResult(intent, MailAddressSearchIntent);
			} else {
				//show delete pop-up
				deleteSelectedMailDialog();
			}
		} else if (view == Rl_addRecipient) {
			Intent intent = new Intent(this, MailAddressSearchPage.class);
			startActivityForResult(intent, MailAddressSearchIntent);
		} else if (view == Tv_EditInLine) {
			editInLineMessage();
		} else if (view == Tv_HideText) {
			showHideMessage();
		}
	}

	private void setReplyMessageData() {

		// format the subject value
		if(sSubject.startsWith("Re: ") || sSubject.startsWith("RE: ")) {
			Et_subject.setText(sSubject);
		} else if (sSubject.startsWith("Fw: ")) {
			Et_subject.setText("Re: " + sSubject.replaceFirst ("Fw: ", ""));
		} else {
			Et_subject.setText("Re: " + sSubject);
		}

		// set old message to In-line message
		String sInLineContent = "Subject : " + sSubject + "\n\n";
		sInLineContent += "Date : " + sDate + "\n";
		sInLineContent += "From : " + sCompanyName + "\n\n";
		sInLineContent += "Wrote : ";

		// Splitting on the first "<html>" only, the text before it is quoted as plain text and the
		// rest is rendered as HTML. For example, "Hi<html><b>x</b></html>" puts "Hi" in the quote
		// and loads "<html><b>x</b></html>" into the WebView; split removes the marker, so it is
		// added back.
		if(sWebviewMessage.contains("<html>")) {
			String[] separtedMessage = sWebviewMessage.split("<html>", 2);
			Et_inLineMessage.setText(sInLineContent + "\t" + tagreplace(separtedMessage[0]));
			webView.setVisibility(View.VISIBLE);
			webView.loadDataWithBaseURL(null, "<html>" + separtedMessage[1], "text/html", "UTF-8", null);
		} else {
			webView.setVisibility(View.GONE);
			Et_inLineMessage.setText(sInLineContent + "\t" + tagreplace(sWebviewMessage));
		}

		// set in-line message non editable
		Et_inLineMessage.setEnabled(false);
		Et_inLineMessage.setAlpha(0.4f);
	}

	private String tagreplace(String Mmsg) {
		// Strips anything shaped like a tag and turns &nbsp; into a space. For example,
		// "<b>Hi</b>&nbsp;there" becomes "Hi there".
		return Mmsg.replaceAll("\\<[^>]*>", "").replaceAll("&nbsp;", " ");
	}

	private void editInLineMessage() {
		// set in-line message editable
		Et_inLineMessage.setEnabled(true);
		Et_inLineMessage.setAlpha(1.0f);
		Et_inLineMessage.requestFocus();
		// Putting the cursor after the last character lets the user continue the quoted text
		// directly.
		Et_inLineMessage.setSelection(Et_inLineMessage.getText().length());
	}

	private void showHideMessage() {
		// This flips visibility and the label together, so the label always offers the opposite of
		// the current state. Hidden text is still sent, because replyMailRequest reads the
		// EditText regardless of visibility.
		if(isInLineMessageEditTextVisible){
			Et_inLineMessage.setVisibility(View.GONE);
			isInLineMessageEditTextVisible = false;
			Tv_HideText.setText(getResources().getString(R.string.forwardMail_label_showText));
		} else {
			Et_inLineMessage.setVisibility(View.VISIBLE);
			isInLineMessageEditTextVisible = true;
			Tv_HideText.setText(getResources().getString(R.string.forwardMail_label_hideText));
		}
	}

	// Show Delete Mail Dialog
	private void deleteSelectedMailDialog() {

		// get the Screen Width and set the 85% for Dialog
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// For example, a 1080-pixel-wide screen gives a dialog 918 pixels wide.
		int screenWidth = (int) (metrics.widthPixels * 0.85);

		// inflate the Pop-up View
		View view = View.inflate(this, R.layout.compose_mail_delete_dialog, null);
		deleteDialog = new Dialog(this);
		deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		deleteDialog.setContentView(view);
		// With outside touches ignored, the dialog closes only through Cancel or Delete.
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.getWindow().setLayout(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// get the Id's from Pop-up
		final ListView listView = (ListView) deleteDialog.findViewById(R.id.composeMailDelete_dialog_listView);
		final TextView Tv_selectAll = (TextView) deleteDialog.findViewById(R.id.composeMailDelete_dialog_selectAll_textView);
		TextView Tv_delete = (TextView) deleteDialog.findViewById(R.id.composeMailDelete_dialog_delete_textView);
		TextView Tv_cancel = (TextView) deleteDialog.findViewById(R.id.composeMailDelete_dialog_cancel_textView);

		// Set value to Delete ListView
		deleteAdapter = new ComposeMailDeleteAdapter(this, selectedMailList);
		listView.setAdapter(deleteAdapter);
		// Clearing every check each time the dialog opens resets isAllSelectedToDelete, so
		// leftover selections from an earlier dialog cannot be deleted by accident.
		unSelectAll();

		// Select and UnSelect All Button
		Tv_selectAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label is set to the action the next tap will perform.
				if(isAllSelectedToDelete) {
					Tv_selectAll.setText(getResources().getString(R.string.ComposeMail_label_selectAll));
					unSelectAll();
				} else {
					Tv_selectAll.setText(getResources().getString(R.string.ComposeMail_label_unSelectAll));
					selectAll();
				}
			}
		});

		// Cancel Button
		Tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});

		// Delete Button
		Tv_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unchecked entries are copied into fresh objects, and the list is then emptied
				// and refilled in place, so the same list object is kept. If all entries are
				// checked, the list ends up empty, and updateToAddress clears the To label and
				// hides Add Recipient.
				ArrayList<MailSearchListPojo> deleteTempList = new ArrayList<MailSearchListPojo>();
				for(int i=0; i<selectedMailList.size(); i++) {
					if(!selectedMailList.get(i).isChecked()) {
						MailSearchListPojo pojo = new MailSearchListPojo();
						pojo.setName(selectedMailList.get(i).getName());
						pojo.setEmail(selectedMailList.get(i).getEmail());
						pojo.setUserType(selectedMailList.get(i).getUserType());
						pojo.setUserId(selectedMailList.get(i).getUserId());
						pojo.setChecked(false);
						deleteTempList.add(pojo);
					}
				}
				selectedMailList.clear();
				selectedMailList.addAll(deleteTempList);
				updateToAddress();
				deleteDialog.dismiss();
			}
		});

		// Select and UnSelect Single Item
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row tap toggles only that entry. isAllSelectedToDelete is not updated here.
				if(selectedMailList.get(position).isChecked()) {
					selectedMailList.get(position).setChecked(false);
				} else {
					selectedMailList.get(position).setChecked(true);
				}
				deleteAdapter.notifyDataSetChanged();
			}
		});

		//show delete dialog
		deleteDialog.show();

	}

	private void selectAll()
	{
		// On an empty list this does nothing, not even setting the flag. unSelectAll has the same
		// guard.
		if (selectedMailList.size() > 0)
		{
			for(int i=0; i<selectedMailList.size(); i++) {
				selectedMailList.get(i).setChecked(true);
			}
			isAllSelectedToDelete = true;
			deleteAdapter.notifyDataSetChanged();			
		}
	}

	private void unSelectAll()
	{
		if (selectedMailList.size() > 0)
		{
			for(int i=0; i<selectedMailList.size(); i++) {
				selectedMailList.get(i).setChecked(false);
			}
			isAllSelectedToDelete = false;
			deleteAdapter.notifyDataSetChanged();
		}

	}

	private void updateToAddress(){
		// Names are joined with ",\n", while ids and types are joined with ",". The prefix starts
		// empty and is set after the first append, so no separator leads. For example, ids 7 and 9
		// give "7,9".
		stringBuilderName = new StringBuilder();
		stringBuilderId = new StringBuilder();
		stringBuilderType = new StringBuilder();
		boolean isDataAvailable = false;
		String prefixName = "", prefixId = "", prefixType = "";
		for(int i=0; i<selectedMailList.size(); i++) {
			stringBuilderName.append(prefixName);
			prefixName = ",\n";
			stringBuilderName.append(selectedMailList.get(i).getName());

			stringBuilderId.append(prefixId);
			prefixId = ",";
			stringBuilderId.append(selectedMailList.get(i).getUserId());

			stringBuilderType.append(prefixType);
			prefixType = ",";
			stringBuilderType.append(selectedMailList.get(i).getUserType());
			isDataAvailable = true;
		}
		// Exactly one recipient uses the singular label and more use the plural, such as "3" plus
		// the plural text. The label's emptiness is what onClick and forwardMail test for "no
		// recipients".
		if(isDataAvailable) {
			if(selectedMailList.size() == 1) {
				Tv_to.setText("1 " + getResources().getString(R.string.ComposeMail_label_recipientAdded));
			} else {
				Tv_to.setText(selectedMailList.size() + " " + getResources().getString(R.string.ComposeMail_label_recipientsAdded));
			}
			Rl_addRecipient.setVisibility(View.VISIBLE);
		} else {
			Tv_to.setText("");
			Rl_addRecipient.setVisibility(View.GONE);
		}
	}

	private void forwardMail() {
		// The checks run in order (recipients, then subject, then network), and only the first
		// failure shows a message.
		if (Tv_to.getText().toString().trim().length() == 0){
			Toast toast = Toast.makeText(this, getResources().getString(
					R.string.ComposeMail_label_pleaseEnterRecipient), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (Et_subject.getText().toString().trim().length() == 0) {
			Toast toast = Toast.makeText(this, getResources().getString(
					R.string.ComposeMail_label_pleaseEnterSubject), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (Utils_Net.haveNetworkConnection(this)) {
			String url = "https://mail-service.example/mobapp11/index.php";
			replyMailRequest(url);
		} else {
			Utils_Net.showNoConnectionDialog(this);
		}
	}

	private void showAlert(String message) {
		// Not cancelable, so OK is the only way out, and it closes the screen after either a
		// success or a failure reply.
		AlertDialog alertDialog = new AlertDialog.Builder(ReplyMailPage.this).create();
		alertDialog.setCancelable(false);
		alertDialog.setMessage(message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		alertDialog.show();
	}

	private void showProgressbar() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	private void dismissProgressbar() {
		// Clearing the reference makes a second call do nothing, so overlapping dismiss calls on
		// the response path are harmless.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void replyMailRequest(final String Url) {
		showProgressbar();
		HashMap<String, String> jsonParams = new HashMap<>();
		jsonParams.put("action", "mailsent_screen");
		jsonParams.put("per", "5");
		// A user of type "U" sends as themselves; any other type sends as the company.
		if (sUserType.equals("U")) {
			jsonParams.put("uid", sUserId);
		} else {
			jsonParams.put("uid", sCompanyId);
		}
		// "pk" and "adus" are parallel comma lists of recipient ids and types, in the order of
		// selectedMailList.
		jsonParams.put("pk", stringBuilderId.toString());
		jsonParams.put("cid", sCompanyId);
		jsonParams.put("fwstatus", "N"); // fwstatus -> Y/N
		jsonParams.put("restatus", "Y"); // restatus -> Y/N
		jsonParams.put("subj", Et_subject.getText().toString());
		// The new text is sent first, followed by a newline and the quoted original, whether the
		// quote is shown or hidden.
		jsonParams.put("messg", Et_message.getText().toString().trim() + "\n" + Et_inLineMessage.getText().toString().trim());
		jsonParams.put("tn", sTimeZone);
		jsonParams.put("name", sUserName);
		jsonParams.put("adus", stringBuilderType.toString());
		jsonParams.put("type", sUserType);
		jsonParams.put("rmid", "");
		jsonParams.put("att", "");

		mRequest = new ServiceRequest(this);
		mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {
			@Override
			public void onCompleteListener(String response) {
				try
				{
					JSONObject object = new JSONObject(response);
					// An empty JSON object produces no alert, so only the progress dialog closes
					// and the screen stays open.
					if (object.length() > 0) {
						// "Status" is compared to "true" ignoring case, so "TRUE" counts as
						// success. Any other value shows the error alert.
						if (object.getString("Status").equalsIgnoreCase("true")) { // success
							showAlert(getResources().getString(R.string.replyMail_label_mailSentSuccessfully));
						} else { // failure
							showAlert(getResources().getString(R.string.replyMail_label_mailSentError));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dismissProgressbar();
				}
				dismissProgressbar();
			}

			@Override
			public void onErrorListener() {
				// On a transport error only the progress dialog closes and no message is shown.
				dismissProgressbar();
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MailAddressSearchIntent && resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getBundleExtra("RESULT-BUNDLE");
			@SuppressWarnings("unchecked")
			ArrayList<MailSearchListPojo> mailList = (ArrayList<MailSearchListPojo>) bundle.getSerializable("SelectedMailList");

			// For each existing recipient, the first returned entry with an equal name is dropped
			// before merging. So if "Ann" is already present and the search returns Ann and Bob,
			// only Bob is added. Matching uses names only, not ids.
			for(int i=0; i<selectedMailList.size(); i++) {
				for(int j=0; j<mailList.size(); j++) {
					if(selectedMailList.get(i).getName().equals(mailList.get(j).getName())) {
						mailList.remove(j);
						break;
					}
				}
			}
			selectedMailList.addAll(mailList);
			updateToAddress();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key is consumed, so the screen closes only through the back
			// layout, the home layout or the result alert.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}

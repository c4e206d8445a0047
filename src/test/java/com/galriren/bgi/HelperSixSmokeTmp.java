package com.galriren.bgi;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HelperSixSmokeTmp extends BgiTest {
	void seed(String uid, String cid) {
		prefs().edit().putString("Userid", uid).putString("Companyid", cid).putString("Usertype", "U")
				.putString("Internal Chat", "7").putString("External Chat", "8").putString("External Mail", "6")
				.putString("Internal Mail", "5").putString("Name", "Ahmed Al Balushi").putString("EX_Mail", "0").putString("IN_Mail", "0")
				.putString("NOTE", "0").putString("REM", "0").putString("DISC", "0").commit();
	}

	@Test
	public void notes() {
		seed("11", "101");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Biz_Hub_TabPage.class);
		i.putExtra("tabValue", "2");
		Biz_Hub_TabPage b = Robolectric.buildActivity(Biz_Hub_TabPage.class, i).setup().get();
		idleFor(3000);
		System.out.println("BIZHUB SCREEN:\n" + screenText(b.getWindow().getDecorView()));
		Intent n = new Intent(RuntimeEnvironment.getApplication(), Note_Filter.class);
		n.putExtra("what", "T");
		Note_Filter a = Robolectric.buildActivity(Note_Filter.class, n).setup().get();
		idleFor(3000);
		System.out.println("NOTEFILTER SCREEN:\n" + screenText(a.getWindow().getDecorView()));
		ListView lv = a.findViewById(R.id.list);
		if (lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 0) {
			lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
			System.out.println("NOTE NEXT: " + nextStarted(a));
		}
	}

	@Test
	public void multiDelete() {
		seed("11", "101");
		new Mail_database(RuntimeEnvironment.getApplication()).createtable();
		TabPage a = Robolectric.buildActivity(TabPage.class).setup().get();
		idleFor(2000);
		Deleteadapter.mid = new java.util.ArrayList<String>();
		new Multiplemail_delete(a).delete("1,2,", "11", "https://mail-service.example/mobapp11/index.php", 5);
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof LoadingDialog), 20000);
		System.out.println("DEL DIALOG: " + org.robolectric.Shadows.shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		System.out.println("MAIL1: " + server.store.db.getAsJsonArray("mails").get(0));
	}
}

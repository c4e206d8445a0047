/*
 * Builds the navigation drawer. onCreateView fills a list header with the user's name,
 * designation, avatar and company logo from default SharedPreferences, and passes profile fields
 * to the Freshchat SDK. onActivityCreated runs after it and reuses its preferences and slide_list:
 * it picks one of two menu name/icon resource sets by the GccAccess flag and binds them through
 * NavDrawerListAdapter. Each tap goes to clickaction, which maps the list position to an action
 * using GccAccess and NbfAccess. Most actions then compare a per-module preference with a
 * Module_Access value, or accept HomePage.usertype "C", before they open an activity or show an
 * Access Denied toast.
 */
package com.galriren.bgi;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.galriren.bgi.activity.GccTenderActivity;
import com.galriren.bgi.activity.TendersTabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MenuFragment extends Fragment {


    /**
     * Set once a logo download starts; it is static, so it outlives this fragment, and nothing
     * here resets it.
     */
    static boolean logo = false;
    /**
     * These profile values are reloaded from preferences on every onCreateView; being public
     * static, they hold the last loaded copy for other classes.
     */
    public static String name = "";
    public static String des = "";
    public static String img = "";
    public static String emailid = "";
    public static String cname = "";
    public static String uname = "";
    public static String department = "";
    public static String ccode = "";
    private NavDrawerListAdapter adapter;
    String clogo;
    private SharedPreferences.Editor editor;
    private View header;
    ImageView ig;
    String imgurl;
    private ImageView imgview_logo;

    Logoloder logoloader;
    private ArrayList<NavDrawerItem> navDrawerItems;
    private SharedPreferences preferences;
    ProgressBar pb_comp, pb_user;
    ListView slide_list;
    TextView t1, t2;
    Userloader userload;
    String value;

    /**
     * Starts as "1", but onActivityCreated replaces it with the stored GccAccess value, which may
     * be empty. clickaction reads it to pick its position map, which must match the menu arrays
     * bound at the same time.
     */
    private String isOmanTenderAvailable = "1";
    private String sUserId = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.left_slider, container, false);
        // The header has no parent and is added before any adapter is set, so it takes list
        // position 0 and pushes every menu item one position down.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.left_slider_header, null);
        // Shortcut names; the remove*Shortcut methods read entries 0, 1 and 2.
        txt = new Common_methods(getActivity()).txt;
        slide_list = (ListView) rootView.findViewById(R.id.l1);
        slide_list.addHeaderView(header);
        ig = (ImageView) header.findViewById(R.id.proimg);
        imgview_logo = (ImageView) header.findViewById(R.id.toplogo);
        t1 = (TextView) header.findViewById(R.id.username);
        t2 = (TextView) header.findViewById(R.id.des);
        pb_comp = (ProgressBar) header.findViewById(R.id.comp_progress);
        pb_user = (ProgressBar) header.findViewById(R.id.user_progress);
        logoloader = new Logoloder(getActivity());
        userload = new Userloader(getActivity().getApplicationContext());
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        imgurl = preferences.getString("prof_imgurl", "");
        editor = preferences.edit();
        name = preferences.getString("Name", "");
        emailid = preferences.getString("Useremailid", "");
        des = preferences.getString("Designation", "");
        img = preferences.getString("mypro_img", "");
        clogo = preferences.getString("Company_logo", "");
        cname = preferences.getString("Company_name", "");
        uname = preferences.getString("userName", "");
        department = preferences.getString("Department", "");
        ccode = preferences.getString("CompanyCode", "");
        sUserId = preferences.getString("Userid", "");
        t1.setText(name);
        Log.e("username", name);
        t2.setText(des);
        // Only spaces are percent-encoded, e.g. "my logo.png" becomes "my%20logo.png".
        clogo = clogo.replace(" ", "%20");

        // The bundled icon is shown when there is no logo URL or no network; otherwise the loader
        // fetches the logo and gets pb_comp. The offline branch also hides pb_user, which the
        // avatar code below may hide again.
        if (clogo.isEmpty()) {
            imgview_logo.setImageDrawable(getResources().getDrawable(R.drawable.iconbig));
            pb_comp.setVisibility(View.GONE);
        } else if (Utils_Net.haveNetworkConnection(getActivity())) {
            logo = true;
            logoloader.DisplayImage(clogo, imgview_logo, pb_comp);
        } else {
            imgview_logo.setImageDrawable(getResources().getDrawable(R.drawable.iconbig));
            pb_comp.setVisibility(View.GONE);
            pb_user.setVisibility(View.GONE);
        }
        // "no-image.png", in any letter case, counts as no avatar, and no download is tried
        // without a network connection.
        if (img.isEmpty() || img.equalsIgnoreCase("no-image.png")) {
            ig.setImageDrawable(getResources().getDrawable(R.drawable.avatar));
            pb_user.setVisibility(View.GONE);
        } else {
            if (Utils_Net.haveNetworkConnection(getActivity())) {
                userload.DisplayImage(img, ig, pb_user);
            } else {
                ig.setImageDrawable(getResources().getDrawable(R.drawable.avatar));
                pb_user.setVisibility(View.GONE);
            }
        }

        // The SDK is set up again each time the view is created, with camera capture and gallery
        // selection enabled.
        FreshchatConfig freshchatConfig = new FreshchatConfig("YOUR_FRESHCHAT_APP_ID", "YOUR_FRESHCHAT_APP_KEY");
        freshchatConfig.setCameraCaptureEnabled(true);
        freshchatConfig.setGallerySelectionEnabled(true);
        Freshchat.getInstance(getActivity().getApplicationContext()).init(freshchatConfig);


        // Values come straight from the preferences read above; every getString defaults to "", so
        // a missing key is sent as an empty string.
        Map<String, String> userMeta = new HashMap<>();

        userMeta.put("username",uname);
        userMeta.put("companyname",cname);
        userMeta.put("name",name);
        userMeta.put("department",department);
        userMeta.put("designation",des);
        userMeta.put("companyCode",ccode);

        Freshchat.getInstance(getActivity().getApplicationContext()).setUserProperties(userMeta);
        return rootView;
    }
    private String[] txt;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any value other than "1" in any case, empty included, selects the second menu set.
        isOmanTenderAvailable = preferences.getString("GccAccess","");

        String[] parent1;
        TypedArray parenticon1;
        //***************  Adding parent names and corresponding icons *****************;
        if(isOmanTenderAvailable.equalsIgnoreCase("1")){

            parent1 = getResources().getStringArray(R.array.parent1);
            parenticon1 = getResources().obtainTypedArray(R.array.parenticon1);
        }
        else{
            parent1 = getResources().getStringArray(R.array.parent2);
            parenticon1 = getResources().obtainTypedArray(R.array.parenticon2);
        }
        navDrawerItems = new ArrayList<NavDrawerItem>();
        // Each name is paired with the icon at the same index; an icon entry that is not a
        // resource gives -1.
        for (int i = 0; i < parent1.length; i++) {
            navDrawerItems.add(new NavDrawerItem(parent1[i], parenticon1.getResourceId(i, -1)));
        }
        // recycle() hands the TypedArray back, so it must not be read after this line.
        parenticon1.recycle();

        slide_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the header as 0, so clickaction receives the menu item's index
                // plus one.
                clickaction(position);
            }
        });
        adapter = new NavDrawerListAdapter(getActivity(), navDrawerItems);
        slide_list.setAdapter(adapter);

    }


//************************************************************
//            common Action for Click on each menu
//***********************************************************
    private void clickaction(int clickpos){
        Log.e("click postion", Integer.toString(clickpos));
        // Access flags are read on every click, so changed preferences apply without rebuilding
        // the menu.
        String ex_mail = preferences.getString("External Mail", "");
        String in_mail = preferences.getString("Internal Mail", "");
        String combined_mail=preferences.getString("Mail","");

        String sNbfAccess = preferences.getString("NbfAccess","");
        // Shown for entries that are blocked in the non-GCC menu when NbfAccess is not "1".
        String sGccSubscriptionMsg = getResources().getString(R.string.nbfAccessExpired);
        // The GCC menu has two tender entries, 9 with "Oman" and 10 with "Gcc", so contact, chat,
        // shortcuts and logout sit one position later than in the other menu. Unlisted positions
        // such as 0, 1, 5 and 8 do nothing.
        if(isOmanTenderAvailable.equalsIgnoreCase("1")){
            switch(clickpos){
                case 2:
                    inBoxActivity(in_mail,ex_mail,combined_mail);
                    break;
                case 3:
                    discussionActivity();
                    break;
                case 4:
                    directoryActivity();
                    break;
                case 6:
                    bizSearchActivity();
                    break;
                case 7:
                    eventAcitvity();
                    break;
                case 9:
                    TenderTabActivity("Oman");
                    break;
                case 10:
                    TenderTabActivity("Gcc");
                    break;
                case 11:
                    contactUsActivity();
                    break;
                case 12:
                    supportChat();
                    break;
                case 13:
                    startActivity(new Intent(getActivity(), Shortcut_grid.class));
                    break;
                case 14:
                    logout();
                    break;
            }
        }
        else{
            // Same map with one tender entry: 9 opens GccTenderActivity, and contact, chat,
            // shortcuts and logout take 10 to 13.
            if(sNbfAccess.equalsIgnoreCase("1")){
                switch (clickpos) {
                    case 2:
                        inBoxActivity(in_mail,ex_mail,combined_mail);
                        break;
                    case 3:
                        discussionActivity();
                        break;
                    case 4:
                        directoryActivity();
                        break;
                    case 6:
                        bizSearchActivity();
                        break;
                    case 7:
                        eventAcitvity();
                        break;
                    case 9:
                        GccTenderActivity();
                        break;
                    case 10:
                        contactUsActivity();
                        break;
                    case 11:
                        supportChat();
                        break;
                    case 12:
                        startActivity(new Intent(getActivity(), Shortcut_grid.class));
                        break;
                    case 13:
                        logout();
                        break;
                }
            }
            else{
                // Without NbfAccess most entries show the expiry message. Only the GCC tenders at
                // 9, contact at 10 and logout at 13 still open.
                switch(clickpos){
                    case 2:
                        showMsgAlert(sGccSubscriptionMsg);
                        break;
                    case 3:
                        showMsgAlert(sGccSubscriptionMsg);
                        break;
                    case 4:
                        showMsgAlert(sGccSubscriptionMsg);
                        break;
                    case 6:
                        showMsgAlert(sGccSubscriptionMsg);
                        break;
                    case 7:
                        showMsgAlert(sGccSubscriptionMsg);
                        break;
                    case 9:
                        GccTenderActivity();
                        break;
                    case 11:
                        showMsgAlert(sGccSubscriptionMsg);
                        break;
                    case 12:
                        showMsgAlert(sGccSubscriptionMsg);
                        break;
                    case 10:
                        contactUsActivity();
                        break;
                    case 14:
                        showMsgAlert(sGccSubscriptionMsg);
                        break;
                    case 13:
                        logout();
                        break;
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside taps; only its Ok button closes it.
     */
    private void showMsgAlert(String message){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog,final int id) {
                dialog.cancel();

            }
        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.setTitle("");
        alert.show();
    }
//***********************************************************



    private void supportChat() {
        // Opens the conversation list of the chat SDK set up in onCreateView.
        Freshchat.showConversations(getActivity());
    }

    //************************************************************
//            Redirect to InBox Activity
//***********************************************************
    private void inBoxActivity(String internalMail,String externalMail,String combinedMail){
        // One matching mail flag out of three, or usertype "C", is enough; otherwise the short
        // Access Denied toast appears.
        if (internalMail.equals(Module_Access.in_mail) || externalMail.equals(Module_Access.ex_mail) || combinedMail.equals(Module_Access.combinedMail) || HomePage.usertype.equals("C")) {
            Intent intent = new Intent(getActivity(), TabPage.class);
            startActivity(intent);
        } else toast();
    }

    /**
     * Same access test as inBoxActivity, but opens SentItems_Tabspage.
     */
    private void sentMailActivity(String internalMail,String externalMail,String combinedMail){
        if (internalMail.equals(Module_Access.in_mail) || externalMail.equals(Module_Access.ex_mail) || combinedMail.equals(Module_Access.combinedMail) || HomePage.usertype.equals("C")) {
            Intent sentmail = new Intent(getActivity(), SentItems_Tabspage.class);
            startActivity(sentmail);
        } else toast();
    }

//***********************************************************

    //************************************************************
//            Redirect to Discussion Forum Activity
//***********************************************************
    private void discussionActivity(){
        // The result goes into the shared field value, which each redirect overwrites before it
        // reads it.
        value = preferences.getString("Discussion", "");
        if (value.equals(Module_Access.discuss) || HomePage.usertype.equals("C")) {
            Intent intent1 = new Intent(getActivity(), TabPage.class);
            // TabPage gets tabValue "1" here. inBoxActivity opens it with no extra, and
            // directoryActivity passes "2".
            intent1.putExtra("tabValue","1");
            startActivity(intent1);
        } else toast();
    }
    //***********************************************************

    //************************************************************
//            Redirect to Enterprise Directory Activty
//***********************************************************
    private void directoryActivity(){
        // Opens TabPage with tabValue "2" without any access test on the preference it reads.
        value = preferences.getString("Enterprise Directory", "");
        Intent intent2 = new Intent(getActivity(), TabPage.class);
        intent2.putExtra("tabValue", "2");
        startActivity(intent2);
    }
    //***********************************************************

    //************************************************************
//            Redirect to BizSearch Activty
//***********************************************************
    private void bizSearchActivity(){
        value = preferences.getString("Biz Search", "");
        // A denial here shows a long toast, while toast() shows a short one.
        if (value.equals(Module_Access.biz_search) || HomePage.usertype.equals("C")) {
            Intent intent = new Intent(getActivity(), Main_BizSearchPage.class);
            startActivity(intent);
        } else Toast.makeText(getActivity(), "Access Denied", Toast.LENGTH_LONG).show();
    }
    //***********************************************************

    //************************************************************
//            Redirect to NBFTenderActivty
//***********************************************************
    private void nbfTenderActivity(){
        value = preferences.getString("NBF Tenders", "");
        if (value.equals(Module_Access.tender) || HomePage.usertype.equals("C")) {
            Intent intent1 = new Intent(getActivity(), Tender_subscribed.class);
            // HomePage.tcount is passed on as the tendercount extra.
            intent1.putExtra("tendercount", HomePage.tcount);
            startActivity(intent1);
        } else Toast.makeText(getActivity(), "Access Denied", Toast.LENGTH_LONG).show();
    }
    //***********************************************************

    //************************************************************
//            Redirect to Tenders Tab Activty
//***********************************************************
    private void TenderTabActivity(String type){
        // All the tender redirects share the NBF Tenders permission. type, "Oman" or "Gcc" from
        // clickaction, is passed on as cameFrom.
        value = preferences.getString("NBF Tenders", "");
        if (value.equals(Module_Access.tender) || HomePage.usertype.equals("C")) {
            Intent intent1 = new Intent(getActivity(), TendersTabActivity.class);
            intent1.putExtra("cameFrom",type);
            startActivity(intent1);
        } else Toast.makeText(getActivity(), "Access Denied", Toast.LENGTH_LONG).show();
    }
    //***********************************************************

    //************************************************************
//            Redirect to Gcc Tender Activty
//***********************************************************
    private void GccTenderActivity(){
        value = preferences.getString("NBF Tenders", "");
        if ((value.equals(Module_Access.tender) || HomePage.usertype.equals("C"))) {
            Intent intent1 = new Intent(getActivity(), GccTenderActivity.class);
            startActivity(intent1);
        } else Toast.makeText(getActivity(), "Access Denied", Toast.LENGTH_LONG).show();
    }
    //***********************************************************

    //************************************************************
//            Redirect to Events Activty
//***********************************************************
    private void eventAcitvity(){
        String events = preferences.getString("e-Marketplace Events", "");
        String events1 = preferences.getString("Enterprise Events", "");
        // Either events flag, or usertype "C", opens Event_Main.
        if (events.equals(Module_Access.emp_event) || events1.equals(Module_Access.e_event) || HomePage.usertype.equals("C")) {
            Intent intent2 = new Intent(getActivity(), Event_Main.class);
            startActivity(intent2);
        } else toast();
    }
    //***********************************************************

    //************************************************************
//            Redirect to Internal Chat Activty
//***********************************************************
    private void internalChatActivity(){
        String in_chat = preferences.getString("Internal Chat", "");
        // Internal chat opens Chattabpage with tabValue "0"; the external variant below uses "1".
        if (in_chat.equals(Module_Access.in_chat) || HomePage.usertype.equals("C")) {
            Intent intent1 = new Intent(getActivity(), Chattabpage.class);
            intent1.putExtra("tabValue", "0");
            startActivity(intent1);
        } else toast();
    }
    //***********************************************************
    //************************************************************
//            Redirect to External Chat Activty
//***********************************************************
    private void externalChatActivity(){
        String ex_chat = preferences.getString("External Chat", "");
        // Here usertype "C" gives no bypass; only the External Chat flag counts.
        if (ex_chat.equals(Module_Access.ex_chat)) {
            Intent intentex = new Intent(getActivity(), Chattabpage.class);
            intentex.putExtra("tabValue", "1");
            startActivity(intentex);
        } else toast();
    }
    //***********************************************************

    //************************************************************
//            Redirect to Contact Us (SUpportMail)  Activty
//***********************************************************
    private void contactUsActivity(){
        value = preferences.getString("Contact us", "");
        if (value.equals(Module_Access.support) || HomePage.usertype.equals("C")) {
            Intent I = new Intent(getActivity(), SupportMail.class);
            startActivity(I);
        } else toast();
    }
    //***********************************************************

    private void logout(){
        // Logout happens only on Proceed; Cancel just closes the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setIcon(R.drawable.ex);
        alert.setTitle("Logout !!!");
        alert.setMessage("Are you sure?");
        alert.setPositiveButton("Proceed",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // The shortcuts are removed before com.logout() runs, and removeTenderShortcut
                // reads GccAccess from preferences to build its target intent.
                removeTenderShortcut();
                removeDiscussionShortcut();
                removeChatShortcut();
                Freshchat.resetUser(getActivity().getApplicationContext());
                // loginid is read before com.logout() and passed to MainActivity as an extra.
                String loginid = preferences.getString("loginid", "");
                Common_methods com = new Common_methods(getActivity());
                com.logout();

                Intent i = new Intent(getActivity(), MainActivity.class);


                i.putExtra("loginid", loginid);
                // MainActivity starts in a new task with the old task cleared, and NO_HISTORY
                // keeps it off the back stack once the user leaves it. finish() then ends the
                // hosting activity.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                getActivity().startActivity(i);
                getActivity().finish();
            }

        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.show();

    }
    private void removeTenderShortcut(){
        Intent shortcutIntent=null;
        // With GccAccess "0" the target is GccTenderActivity; any other value, empty included,
        // gives TendersTabActivity.
        if(preferences.getString("GccAccess","").equalsIgnoreCase("0")){
            shortcutIntent = new Intent(getActivity(),GccTenderActivity.class );
        }
        else{
            shortcutIntent = new Intent(getActivity(), TendersTabActivity.class);
        }

        shortcutIntent.setAction(Intent.ACTION_MAIN);
        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, txt[2]);
        // The launcher broadcast names the shortcut to remove by its target intent and by txt[2].
        addIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        getActivity().sendBroadcast(addIntent);

    }

    private void removeDiscussionShortcut(){
        Intent shortcutIntent = new Intent(getActivity(), TabPage.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        // The discussion shortcut is matched by TabPage and txt[1].
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, txt[1]);
        addIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        getActivity().sendBroadcast(addIntent);

    }

    private  void removeChatShortcut(){
        Intent shortcutIntent = new Intent(getActivity(), Chattabpage.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        // The chat shortcut is matched by Chattabpage and txt[0].
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, txt[0]);
        addIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        getActivity().sendBroadcast(addIntent);

    }
    private void toast() {
        Toast.makeText(getActivity(), "Access Denied", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds a fixed entry to the state bundle before the superclass saves its own state, so the
        // bundle always holds at least one key.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

}

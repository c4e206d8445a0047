/*
 * Builds mail list rows from Mail_List_Item objects for an inbox-style view. The where string
 * given at construction picks between two branches of getView: "IN" and everything else. Both
 * style a row by its read status, decode the Base64 subject and message as UTF-8, draw a
 * first-letter avatar in a random light color, and show an attachment icon when the attachment
 * field is non-empty. They differ only in that the "IN" branch replaces messages whose mail base
 * is "GC" with a fixed label. getCount and getItem read the same list whatever where holds.
 */
package com.galriren.bgi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

@SuppressLint("NewApi")
public class InboxUserCustomAdapter extends BaseAdapter {

 /**
  * Held by reference, so changes the caller makes to this list show up in later getView calls.
  */
 ArrayList<Mail_List_Item> maillist;
 LayoutInflater inflater;
 /**
  * Static and shared by all instances; used only as scratch space while one row is bound.
  */
 static String firstLetter;
 static char initial;
 Context mcontext;
 int layoutResourceId;
 /**
  * Set back to zero by each constructor and raised once per newly inflated row view, so it counts
  * inflations since the last adapter was built.
  */
 static int count=0;
 protected static boolean isScrolling = true;
 View menu;
 /**
  * Seeded with the current time, so avatar colors differ from one run to the next.
  */
 final Random mRandom = new Random(System.currentTimeMillis());
 String where;

 public InboxUserCustomAdapter(Context context, String w, ArrayList<Mail_List_Item> list) {
  count = 0;
  where = w;
  mcontext = context;
  this.maillist = list;
  inflater = LayoutInflater.from(mcontext);

 }


 class Viewholder {
  ImageView imgname,imgnamedummy,imagmesg,attach_image;
  TextView textName;
  TextView message, subject,load,subjecttext,date;
  CheckBox delete;

 }

 @SuppressLint("ResourceAsColor")
 @Override
 public View getView(int position, View convertView, ViewGroup parent) {
  Viewholder holder;

  if (convertView == null) {

   holder = new Viewholder();

   // Inflating against the parent without attaching gives the row the parent's layout parameters
   // while leaving attachment to the list.
   convertView = LayoutInflater.from(mcontext).inflate(R.layout.mail_listitem,parent, false);

   holder.attach_image=(ImageView)convertView.findViewById(R.id.attach_image);
   holder.imgnamedummy=(ImageView)convertView.findViewById(R.id.img_name_dummy);
   holder.imagmesg=(ImageView)convertView.findViewById(R.id.message_image);
   holder.imgname=(ImageView)convertView.findViewById(R.id.img_name);
   holder.message = (TextView) convertView.findViewById(R.id.message);
   holder.textName = (TextView) convertView.findViewById(R.id.name_mail);

   holder.date=(TextView)convertView.findViewById(R.id.api);
   holder.subjecttext=(TextView)convertView.findViewById(R.id.version);
   holder.subject=(TextView)convertView.findViewById(R.id.vers);
   holder.delete =(CheckBox)convertView.findViewById(R.id.check_deletemail);
   convertView.setTag(holder);
   count++;
  }
  else {
   holder = (Viewholder) convertView.getTag();
  }
  // The "IN" branch differs from the other only in the "GC" message label.
  if (where.equals("IN"))
  {
   String status=maillist.get(position).getstatus();
   // "N" gets bold subject and name text and a white background, and "Y" gets normal weight and a
   // (240,240,240) background; any other status keeps whatever styling the recycled view last had.
   if(status.equals("N")){
    holder.imgnamedummy.setBackgroundResource(R.drawable.picholder1);
    holder.imagmesg.setBackgroundResource(R.drawable.unreadmail);
    holder.subjecttext.setTextColor(Color.parseColor("#f58220"));
    holder.subject.setTextColor(Color.parseColor("#f58220"));
    holder.subject.setTypeface(null, Typeface.BOLD);
    holder.subjecttext.setTypeface(null,Typeface.BOLD);
    holder.textName.setTypeface(null,Typeface.BOLD);
    convertView.setBackgroundColor(Color.rgb(255,255,255));
   }
   else if(status.equals("Y")){
    holder.imgnamedummy.setBackgroundResource(R.drawable.picholder2);
    holder.imagmesg.setBackgroundResource(R.drawable.readmail);
    holder.textName.setTypeface(null,Typeface.NORMAL);
    holder.subjecttext.setTypeface(null,Typeface.NORMAL);
    holder.subject.setTypeface(null,Typeface.NORMAL);
    holder.subject.setTextColor(Color.parseColor("#454545"));
    holder.subjecttext.setTextColor(Color.parseColor("#454545"));
    convertView.setBackgroundColor(Color.rgb(240,240,240));
   }

   // A blank subject is not decoded, so the recycled view keeps its previous subject text.
   if(maillist.get(position).getsub().trim().length()>0)
   {
    String subject=maillist.get(position).getsub();
    byte[] value = null;
    // Decodes with android.util.Base64, then builds the text as UTF-8; e.g. "SGk=" becomes "Hi".
    value = Base64.decode(subject,Base64.DEFAULT);
    try {
     String sSubject= new String(value, "UTF-8");
     holder.subject.setText(sSubject);
    } catch (UnsupportedEncodingException e) {
     e.printStackTrace();
    }
   }
   if(maillist.get(position).getmsg().trim().length()>0)
   {
    String message=maillist.get(position).getmsg();
    byte[] value1 = null;
    value1 = Base64.decode(message,Base64.DEFAULT);
    try {
     String sMessage= new String(value1,"UTF-8");
     // An HTML body is replaced by a fixed label, and this check runs before the "GC" mail-base
     // check.
     if(sMessage.contains("<html>"))
     {
      holder.message.setText("Tender Mail");
     }
     else if(maillist.get(position).getsMailBase().equalsIgnoreCase("GC"))
     {

      holder.message.setText("Gcc Tenders...");
     }

     else holder.message.setText(sMessage);
    } catch (UnsupportedEncodingException e) {
     e.printStackTrace();
    }
   }
   holder.date.setText( maillist.get(position).getdate2());
   holder.textName.setText(maillist.get(position).getName());
   // Takes the first character of the name, upper-cased, as the avatar letter, so a name must have
   // at least one character.
   firstLetter = maillist.get(position).getName().substring(0,1);
   firstLetter =firstLetter.toUpperCase();
   initial = firstLetter.charAt(0);
   // A new random color is drawn on every bind, so a row's avatar color changes each time it
   // scrolls back into view.
   CharacterDrawable drawable = new CharacterDrawable(initial,generateRandomColor());
   holder.imgname.setImageDrawable(drawable);

  }else
  {
   // Same styling and decoding as the "IN" branch, without the "GC" label.
   String status=maillist.get(position).getstatus();
   if(status.equals("N")){
    holder.imgnamedummy.setBackgroundResource(R.drawable.picholder1);
    holder.imagmesg.setBackgroundResource(R.drawable.unreadmail);
    holder.subject.setTextColor(Color.parseColor("#f58220"));
    holder.subjecttext.setTextColor(Color.parseColor("#f58220"));
    holder.subjecttext.setTypeface(null,Typeface.BOLD);
    holder.subject.setTypeface(null,Typeface.BOLD);
    holder.textName.setTypeface(null,Typeface.BOLD);
    convertView.setBackgroundColor(Color.rgb(255,255,255));
   }
   else if(status.equals("Y")){
    holder.imgnamedummy.setBackgroundResource(R.drawable.picholder2);
    holder.imagmesg.setBackgroundResource(R.drawable.readmail);
    holder.textName.setTypeface(null,Typeface.NORMAL);
    holder.subjecttext.setTypeface(null,Typeface.NORMAL);
    holder.subject.setTypeface(null,Typeface.NORMAL);
    holder.subject.setTextColor(Color.parseColor("#454545"));
    holder.subjecttext.setTextColor(Color.parseColor("#454545"));
    convertView.setBackgroundColor(Color.rgb(240,240,240));
   }
   if(maillist.get(position).getsub().trim().length()>0)
   {
    String subject=maillist.get(position).getsub();

    byte[] value = null;
    value = Base64.decode(subject,Base64.DEFAULT);
    try {
     String sSubject= new String(value, "UTF-8");
     holder.subject.setText(sSubject);
    } catch (UnsupportedEncodingException e) {
     e.printStackTrace();
    }
   }
   if(maillist.get(position).getmsg().trim().length()>0)
   {
    String message=maillist.get(position).getmsg();
    byte[] value1 = null;
    value1 = Base64.decode(message,Base64.DEFAULT);
    try {
     String sMessage= new String(value1,"UTF-8");
     if(sMessage.contains("<html>")) {
      holder.message.setText("Tender Mail");
     }
     else holder.message.setText(sMessage);
    } catch (UnsupportedEncodingException e) {
     e.printStackTrace();
    }
   }
   holder.date.setText( maillist.get(position).getdate2());
   holder.textName.setText(maillist.get(position).getName());
   firstLetter = maillist.get(position).getName().substring(0,1);
   firstLetter =firstLetter.toUpperCase();
   initial = firstLetter.charAt(0);
   CharacterDrawable drawable = new CharacterDrawable(initial,generateRandomColor());

   holder.imgname.setImageDrawable(drawable);

  }
  // Shows the attachment icon only when the attachment field is non-empty, and hides it otherwise
  // so recycled rows don't keep it.
  if(!maillist.get(position).getatt().isEmpty()){
   holder.attach_image.setVisibility(View.VISIBLE);
  }else{
   holder.attach_image.setVisibility(View.GONE);
  }



  return convertView;
 }
 
 /**
  * Averages each channel of white (255) with a random 0–255 value, giving channels in 127–255;
  * e.g. a random 0 yields 127 and 255 yields 255, so colors stay light.
  */
 public int generateRandomColor(){
  int baseRed = Color.red(Color.WHITE);
  int baseGreen =Color.green(Color.WHITE);
  int baseBlue = Color.blue(Color.WHITE);
  final int red = (baseRed + mRandom.nextInt(256)) / 2;
  final int green = (baseGreen + mRandom.nextInt(256)) / 2;
  final int blue = (baseBlue + mRandom.nextInt(256)) / 2;
  return Color.rgb(red, green, blue);
 }
 /**
  * Always returns false.
  */
 public boolean onMenuItemClick(MenuItem item) {
  return false;
 }
 @Override
 public int getCount() {
  int count;

  // Both branches return the full list size.
  if (where.equals("IN")) {
   count = maillist.size();
  } else {
   count = maillist.size();
  }

  return count;

 }

 @Override
 public Mail_List_Item getItem(int position) {
  Mail_List_Item items;


  if (where.equals("IN")) {
   items = maillist.get(position);

  } else {
   items = maillist.get(position);

  }
  return items;
 }

 @Override
 public long getItemId(int position) {
  return  position;
 }

}

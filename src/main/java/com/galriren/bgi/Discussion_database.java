/*
 * Stores discussions and their replies in a private SQLite file, discussion.db, using table G_D
 * with one row per discussion keyed by D_id and table G_D_D with one row per reply keyed by
 * Rep_id. All methods share a single database handle and cursor. createtable, get_disc_list,
 * get_details and deletetable open and close the database themselves. The update and insert
 * methods use the handle as it stands, so the caller must call createoropendb before them and
 * closedb afterwards. The two read methods also write static fields in TabPage and
 * Discussion_details as a side effect.
 */
package com.galriren.bgi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class Discussion_database {

    private final Context context;
    private Cursor cursor;
    private SQLiteDatabase sql;
    /**
     * These column names appear both in the SQL text and in cursor column lookups, and three of
     * them are reused as map keys in get_details.
     */
    String _d_id = "D_id", _rep_id = "Rep_id", _d_N = "D_N", _cB = "CB", _cNT = "CNT", _c_On = "C_On",
            _r_C = "R_C", _r_DT = "R_DT", _cmt = "Comment", _status = "Status";

    public Discussion_database(Context con) {
        this.context = con;
    }

    /**
     * Replaces the shared handle with a fresh connection, which must happen before any method that
     * does not open the database itself.
     */
    public void createoropendb() {
        sql = context.openOrCreateDatabase("discussion.db", Context.MODE_PRIVATE, null);
    }

    /**
     * IF NOT EXISTS makes repeat calls keep existing rows and leave an older schema unchanged.
     * Because i is 0, Rep_id and ur_cnt default to 0, while Status defaults to 'R', FC to 'N' and
     * F_rs to 'R'. The database is closed at the end.
     */
    public void createtable() {
        int i =0;
        createoropendb();
        String create = "CREATE TABLE IF NOT EXISTS G_D("
                + _d_id + " INT(10),"+ _rep_id + " INT(10) DEFAULT("+i+"),"
                + _d_N + " VARCHAR(256)," +
                _cB + " VARCHAR(50), "
                + _cNT + " INT(5), " +
                _c_On + " VARCHAR(25), "
                + _cmt + " TEXT," +
                _status + " VARCHAR(2)  DEFAULT('R'),"
                + "FC VARCHAR(2) DEFAULT('N'),"
                + "Mem_id_name TEXT,"
                + "F_rs VARCHAR(2) DEFAULT('R'),"
                + "ur_cnt INT(5) DEFAULT("+i+"), "
                + "PRIMARY KEY (" + _d_id + "))";
        sql.execSQL(create);

        // Replies are keyed by Rep_id alone, so reinserting a reply id overwrites that reply
        // whatever D_id it carries.
        create = "CREATE TABLE IF NOT EXISTS G_D_D("
                + _rep_id + " INT(10)," +
                _d_id + " INT(10)," +
                _r_C + " TEXT, "
                + _r_DT + " VARCHAR(25)," +
                _cB + " VARCHAR(50), "
                + "PRIMARY KEY (" + _rep_id + "))";
        sql.execSQL(create);
        closedb();
    }

    public void update_disc(String d_id, String status, String Rep_id) {
        // Both counters are read from the same row by subquery and raised by one, so CNT 4 and
        // ur_cnt 0 become 5 and 1. Rep_id and Status are replaced. The five bound values follow
        // placeholder order: d_id, Rep_id, status, then d_id twice. If no row has this D_id,
        // nothing changes.
        String insertquery = "UPDATE G_D SET CNT = (select CNT from G_D where D_id = ?) + 1, "
                + "Rep_id = ?," + _status + " = ?,ur_cnt = (select ur_cnt from G_D where D_id = ?) + 1 where D_id = ?";
        sql.execSQL(insertquery, new Object[]{d_id, Rep_id, status, d_id, d_id});
        Log.e("updatequery", insertquery);
    }

    public void update_disc_status(String d_id, String what) {
        // what is placed verbatim after SET, so it must be a complete assignment list of the form
        // column = value.
        String updatequery = "UPDATE G_D SET " + what + " where D_id = ?";
        sql.execSQL(updatequery, new Object[]{d_id});
        Log.e("updatequery", updatequery);
    }

    public void insertdisc(String d_id, String D_N,
                           String CB, String CNT, String C_On, String cmt, String f_rs, String mem_name, String status) {
        // On a D_id clash, REPLACE deletes the old row and inserts a new one, so the unlisted
        // columns Rep_id, FC and ur_cnt fall back to their defaults of 0, 'N' and 0. Status is
        // bound before mem_name and f_rs, in column order rather than parameter order.
        String insertquery = "REPLACE INTO G_D(D_id,D_N, CB, CNT, C_On,Comment,Status,Mem_id_name,F_rs)"
                + " VALUES(?,?,?,?,?,?,?,?,?)";
        sql.execSQL(insertquery, new Object[]{d_id, D_N, CB, CNT, C_On, cmt, status, mem_name, f_rs});
    }

    protected void fast_insertdisc(String a) {
        // a is appended as is and must hold one or more comma-separated parenthesised tuples of
        // ten values in the listed column order; Rep_id and FC are reset to their defaults as in
        // insertdisc.
        String insertquery = "REPLACE INTO G_D(D_id,D_N, CB, CNT, C_On,Comment,Status,Mem_id_name,F_rs,ur_cnt)"
                + " VALUES " + a;
        sql.execSQL(insertquery);
    }

    /**
     * where is either empty or a full clause that includes its WHERE keyword; a null where throws
     * at isEmpty. Rows come back with the highest Rep_id first, and ties are broken by D_id
     * descending.
     */
    public ArrayList<Discussion_List_Item> get_disc_list(String where) {

        ArrayList<Discussion_List_Item> _disc_list = new ArrayList<>();
        String D_id, D_N, CB, CNT, C_On, cmt, status, f_rs, ur_cnt, m_id;
        // With no filter, TabPage.discuss_count is reset here and rebuilt as the sum of ur_cnt
        // over every row, so rows with 2 and 3 give 5.
        if (where.isEmpty())
            TabPage.discuss_count = 0;
        createoropendb();
        String retreivequery = "SELECT * FROM G_D " + where + " ORDER BY " + _rep_id + " DESC, D_id DESC";
        Log.e("retreivequery", retreivequery);
        cursor = sql.rawQuery(retreivequery, null);
        // The count check keeps the do-while from reading an empty cursor, because the loop body
        // runs before moveToNext is tested.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                D_id = cursor.getString(cursor.getColumnIndex(_d_id));
                D_N = cursor.getString(cursor.getColumnIndex(_d_N));
                CB = cursor.getString(cursor.getColumnIndex(_cB));
                CNT = cursor.getString(cursor.getColumnIndex(_cNT));
                C_On = cursor.getString(cursor.getColumnIndex(_c_On));
                cmt = cursor.getString(cursor.getColumnIndex(_cmt));
                status = cursor.getString(cursor.getColumnIndex(_status));
                f_rs = cursor.getString(cursor.getColumnIndex("F_rs"));
                ur_cnt = cursor.getString(cursor.getColumnIndex("ur_cnt"));
                m_id = cursor.getString(cursor.getColumnIndex("Mem_id_name"));
                if(where.isEmpty())
                TabPage.discuss_count += cursor.getInt(cursor.getColumnIndex("ur_cnt"));
                else
                    Discussion_details.mem_id_name = cursor.getString(cursor.getColumnIndex("Mem_id_name"));
                Log.e("tabpage database", Integer.toString(TabPage.discuss_count));

                Discussion_List_Item item = new Discussion_List_Item(D_id, D_N, CB, C_On, CNT, cmt, status, f_rs, ur_cnt, m_id);
                _disc_list.add(item);

            } while (cursor.moveToNext());

        }
        cursor.close();
        closedb();

        return _disc_list;
    }

    public void insert_details(String a) {
        // Like fast_insertdisc, a is appended unchanged and must list tuples of Rep_id, D_id, R_C,
        // R_DT and CB; the database must already be open.
        String insertquery = "REPLACE INTO G_D_D(Rep_id,D_id, R_C, R_DT, CB)"
                + " VALUES " + a;
        sql.execSQL(insertquery);
    }

    /**
     * Returns replies newest first, each as a map keyed by CB, R_C and R_DT, or an empty list when
     * the stored FC flag is not "Y" and fetch is false.
     */
    public ArrayList<HashMap<String, String>> get_details(String d_id, boolean fetch) {

        ArrayList<HashMap<String, String>> oslist = new ArrayList<>();
        createoropendb();
        HashMap<String, String> map;
        // FC starts as "N", so a discussion with no G_D row is treated as not yet fetched.
        String retreivequery, R_C, CB, FC = "N";
        retreivequery = "SELECT FC FROM G_D where D_id = ?";
        cursor = sql.rawQuery(retreivequery, new String[]{d_id});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            FC = cursor.getString(cursor.getColumnIndex("FC"));
        }
        cursor.close();

        // replies are read locally once they were fetched, or when asked to
        if (FC.equals("Y") || fetch) {

            retreivequery = "SELECT * FROM G_D_D where D_id = ? ORDER BY Rep_id DESC";

            cursor = sql.rawQuery(retreivequery, new String[]{d_id});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    R_C = cursor.getString(cursor.getColumnIndex(_r_C));
                    String R_DT = cursor.getString(cursor.getColumnIndex(_r_DT));
                    CB = cursor.getString(cursor.getColumnIndex(_cB));
                    map = new HashMap<>();
                    map.put(_cB, CB);
                    map.put(_r_C, R_C);
                    map.put(_r_DT, R_DT);
                    oslist.add(map);


                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        closedb();
        // The FC value found, or "N" when no row existed, is published to Discussion_details on
        // every call, whether or not replies were read.
        Discussion_details.fc = FC;
        return oslist;
    }

    public void closedb() {
        // Closes whichever connection was opened last; calling this before createoropendb throws
        // NullPointerException because sql is still null.
        sql.close();
    }

    public void deletetable() {
        // Dropping both tables erases all stored discussions and replies, so createtable must run
        // again before any other call.
        createoropendb();
        String deletemsg = "DROP TABLE IF EXISTS G_D";
        sql.execSQL(deletemsg);
        deletemsg = "DROP TABLE IF EXISTS G_D_D";
        sql.execSQL(deletemsg);
        closedb();
    }
}

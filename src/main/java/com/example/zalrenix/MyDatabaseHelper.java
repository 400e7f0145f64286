/*
 * Opens a SQLite database at a fixed path on external storage that holds twelve parameter tables
 * for different electrode layouts. Each table has an integer _id and one to five float value
 * columns. onCreate runs when the file is new, and onUpgrade runs when the stored version is lower
 * than the one passed to the constructor.
 */
package com.example.zalrenix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

public class MyDatabaseHelper extends SQLiteOpenHelper {

    // 创建数据库
    final String TABLE_4P_VES = "create table t_4p_ves(_id integer , a_value float , b_value float , c_value float )";
    /**
     * Same three-value shape as t_4p_ves; only the table name differs.
     */
    final String TABLE_3P_VES = "create table t_3p_ves(_id integer , a_value float , b_value float , c_value float  )";
    final String TABLE_4P_PRFL = "create table t_4p_prfl(_id integer , a_value float , b_value float , c_value float )";
    final String TABLE_3P_PRFL = "create table t_3p_prfl(_id integer , a_value float , b_value float , c_value float )";
    /**
     * Five-value tables (a_value to e_value) like this one and t_ip_bur match the five edit fields
     * per row in MySimpleCursorAdapter.
     */
    final String TABLE_RECTGL = "create table t_rectgl(_id integer , a_value float , b_value float , c_value float , d_value float, e_value float )";
    final String TABLE_DIPOLE = "create table t_dipole(_id integer , a_value float , b_value float , c_value float)";
    final String TABLE_IP_BUR = "create table t_ip_bur(_id integer , a_value float , b_value float , c_value float , d_value float, e_value float )";
    final String TABLE_5P_VES = "create table t_5p_ves(_id integer , a_value float , b_value float , c_value float , d_value float)";
    final String TABLE_2P_PRFL = "create table t_2p_prfl(_id integer , a_value float , b_value float )";
    /**
     * The smallest table, with a single value column beside _id.
     */
    final String TABLE_SET_K = "create table t_set_k(_id integer , a_value float )";
    final String TABLE_SIP_DIP = "create table t_sip_dip(_id integer , a_value float , b_value float , c_value float)";
    final String TABLE_QUADR_ID = "create table t_quadr_id(_id integer , a_value float , b_value float , c_value float)";
    
    /**
     * Public and static, so any code can set it for all helpers. When it is null, SQLite uses its
     * default cursor.
     */
    public static SQLiteDatabase.CursorFactory factory;
    /**
     * An absolute path, so SQLiteOpenHelper opens the file there instead of in the app's private
     * database directory. It is computed once, when the class loads.
     */
    static final String DateBaseName = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DFDK/DateBase/zalrenix.db3";
    
    public MyDatabaseHelper(Context context, int version) {
        // The version decides whether onUpgrade runs, and raising it wipes every table through
        // onUpgrade.
        super(context, DateBaseName, factory, version);
    }

    /**
     * _id has no key or uniqueness constraint in any table, so rows with equal _id can coexist.
     * The column still satisfies the _id column that SimpleCursorAdapter requires.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_4P_VES);
        db.execSQL(TABLE_3P_VES);
        db.execSQL(TABLE_4P_PRFL);
        db.execSQL(TABLE_3P_PRFL);
        db.execSQL(TABLE_RECTGL);
        db.execSQL(TABLE_DIPOLE);
        db.execSQL(TABLE_IP_BUR);
        db.execSQL(TABLE_5P_VES);
        db.execSQL(TABLE_2P_PRFL);
        db.execSQL(TABLE_SET_K);
        db.execSQL(TABLE_SIP_DIP);
        db.execSQL(TABLE_QUADR_ID);
    }

    /**
     * Every upward version change discards all stored rows and creates the tables again. This
     * drop list must name the same tables that onCreate creates.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists t_4p_ves"); 
        db.execSQL("drop table if exists t_3p_ves"); 
        db.execSQL("drop table if exists t_4p_prfl"); 
        db.execSQL("drop table if exists t_3p_prfl"); 
        db.execSQL("drop table if exists t_rectgl"); 
        db.execSQL("drop table if exists t_dipole"); 
        db.execSQL("drop table if exists t_ip_bur"); 
        db.execSQL("drop table if exists t_5p_ves"); 
        db.execSQL("drop table if exists t_2p_prfl"); 
        db.execSQL("drop table if exists t_set_k"); 
        db.execSQL("drop table if exists t_sip_dip");
        db.execSQL("drop table if exists t_quadr_id");
        // Rebuilds the empty schema after the drops, leaving the same twelve tables a fresh
        // install gets.
        onCreate(db);
    }

    // 删除数据库
    public boolean deleteDatabase(Context context) {
         // DateBaseName is an absolute path, so Context.deleteDatabase deletes that file, the one
         // the helper opens, and returns false when no such file exists.
         return context.deleteDatabase(DateBaseName);
    }
	
}

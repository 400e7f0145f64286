/*
 * Parcelable carrier for a start index, a step value and a list of float arrays, passed back from
 * CreatJiju to TestLineParam under the extra "jiju". writeToParcel and createFromParcel must keep
 * the same field order: startNum, Incremental, then the list.
 */
package com.example.zalrenix;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class transJiJu implements Parcelable {
    public int startNum;
    public int Incremental;
    public ArrayList<float[]> floatArray;
    public transJiJu(){
        // The 1-based default points at the first list entry, matching the startNum - 1 lookup in
        // TestLineParam.
        startNum = 1;
        Incremental = 0;
        floatArray = new ArrayList<float[]>();
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public void setstartNum(int num){
        this.startNum =  num;
    }
    public int getstartNum(){
        return startNum;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(startNum);
        dest.writeInt(Incremental);
        // Changing this order requires the same change in createFromParcel, or the values are read
        // into the wrong fields.
        dest.writeList(floatArray);
    }
    public static final Parcelable.Creator<transJiJu> CREATOR = new Creator<transJiJu>() {

        @Override
        public transJiJu[] newArray(int size) {
            return new transJiJu[size];
        }

        @Override
        public transJiJu createFromParcel(Parcel source) {
            transJiJu jiju = new transJiJu();
            jiju.startNum = source.readInt();
            jiju.Incremental = source.readInt();
            jiju.floatArray = new ArrayList<float[]>();
            // readList appends into the fresh list, using the Creator class's loader to resolve
            // the elements.
            source.readList(jiju.floatArray,getClass().getClassLoader());
            return jiju;
        }
    };
}

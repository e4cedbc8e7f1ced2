/*
 * Saves a list as one Gson JSON string under a tag in a named private SharedPreferences file, and
 * reads it back as a list of PhoneInfo. The constructor opens the file once and keeps a single
 * editor, which every save reuses.
 */
package com.lorriza.docchat.zs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorriza.docchat.zs.bean.PhoneInfo;

import java.util.ArrayList;
import java.util.List;

public class ListSaveUtils {
    private android.content.SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public ListSaveUtils(Context mContext, String preferenceName) {
        preferences = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public <T> void setDataList(String tag, List<T> datalist) {
        // A null list is ignored, so the previously saved list stays.
        if (null == datalist)
            return;
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        // Clearing the editor wipes every key in this preferences file, so after a save only this
        // tag remains; commit writes synchronously.
        editor.clear();
        editor.putString(tag, strJson);
        editor.commit();
    }

    //获取过程
    public  ArrayList<PhoneInfo> getDataList(String tag) {
        ArrayList<PhoneInfo> datalist=new ArrayList<PhoneInfo>();
        // When the tag is missing, an empty list is returned instead of null.
        String strJson = preferences.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        Gson  gson = new Gson();
        // The element type is fixed to PhoneInfo, so the list comes back as PhoneInfo objects
        // whatever type was saved.
        datalist = gson.fromJson(strJson, new TypeToken<List<PhoneInfo>>(){}.getType());
        return datalist;
    }


}

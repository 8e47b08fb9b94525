package com.bravarel.sonsinfantis2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import java.util.Calendar;

/**
 * Static helpers; the single instance holds no state of its own.
 */
public class Utils {
    private static Utils utils;
    public static long openTime;

    private Utils(){}

    static void Init(){
        if(utils == null)
            utils = new Utils();
        // openTime is the time of the latest Init, in milliseconds.
        openTime = Calendar.getInstance().getTimeInMillis();
    }

    public static SharedPreferences getSharedPreferences(Activity activity) {
        // Preferences are per activity, so another activity calling this reads a different file.
        return activity.getPreferences(Context.MODE_PRIVATE);
    }

    public static void showMessage(Context mainContext, String title, String content){
        AlertDialog.Builder alert = new AlertDialog.Builder(mainContext);
        alert.setTitle(title);
        alert.setMessage(content);
        alert.create();
        alert.show();
    }
}

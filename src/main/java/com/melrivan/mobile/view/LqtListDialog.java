/*
 * Holds an AlertDialog field; the constructor builds an AlertDialog from the given context.
 */
package com.melrivan.mobile.view;

import android.app.AlertDialog;
import android.content.Context;

public class LqtListDialog {
    private AlertDialog dialog;
    public LqtListDialog(Context context){
                 new AlertDialog.Builder(context).create();
    }
    private void showSexDialog(){

    }
}

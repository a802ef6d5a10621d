/*
 * Builds a title-less, full-screen dialog that renders one shift's PRINTDATA string as HTML in a
 * WebView, and shows it from the constructor. A null PRINTDATA becomes an empty string, so a blank
 * page loads. Dismissing the dialog calls the subclass's onDialogDismiss.
 */
package com.almetor.eposdashboard.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;

import com.almetor.eposdashboard.models.shiftReportResponsePojo.ShiftData;

/**
 * Shows one shift's printed report (its PRINTDATA, as HTML) in a web view. It opens as soon as it
 * is made.
 */
public abstract class ShiftReportWebViewDialog {

    private Dialog dialog;

    public abstract void onDialogDismiss();

    public ShiftReportWebViewDialog(Context context, ShiftData shiftData) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(context);
        String printData = shiftData.getPRINTDATA() == null ? "" : shiftData.getPRINTDATA();
        // With a null base URL, relative links in the report have nothing to resolve against.
        webView.loadDataWithBaseURL(null, printData, "text/html", "UTF-8", null);
        dialog.setContentView(webView);
        // Filling both directions gives the report the whole screen, while the shift list dialog
        // wraps its height.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                onDialogDismiss();
            }
        });
        dialog.show();
    }
}

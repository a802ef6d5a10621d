/*
 * Shows a full-screen, title-less dialog that lists HeadData rows in a vertical RecyclerView, with
 * its content sliding up from the bottom on open and back down on close. The constructor builds
 * and shows the dialog, calling init in between to wire the list and the close button. The close
 * button goes through dismissDialog, which lets the slide-out finish before the dialog is
 * dismissed. Every dismissal, including a back press or a touch outside, reaches the subclass
 * through onDialogDismiss.
 */
package com.almetor.eposdashboard.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.adapters.MasterDashboardHeadDataRecyclerAdapter;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.masterDashboardResponsePojo.HeadData;

import java.util.List;

public abstract class MasterDashboardHeadDataDialog {

    private Dialog dialog;
    private Context globalContext;
    private RelativeLayout parentLayout;
    private Animation animIn, animOut;
    private List<HeadData> headDataList;
    private AppControl appControl;

    private RecyclerView recyclerView;

    /**
     * Runs from the dialog's dismiss listener once the window is gone, whether closing came from
     * dismissDialog, the back key or a touch outside.
     */
    public abstract void onDialogDismiss();

    public MasterDashboardHeadDataDialog(Context context, List<HeadData> headDataList) {
        this.headDataList = headDataList;
        this.globalContext = context;
        this.appControl = new AppControl(globalContext);
        animIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        animOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
        // The slide-in begins 150 ms after it is started, not at once.
        animIn.setStartOffset(150);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent decor and background with a match-parent window let the inflated layout
        // fill the screen without the default dialog frame around it.
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_master_head);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismiss();
            }
        });
        parentLayout = (RelativeLayout)dialog.findViewById(R.id.dialog_parent);
        // The animation is started before show() and plays once the view is first drawn.
        parentLayout.startAnimation(animIn);
        init();
        dialog.show();
    }

    private void init() {
        recyclerView = (RecyclerView)dialog.findViewById(R.id.dialog_master_head_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(globalContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        FrameLayout frameClose = (FrameLayout)dialog.findViewById(R.id.dialog_master_head_frame_close);
        frameClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // With a null or empty list no adapter is set, so the list stays blank and only the toast
        // explains why.
        if(headDataList != null && headDataList.size() > 0) {
            recyclerView.setAdapter(new MasterDashboardHeadDataRecyclerAdapter(globalContext, headDataList) {});
        }
        else {
            appControl.showToast("No Record found");
        }
    }

    /**
     * Re-sets the listener on each call and then plays the slide-out; dialog.dismiss() runs only
     * when the animation ends, and that in turn fires onDialogDismiss.
     */
    public void dismissDialog() {
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        parentLayout.startAnimation(animOut);
    }
}

/*
 * Wraps a header layout that is already inflated. It looks up the two title texts, the icon image,
 * the close image and their tap frames, and exposes setters so a screen can fill the titles, set
 * an icon and attach tap handlers. Both images are tinted with colorAccent through
 * AppControl.getDrawableWithColor: the close image once, in setup, and the icon on each setIcon
 * call.
 */
package com.almetor.eposdashboard.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.application.AppControl;

public class HeaderView {
    private AppControl appControl;
    private TextView textFirstTitle, textSecondTitle;
    private View viewImageIcon, viewImageClose;
    private FrameLayout frameIcon, frameClose;

    public HeaderView(AppControl appControl, View view){
        this.appControl = appControl;

        textFirstTitle = (TextView) view.findViewById(R.id.header_layout_text_title_first);
        textSecondTitle = (TextView) view.findViewById(R.id.header_layout_text_title_second);

        viewImageIcon = view.findViewById(R.id.header_layout_view_image_icon);
        viewImageClose = view.findViewById(R.id.header_layout_view_image_close);

        frameIcon = (FrameLayout) view.findViewById(R.id.header_layout_frame_icon);
        frameClose = (FrameLayout) view.findViewById(R.id.header_layout_frame_close);

        setup();
    }

    private void setup(){
        viewImageClose.setBackground(appControl.getDrawableWithColor(R.drawable.ic_close_cancel_black, R.color.colorAccent));
    }


    public void setIcon(int iconDrawable){
        viewImageIcon.setBackground(appControl.getDrawableWithColor(iconDrawable, R.color.colorAccent));
    }

    public void setFirstTitleText(String title){
        textFirstTitle.setText(title);
    }

    public void setSecondTitleText(String title){
        textSecondTitle.setText(title);
    }

    /**
     * Only makes the close frame visible; nothing in this class hides it again.
     */
    public void showCancelButton(){
        frameClose.setVisibility(View.VISIBLE);
    }

    /**
     * The listener goes on the frame around the close image, so the whole frame is the tap target.
     */
    public void setOnCloseClickListener(View.OnClickListener onClickListener){
        frameClose.setOnClickListener(onClickListener);
    }

    public void setOnIconClickListener(View.OnClickListener onClickListener){
        frameIcon.setOnClickListener(onClickListener);
    }
}

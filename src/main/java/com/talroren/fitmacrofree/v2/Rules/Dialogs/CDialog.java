/*
 * Builds two modal dialogs from layouts: a confirm dialog whose accept button runs a
 * caller-supplied callback, and a notice with a single close button. Each method creates, wires
 * and shows its own Dialog in one call, and nothing is kept between calls.
 */
package com.talroren.fitmacrofree.v2.Rules.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talroren.fitmacrofree.R;

public class CDialog {

    /**
     * showConditional runs this callback when accept is pressed, just before the dialog is
     * dismissed.
     */
    public interface OnClicAccept{
        void onClicAccept();
    }

    public static void showConditional(Context context,String tittle,String subtitle,String msg, OnClicAccept onClicAccept){
        final Dialog builder = new Dialog(context, R.style.Dialog);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.dialog_disabled_weekly);

        // A null title leaves whatever text the layout defines, while a null subtitle hides its
        // view entirely.
        if(tittle != null){
            ((TextView)builder.findViewById(R.id.textViewTittle)).setText(tittle);
        }
        ((TextView)builder.findViewById(R.id.textViewContent)).setText(msg);

        if(subtitle == null){
            ((TextView)builder.findViewById(R.id.textViewSubtitle)).setVisibility(View.GONE);
        }else {
            ((TextView)builder.findViewById(R.id.textViewSubtitle)).setText(subtitle);
        }

        // Cancel only dismisses, so the callback never runs on this path.
        builder.findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        // The callback runs before dismiss, so it executes while the dialog is still on screen.
        builder.findViewById(R.id.buttonAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicAccept.onClicAccept();
                builder.dismiss();
            }
        });
        builder.show();
    }

    public static void showHaveWeeklyEnabled(Context context){
        // The animation style is set on the window's attributes before the layout is attached.
        final Dialog builder = new Dialog(context, R.style.AppThemeDialog);
        Window window = builder.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = R.style.DialogTheme;
        builder.setContentView(R.layout.dialog_weekly_enabled);
        // The dialog is not cancelable, so back presses and outside taps are ignored and only the
        // close button dismisses it.
        builder.setCancelable(false);
        TextView textViewTitle = builder.findViewById(R.id.textViewTitle);
        TextView textViewDescription = builder.findViewById(R.id.textViewDescription);

        Button btn = builder.findViewById(R.id.btnClose);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }




}

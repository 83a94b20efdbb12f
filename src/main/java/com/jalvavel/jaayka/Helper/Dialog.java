/*
 * Builds and shows a modal info dialog from the dialog_info layout, setting its title, its message
 * and an icon chosen by status. The dialog is dismissed from its OK button.
 */
package com.jalvavel.jaayka.Helper;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvavel.jaayka.R;

public class Dialog {

    private void infoDialog(Context context, String status, String title, String message) {
        final android.app.Dialog dialog = new android.app.Dialog(context);
        dialog.setContentView(R.layout.dialog_info);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.dialog_background));
        // With cancelling off, a back press or a touch outside the dialog does not close it, so
        // the OK listener set below is the only way to close it.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        ImageView icon = dialog.findViewById(R.id.icon);
        TextView titleTxt = dialog.findViewById(R.id.title);
        TextView messageTxt = dialog.findViewById(R.id.message);

        titleTxt.setText(title);
        messageTxt.setText(message);

        // The status match is exact and case-sensitive. Any other value leaves the layout's own
        // icon in place, and a null status throws NullPointerException from the string switch.
        switch (status) {
            case "SUCCESS":
                icon.setImageResource(R.drawable.ic_success);
                break;
            case "WARNING":
                icon.setImageResource(R.drawable.ic_warning);
                break;
            case "FAILURE":
                icon.setImageResource(R.drawable.ic_failed);
                break;
        }

        dialog.show();
        Button dialogButton = dialog.findViewById(R.id.ok_button);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}

package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Stand-in for the SweetAlertDialog fork (published only outside the registries reached here): a
 * plain AlertDialog with a title, a content text, and confirm and cancel buttons whose listeners
 * get the dialog.
 */
public class SweetAlertDialog extends AlertDialog {

    public static final int NORMAL_TYPE = 0;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private String confirmText;
    private String cancelText;
    private OnSweetClickListener confirmClickListener;
    private OnSweetClickListener cancelClickListener;

    /**
     * The alert type is ignored here, unlike the library, which draws an icon per type.
     */
    public SweetAlertDialog(Context context, int alertType) {
        super(context);
    }

    public SweetAlertDialog setTitleText(String text) {
        setTitle(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        setMessage(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    /**
     * Dismisses at once, unlike the library, which animates the dialog out first.
     */
    public void dismissWithAnimation() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Buttons must be set before AlertDialog builds its content; a null text hides the button.
        setButton(BUTTON_POSITIVE, confirmText, relay(confirmClickListener));
        setButton(BUTTON_NEGATIVE, cancelText, relay(cancelClickListener));
        super.onCreate(savedInstanceState);
    }

    private DialogInterface.OnClickListener relay(final OnSweetClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(SweetAlertDialog.this);
                }
            }
        };
    }
}

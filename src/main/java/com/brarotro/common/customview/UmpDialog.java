/*
 * Shows one prompt dialog at a time through a shared instance. getInstance swaps in the caller's
 * Context, and every showDialog overload ends in the version that takes a gravity. That version
 * closes any dialog still held in mDialog before building a new one from layout_dialog. A listener
 * learns which button was pressed from the id of the View it receives, and returns true to keep
 * the dialog open.
 */
package com.brarotro.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarotro.common.R;

/**
 * 通用提示对话框(单例)
 */
public class UmpDialog {

    private static final String TAG = "UmpDialog";

    private static UmpDialog mInstance;

    private Context context;
    private Dialog mDialog;

    public interface OnClickListener {
        boolean onClick(View v);
    }

    private UmpDialog(Context context) {
        this.context = context;
    }

    /**
     * The instance is created once, but its context is replaced on every call, so each dialog is
     * built with the Context passed most recently.
     */
    public static UmpDialog getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UmpDialog(context);
        }
        mInstance.context = context;
        return mInstance;
    }

    /**
     * 显示dialog
     *
     * @param content  内容
     * @param listener 监听接口
     * @return
     */
    public Dialog showDialog(String content, final OnClickListener listener) {
        return showDialog(null, content, StringValues.ump_mobile_btn, null, listener);
    }

    /**
     * With isMsgCenter true the content text is centred; otherwise it starts at the leading edge,
     * as in the one-button form above.
     */
    public Dialog showDialog(String content, final OnClickListener listener, boolean isMsgCenter) {
        return showDialog(null, content, StringValues.ump_mobile_btn, null, listener, isMsgCenter);
    }

    /**
     * 显示dialog
     *
     * @param title   标题
     * @param content 内容
     * @return
     */
    public Dialog showDialog(String title, String content, final OnClickListener listener) {
        return showDialog(title, content, Gravity.START, StringValues.ump_mobile_btn, null, listener);
    }

    public Dialog showDialog(String title, String content, final String positiveStr, final String negativeStr,
                             final OnClickListener listener) {
        return showDialog(title, content, Gravity.START, positiveStr, negativeStr, listener);
    }

    /**
     * 显示dialog
     *
     * @param title    标题
     * @param content  内容
     * @param listener 监听接口
     * @return
     */
    public Dialog showDialog(String title, String content, final String positiveStr, final String negativeStr,
                             final OnClickListener listener, boolean isMsgCenter) {
        if (isMsgCenter) {
            return showDialog(title, content, Gravity.CENTER, positiveStr, negativeStr, listener);
        } else {
            return showDialog(title, content, Gravity.START, positiveStr, negativeStr, listener);
        }

    }

    /**
     * 显示dialog
     *
     * @param title    标题
     * @param content  内容
     * @param gravity  内容显示位置
     * @param listener 监听接口
     * @return
     */
    public Dialog showDialog(String title, String content, int gravity, final String positiveStr, final String negativeStr,
                             final OnClickListener listener) {
        // Only one dialog is tracked, so showing a new one dismisses the previous one and drops
        // its reference.
        if (mDialog != null) {
            closeDialog();
        }

        final UmpayCustomDialog dialog = new UmpayCustomDialog(context, R.layout.layout_dialog);

        final View layout_body = dialog.findViewById(R.id.layout_body);
        View layout_title = dialog.findViewById(R.id.layout_title);

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);

        final Button btn_cancel = (Button) dialog.findViewById(R.id.cancel);
        final Button btn_confirm = (Button) dialog.findViewById(R.id.confirm);

        setBodyWidthMargin(layout_body);
        tv_content.setGravity(gravity);

        // Only a null title hides the title row; an empty string still shows it, unlike the
        // buttons, which are hidden for a null or empty label.
        if (title == null) {
            layout_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
            layout_title.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(positiveStr)) {
            btn_confirm.setVisibility(View.GONE);
        } else {
            btn_confirm.setText(positiveStr);
            btn_confirm.setVisibility(View.VISIBLE);
            btn_confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // With no listener isProcess stays false, so the click just closes the dialog.
                    boolean isProcess = false;
                    if (listener != null) {
                        // A new View carrying the confirm id is passed instead of the clicked
                        // button, so the listener must tell the buttons apart by getId, not by
                        // identity.
                        View v = new View(context);
                        v.setId(R.id.confirm);
                        isProcess = listener.onClick(v);
                    }
                    // A true result means the listener handled the click itself, and the dialog
                    // stays shown until closeDialog is called.
                    if (!isProcess) {
                        closeDialog();
                    }
                }
            });
        }

        if (TextUtils.isEmpty(negativeStr)) {
            btn_cancel.setVisibility(View.GONE);
        } else {
            btn_cancel.setText(negativeStr);
            btn_cancel.setVisibility(View.VISIBLE);
            btn_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // With no listener, the cancel button just closes the dialog.
                    if (listener != null) {
                        boolean isProcess = false;
                        if (listener != null) {
                            View v = new View(context);
                            v.setId(R.id.cancel);
                            isProcess = listener.onClick(v);
                        }
                        if (!isProcess) {
                            closeDialog();
                        }
                    } else {
                        closeDialog();
                    }
                }
            });
        }

        tv_content.setText(content);
        // Touching outside dismisses the dialog directly, without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Kept so that closeDialog and the next showDialog can dismiss this dialog.
        mDialog = dialog;

        return dialog;

    }

    /**
     * Does nothing when no dialog is tracked; because it clears mDialog after dismissing, a second
     * call does nothing either.
     */
    public void closeDialog() {
        if (mDialog != null) {

            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void setBodyWidthMargin(View layout_body) {
    }

}

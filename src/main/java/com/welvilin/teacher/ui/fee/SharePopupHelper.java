/*
 * Builds a full-screen popup with WeChat, QQ and cancel buttons, centered over a given parent
 * view. The popup is inflated once in the constructor and reused on each showPopup call. showPopup
 * records the content string and displays the popup. Every button first closes the popup. The two
 * platform buttons then pass their SHARE_MEDIA value to the registered OnShareListener, if one is
 * set.
 */
package com.welvilin.teacher.ui.fee;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvilin.teacher.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePopupHelper {
    private Context mContext;
    private View mParentLayout;
    PopupWindow mPopMenu;
    private TextView mCancelView;
    private TextView mWeixinView;
    private TextView mQQView;
    String mContent;
    
    /**
     * The popup is built immediately, so the context must be able to inflate layouts; parentLayout
     * is used only as the anchor in showPopup.
     */
    public SharePopupHelper(Context ctx,View parentLayout) {
        mContext = ctx;
        mParentLayout = parentLayout;
        initPopMenu();
    }
    
    private void initPopMenu() {
        View mLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_share_popup_view, null);
        mCancelView = (TextView)mLayout.findViewById(R.id.tv_cancel);
        mCancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        mWeixinView = (TextView)mLayout.findViewById(R.id.tv_weixin);
        mWeixinView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                if(onShareListener != null) {
                    onShareListener.doShare(SHARE_MEDIA.WEIXIN);
                }
            }
        });
        mQQView = (TextView)mLayout.findViewById(R.id.tv_qq);
        mQQView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                if(onShareListener != null) {
                    onShareListener.doShare(SHARE_MEDIA.QQ);
                }
            }
        });
        
        // The popup fills the parent both ways and is focusable, so it takes input while shown.
        mPopMenu=new PopupWindow(mLayout,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
        mPopMenu.setBackgroundDrawable(new BitmapDrawable());
        // Outside touches do not dismiss it, so the popup closes through the buttons.
        mPopMenu.setOutsideTouchable(false);
    }
    
    public void showPopup(String content) {
        mContent = content;
        mPopMenu.showAtLocation(mParentLayout, Gravity.CENTER, 0, 0);
    }
    
    /**
     * Dismisses only while showing, so repeated clicks or calls are harmless.
     */
    private void dismissPopup() {
        if(mPopMenu != null && mPopMenu.isShowing()) {
            mPopMenu.dismiss();
        }
    }
    
    /**
     * Stays null until setOnShareListener is called; until then, platform buttons only close the
     * popup.
     */
    OnShareListener onShareListener;

    public void setOnShareListener(OnShareListener listener) {
        this.onShareListener = listener;
    }
    
    public interface OnShareListener {
        public void doShare(SHARE_MEDIA platform);
    }
}

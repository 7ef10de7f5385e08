/*
 * Shows a list of posts as RecyclerView cards and links each card's buttons to server requests.
 * onBindViewHolder fills a card and attaches its listeners. The adapter is also the shared click
 * listener for the more, delete, comment, share and stick buttons; it tells them apart by view id
 * and reads the post or popup from view tags. After a delete or stick, the whole list reloads
 * through fragmentThree.getAllTie(true). After a comment, apply or touch request, only that post
 * is fetched again and swapped into mDataset by pid. showPopMenu sets currentTileInfo, and the
 * comment flow reads it later, so the popup must be opened before a comment can be sent.
 */
package app.sydalia.com.lessionadd.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.sydalia.com.lessionadd.BaseActivity;
import app.sydalia.com.lessionadd.LogintActivity;
import app.sydalia.com.lessionadd.MyApplication;
import app.sydalia.com.lessionadd.PicHuaDongActivity;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.TeacherTieActivity;
import app.sydalia.com.lessionadd.bean.ActionUser;
import app.sydalia.com.lessionadd.bean.CommonResult;
import app.sydalia.com.lessionadd.bean.MyUserInfo;
import app.sydalia.com.lessionadd.bean.TieDetail;
import app.sydalia.com.lessionadd.bean.TieInfo;
import app.sydalia.com.lessionadd.frg.FragmentThree;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;
import app.sydalia.com.lessionadd.view.CustomDialog;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.brarotro.common.customview.IconizedMenu;
import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.StringUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;

/**
 * One adapter instance is the View.OnClickListener for every moreBtn, delTv and popup button, so
 * onClick has to separate the cases by view id.
 */
public class TieAdapter extends RecyclerView.Adapter<TieAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * This is the caller's list itself, as given to the constructor. getItemCount reads its size,
     * and updateOneDetail replaces entries in it in place.
     */
    private ArrayList<TieInfo> mDataset;


    private BaseActivity activity;
    /**
     * Read only by updateData.
     */
    private boolean isMyTie;
    /**
     * Holds the post whose popup menu was opened last. showPopMenu writes it; liuYanOp reads its
     * pid and uses it again for the refresh after a successful comment.
     */
    private TieInfo currentTileInfo;
    /**
     * Receives getAllTie(true) whenever a delete or stick succeeds.
     */
    private FragmentThree fragmentThree;

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            System.out.println("用户点击了分享平台:" + share_media);
        }
    };

    /**
     * Opens the share board with three targets. The text is the post content, with a fixed
     * placeholder when that is empty. The title and link are fixed, and the image is the launcher
     * share icon. The listener only logs errors and cancels; onResult does nothing.
     */
    public void showShare(TieInfo data) {
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
                {
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                };

        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                System.out.println(platform + "分享失败" + t.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                System.out.println(platform + "分享取消了");
            }
        };

        // LOG is set through the class, so this turns on the share library's logging for every
        // later share call as well.
        Log.LOG = true;
        UMImage image = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher_share));

        String content = "未填写内容";
        // TextUtils.isEmpty is true for both null and "", so either case keeps the placeholder
        // text.
        if (!TextUtils.isEmpty(data.content)) {
            content = data.content;
        }

        new ShareAction(activity).setDisplayList(displaylist)
                .withText(content)
                .withTitle("课加加")
                .withTargetUrl("http://www.baidu.com")
                .withMedia(image)
                .setListenerList(umShareListener, umShareListener)
                .open();
    }


    /**
     * The list is stored by reference and not copied, so changes the caller makes show up in
     * getItemCount and binding.
     */
    public TieAdapter(ArrayList<TieInfo> myDataset, BaseActivity activity, boolean isMyTie, FragmentThree fragmentThree) {
        this.mDataset = myDataset;
        this.activity = activity;
        this.isMyTie = isMyTie;
        this.fragmentThree = fragmentThree;
    }

    /**
     * Tag layout by button: liuyanBtn and shareBtn hold their PopupWindow in the default tag, and
     * shareBtn also holds the post under the key R.id.shareBtn. delTv, moreBtn and toTopBtn hold
     * the TieInfo in the default tag.
     */
    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.liuyanBtn) {

            // Goes ahead only when hasLoginIfToLogin returns true. Otherwise the popup stays open
            // and no dialog is shown.
            if (LogintActivity.hasLoginIfToLogin(activity)) {
                MobclickAgent.onEvent(MyApplication.getContext(), "find_more_operate_comment");
                // The popup is dismissed before the comment dialog opens, so the two are never
                // shown at once. The post for the comment comes from currentTileInfo, not from
                // this tag.
                PopupWindow d = (PopupWindow) v.getTag();
                d.dismiss();
                showLiuYanDialog(0);
            }
        } else if (v.getId() == R.id.shareBtn) {
            if (LogintActivity.hasLoginIfToLogin(activity)) {
                MobclickAgent.onEvent(MyApplication.getContext(), "find_more_operate_share");
                final TieInfo data = (TieInfo) v.getTag(R.id.shareBtn);
                PopupWindow d = (PopupWindow) v.getTag();
                d.dismiss();
                showShare(data);

            }
        } else if (v.getId() == R.id.delTv) {

            // Deletion runs only from the positive button of this confirmation. The negative
            // button just closes the dialog.
            final TieInfo data = (TieInfo) v.getTag();
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setMessage("确认删除帖子吗？");
            builder.setPositiveButton("确定",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            delTie(data);
                        }
                    });
            builder.setNegativeButton("取消",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });

            builder.create().show();
        } else if (v.getId() == R.id.moreBtn) {
            // Opens the per-post popup anchored below the button and records this post as
            // currentTileInfo.
            TieInfo data = (TieInfo) v.getTag();
            showPopMenu(v, data, 1);
        } else if (v.getId() == R.id.toTopBtn) {
            TieInfo data = (TieInfo) v.getTag();
            toTopOper(data);
        }
    }

    /**
     * Sends the post's pid to posts/del. On success it shows a toast and reloads the whole list
     * instead of removing the single row.
     */
    private void delTie(final TieInfo data) {
        RequestParams params = new RequestParams();
        params.put("pid", data.pid);
        NetOpHelp.post(activity, "posts/del", params, new BaseNetJsonOper<CommonResult>(activity) {
            @Override
            public void onSuccess(String rawJsonResponse, CommonResult response) {
                GlobalUtil.showToast(activity, "删除帖子成功");
                updateData();
            }

            @Override
            public Class<CommonResult> getTClass() {
                return CommonResult.class;
            }
        }, true);
    }

    /**
     * Same flow as delTie, but against posts/stick. The list is reloaded so the server's new
     * ordering shows up.
     */
    private void toTopOper(TieInfo data) {
        RequestParams params = new RequestParams();
        params.put("pid", data.pid);
        NetOpHelp.post(activity, "posts/stick", params, new BaseNetJsonOper<CommonResult>(activity) {
            @Override
            public void onSuccess(String rawJsonResponse, CommonResult response) {
                GlobalUtil.showToast(activity, "帖子置顶成功");
                updateData();
            }

            @Override
            public Class<CommonResult> getTClass() {
                return CommonResult.class;
            }
        }, true);
    }

    /**
     * show() runs before setContentView because an AlertDialog sets up its own content when first
     * shown; setting the window content afterwards keeps the custom pop_huifu layout. Each call
     * replaces the dialog field.
     */
    private void showLiuYanDialog(final int postion) {
        dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        Window window = dialog.getWindow();
        View view = activity.getLayoutInflater().inflate(R.layout.pop_huifu, null);
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT); //设置窗口的大小
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it finds no editable view in its own
        // content. Clearing it lets the EditText in the custom layout bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Button head_return = (Button) window.findViewById(R.id.chooseCan_btn);

        final EditText content = (EditText) window.findViewById(R.id.content);

        Button chooseOK_btn = (Button) window.findViewById(R.id.chooseOK_btn);
        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog closes first, then the typed text is sent. The empty-text check happens in
        // liuYanOp, so an empty submit closes the dialog and only shows a toast.
        chooseOK_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                liuYanOp(content.getText().toString(), postion);
            }
        });
    }

    /**
     * The params are built before the empty check, but they are posted only when content is
     * non-empty. currentTileInfo is read again when the response arrives, to refresh that post.
     */
    private void liuYanOp(String content, final int postion) {
        RequestParams params = new RequestParams();
        params.put("pid", currentTileInfo.pid);
        params.put("content", content);

        if (TextUtils.isEmpty(content)) {
            GlobalUtil.showToast(activity, "请输入内容");
        } else {
            NetOpHelp.post(activity, "npost/comment/create", params, new BaseNetJsonOper<CommonResult>(activity) {
                @Override
                public void onSuccess(String rawJsonResponse, CommonResult response) {
                    GlobalUtil.showToast(activity, "发布成功");
                    updateOneDetail(currentTileInfo, postion);
                }

                @Override
                public Class<CommonResult> getTClass() {
                    return CommonResult.class;
                }
            }, true);
        }
    }

    /**
     * Both branches call getAllTie(true) on fragmentThree, so the list reloads the same way
     * whatever isMyTie is.
     */
    private void updateData() {
        if (!isMyTie) {
            fragmentThree.getAllTie(true);
        } else {
            fragmentThree.getAllTie(true);
        }
    }

    /**
     * Kept as a field so the dialog's button listeners can dismiss the dialog that
     * showLiuYanDialog created.
     */
    private AlertDialog dialog;

    /**
     * Inflates points_pop and binds comment and share, plus stick for the user's own posts off the
     * map. The buttons get this adapter as their listener and carry the popup in their tags so
     * onClick can dismiss it.
     */
    private void showPopMenu(View v, TieInfo currentTileInfo, int postion) {
        this.currentTileInfo = currentTileInfo;

        View view = activity.getLayoutInflater().inflate(R.layout.points_pop, null);
        PopupWindow popwind = new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popwind.setContentView(view);
        Button pinglun = (Button) view.findViewById(R.id.liuyanBtn);

        // The stick button and its divider line appear only when the card is not on the map and
        // the post is the user's own; otherwise they keep the layout's visibility.
        if (!map && currentTileInfo.isMypost()) {
            Button toTopBtn = (Button) view.findViewById(R.id.toTopBtn);
            view.findViewById(R.id.toTopBtnLine).setVisibility(View.VISIBLE);
            toTopBtn.setVisibility(View.VISIBLE);
            toTopBtn.setOnClickListener(TieAdapter.this);
            toTopBtn.setTag(currentTileInfo);
        }

        pinglun.setTag(popwind);
        pinglun.setOnClickListener(TieAdapter.this);

        Button shareBtn = (Button) view.findViewById(R.id.shareBtn);
        shareBtn.setTag(popwind);
        shareBtn.setTag(R.id.shareBtn, currentTileInfo);

        shareBtn.setOnClickListener(TieAdapter.this);

        // A PopupWindow needs a background drawable for outside touches to dismiss it. Setting it
        // together with outside-touchable and focusable lets a tap outside or the back key close
        // the menu.
        popwind.setBackgroundDrawable(new PaintDrawable());

        popwind.setOutsideTouchable(true);


        popwind.setFocusable(true);
        // The offsets are in pixels: the popup is moved 280 left and 50 up from the anchor's
        // bottom-left corner, so it sits beside the more button.
        popwind.showAsDropDown(v, -280, -50);
    }

    /**
     * When true, the cards are shown on the map detail screen: the divider is gone, and the
     * delete, stick and own-avatar handling are skipped. It is read at bind time, so setMap only
     * affects rows bound after the call.
     */
    boolean map = false;


    public void setMap(boolean map) {
        this.map = map;
    }


    /**
     * The layout is inflated with attachToRoot false because RecyclerView attaches the item view
     * itself.
     */
    @Override
    public TieAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_tie, parent, false);
        ViewHolder vh = new ViewHolder(v, activity);
        return vh;
    }

    /**
     * Set to true whenever row 0 is bound; callers read it through isFirstShowing().
     */
    boolean isFirstShowing = true;

    public boolean isFirstShowing() {
        return isFirstShowing;
    }

    /**
     * Rows are recycled, so each branch resets the text, background, visibility and listeners of
     * the views it handles. For example, tagTv's listener is cleared for the greyed apply stages
     * so an old row's click does not carry over.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (position == 0) {
            isFirstShowing = true;
        }
        final TieInfo data = mDataset.get(position);
        holder.timeTv.setText(data.create_time_desc);

        // Teacher post: the tag offers the touch action. The original background saved in
        // holder.tagBg is restored because a recycled row may still have the grey btn_hui
        // background from a student post.
        if (!data.isStu()) {
            holder.tagTv.setText("勾搭");
            holder.tagTv.setBackgroundDrawable(holder.tagBg);

            holder.tagTv.setVisibility(View.VISIBLE);

            holder.tagTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View arco) {
                    // The touch request is sent only if this post is not already touched. The
                    // phone/message menu opens in either case.
                    if (!data.isAccost()) {
                        gouDa(data, position);
                    }
                    final IconizedMenu mPopMenu = new IconizedMenu(arco.getContext(), arco);
                    final MenuInflater menuInflater = mPopMenu.getMenuInflater();
                    menuInflater.inflate(R.menu.menu_phone_msg, mPopMenu.getMenu());
                    mPopMenu.show();

                    // The phone item is hidden while the teacher is busy. Only the message item
                    // stays.
                    if (data.isTeacBusy()) {
                        System.out.println("老师忙碌隐藏打电话的选项");
                        mPopMenu.getMenu().findItem(R.id.phoneA).setVisible(false);
                    }

                    mPopMenu.setOnMenuItemClickListener(new IconizedMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(final MenuItem item) {
                            // Both items use the post's own phone number, not the current user's.
                            if (item.getItemId() == R.id.phoneA) {
                                GlobalUtil.callPhone(activity, data.phone);
                            } else if (item.getItemId() == R.id.msgA) {
                                GlobalUtil.msgPhone(activity, data.phone);
                            }
                            return false;
                        }

                    });
                }
            });


            // INVISIBLE hides the tag on the user's own post but keeps its space, so the row
            // layout does not shift.
            if (data.isMypost()) {
                holder.tagTv.setVisibility(View.INVISIBLE);
            } else {
                holder.tagTv.setVisibility(View.VISIBLE);
            }


        } else {//学生就申请
            // Student post: the tag starts as apply with the original background, and apply_stage
            // may then grey it out.
            holder.tagTv.setText("申请");
            holder.tagTv.setBackgroundDrawable(holder.tagBg);
            holder.tagTv.setVisibility(View.VISIBLE);


            // The literal comes first, so a null apply_stage falls through to the else branch and
            // the tag stays clickable. Only "2" and "3" grey the button and remove the listener.
            if ("2".equals(data.apply_stage)) {
                holder.tagTv.setText("已申请");
                holder.tagTv.setBackgroundResource(R.drawable.btn_hui);
                holder.tagTv.setOnClickListener(null);
            } else if ("3".equals(data.apply_stage)) {
                holder.tagTv.setText("已通过");
                holder.tagTv.setBackgroundResource(R.drawable.btn_hui);
                holder.tagTv.setOnClickListener(null);
            } else {
                holder.tagTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stuAppaly(data, position);
                    }
                });
            }

            // The apply tag is hidden from users who are students themselves and from the post's
            // author. Everyone else sees it.
            if (UserInfo.getInstantce().isStu()) {
                holder.tagTv.setVisibility(View.INVISIBLE);
            } else if (data.isMypost()) {
                holder.tagTv.setVisibility(View.INVISIBLE);
            } else {
                holder.tagTv.setVisibility(View.VISIBLE);
            }
        }

        // Only the map case touches the divider; with map false its visibility is left as it is.
        if (map) {
            System.out.println("地图详情页面 分割线隐藏掉");
            holder.bly.setVisibility(View.GONE);
        } else {
            System.out.println("显示分割线");
        }


        // Defaults for teacher posts; student posts switch both the count label and the intro
        // label below.
        String end = "勾搭";
        String hintt = "简介:";
        String showSex = "";

        // showSex stays empty when getShowSex() is empty. Otherwise it gets the teacher suffix, so
        // the summary has no dangling suffix.
        if (TextUtils.isEmpty(data.getShowSex())) {
            showSex = "";
        } else {
            showSex = data.getShowSex() + "教师";
        }

        String showTime = "";
        // A null time_table leaves showTime empty instead of calling getShowName on null.
        if (data.time_table != null) {
            showTime = data.time_table.getShowName();
        }
        if (data.isStu()) {
            end = "申请";
            hintt = "学生:";
            // The parts are joined with single spaces and empty parts are kept. For example, grade
            // "G", course "C", no sex, no time and address "A" give "G C   A", with three spaces.
            holder.jianjieContentTv.setText(data.getShowGradeAll() + " " + data.getShowCourseAll()
                    + " " + showSex + " " + showTime + " " + data.address
            );
        } else {
            holder.jianjieContentTv.setText(data.getShowGradeAll() + " " + data.getShowCourseAll()
                    + " " + showSex + " " + showTime + " " + data.address


            );
        }
        // A new TouXiangAdapter over the post's action_users is created on every bind.
        holder.touxianggridView.setAdapter(new TouXiangAdapter(activity, data.action_users, 0));

        // For example, action_user_cnt 3 gives "3人" followed by the label chosen above.
        holder.goudaCountTv.setText(data.action_user_cnt + "人" + end);
        holder.timeEndTv.setText(data.invalid_time_desc);

        holder.jianjieTextTv.setText(hintt);
        holder.nameTv.setText(data.display_username);
        holder.contentTv.setText(data.content);
        if (TextUtils.isEmpty(data.content)) {
        }

        // With no phone, a placeholder is shown and the listener is cleared, so a recycled row
        // cannot dial the previous post's number.
        if (TextUtils.isEmpty(data.phone)) {
            holder.phoneValueTv.setText("用户隐藏");
            holder.phoneValueTv.setOnClickListener(null);
        } else {
            // isShow_phon shows the full number; otherwise StringUtils.formatAccountNo formats it
            // for display. Tapping still dials the full number.
            if (data.isShow_phon()) {
                holder.phoneValueTv.setText(data.phone);
            } else {
                holder.phoneValueTv.setText(StringUtils.formatAccountNo(data.phone));
            }
            holder.phoneValueTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalUtil.callPhone(activity, data.phone);
                }
            });
        }


        // The image grid is shown only for a non-empty image list; otherwise it is GONE and takes
        // no space.
        if (!GlobalUtil.isListEmpty(data.images)) {
            holder.gridView.setVisibility(View.VISIBLE);
            holder.gridView.setAdapter(new ImageAdapter(activity, ImageAdapter.change(data.images, true), position));
        } else {
            holder.gridView.setVisibility(View.GONE);
        }


        // The inner position is the index of the tapped avatar in action_users, not the row
        // position. A TieInfo is built from that ActionUser, keeps this post's pid, and is opened
        // in TeacherTieActivity only on the user's own student post.
        holder.touxianggridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActionUser actionUser = data.action_users.get(position);
                TieInfo newData = new TieInfo();
                newData.apply_stage = actionUser.apply_status;
                newData.avatar_url = actionUser.avatar_url;
                newData.display_username = actionUser.display_username;
                newData.content = actionUser.intro;
                newData.teacher_sex = actionUser.sex;
                newData.phone = actionUser.cellphone;
                newData.courses = actionUser.teach_courses;
                newData.grades = actionUser.teach_grades;
                newData.time_table = actionUser.time_table;
                newData.uid=actionUser.uid;
                newData.pid=data.pid;
                newData.ptype=actionUser.ptype;
                if (data.isMypost() && data.isStu()) {
                    System.out.println("是我的生源帖子可以点击老师头像");
                    TeacherTieActivity.startActivity(activity, newData, true);
                } else {
                    System.out.println("不可以点击头像");
                }

                if (data.isStu()) {
                    System.out.println("帖子是生源" + actionUser.toString());
                } else {
                    System.out.println("帖子是老师" + actionUser.toString());
                }
            }
        });
        // Opens PicHuaDongActivity with the image list from ImageAdapter.change(images, false) and
        // the tapped index under "position". The cast needs change to return an ArrayList.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(activity,
                        PicHuaDongActivity.class);
                ArrayList<String> imgurl2 = (ArrayList<String>) ImageAdapter.change(data.images, false);
                intent.putStringArrayListExtra("picList", imgurl2);
                intent.putExtra("position", position);
                activity.startActivity(intent);
            }
        });


        // When a row is recycled, an existing CommentAdapter is given the new list through
        // updateList instead of being replaced. The cast holds because this code is the only place
        // that sets the ListView's adapter.
        if (!GlobalUtil.isListEmpty(data.comments)) {
            holder.listViewPl.setVisibility(View.VISIBLE);
            CommentAdapter adapter = ((CommentAdapter) holder.listViewPl.getAdapter());
            if (adapter != null) {
                adapter.updateList(data.comments);
            } else {
                holder.listViewPl.setAdapter(new CommentAdapter(activity, data.comments));
            }

        } else {
            holder.listViewPl.setVisibility(View.GONE);
        }
        // Like the other adapter-level clicks, moreBtn takes its post from the tag, which is reset
        // on every bind.
        holder.moreBtn.setOnClickListener(TieAdapter.this);
        holder.moreBtn.setTag(data);


        // On the user's own posts (not on the map card), the avatar and name come from the
        // logged-in user's info, not from the post. This replaces the nameTv text set earlier.
        if (!map && data.isMypost()) {
            holder.delTv.setVisibility(View.VISIBLE);
            holder.delTv.setTag(data);
            holder.delTv.setOnClickListener(TieAdapter.this);
            holder.ac.mImageFetcher.loadImage(MyUserInfo.getInstantce().avatar_url, holder.imageView, R.drawable.defalut_teacher);
            holder.nameTv.setText(MyUserInfo.getInstantce().username);
        } else {
            // Any other post hides delete and loads the post's avatar, with a default placeholder
            // that depends on whether it is a student or teacher post.
            holder.delTv.setVisibility(View.INVISIBLE);
            if (data.isStu()) {
                holder.ac.mImageFetcher.loadImage(data.avatar_url, holder.imageView, R.drawable.defalut_stu);
            } else {
                holder.ac.mImageFetcher.loadImage(data.avatar_url, holder.imageView, R.drawable.defalut_teacher);
            }
        }

        // Both icons always get listeners; the visibility rules below decide whether they can be
        // tapped.
        holder.phoneIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalUtil.callPhone(activity, data.phone);
            }
        });


        holder.msgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalUtil.msgPhone(activity, data.phone);
            }
        });


        // On student posts the icons are shown once the phone is public or the application has
        // passed. Otherwise they are INVISIBLE and keep their space. On teacher posts they are
        // GONE.
        if (data.isStu()) {
            if (data.isShow_phon() || data.isApplyPassed()) {
                holder.phoneIv.setVisibility(View.VISIBLE);
                holder.msgIv.setVisibility(View.VISIBLE);
            } else {
                holder.phoneIv.setVisibility(View.INVISIBLE);
                holder.msgIv.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.phoneIv.setVisibility(View.GONE);
            holder.msgIv.setVisibility(View.GONE);
        }
    }

    /**
     * Behind the login check, sends the pid to npost/apply/request. On success it shows a toast
     * and fetches only this post again so its apply_stage updates the tag.
     */
    private void stuAppaly(final TieInfo data, final int postion) {
        if (LogintActivity.hasLoginIfToLogin(activity)) {
            RequestParams params = new RequestParams();
            params.put("pid", data.pid);
            NetOpHelp.post(activity, "npost/apply/request", params, new BaseNetJsonOper<CommonResult>(activity) {
                @Override
                public void onSuccess(String rawJsonResponse, CommonResult response) {
                    GlobalUtil.showToast(activity, "申请成功");
                    updateOneDetail(data, postion);
                }

                @Override
                public Class<CommonResult> getTClass() {
                    return CommonResult.class;
                }
            }, true);
        }
    }

    /**
     * Same as stuAppaly but against npost/touch/request, with no toast and false as the final post
     * argument. Success refreshes only this post.
     */
    private void gouDa(final TieInfo data, final int postion) {
        if (LogintActivity.hasLoginIfToLogin(activity)) {
            RequestParams params = new RequestParams();
            params.put("pid", data.pid);
            NetOpHelp.post(activity, "npost/touch/request", params, new BaseNetJsonOper<CommonResult>(activity) {
                @Override
                public void onSuccess(String rawJsonResponse, CommonResult response) {
                    updateOneDetail(data, postion);
                }

                @Override
                public Class<CommonResult> getTClass() {
                    return CommonResult.class;
                }
            }, false);
        }
    }

    /**
     * Fetches npost/detail for the pid. The row is found by matching pid, not by the position
     * passed in, because the list may be reloaded while the request is in flight. If the pid is no
     * longer present, nothing is replaced, but notifyDataSetChanged still rebinds every row.
     */
    private void updateOneDetail(final TieInfo data, final int postion) {
        RequestParams params = new RequestParams();
        params.put("pid", data.pid);
        NetOpHelp.post(activity, "npost/detail", params, new BaseNetJsonOper<TieDetail>(activity) {
            @Override
            public void onSuccess(String rawJsonResponse, TieDetail response) {
                int index = -1;
                for (int i = 0; i < mDataset.size(); i++) {
                    TieInfo o = mDataset.get(i);
                    // The first match wins. For example, a list with pids [a, b, c] and data.pid b
                    // gives index 1, and entry 1 becomes response.npost.
                    if (o.pid.equals(data.pid)) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    mDataset.set(index, response.npost);
                }

                notifyDataSetChanged();
            }

            @Override
            public Class<TieDetail> getTClass() {
                return TieDetail.class;
            }
        }, false);
    }

    /**
     * Size of the shared list, which updateOneDetail only replaces in place and never resizes.
     */
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Looks up every card view once per inflated item so binding does no repeated findViewById
     * calls. ac gives access to the activity's mImageFetcher for avatars.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private BaseActivity ac;
        public TextView tagTv;
        private final Drawable tagBg;
        public TextView phoneValueTv;
        public TextView goudaCountTv;
        public TextView jianjieContentTv;
        public TextView timeEndTv;
        public RoundCornerProgressBar roundCornerProgressBar;
        private final ImageButton phoneIv;
        private final ImageButton msgIv;
        public TextView jianjieTextTv;
        public TextView contentTv;
        public View bly;

        public TextView nameTv;
        public TextView timeTv;
        private final TextView delTv;
        public ImageView imageView;
        private final Button moreBtn;
        public GridView gridView;
        public GridView touxianggridView;
        private final ListView listViewPl;

        public ViewHolder(View v, BaseActivity ac) {
            super(v);
            this.ac = ac;
            tagTv = (TextView) v.findViewById(R.id.tagTv);
            // Captured before any bind changes it, so this is the layout's own tag background.
            // onBindViewHolder puts it back after a row showed the grey state.
            tagBg = tagTv.getBackground();
            phoneValueTv = (TextView) v.findViewById(R.id.phoneValueTv);
            goudaCountTv = (TextView) v.findViewById(R.id.goudaCountTv);
            jianjieContentTv = (TextView) v.findViewById(R.id.jianjieContentTv);
            timeEndTv = (TextView) v.findViewById(R.id.timeEndTv);
            phoneIv = (ImageButton) v.findViewById(R.id.phoneIv);
            msgIv = (ImageButton) v.findViewById(R.id.msgIv);

            jianjieTextTv = (TextView) v.findViewById(R.id.jianjieTextTv);
            contentTv = (TextView) v.findViewById(R.id.contentTv);

            bly = v.findViewById(R.id.lineBly);

            nameTv = (TextView) v.findViewById(R.id.nameTv);
            timeTv = (TextView) v.findViewById(R.id.timeTv);
            delTv = (TextView) v.findViewById(R.id.delTv);
            imageView = (ImageView) v.findViewById(R.id.imageView);
            moreBtn = (Button) v.findViewById(R.id.moreBtn);
            gridView = (GridView) v.findViewById(R.id.gridView);
            touxianggridView = (GridView) v.findViewById(R.id.touxianggridView);
            listViewPl = (ListView) v.findViewById(R.id.listViewPl);
        }
    }

    /**
     * Enables or disables the button for both enabled state and clicks, and shows the icon as is
     * or greyed from the given resource.
     */
    public static void setImageButtonEnabled(Context ctxt, boolean enabled,
                                             ImageButton item, int iconResId) {
        item.setEnabled(enabled);
        item.setClickable(enabled);
        Drawable originalIcon = ctxt.getResources().getDrawable(iconResId);
        Drawable icon = enabled ? originalIcon : convertDrawableToGrayScale(originalIcon);
        item.setImageDrawable(icon);
    }

    /**
     * A null drawable returns null. mutate() keeps the filter from changing other drawables loaded
     * from the same resource. SRC_IN paints every visible pixel gray and keeps the alpha, which
     * gives a flat gray silhouette.
     */
    public static Drawable convertDrawableToGrayScale(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Drawable res = drawable.mutate();
        res.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        return res;
    }

}

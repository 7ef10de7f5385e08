/*
 * Drives a long-press popup menu for one lesson on a given date, built from menu_lessionnew. Two
 * items post to "schedule/delete", with action "2" for the week-wide delete and "1" for a single
 * day. The other two open ChooesMyContactActivity with request code 1609 or LessionDetailActivity.
 * netUpdateLessionStatus posts to "schedule/complete" to flip the attended state. After each
 * successful request the class shows a toast, calls the OnOperSuccess listener and then
 * FragmentOne.notifiDataReflush. showMenu must run before any click arrives, because it creates
 * mPopMenu.
 */
package app.sydalia.com.lessionadd.frg;

import android.app.Activity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.sydalia.com.lessionadd.ChooesMyContactActivity;
import app.sydalia.com.lessionadd.LessionDetailActivity;
import app.sydalia.com.lessionadd.MyApplication;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.LessionBean;
import app.sydalia.com.lessionadd.bean.LoginResult;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;

import com.brarotro.common.util.GlobalUtil;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LessionNewPopMenu implements PopupMenu.OnMenuItemClickListener {

    /**
     * Kept as an Activity rather than a plain Context; it is the argument handed to
     * ChooesMyContactActivity.startActivity along with the request code.
     */
    private Activity context;
    private LessionBean lessionDay;
    private OnOperSuccess lisener;
    private PopupMenu mPopMenu;
    /**
     * The day the menu acts on; every request sends it formatted by
     * GlobalUtil.getUpdateDateFormate.
     */
    private Date date;

    public LessionNewPopMenu(Activity context,LessionBean lessionDay, Date date,OnOperSuccess lisener) {
        this.context = context;
        this.lessionDay = lessionDay;
        this.date = date;
        this.lisener = lisener;
    }

    public void showMenu(View arco) {
        mPopMenu = new PopupMenu(arco.getContext(), arco);
        MenuInflater menuInflater = mPopMenu.getMenuInflater();
        menuInflater.inflate(R.menu.menu_lessionnew, mPopMenu.getMenu());
        // One-off lessons hide the week-wide delete. Visibility is set explicitly in both
        // branches, so the result never depends on the XML default.
        if (lessionDay.isOnce()) {
            mPopMenu.getMenu().findItem(R.id.action_delweek).setVisible(false);
        }else{
            mPopMenu.getMenu().findItem(R.id.action_delweek).setVisible(true);
        }
        mPopMenu.show();
        // The listener is attached right after show; user taps are delivered later on the main
        // thread, so none is missed.
        mPopMenu.setOnMenuItemClickListener(this);

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Dismissed first, so the menu closes whichever branch follows.
        mPopMenu.dismiss();
        if (item.getItemId() == R.id.action_delweek) {
            //删除所有这一周的课
            netDel(true);
        } else if (item.getItemId() == R.id.action_delone) {
            //只删除这一天的课
            netDel(false);
        }else if (item.getItemId() == R.id.action_change) {
            // Passes request code 1609; nothing in this class receives the result.
            ChooesMyContactActivity.startActivity(context, 1609);
        }else if (item.getItemId() == R.id.action_detail) {
            LessionDetailActivity.startActivity(context,lessionDay);
        }
        // Returns false, reporting the click as not consumed; the menu is already dismissed either
        // way.
        return false;
    }

    public void netUpdateLessionStatus() {
        RequestParams params = new RequestParams();
        String updateDateFormate = GlobalUtil.getUpdateDateFormate(date);
        params.put("date", updateDateFormate);
        params.put("sche_id", lessionDay.sche_id);

        // An already attended lesson is reverted with action "0". Otherwise the lesson is marked
        // with action "1", but only if its date is not a future day.
        if (lessionDay.isShangke()) {
            MobclickAgent.onEvent(MyApplication.getContext(), "home_day_list_long_press");
            params.put("action", "0");
        } else {
            //如果已经上课的日期大于当前日期,则提示不能上课
            SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // The parsed date is midnight of that day, so a lesson dated today passes (now is
                // after midnight) and only a later day is rejected. If parsing fails, the
                // exception is only printed and the request still goes out.
                Date oldTime = sp.parse(updateDateFormate);
                Date now = Calendar.getInstance().getTime();
                if (now.before(oldTime)) {
                    GlobalUtil.showToast(context,"亲，已上课的时间超过当前时间了");
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            MobclickAgent.onEvent(MyApplication.getContext(), "home_day_list_long_press");
            params.put("action", "1");
        }
        // Added after the branch so both actions carry contact_id; the early return skips the
        // request entirely.
        params.put("contact_id", lessionDay.contact_id);

        NetOpHelp.post(context, "schedule/complete", params, new BaseNetJsonOper<LoginResult>(context) {
            @Override
            public void onSuccess(String rawJsonResponse, LoginResult response) {
                GlobalUtil.showToast(LessionNewPopMenu.this.context, "操作成功");
                LessionNewPopMenu.this.lisener.onOperSuccess();
                FragmentOne.notifiDataReflush(LessionNewPopMenu.this.context);
            }

            @Override
            public Class<LoginResult> getTClass() {
                return LoginResult.class;
            }
        }, true);
    }

    /**
     * @param isWeek - true 删除一周内的  false只是删除这一天的
     */
    private void netDel(boolean isWeek) {
        RequestParams params = new RequestParams();
        params.put("date", GlobalUtil.getUpdateDateFormate(date));
        params.put("sche_id", lessionDay.sche_id);
        params.put("contact_id", lessionDay.contact_id);
        // isWeek picks action "2" for the week-wide delete and "1" for this date only; date,
        // sche_id and contact_id are sent in both cases.
        if (isWeek) {
            params.put("action", "2");
        } else {
            params.put("action", "1");
        }
        // The same analytics event name is logged for every operation in this class.
        MobclickAgent.onEvent(MyApplication.getContext(), "home_day_list_long_press");
        NetOpHelp.post(context, "schedule/delete", params, new BaseNetJsonOper<LoginResult>(context) {
            @Override
            public void onSuccess(String rawJsonResponse, LoginResult response) {
                GlobalUtil.showToast(LessionNewPopMenu.this.context, "操作成功");
                // The caller is notified first, then FragmentOne is asked to reload its data.
                LessionNewPopMenu.this.lisener.onOperSuccess();
                FragmentOne.notifiDataReflush(LessionNewPopMenu.this.context);
            }

            @Override
            public Class<LoginResult> getTClass() {
                return LoginResult.class;
            }
        }, true);
    }

    public interface OnOperSuccess {
        void onOperSuccess();
    }
}

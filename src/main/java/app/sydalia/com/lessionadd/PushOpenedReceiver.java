package app.sydalia.com.lessionadd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import app.sydalia.com.lessionadd.bean.PushMessge;
import cn.jpush.android.api.JPushInterface;

/**
 * A tap on a push notification: the push service's notification-opened broadcast, whose custom
 * fields are a PushMessge as JSON, opens IndexActivity with that message and its id.
 */
public class PushOpenedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        PushMessge mesg = new Gson().fromJson(data.getString(JPushInterface.EXTRA_EXTRA), PushMessge.class);
        if (mesg == null) {
            mesg = new PushMessge();
        }
        mesg.MSG_ID = data.getString(JPushInterface.EXTRA_MSG_ID);
        context.startActivity(new Intent(context, IndexActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(JPushInterface.EXTRA_MSG_ID, mesg.MSG_ID).putExtra("PushMessge", mesg));
    }
}

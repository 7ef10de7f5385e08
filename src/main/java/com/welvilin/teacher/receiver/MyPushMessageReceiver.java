/*
 * Handles Bmob push broadcasts. For message actions it parses the JSON payload for an "alert" text
 * and a "time" value, wakes the screen, posts a notification when the alert is non-empty and hands
 * a non-empty time to PushService, then releases the wake lock. Any other action does nothing.
 * Both keys are optional, and a payload that fails to parse leaves both values empty, so nothing
 * is shown or started.
 */
package com.welvilin.teacher.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import cn.bmob.push.PushConstants;

import com.welvilin.teacher.MainActivity;
import com.welvilin.teacher.R;
import com.welvilin.teacher.service.PushService;

import org.json.JSONObject;

public class MyPushMessageReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {

        //push消息
        if(intent.getAction().equals(PushConstants.ACTION_MESSAGE)){
        	String msg  = intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING);
            Log.d("bmob", "客户端收到推送内容："+msg);
            
            // The empty defaults mean that a missing key or a parse failure skips the matching
            // step below.
            String content="",time="";
        	try {
        		JSONObject jsonObject = new JSONObject(msg);
        		if(jsonObject.has("time")){
        			time = jsonObject.getString("time");
				}
        		if(jsonObject.has("alert")){
        			content = jsonObject.getString("alert");
        		}
			} catch (Exception e) {
				
			}
        	
        	
        	PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A bright-screen wake lock that also switches the screen on when acquired and keeps
            // it lit a little longer after release.
            final PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "teacher");

            System.out.println("+++ Acquiring Lock +++");
            // A new lock is created for each broadcast, and it is acquired only if it is not
            // already held.
            if (!wl.isHeld()) {
                wl.acquire();
            }
        	
			if (!TextUtils.isEmpty(content)) {
				showNotification(context, content);	
			}
			if (!TextUtils.isEmpty(time)) {
				Intent i = new Intent(context,
						PushService.class);
				i.putExtra("time", time);
				context.startService(i);
			} 
			// The lock is released in the same call, so the screen stays forced on only while the
			// notification and service start are issued, plus the after-release time.
			if (wl.isHeld()) {
				wl.release();
			}
        }
	}
	/**
	 * Posts an auto-cancelling notification with vibration, sound and a blue light; tapping it
	 * opens MainActivity.
	 */
	private void showNotification(Context context,String content) {
		//获取NotificationManager实例  
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);  
		//实例化Notification  
		Notification notification = new Notification();  
		//设置图标  
		notification.icon = R.drawable.teacher;  
		notification.flags = Notification.FLAG_AUTO_CANCEL;  
		notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;  
		notification.ledARGB = Color.BLUE;  
		notification.ledOnMS = 5000; //闪光时间，毫秒
		//设置通知的点击事件  
		CharSequence contentTitle = "课加加";  
		CharSequence contentText = content;  
		Intent notificationIntent = new Intent(context, MainActivity.class);  
		// Request code 0 with FLAG_UPDATE_CURRENT makes every push share one PendingIntent, which
		// is updated in place.
		PendingIntent contentItent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);  
		// The notify call below uses the current time, truncated to an int, as its id, so each
		// push adds a separate notification instead of replacing the last one.
		notification.setLatestEventInfo(context, contentTitle, contentText, contentItent);  

		//用notificationManager的notify方法通知用户生成标题栏消息通知  
		notificationManager.notify((int) System.currentTimeMillis(), notification);  
		
		try {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			final PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "teacher");

			System.out.println("+++ Acquiring Lock +++");
			wl.release();
		} catch (Exception e) {

		}
	}
}

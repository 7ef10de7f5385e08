/*
 * Keeps the logged-in user in one static instance. getInstantce creates it on demand,
 * getSaveUserInfo can replace it from storage, and saveUserInfo writes it back through
 * SaveDataHelp under the key "UserInfo". Login state depends only on a non-empty userId.
 */
package com.brarotro.common.entity;

import android.content.Context;
import android.text.TextUtils;

import com.brarotro.common.util.SaveDataHelp;
import com.brarotro.common.util.UmpLog;

import java.io.Serializable;

/**
 * 用户信息(单例)
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = -6380813982727612004L;
	private static UserInfo user = null;
	public String time;
	public String token = ""; // 系统token
	public String expiresIn; // token失效时间
	public String userId=""; // 用户ID
	public String userName; // 用户名
	public String realName; // 真实姓名
	public String appToken;
	public String utype; // 用户类型 2:学生
	public MyDetailInfo detailInfo;

	@Override
	public String toString() {
		return "UserInfo{" +
				"time='" + time + '\'' +
				", token='" + token + '\'' +
				", expiresIn='" + expiresIn + '\'' +
				", userId='" + userId + '\'' +
				", userName='" + userName + '\'' +
				", realName='" + realName + '\'' +
				", appToken='" + appToken + '\'' +
				", utype='" + utype + '\'' +
				", detailInfo=" + detailInfo +
				'}';
	}

	/**
	 * Replaces the shared instance rather than resetting this one, so references obtained earlier
	 * keep their old values.
	 */
	public void clearInfo() {
		user = new UserInfo();
	}

	/**
	 * Does not create the instance, so it is false before getInstantce or a restore has run.
	 */
	public static boolean isLogin(){
		return user!=null && !TextUtils.isEmpty(user.userId);
	}

	public static synchronized UserInfo getInstantce() {
		if (user == null) {
			user = new UserInfo();
		}
		return user;
	}
	
	public boolean isStu(){
		System.out.println("是否为学生:"+utype);
		return "2".equals(utype);
	}
	
	public String getCommId(){
		return detailInfo!=null&&detailInfo.getComm()!=null?detailInfo.getComm().getCommId():"";
	}

	public UserInfo getSaveUserInfo(Context context){
		UserInfo userInfo= (UserInfo) SaveDataHelp.readObject(context,"UserInfo");
		if(userInfo==null)
			UmpLog.i("没用保存的用户信息:");
		else {
			// 不记录token等凭据
			UmpLog.i("保存的用户信息:userId="+userInfo.userId);
			// A stored object replaces the shared instance; when none is stored, the current
			// instance is left unchanged and null is returned.
			user=userInfo;
		}
		return userInfo;
	}

	public static void saveUserInfo(Context logintActivity) {
		SaveDataHelp.saveObject(logintActivity,"UserInfo",getInstantce());
	}
}

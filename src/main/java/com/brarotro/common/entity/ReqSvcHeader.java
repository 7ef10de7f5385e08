/*
 * Builds the common header for service requests. The constructor stamps the request number, date,
 * time, terminal code and the current user's token, while the channel, teller and domain codes
 * come from field initializers; orgCode stays null.
 */
package com.brarotro.common.entity;

import android.content.Context;

import com.brarotro.common.util.GlobalUtil;

import java.util.Calendar;

public class ReqSvcHeader {
	
	public ReqSvcHeader(Context context) {
		terminalCode=getTerminalCode(context);
		serialNumber=GlobalUtil.getPostRpid();
		tranDate=GlobalUtil.getCurrentDate();
		tranTime=GlobalUtil.getStrOfCalender(Calendar.getInstance(),"HHmmss");
		token=UserInfo.getInstantce().token;
	}

	public String getTerminalCode(Context context){
		String imel=GlobalUtil.getIMEI(context);
		// An IMEI of 123456789012345 yields 012345; six characters or fewer are kept whole, and
		// null yields an empty string.
		if(imel!=null&&imel.length()>6){
			imel=imel.substring(imel.length()-6, imel.length());
		}
		return imel==null?"":imel;
	}
	
	public String token;// 用户token
	public String serialNumber;// 请求编号（RPID）
	public String medium="02";// 交易渠道
	public String tellerCode="02";// 柜员号
	public String tranDate;// 交易日期
	public String tranTime;// 交易时间
	public String terminalCode;// 终端号(IMEI后6位)
	public String externalDomain="012"; // 服务外域标识
	public String orgCode;// 机构号
}

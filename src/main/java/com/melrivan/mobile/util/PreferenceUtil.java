package com.melrivan.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrivan.mobile.entity.UserInfo;
import com.melrivan.mobile.manager.ApplicationManager;

/**
 * SharedPreferences: 登录用户(lqt_user), 推送通道(lqt_push), 已读消息id(lqt)。
 */
public class PreferenceUtil {

	private static SharedPreferences sp(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 每项单独保存; null 的项不存, 读回时为 ""(userId/unitId 为 null)。userInfo 为 null 即清除登录用户。
	 * 保存后 ApplicationManager 下次从这里重新读取。
	 */
	public static void setUserInfo(Context context, UserInfo u) {
		SharedPreferences.Editor e = sp(context, "lqt_user").edit().clear();
		if (u != null) {
			e.putString("username", u.getUsername());
			e.putString("userId", u.getUserId() == null ? null : u.getUserId().toString());
			e.putString("unitId", u.getUnitId() == null ? null : u.getUnitId().toString());
			e.putString("unitName", u.getUnitName());
			e.putString("depNo", u.getDepNo());
			e.putString("depName", u.getDepName());
			e.putString("statDepNo", u.getStatDepId());
			e.putString("statDepName", u.getStatDepName());
			e.putString("docNo", u.getDocNo());
			e.putString("name", u.getName());
			e.putString("headship", u.getHeadship());
			e.putString("areaId", u.getAreaId());
			e.putString("areaPathName", u.getAreaPathName());
			e.putString("doctorStatus", u.getDoctorStatus());
			e.putString("sex", u.getSex());
			e.putString("phone", u.getPhone());
			e.putString("email", u.getEmail());
			e.putString("weixin", u.getWeixin());
			e.putString("imageUrl", u.getImageUrl());
		}
		e.commit();
		ApplicationManager.setUserInfo(null);
	}

	public static UserInfo getUserInfo(Context context) {
		SharedPreferences p = sp(context, "lqt_user");
		UserInfo u = new UserInfo();
		u.setUsername(p.getString("username", ""));
		u.setUserId(LqtCommonUtil.str2Long(p.getString("userId", null)));
		u.setUnitId(LqtCommonUtil.str2Long(p.getString("unitId", null)));
		u.setUnitName(p.getString("unitName", ""));
		u.setDepNo(p.getString("depNo", ""));
		u.setDepName(p.getString("depName", ""));
		u.setStatDepId(p.getString("statDepNo", ""));
		u.setStatDepName(p.getString("statDepName", ""));
		u.setDocNo(p.getString("docNo", ""));
		u.setName(p.getString("name", ""));
		u.setHeadship(p.getString("headship", ""));
		u.setAreaId(p.getString("areaId", ""));
		u.setAreaPathName(p.getString("areaPathName", ""));
		u.setDoctorStatus(p.getString("doctorStatus", ""));
		u.setSex(p.getString("sex", ""));
		u.setPhone(p.getString("phone", ""));
		u.setEmail(p.getString("email", ""));
		u.setWeixin(p.getString("weixin", ""));
		u.setImageUrl(p.getString("imageUrl", ""));
		return u;
	}

	/**
	 * 推送服务绑定后保存的 channelId; 没有时为 ""。
	 */
	public static String getPushChannelId(Context context) {
		return sp(context, "lqt_push").getString("channelId", "");
	}

	/**
	 * 清除推送通道和推送用户信息。
	 */
	public static void clearPushInfo(Context context) {
		sp(context, "lqt_push").edit().clear().commit();
	}

	/**
	 * 已读消息id, 逗号分隔; 没有时为 ""。
	 */
	public static String getReadedMsgIdArray(Context context) {
		return sp(context, "lqt").getString("readedMsgIds", "");
	}
}

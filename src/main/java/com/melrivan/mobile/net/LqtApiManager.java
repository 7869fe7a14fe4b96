/*
 * Wraps each server endpoint in a static, blocking call: it builds a string parameter map, sends
 * it through NetworkTool to the address from LqtServerApiEnum (GET only for the version check, a
 * file upload for uploadFile, POST otherwise) and parses the JSON reply. A reply counts as
 * successful only when its result field is "0". Most methods catch every exception, print it and
 * return false, null or an empty string, so a failed request and a refused one look the same to
 * the caller. Several calls read the current user from ApplicationManager and hand fetched lists
 * to LqtDBManager DAOs for local storage.
 */
package com.melrivan.mobile.net;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.entity.AppResp;
import com.melrivan.mobile.entity.CirPatient;
import com.melrivan.mobile.entity.MsgContactor;
import com.melrivan.mobile.entity.MsgMessage;
import com.melrivan.mobile.entity.OrgDep;
import com.melrivan.mobile.entity.SimpleArea;
import com.melrivan.mobile.entity.SimpleHosp;
import com.melrivan.mobile.entity.SysDict;
import com.melrivan.mobile.entity.UserInfo;
import com.melrivan.mobile.entity.WarnYsgr;
import com.melrivan.mobile.entity.WarnYsgrys;
import com.melrivan.mobile.entity.WashHandRecord;
import com.melrivan.mobile.manager.ApplicationManager;
import com.melrivan.mobile.manager.LqtDBManager;
import com.melrivan.mobile.util.JsonUtil;
import com.melrivan.mobile.util.LqtCommonUtil;
import com.melrivan.mobile.util.NetworkTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LqtApiManager {
	
	private static final String TAG = LqtApiManager.class.getSimpleName();
	/**
	 * 获取软件的版本信息
	 * @return
	 */
	public static Map<String, String> getVersionInfo(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceType", "android");

		String url = LqtServerApiEnum.UPGRADE.getFullPath();
		// Sent as GET with deviceType=android; this is the one call here with no try/catch, so
		// request or parse exceptions reach the caller.
		String jsonStr = NetworkTool.sendGetRequest(url, params);
		
		// Parsed into the raw RespObj class, so the map's type is unchecked; the result code is
		// not examined and whatever data the reply holds is returned.
		RespObj<Map<String, String>> respObj = 
				JsonUtil.json2Object(jsonStr, RespObj.class);

		return respObj.getData();
	}
	
	/**
	 * 更新在院状态
	 * @param regids
	 * @param state
	 * @return
	 */
	public static boolean updateYsgrState(String regids, String state){
		// Stays false unless the server answers with result "0"; a caught exception also leaves it
		// false.
		boolean success = false;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("regids", regids);
			params.put("state", state);

			String jsonStr = NetworkTool.sendPOSTRequest(LqtServerApiEnum.UPDATESTATE.getFullPath(), params, "utf-8");
			
			RespObj<Map<String, String>> respObj = 
					JsonUtil.json2Object(jsonStr, RespObj.class);
			
			if(respObj != null && "0".equals(respObj.getResult())){
				success = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return success;
	}
	
	/**
	 * 更新用户信息
	 * @return
	 */
	public static boolean updateUserInfo(){
		boolean success = false;
		try {
			// Uses the no-argument user getter; if it yields null, the first getter call throws,
			// is caught and the method returns false.
			UserInfo userinfo = ApplicationManager.getUserInfo();
			
			Map<String, String> params = new HashMap<String, String>();
			// Numeric ids are sent as their decimal text.
			params.put("userId", "" + userinfo.getUserId());
			params.put("username", userinfo.getUsername());
			params.put("unitId", "" + userinfo.getUnitId());
			params.put("unitName", userinfo.getUnitName());
			params.put("depNo", userinfo.getDepNo());
			params.put("depName", userinfo.getDepName());
			params.put("statDepNo", userinfo.getStatDepId());
			params.put("statDepName", userinfo.getStatDepName());
			params.put("docNo", userinfo.getDocNo());
			params.put("name", userinfo.getName());
			params.put("headship", userinfo.getHeadship());
			params.put("areaId", userinfo.getAreaId());
			params.put("areaPathName", userinfo.getAreaPathName());
			params.put("doctorStatus", userinfo.getDoctorStatus());
			params.put("sex", userinfo.getSex());
			params.put("phone", userinfo.getPhone());
			params.put("email", userinfo.getEmail());
			params.put("weixin", userinfo.getWeixin());
			
			String jsonStr = NetworkTool.sendPOSTRequest(LqtServerApiEnum.UPDATEUSER.getFullPath(), params, "utf-8");
			
			RespObj<Map<String, String>> respObj = 
				JsonUtil.json2Object(jsonStr, RespObj.class);
			if(respObj != null && "0".equals(respObj.getResult())){
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return success;
	}
	
	/**
	 * 上传手卫生记录和检测结果
	 * @return
	 */
	public static Map<String, String> uploadWashHandRecordAndResult(WashHandRecord record){
		Map<String, String> data = null;
		try {
			String url = LqtServerApiEnum.UPLOADWASHHANDJSON.getFullPath();
			Map<String, String> params = new HashMap<String, String>();
			// The whole record is serialized to JSON and sent as the single jsonstr field rather
			// than as separate form fields.
			String recordStr = JsonUtil.Object2json(record);
			params.put("jsonstr", recordStr);
			
			String respJson = NetworkTool.sendPOSTRequest(url, params, "utf_8");
			RespObj<Map<String, String>> respObj = JsonUtil.json2Object(respJson, RespObj.class);
			// The result code is not checked: data is whatever the reply carries, and stays null
			// if the request or parsing throws.
			data = respObj.getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * 更新字典
	 * @param context
	 * @return
	 */
	public static boolean updateDict(Context context){
		boolean success = false;
		try {
			Map<String, String> params = new HashMap<String, String>();
			StringBuilder sb = new StringBuilder();
			// Collects every dictionary type code so one request fetches all of them.
			for(LqtEnum.DICTTYPE type : LqtEnum.DICTTYPE.values()){
				sb.append(type.getCode()).append(",");
			}
			
			// Drops the trailing comma: codes A and B build "A,B,", which becomes "A,B". With no
			// types the builder is empty, substring(0, -1) throws and the method returns false.
			String dictTypeCode = sb.toString().substring(0, sb.length()-1);
			
			Long unitId = ApplicationManager.getUserInfo(context).getUnitId();
			
			params.put("dictTypeCode", dictTypeCode);
			params.put("unitId", String.valueOf(unitId));

			String jsonStr = NetworkTool.sendPOSTRequest(LqtServerApiEnum.GETDICT.getFullPath(), 
					params, "utf-8");
			// The anonymous TypeToken keeps the generic SysDict element type, which a plain class
			// argument would lose to erasure.
			AppResp<SysDict> appResp = new Gson().fromJson(jsonStr, new TypeToken<AppResp<SysDict>>(){}.getType());
			Log.i(TAG, appResp.getResult());
			if(appResp != null && "0".equals(appResp.getResult())){
				LqtDBManager dbManager = new LqtDBManager(context);
				// The DAO receives both the fetched rows and the same comma-joined list of types
				// they were requested for.
				dbManager.getSysDictDao().updateMultDict(appResp.getData(), dictTypeCode);
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * 更新行政科室
	 * @param context
	 * @return
	 */
	public static boolean updateOrgDep(Context context){
		boolean success = false;
		try {
			Map<String, String> params = new HashMap<String, String>();
			// Read once and used both as the request filter and as the key for the local DAO
			// update below.
			Long unitId = ApplicationManager.getUserInfo(context).getUnitId();
			params.put("unitId", "" + unitId);

			String jsonStr = NetworkTool.sendPOSTRequest(LqtServerApiEnum.GETDEPLIST.getFullPath(), params, "utf-8");
			AppResp<OrgDep> appResp = new Gson().fromJson(jsonStr, new TypeToken<AppResp<OrgDep>>(){}.getType());
			
			if(appResp != null && "0".equals(appResp.getResult())){
				LqtDBManager dbManager = new LqtDBManager(context);
				dbManager.getOrgDepDao().updateAllDep(appResp.getData(), unitId);
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * 用户联系人列表的获取
	 * @param context
	 * @return
	 */
	public static boolean getContactorList(Context context){
		boolean success = false;
		try {
			Map<String, String> params = new HashMap<String, String>();
			// Uses the no-argument user getter, read twice: once for the unit id here and again
			// for the user id when storing.
			params.put("unitId", "" + ApplicationManager.getUserInfo().getUnitId());

			String jsonStr = NetworkTool.sendPOSTRequest(LqtServerApiEnum.GETCONTACTOR.getFullPath(), params, "utf-8");
			
			System.out.println("jsonStr:" + jsonStr);
			AppResp<MsgContactor> appResp = new Gson().fromJson(jsonStr, new TypeToken<AppResp<MsgContactor>>(){}.getType());
			
			if(appResp != null && "0".equals(appResp.getResult())){
				LqtDBManager dbManager = new LqtDBManager(context);
				// Stored contactors are keyed by the current user's id, while the request itself
				// is filtered by unit.
				dbManager.getMsgContactorDao().updateAllContactor(appResp.getData(), ApplicationManager.getUserInfo().getUserId());
				success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	
	/**
	 * Returns the server's area list for areaId, or null on a non-"0" result or any exception;
	 * null, not an empty list, signals failure.
	 */
	public static List<SimpleArea> getArea(String areaId){
		List<SimpleArea> list = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("areaId", areaId);
			
			String jsonStr = NetworkTool.sendPOSTRequest(LqtServerApiEnum.GETAREA.getFullPath(), params, "utf-8");
			AppResp<SimpleArea> appResp = new Gson().fromJson(jsonStr, new TypeToken<AppResp<SimpleArea>>(){}.getType());
			if(appResp != null && "0".equals(appResp.getResult())){
				list = appResp.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * 根据县获取县所属的医院
	 * @param areaId
	 * @return
	 */
	public static List<SimpleHosp> getHospByArea(String areaId){
		// Same pattern as getArea: the list on result "0", otherwise null.
		List<SimpleHosp> list = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("areaId", areaId);
			
			String jsonStr = NetworkTool.sendPOSTRequest(LqtServerApiEnum.GETHOSPBYAREA.getFullPath(), params, "utf-8");
			AppResp<SimpleHosp> appResp = new Gson().fromJson(jsonStr, new TypeToken<AppResp<SimpleHosp>>(){}.getType());
			if(appResp != null && "0".equals(appResp.getResult())){
				list = appResp.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 绑定设备到机器
	 * @param username
	 * @param channelId
	 * @return
	 */
	public static boolean bindChannel(Long userId, String username, String channelId, String isUnBind){
		// Parameters are built outside the try, so only the request, logging and parsing are
		// guarded.
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceType", "android");
		params.put("username", username);
		params.put("userId", "" + userId);
		params.put("channelId", channelId);
		params.put("isUnBind", isUnBind);
		
		String fullPath = LqtServerApiEnum.BINDCHANNEL.getFullPath();
		try {
			String jsonStr = NetworkTool.sendPOSTRequest(fullPath, params, "utf-8");
			Log.i(TAG, jsonStr);
			RespObj<Map<String, String>> respObj = 
					JsonUtil.json2Object(jsonStr, RespObj.class);
			if(respObj != null && "0".equals(respObj.getResult())){
				// Any other result, a null reply or a caught exception falls through to false.
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 获取某个人的会诊消息列表
	 * @param context
	 * @param depNo
	 * @return
	 */
	public static List<WarnYsgr> getWarnYsgrList(Context context, String depNo, String zyid){
		List<WarnYsgr> list = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			// Only the unit id comes from the stored user; depNo and zyid are forwarded as given.
			Long unitId = ApplicationManager.getUserInfo(context).getUnitId();
			
			params.put("depNo", depNo);
			params.put("zyid", zyid);
			params.put("unitId", String.valueOf(unitId));
			
			String jsonStr = NetworkTool.sendPOSTRequest(LqtServerApiEnum.GETWARNYSGR.getFullPath(), 
					params, "utf-8");
			Log.i(TAG, jsonStr);
			// Date fields in the reply are read with the day-only pattern yyyy-MM-dd instead of
			// Gson's default date format.
			AppResp<WarnYsgr> appResp = 
					new GsonBuilder().setDateFormat("yyyy-MM-dd").create()
			 					.fromJson(jsonStr, new TypeToken<AppResp<WarnYsgr>>(){}.getType());
			if(appResp != null && "0".equals(appResp.getResult())){
				list = appResp.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 根据住院的信息获取该住院病人的会诊信息列表
	 * @param context
	 * @param zyid
	 * @return
	 */
	public static List<WarnYsgrys> getWarnYsgrysList(Context context, String zyid, String startTime, String endTime){
		List<WarnYsgrys> list = null;
		
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("zyid", zyid);
			// Time bounds are optional: each is sent only when LqtCommonUtil reports it non-empty,
			// otherwise its key is left out of the request entirely.
			if(LqtCommonUtil.isNotEmpty(startTime)){
				params.put("startTime", startTime);
			}
			if(LqtCommonUtil.isNotEmpty(endTime)){
				params.put("endTime", endTime);
			}
			
			String jsonStr = NetworkTool.sendPOSTRequest(LqtServerApiEnum.GETWARNYSGRYS.getFullPath(), 
					params, "utf-8");
			Log.i(TAG, jsonStr);
			
			AppResp<WarnYsgrys> appResp = 
					new GsonBuilder().setDateFormat("yyyy-MM-dd").create()
			 					.fromJson(jsonStr, new TypeToken<AppResp<WarnYsgrys>>(){}.getType());
			if(appResp != null && "0".equals(appResp.getResult())){
				list = appResp.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}

	/**
	 * 发送消息
	 * @param msg
	 */
	public static void sendMsg(MsgMessage msg){
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceType", "android");
		
		// The message travels as one JSON string in jsonParam.
		params.put("jsonParam", JsonUtil.Object2json(msg));
		
		String fullPath = LqtServerApiEnum.SENDMSG.getFullPath();
		try {
			String jsonStr = NetworkTool.sendPOSTRequest(fullPath, params, "utf-8");
			Log.i(TAG, jsonStr);
			RespObj<Map<String, String>> respObj = 
					JsonUtil.json2Object(jsonStr, RespObj.class);
			if(respObj != null && "0".equals(respObj.getResult())){
				// The method returns nothing, so its only output is the server-assigned msgId
				// written back into the caller's msg. If msgId is missing or not numeric,
				// parseLong throws, the exception is caught and msg keeps its ids.
				msg.setMsgId(Long.parseLong(respObj.getData().get("msgId")));
				// A cid is adopted from the reply only when the message had none (null or 0), so
				// an existing cid is kept.
				if(msg.getCid()==null || msg.getCid() == 0){
					msg.setCid(Long.parseLong(respObj.getData().get("cid")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 上传图片
	 * @param uploadUrl 上传路径
	 * @param srcPath 原始路径
	 * @return 文件ID
	 */
	public static String uploadFile(String uploadUrl, String srcPath){
		
		try {
			// Uploads the file at srcPath to the URL the caller passes, not to a LqtServerApiEnum
			// address.
			String jsonStr = NetworkTool.uploadFile(uploadUrl, srcPath);
			RespObj<Map<String, String>> respObj = 
					JsonUtil.json2Object(jsonStr, RespObj.class);
			System.out.println("jsonStr:" + jsonStr);
			if(respObj != null && "0".equals(respObj.getResult())){
				// Returns the fileIds value from the reply; any other result or a caught exception
				// gives an empty string.
				return respObj.getData().get("fileIds");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 修改头像
	 * @param userId
	 * @param fileId
	 * @return
	 */
	public static String changeUserHead(Long userId, String fileId){
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("fileId", fileId);
		params.put("userId", "" + userId);
		
		String fullPath = LqtServerApiEnum.CHANGEHEAD.getFullPath();
		try {
			String jsonStr = NetworkTool.sendPOSTRequest(fullPath, params, "utf-8");
			Log.i(TAG, fileId + "fileId:" +jsonStr);
			RespObj<Map<String, String>> respObj = 
					JsonUtil.json2Object(jsonStr, RespObj.class);
			if(respObj != null && "0".equals(respObj.getResult())){
				// On success returns photoPath from the reply; otherwise an empty string.
				return respObj.getData().get("photoPath");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Posts the patient fields as one flat form; both dates go through LqtCommonUtil.formatData
	 * with a null second argument.
	 */
	public static boolean submitCirPatient(CirPatient patient){
		Map<String, String> params = new HashMap<String, String>();
		params.put("patientId", patient.getPatientId());
		params.put("name", patient.getName());
		params.put("age", patient.getAge());
		params.put("ageUnit", patient.getAgeUnit());
		params.put("sex", patient.getSex());
		params.put("unitId", "" + patient.getUnitId());
		params.put("createUserId", "" + patient.getCreateUserId());
		params.put("infectTime", LqtCommonUtil.formatData(patient.getInfectTime(), null));
		params.put("createTime", LqtCommonUtil.formatData(patient.getCreateTime(), null));
		params.put("pType", patient.getpType());
		params.put("depNo", patient.getDepNo());
		params.put("depName", patient.getDepName());
		params.put("infectPart", patient.getInfectPart());
		params.put("varus", patient.getVirus());
		
		// serverId separates the two cases below: when it is empty the id the server returns is
		// stored locally.
		params.put("serverId", patient.getServerId());
		
		params.put("disease", patient.getDisease());
		
		String fullPath = LqtServerApiEnum.SUBCIRPATIENT.getFullPath();
		try {
			String jsonStr = NetworkTool.sendPOSTRequest(fullPath, params, "utf-8");
			RespObj<Map<String, String>> respObj = 
					JsonUtil.json2Object(jsonStr, RespObj.class);
			if(respObj != null && "0".equals(respObj.getResult())){
				if(LqtCommonUtil.isEmpty(patient.getServerId())){
					String serverId = respObj.getData().get("serverId");
					// The local row, found by its local id, gets the server id and the SUBMIT
					// status; a patient that already had a serverId is not touched locally. If
					// this update throws, the catch makes the method return false even though the
					// server answered "0".
					new LqtDBManager().getCirPatientDao()
						.updateServerId(patient.getId(), serverId, LqtEnum.CIR_PATIENT_STATUS.SUBMIT.getCode());
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * 获得验证码
	 * @param mobile
	 * @param isUser
	 * @return
	 */
	public static RespObj<Map<String, String>> getSmsVerifyCode(String mobile, String isUser){
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("isUser", isUser);
		
		String fullPath = LqtServerApiEnum.GETVERIFYCODE.getFullPath();
		// The parsed reply is returned without checking its result, leaving the caller to read the
		// result code and data; null means the request or parsing threw.
		RespObj<Map<String, String>> respObj = null;
		try {
			String jsonStr = NetworkTool.sendPOSTRequest(fullPath, params, "utf-8");
			
			respObj = JsonUtil.json2Object(jsonStr, RespObj.class);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return respObj;
	}
	
	/**
	 * 重置密码
	 * @return 
	 */
	public static RespObj<Map<String, String>> resetPwd(String mobile, String newPwd, String verifyId, String verifyCode){
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("newPwd", newPwd);
		params.put("verifyId", verifyId);
		params.put("verifyCode", verifyCode);
		// Like getSmsVerifyCode, hands back the raw reply, or null after a caught exception, so
		// the caller decides on success.
		RespObj<Map<String, String>> respObj = null;
		
		String fullPath = LqtServerApiEnum.RESETPWD.getFullPath();
		try {
			String jsonStr = NetworkTool.sendPOSTRequest(fullPath, params, "utf-8");
			respObj = JsonUtil.json2Object(jsonStr, RespObj.class);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return respObj;
	}
	
	/**
	 * 添加医院
	 * @param unitName
	 * @return
	 */
	public static boolean addHosp(String unitName){
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("unitName", unitName);
		// The stored user is read outside the try, so a getter failure here reaches the caller
		// instead of returning false; the new hospital is tied to the current user's id and area.
		params.put("userId", "" + ApplicationManager.getUserInfo().getUserId());
		params.put("areaId", ApplicationManager.getUserInfo().getAreaId());
		
		String fullPath = LqtServerApiEnum.ADDHOSP.getFullPath();
		try {
			String jsonStr = NetworkTool.sendPOSTRequest(fullPath, params, "utf-8");
			RespObj<Map<String, String>> respObj = 
					JsonUtil.json2Object(jsonStr, RespObj.class);
			if(respObj != null && "0".equals(respObj.getResult())){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
}

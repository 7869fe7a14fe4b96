/*
 * Lists the server endpoints the app calls, each as a path relative to a server base. getFullPath
 * joins the base to the path; the base comes from the lqt.server system property when it is set,
 * otherwise from a built-in default.
 */
package com.melrivan.mobile.net;

public enum LqtServerApiEnum {
	FEEDBACK("/app/a_json/feedback.shtml"),
	DOWNLOADAPK("/file/ltqyg.apk"),
	UPGRADE("/app/a_json/upgrade.shtml"),
	MODIFYPWD("/app/a_json/modifypwd.shtml"),
	GETQUESTIONLIST("/app/a_json/getQuestionList.shtml"),
	GETDEPLIST("/app/a_json/getDepList.shtml"),
	LOGIN("/app/a_json/login.shtml"),
	REGISTER("/app/a_json/register.shtml"),
	GETVERIFYCODE("/app/a_json/getSmsVerifyCode.shtml"),
	RESETPWD("/app/a_json/resetPwd.shtml"),
	GETDICT("/app/a_json/getDicTypeInfo.shtml"),
	GETPATIENTLIST("/app/a_json/findPatientList.shtml"),
	GETPATIENTINFO("/app/a_json/getPatientInfo.shtml"),
	SAVEBRXX("/app/a_json/saveBrxx.shtml"),
	SAVEGRXX("/app/a_json/saveGrInfo.shtml"),
	SAVEDRUGTYPE("/app/a_json/saveDrugType.shtml"),
	SAVEPATIENTEXP("/app/a_json/saveDangerInvasion.shtml"),
	BINDCHANNEL("/app/a_json/bindChannel.shtml"),
	GETWARNYSGR("/app/a_json/getWarnYsgr.shtml"),
	GETWARNYSGRYS("/app/a_json/getWarnYsgrys.shtml"),
	UPDATESTATE("/app/a_json/updateState.shtml"),
	GETAREA("/app/a_json/getArea.shtml"),
	GETHOSPBYAREA("/app/a_json/getHospByArea.shtml"),
	UPDATEUSER("/app/a_json/updateUserInfo.shtml"),
	CHANGEHEAD("/app/a_json/changeUserHead.shtml"),
	SENDMSG("/app/a_json/sendMsg.shtml"),
	GETCONTACTOR("/app/a_json/getContactorList.shtml"),
	SUBCIRPATIENT("/app/a_json/saveCirPatient.shtml"),
	ADDHOSP("/app/a_json/addHosp.shtml"),
	UPLOADIMAGE("/app/a_json/uploadImage.do"),
	UPLOADWASHHANDJSON("/app/a_json/uploadWashHandJson.shtml");
	
	private String path;
	
	private LqtServerApiEnum(String path){
		this.path = path;
	}
	
	public String getFullPath(){
		// Plain string concatenation with no slash added or removed, so a base "B" and the path
		// "/file/ltqyg.apk" give "B/file/ltqyg.apk". The property is read on each call, so
		// changing it affects later calls.
		return System.getProperty("lqt.server", "https://yygrapp.example/lqtyg/") + this.path;
	}
}

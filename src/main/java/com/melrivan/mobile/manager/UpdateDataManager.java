/*
 * Static helpers that hand network sync work to the shared thread pool and return at once, with no
 * result or callback to the caller. updateOrgDep and updateDict each just run an LqtApiManager
 * download. submitPrInfo uploads one survey patient in up to four dependent POSTs and records
 * completion in the local database.
 */
package com.melrivan.mobile.manager;

import android.content.Context;
import android.util.Log;

import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.entity.PrGrInfo;
import com.melrivan.mobile.entity.PrKjyw;
import com.melrivan.mobile.entity.PrPatient;
import com.melrivan.mobile.entity.PrPatientExp;
import com.melrivan.mobile.entity.UserInfo;
import com.melrivan.mobile.net.LqtApiManager;
import com.melrivan.mobile.net.LqtServerApiEnum;
import com.melrivan.mobile.net.RespObj;
import com.melrivan.mobile.util.JsonUtil;
import com.melrivan.mobile.util.NetworkTool;

import java.util.HashMap;
import java.util.Map;

/**
 * 在后台线程下载基础数据或上传调查记录, 调用后立即返回。
 */
public class UpdateDataManager {

	private static final String TAG = UpdateDataManager.class.getSimpleName();

	/**
	 * 下载用户所在机构的科室(GETDEPLIST)存入 org_dep。
	 */
	public static void updateOrgDep(final Context context) {
		ApplicationManager.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				LqtApiManager.updateOrgDep(context);
			}
		});
	}

	/**
	 * 下载 LqtEnum.DICTTYPE 各类字典(GETDICT)存入 sys_dict_value。
	 */
	public static void updateDict(final Context context) {
		ApplicationManager.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				LqtApiManager.updateDict(context);
			}
		});
	}

	/**
	 * 上传一份现患率调查: 病人信息(SAVEBRXX), 感染信息(SAVEGRXX), 抗菌药物(SAVEDRUGTYPE),
	 * 危险因素与侵袭操作(SAVEPATIENTEXP); 全部成功后该病人状态置为 END。
	 */
	public static void submitPrInfo(final Context context, final String brid) {
		ApplicationManager.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				LqtDBManager db = new LqtDBManager(context);
				PrPatient patient = db.getPrPatientDao().getPatientInfo(brid);
				// For an unknown brid nothing is sent and the status is left unchanged.
				if (patient == null) {
					return;
				}
				UserInfo user = ApplicationManager.getUserInfo(context);
				Map<String, String> params = new HashMap<String, String>();
				params.put("brid", brid);
				params.put("userId", user.getUserId() == null ? null : user.getUserId().toString());
				params.put("unitId", user.getUnitId() == null ? null : user.getUnitId().toString());
				params.put("jsonParam", JsonUtil.Object2json(patient));
				// Only this first request carries userId and unitId. Later requests are built by
				// params(), which sends only brid and jsonParam.
				boolean ok = post(LqtServerApiEnum.SAVEBRXX, params);

				PrGrInfo grInfo = db.getPrGrInfoDao().getPrGrInfo(brid);
				// Each later step runs only if every earlier one succeeded, and a section with no
				// local data is skipped without changing ok. For example, if the patient is saved,
				// there is no infection info and the drug upload fails, then ok is false, the
				// risk-factor step is skipped and the status stays unchanged.
				if (ok && grInfo != null) {
					ok = post(LqtServerApiEnum.SAVEGRXX, params(brid, grInfo.toUploadJson()));
				}
				PrKjyw kjyw = db.getPrKjywDao().getPrKjyw(brid);
				if (ok && kjyw != null) {
					ok = post(LqtServerApiEnum.SAVEDRUGTYPE, params(brid, JsonUtil.Object2json(kjyw)));
				}
				PrPatientExp exp = db.getPrPatientExpDao().getPatientExpInfo(brid);
				if (ok && exp != null) {
					ok = post(LqtServerApiEnum.SAVEPATIENTEXP, params(brid, JsonUtil.Object2json(exp)));
				}
				if (ok) {
					// END is marked only while ok is still true, so a failed upload leaves the
					// patient open for another attempt, which sends the earlier sections again.
					db.getPrPatientDao().updateStatus(LqtEnum.TASK_STATUS.END.getCode(), brid);
				}
				Log.i(TAG, "submitPrInfo " + brid + ":" + ok);
			}
		});
	}

	private static Map<String, String> params(String brid, String json) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("brid", brid);
		params.put("jsonParam", json);
		return params;
	}

	private static boolean post(LqtServerApiEnum api, Map<String, String> params) {
		try {
			String jsonStr = NetworkTool.sendPOSTRequest(api.getFullPath(), params, "utf-8");
			RespObj<?> respObj = JsonUtil.json2Object(jsonStr, RespObj.class);
			// Success means the reply parsed and its result is "0". A null parse result or any
			// other result value counts as failure.
			return respObj != null && "0".equals(respObj.getResult());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

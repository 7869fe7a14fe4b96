/*
 * Keeps one assessment row per patient, keyed by brid, and merges partial updates into it. The two
 * save methods divide the row between the five fields fszl, hxzl, myyzj, tpzjs and xytx and all
 * the other columns. Each method reads the stored row first and keeps the part it does not own,
 * then updates. When no row exists it creates one from the incoming object as given.
 */
package com.melrivan.mobile.db;

import com.j256.ormlite.dao.Dao;
import com.melrivan.mobile.entity.PrPatientExp;

public class PrPatientExpDao {
	private static final String TAG = "PrPatientExpDao";
    private DBHelper mDbHelper;

    public PrPatientExpDao(DBHelper dbHelper) {
        this.mDbHelper = dbHelper;
    }
	
    //通过病人id获取病人评估信息
    public  PrPatientExp getPatientExpInfo(String brid){
    	PrPatientExp patientExp  = null;
    	 try {
    		 Dao<PrPatientExp, String> patientExpDao = mDbHelper.getDao(PrPatientExp.class);
    		 patientExp = patientExpDao.queryForId(brid);
         } catch (Exception e) {
             e.printStackTrace();
         }
         return patientExp;
    }
	
	/**更新并存储  危险因素信息
	 * @param prPatientExp
	 */
	public void saveOrUpdatePatientExpDanger(PrPatientExp prPatientExp) {
		try {
		   Dao<PrPatientExp, String> bdao =  mDbHelper.getDao(PrPatientExp.class);
		   PrPatientExp oldPatientExp = bdao.queryForId(prPatientExp.getBrid());
		   // Only the five danger fields are copied onto the stored row, so every other column
		   // keeps its saved value.
		   if(oldPatientExp !=null && oldPatientExp.getBrid()!=null){
		          oldPatientExp.setFszl(prPatientExp.getFszl());
		          oldPatientExp.setHxzl(prPatientExp.getHxzl());
		          oldPatientExp.setMyyzj(prPatientExp.getMyyzj());
		          oldPatientExp.setTpzjs(prPatientExp.getTpzjs());
		          oldPatientExp.setXytx(prPatientExp.getXytx());
		          bdao.update(oldPatientExp);
		   }else{
		       bdao.create(prPatientExp);
		   }
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	/**
	 * 保存并更新  留置信息，保留已有的危险因素信息
	 */
	public void saveOrUpdatePatientExpInvasive(PrPatientExp prPatientExp){
		try {
			   Dao<PrPatientExp, String> bdao =  mDbHelper.getDao(PrPatientExp.class);
			   PrPatientExp oldPatientExp = bdao.queryForId(prPatientExp.getBrid());
			   if(oldPatientExp !=null && oldPatientExp.getBrid()!=null){
				   // Here the copy runs the other way: the stored danger fields go into the
				   // incoming object, so the update replaces every other column while the saved
				   // danger data is kept.
				   prPatientExp.setFszl(oldPatientExp.getFszl());
				   prPatientExp.setHxzl(oldPatientExp.getHxzl());
				   prPatientExp.setMyyzj(oldPatientExp.getMyyzj());
				   prPatientExp.setTpzjs(oldPatientExp.getTpzjs());
				   prPatientExp.setXytx(oldPatientExp.getXytx());
			       bdao.update(prPatientExp);
			   }else{
			       bdao.create(prPatientExp);
			   }
			
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}

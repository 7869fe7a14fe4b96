/*
 * ORMLite row of table pr_patient_exp, one per brid, made only of string flag columns. Each flag's
 * comment says it holds 1 or 0, but nothing here checks that, so any string or null is stored and
 * read back unchanged. Every accessor is a plain read or write, and no flag depends on another in
 * code.
 */
package com.melrivan.mobile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "pr_patient_exp")
public class PrPatientExp  {

    /// <summary>
    /// 病人id
    /// </summary>
    @DatabaseField(id = true)
    private String brid;
    /// <summary>
    /// 放疗(1 0)
    /// </summary>
    @DatabaseField
    private String fszl;
    /// <summary>
    /// 血液透析(1 0)
    /// </summary>
    @DatabaseField
    private String xytx;
    /// <summary>
    /// 免疫抑制剂(1 0)
    /// </summary>
    @DatabaseField
    private String myyzj;
    /// <summary>
    /// 糖皮质激素(1 0)
    /// </summary>
    @DatabaseField
    private String tpzjs;
    /// <summary>
    /// 化疗(1 0)
    /// </summary>
    @DatabaseField
    private String hxzl;
    /// <summary>
    /// 有无气管插管(1 0)
    /// </summary>
    @DatabaseField
    private String qgcg;
    /// <summary>
    /// 是否泌尿道插管（1 0）
    /// </summary>
    @DatabaseField
    private String mndcg;
    /// <summary>
    /// 泌尿道插管相关感染(1 0)
    /// </summary>
    @DatabaseField
    private String ywmndcg;
    /// <summary>
    /// 是否动静脉插管(1 0)
    /// </summary>
    @DatabaseField
    private String djmcg;
    /// <summary>
    /// 	动静脉插管相关感染(1 0)
    /// </summary>
    @DatabaseField
    private String ywdjmcg;
    /// <summary>
    /// 是否使用呼吸机（1 0）
    /// </summary>
    @DatabaseField
    private String syhxj;
    /// <summary>
    /// 呼吸机相关感染(1 0)
    /// </summary>
    @DatabaseField
    private String ywsyychxj;
    /// <summary>
    /// 	是否气管切开（1 0）
    /// </summary>
    @DatabaseField
    private String qgqk;
    /// <summary>
    /// 	气管插管相关感染(1 0)
    /// </summary>
    @DatabaseField
    private String ywqgqqg;


    /**
     * brid is the ORMLite id column, so it must be non-null before saving. Two objects with the
     * same brid stand for the same row.
     */
    public String getBrid() {
        return brid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    /**
     * Flags are plain strings, so test with "1".equals(getFszl()), which treats null as not set
     * instead of throwing NullPointerException.
     */
    public String getFszl() {
        return fszl;
    }

    public void setFszl(String fszl) {
        this.fszl = fszl;
    }

    public String getXytx() {
        return xytx;
    }

    public void setXytx(String xytx) {
        this.xytx = xytx;
    }

    public String getMyyzj() {
        return myyzj;
    }

    public void setMyyzj(String myyzj) {
        this.myyzj = myyzj;
    }

    public String getTpzjs() {
        return tpzjs;
    }

    public void setTpzjs(String tpzjs) {
        this.tpzjs = tpzjs;
    }

    public String getHxzl() {
        return hxzl;
    }

    public void setHxzl(String hxzl) {
        this.hxzl = hxzl;
    }

    public String getMndcg() {
        return mndcg;
    }

    public void setMndcg(String mndcg) {
        this.mndcg = mndcg;
    }

    /**
     * ywmndcg is stored independently of mndcg. Nothing here stops it being 1 while mndcg is 0, so
     * callers that need that dependency must enforce it themselves.
     */
    public String getYwmndcg() {
        return ywmndcg;
    }

    public void setYwmndcg(String ywmndcg) {
        this.ywmndcg = ywmndcg;
    }

    public String getDjmcg() {
        return djmcg;
    }

    public void setDjmcg(String djmcg) {
        this.djmcg = djmcg;
    }

    /**
     * The same independence holds for ywdjmcg against djmcg.
     */
    public String getYwdjmcg() {
        return ywdjmcg;
    }

    public void setYwdjmcg(String ywdjmcg) {
        this.ywdjmcg = ywdjmcg;
    }

    public String getSyhxj() {
        return syhxj;
    }

    public void setSyhxj(String syhxj) {
        this.syhxj = syhxj;
    }

    /**
     * The same holds for ywsyychxj against syhxj.
     */
    public String getYwsyychxj() {
        return ywsyychxj;
    }

    public void setYwsyychxj(String ywsyychxj) {
        this.ywsyychxj = ywsyychxj;
    }

    public String getQgcg() {
        return qgcg;
    }

    public void setQgcg(String qgcg) {
        this.qgcg = qgcg;
    }

    public String getQgqk() {
        return qgqk;
    }

    public void setQgqk(String qgqk) {
        this.qgqk = qgqk;
    }

    /**
     * ywqgqqg likewise has no coded link to qgcg or qgqk; any of them may be 1 alone.
     */
    public String getYwqgqqg() {
        return ywqgqqg;
    }

    public void setYwqgqqg(String ywqgqqg) {
        this.ywqgqqg = ywqgqqg;
    }
}

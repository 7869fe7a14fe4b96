/*
 * ORMLite row of table pr_kjyw, one per brid, holding kjywType, several free-text columns and a
 * createTime. kjywType holds a JSON array of SimpleDict. getKjywzlList parses it on demand into
 * kjywzlList, which has no @DatabaseField and so exists only in memory.
 */
package com.melrivan.mobile.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;

@DatabaseTable(tableName = "pr_kjyw")
public class PrKjyw {

    /// <summary>
    /// 病人id
    /// </summary>
    @DatabaseField(id = true)
    private String brid;

    /// <summary>
    ///  抗菌药物使用类型
    /// </summary>
    @DatabaseField
    private String kjywType;
    /// <summary>
    ///  抗菌药物使用类型代码列表
    /// </summary>
    private List<SimpleDict> kjywzlList;
    /// <summary>
    /// 使用抗菌药物的药名
    /// </summary>
    @DatabaseField
    private String sykjyw;
    /// <summary>
    /// 抗菌药物的治疗依据
    /// </summary>
    @DatabaseField
    private String zlyyspy;
    /// <summary>
    /// 多联使用抗菌药物的药名
    /// </summary>
    @DatabaseField
    private String sqyykjyw;
    /// <summary>
    /// 单/多联使用抗菌药物的用药目的
    /// </summary>
    @DatabaseField
    private String yymd;
    /// <summary>
    /// 单/多联使用抗菌药物的联合用药原因
    /// </summary>
    @DatabaseField
    private String lhyy;
    /// <summary>
    ///创建时间
    /// </summary>
    @DatabaseField
    private Date createTime;

    /**
     * brid is the ORMLite id column, so it must be non-null before saving and stands for exactly
     * one row.
     */
    public String getBrid() {
        return brid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    public String getKjywType() {
        return kjywType;
    }

    public void setKjywType(String kjywType) {
        this.kjywType = kjywType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Parses kjywType only while the cached list is null, then returns the cache. A later
     * setKjywType does not refresh it, so call setKjywzlList(null) to force a re-parse. A null
     * kjywType returns null. Example: [{"drugKindId":"1","drugKindName":"A"}] gives one SimpleDict
     * whose toString is A.
     */
    public List<SimpleDict> getKjywzlList() {
        if(this.kjywzlList == null && this.kjywType!=null) {
            this.kjywzlList = new Gson().fromJson(this.kjywType, new TypeToken<List<SimpleDict>>() {
            }.getType());
        }
        return kjywzlList;
    }

    /**
     * Changes only the in-memory list. ORMLite persists kjywType alone, so keep the two in step
     * before saving.
     */
    public void setKjywzlList(List<SimpleDict> kjywzlList) {
        this.kjywzlList = kjywzlList;
    }

    public String getSykjyw() {
        return sykjyw;
    }

    public void setSykjyw(String sykjyw) {
        this.sykjyw = sykjyw;
    }

    public String getZlyyspy() {
        return zlyyspy;
    }

    public void setZlyyspy(String zlyyspy) {
        this.zlyyspy = zlyyspy;
    }

    public String getSqyykjyw() {
        return sqyykjyw;
    }

    public void setSqyykjyw(String sqyykjyw) {
        this.sqyykjyw = sqyykjyw;
    }

    public String getYymd() {
        return yymd;
    }

    public void setYymd(String yymd) {
        this.yymd = yymd;
    }

    public String getLhyy() {
        return lhyy;
    }

    public void setLhyy(String lhyy) {
        this.lhyy = lhyy;
    }
}

/*
 * Item that PrGrInfo stores as JSON in its three columns. It ties a brid and grid to an
 * infectType, a code and name, a lastAt kept as plain text, and a nested list of BytInfo. Gson
 * builds and reads these objects through the no-argument constructor and the fields directly.
 */
package com.melrivan.mobile.entity;

import java.util.List;

public class PrGrbw {

    /// <summary>
    /// 病人id
    /// </summary>
    private String brid;
    /// <summary>
    /// 类型
    /// </summary>
    private String infectType;
    /// <summary>
    /// 疫源编码
    /// </summary>
    private String infectCode;

    /// <summary>
    /// 疫源名称
    /// </summary>
    private String infectName;

    /// <summary>
    /// 最后接触时间
    /// </summary>
    private String lastAt;

    private String grid;

    /// <summary>
    /// 接触病原信息
    /// </summary>
    private List<BytInfo> bytList;

    /**
     * Not transient, so Gson writes it along with the other fields and reads it back, defaulting
     * to false when the JSON omits it.
     */
    private boolean checked;
    public PrGrbw() {

    }

    /**
     * Argument order is type first, then brid. Every other field stays null and checked stays
     * false.
     */
    public PrGrbw(String infectType,String brid) {
        this.brid = brid;
        this.infectType = infectType;
    }


    public String getBrid() {
        return brid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    public String getInfectType() {
        return infectType;
    }

    public void setInfectType(String infectType) {
        this.infectType = infectType;
    }

    public String getInfectCode() {
        return infectCode;
    }

    public void setInfectCode(String infectCode) {
        this.infectCode = infectCode;
    }

    public String getInfectName() {
        return infectName;
    }

    public void setInfectName(String infectName) {
        this.infectName = infectName;
    }

    public String getLastAt() {
        return lastAt;
    }

    public void setLastAt(String lastAt) {
        this.lastAt = lastAt;
    }

    public String getGrid() {
        return grid;
    }

    public void setGrid(String grid) {
        this.grid = grid;
    }

    public List<BytInfo> getBytList() {
        return bytList;
    }

    public void setBytList(List<BytInfo> bytList) {
        this.bytList = bytList;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

/*
 * Code and name pair that Gson parses from PrKjyw.kjywType. toString returns the name, so anything
 * that renders these through toString shows drugKindName.
 */
package com.melrivan.mobile.entity;

/// <summary>
/// 简单代码字典
/// </summary>
public class SimpleDict {
    /// <summary>
    /// 类型代码
    /// </summary>
    private String drugKindId;
    /// <summary>
    /// 类型名称
    /// </summary>
    private String drugKindName;

    public SimpleDict() {

    }

    public SimpleDict(String code, String name) {
        this.drugKindId = code;
        this.drugKindName = name;
    }

    /**
     * Equality is by drugKindId only, so SimpleDict("1","A") equals SimpleDict("1","B"). The
     * argument must be a non-null SimpleDict with a non-null drugKindId.
     */
    @Override
    public boolean equals(Object obj) {

        return ((SimpleDict) obj).getDrugKindId().equals(this.getDrugKindId());
    }

    @Override
    public String toString() {
        return this.drugKindName;
    }

    public String getDrugKindId() {
        return drugKindId;
    }

    public void setDrugKindId(String drugKindId) {
        this.drugKindId = drugKindId;
    }

    public String getDrugKindName() {
        return drugKindName;
    }

    public void setDrugKindName(String drugKindName) {
        this.drugKindName = drugKindName;
    }
}

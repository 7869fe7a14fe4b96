/*
 * ORMLite row of table pr_grinfo that keeps, for a brid and grid, three lists of PrGrbw as JSON
 * text in noInfect, hospInfect and shequInfect. toGrinfoDetail parses the non-empty columns into a
 * map keyed by LqtEnum.INFECT_TYPE codes. setGrInfo writes such a map back through
 * JsonUtil.List2json, so both sides share the NO, HOSP and SHEQU keys. toUploadJson merges the
 * stored lists into one list before converting it.
 */
package com.melrivan.mobile.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melrivan.mobile.LqtEnum;
import com.melrivan.mobile.util.JsonUtil;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DatabaseTable(tableName = "pr_grinfo")
public class PrGrInfo {
    private static final String TAG = null;

    /**
     * Filled by the database through ORMLite's generatedId when the row is created.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField
    private String brid;
    @DatabaseField
    private String grid;
    /// <summary>
    /// 医院内感染
    /// </summary>
    @DatabaseField
    private String hospInfect;
    /**
     * A non-empty value here wins in toUploadJson: hospInfect and shequInfect are then left out.
     */
    @DatabaseField
    private String noInfect;
    /// <summary>
    /// 社区感染
    /// </summary>
    @DatabaseField
    private String shequInfect;
    /// <summary>
    /// 最后一个更新时间
    /// </summary>
    @DatabaseField
    private Date updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBrid() {
        return brid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    public String getGrid() {
        return grid;
    }

    public void setGrid(String grid) {
        this.grid = grid;
    }

    public String getHospInfect() {
        return hospInfect;
    }

    public void setHospInfect(String hospInfect) {
        this.hospInfect = hospInfect;
    }

    public String getNoInfect() {
        return noInfect;
    }

    public void setNoInfect(String noInfect) {
        this.noInfect = noInfect;
    }

    public String getShequInfect() {
        return shequInfect;
    }

    public void setShequInfect(String shequInfect) {
        this.shequInfect = shequInfect;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Each column is parsed only when it is non-null and non-empty, so an unused type has no key
     * at all rather than an empty list. Example: noInfect null, hospInfect "[]" and shequInfect
     * with one object give {HOSP: [], SHEQU: [one item]}. Malformed JSON makes Gson throw.
     */
    public Map<String, List<PrGrbw>> toGrinfoDetail() {
        Map<String, List<PrGrbw>> map = new HashMap<>();
        if (noInfect != null && !noInfect.isEmpty()) {
            List<PrGrbw> noGrList = new Gson().fromJson(noInfect, new TypeToken<List<PrGrbw>>() {
            }.getType());
            map.put(LqtEnum.INFECT_TYPE.NO.getCode(), noGrList);
        }
        if (getHospInfect() != null && !hospInfect.isEmpty()) {
            List<PrGrbw> hospGrList = new Gson().fromJson(hospInfect, new TypeToken<List<PrGrbw>>() {
            }.getType());
            map.put(LqtEnum.INFECT_TYPE.HOSP.getCode(), hospGrList);
        }
        if (shequInfect != null && !shequInfect.isEmpty()) {
            List<PrGrbw> shequGrList = new Gson().fromJson(shequInfect, new TypeToken<List<PrGrbw>>() {
            }.getType());
            map.put(LqtEnum.INFECT_TYPE.SHEQU.getCode(), shequGrList);
        }
        return map;
    }

    /**
     * Only keys mapped to a non-null list overwrite their column. A missing key keeps the old
     * JSON, while an empty list is still written. The map itself must not be null.
     */
    public void setGrInfo(Map<String, List<PrGrbw>> map) {
        if (map.get(LqtEnum.INFECT_TYPE.NO.getCode()) != null) {
            this.noInfect = JsonUtil.List2json(map.get(LqtEnum.INFECT_TYPE.NO.getCode()));
        }
        if (map.get(LqtEnum.INFECT_TYPE.HOSP.getCode()) != null) {
            this.hospInfect = JsonUtil.List2json(map.get(LqtEnum.INFECT_TYPE.HOSP.getCode()));
        }
        if (map.get(LqtEnum.INFECT_TYPE.SHEQU.getCode()) != null) {
            this.shequInfect = JsonUtil.List2json(map.get(LqtEnum.INFECT_TYPE.SHEQU.getCode()));
        }
    }

    /**
     * Order is fixed: noInfect alone when it is non-empty, otherwise hospInfect items followed by
     * shequInfect items. Example: noInfect empty, two hosp items and one shequ item give three
     * items, hosp first. One noInfect item gives just that one item, whatever the others hold.
     * With all three empty, an empty list is still converted.
     */
    public String toUploadJson() {
        List<PrGrbw> list = new ArrayList<PrGrbw>();
        if (this.noInfect != null && !this.noInfect.isEmpty()) {
            List<PrGrbw> templist = new Gson().fromJson(noInfect, new TypeToken<List<PrGrbw>>() {
            }.getType());
            list.addAll(templist);
        } else {
            if (this.hospInfect != null && !this.hospInfect.isEmpty()) {
                List<PrGrbw> hospGrList = new Gson().fromJson(hospInfect, new TypeToken<List<PrGrbw>>() {
                }.getType());
                list.addAll(hospGrList);
            }
            if (this.shequInfect != null && !this.shequInfect.isEmpty()) {
                List<PrGrbw> shequeList = new Gson().fromJson(shequInfect, new TypeToken<List<PrGrbw>>() {
                }.getType());
                list.addAll(shequeList);
            }
        }
        return JsonUtil.List2json(list);
    }

}

/*
 * ORMLite row of table qs_topic_option describing one option, linked to its parent by tid and
 * ordered by sortNo, with allowInput kept as a string. No field is marked as id, so ORMLite Dao
 * methods that work by id, such as update or deleteById, cannot be used with this table.
 */
package com.melrivan.mobile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "qs_topic_option")
public class QsTopicOption extends BaseEntity implements Serializable {

    //表单INTid
    @DatabaseField
    private Long tid;

    //问题选项的Int_id ,自身id
    @DatabaseField
    private Long optId;

    //编码的名称 选项的名称标题_wenzi
    @DatabaseField
    private String optName;

    //能否输入的布尔类型_Bool
    @DatabaseField
    private String allowInput;

    //选项的值_wenzi
    @DatabaseField
    private String optValue;

    //排序函数_Int
    @DatabaseField
    private Long sortNo;

    //选项的状态_wenzi
    @DatabaseField
    private String status;

    /**
     * ORMLite builds objects through this no-argument constructor when reading rows, so it must
     * stay.
     */
    public QsTopicOption() {

    }

    /**
     * Leaves tid and status null; set them with setTid and setStatus before saving when they are
     * needed.
     */
    public QsTopicOption(Long optId, String optName, String optValue, String allowInput, Long unitId, Long sortNo) {
        this.optId = optId;
        this.optName = optName;
        this.optValue = optValue;
        this.allowInput = allowInput;
        this.sortNo = sortNo;
    }

    /**
     * Same as above without optId, which stays null. optId is a plain column, not a generated one,
     * so nothing fills it on save.
     */
    public QsTopicOption(String optName, String optValue, String allowInput, Long unitId, Long sortNo) {
        this.optName = optName;
        this.optValue = optValue;
        this.allowInput = allowInput;
        this.sortNo = sortNo;
    }

    public Long getOptId() {
        return optId;
    }

    public void setOptId(Long optId) {
        this.optId = optId;
    }

    public String getOptName() {
        return optName;
    }

    public void setOptName(String optName) {
        this.optName = optName;
    }

    public String getAllowInput() {
        return allowInput;
    }

    public void setAllowInput(String allowInput) {
        this.allowInput = allowInput;
    }

    public String getOptValue() {
        return optValue;
    }

    public void setOptValue(String optValue) {
        this.optValue = optValue;
    }

    public Long getTid() {
        return tid;
    }

    public void setTid(Long tid) {
        this.tid = tid;
    }

    /**
     * Boxed Long, so ordering by sortNo must allow for null when none was supplied.
     */
    public Long getSortNo() {
        return sortNo;
    }

    public void setSortNo(Long sortNo) {
        this.sortNo = sortNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Holds an infectPathoId and infectPathoName plus kjywList, a list of string-to-string maps.
 * PrGrbw nests these in bytList, so Gson fills them whenever PrGrInfo parses its JSON columns.
 */
package com.melrivan.mobile.entity;

import java.util.List;
import java.util.Map;

public class BytInfo {
    private String infectPathoId;
    private String infectPathoName;


    /**
     * Map keys are not fixed here; Gson copies whatever string pairs the JSON holds.
     */
    private List<Map<String,String>> kjywList;

    public String getInfectPathoId() {
        return infectPathoId;
    }

    public void setInfectPathoId(String infectPathoId) {
        this.infectPathoId = infectPathoId;
    }

    public String getInfectPathoName() {
        return infectPathoName;
    }

    public void setInfectPathoName(String infectPathoName) {
        this.infectPathoName = infectPathoName;
    }


    public List<Map<String,String>> getKjywList() {
        return kjywList;
    }

    public void setKjywList(List<Map<String,String>> kjywList) {
        this.kjywList = kjywList;
    }
}

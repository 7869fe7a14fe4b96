/*
 * Plain bean for the signed-in user: identity, contact details, unit, department, statistics
 * department, area and doctor status. Its one piece of logic is setAreaPath, which keeps
 * areaPathName as a comma-joined path when an area is chosen at a given level.
 */
package com.melrivan.mobile.entity;

/**
 * 当前登录用户，保存在SharedPreferences中。areaPathName为逗号分隔的省,市,区县名称。
 */
public class UserInfo {
	private Long userId;

	private String username;

	private String name;

	private String sex;

	private String phone;

	private String email;

	private String weixin;

	private String imageUrl;

	private Long unitId;

	private String unitName;

	private String depNo;

	private String depName;

	private String statDepId;

	private String statDepName;

	private String docNo;

	private String headship;

	private String areaId;

	private String areaPathName;

	private String doctorStatus;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Long getUnitId() {
		return unitId;
	}

	public void setUnitId(Long unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getDepNo() {
		return depNo;
	}

	public void setDepNo(String depNo) {
		this.depNo = depNo;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getStatDepId() {
		return statDepId;
	}

	public void setStatDepId(String statDepId) {
		this.statDepId = statDepId;
	}

	public String getStatDepName() {
		return statDepName;
	}

	public void setStatDepName(String statDepName) {
		this.statDepName = statDepName;
	}

	public String getDocNo() {
		return docNo;
	}

	public void setDocNo(String docNo) {
		this.docNo = docNo;
	}

	public String getHeadship() {
		return headship;
	}

	public void setHeadship(String headship) {
		this.headship = headship;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaPathName() {
		return areaPathName;
	}

	public void setAreaPathName(String areaPathName) {
		this.areaPathName = areaPathName;
	}

	public String getDoctorStatus() {
		return doctorStatus;
	}

	public void setDoctorStatus(String doctorStatus) {
		this.doctorStatus = doctorStatus;
	}

	/**
	 * 选中第level级(1省 2市 3区县)区域时，保留前level-1级名称并接上name
	 */
	public void setAreaPath(String name, int level) {
		// A null path counts as empty, so the first selection produces just the new name.
		String[] names = areaPathName == null ? new String[0] : areaPathName.split(",");
		StringBuilder sb = new StringBuilder();
		// Keeps at most level-1 earlier names, and never more than exist. With path A,B,C, level 2
		// keeps A and gives A,X, while level 1 gives X. With path A, level 3 gives A,X, because
		// only one earlier name exists. A level of 0 or below keeps nothing.
		for (int i = 0; i < level - 1 && i < names.length; i++) {
			sb.append(names[i]).append(",");
		}
		// Names below the chosen level are dropped, so choosing a new city clears the old county.
		// A name that contains a comma would split into two entries on the next call.
		this.areaPathName = sb.append(name).toString();
	}
}

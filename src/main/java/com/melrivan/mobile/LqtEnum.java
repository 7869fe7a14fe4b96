/*
 * Code tables that map codes, which are stored and exchanged with the server, to display names.
 * Each table is an enum implementing Item, so the shared static helpers can scan any values()
 * array. nameOf and codeOf walk the array in declaration order and return the first match, or ""
 * when nothing matches. names builds the display list in that same order. The per-enum
 * getNameByCode, getCodeByName and toList methods never read this and only delegate to those
 * helpers, so any constant of the enum works as the receiver.
 */
package com.melrivan.mobile;

import java.util.ArrayList;
import java.util.List;

/**
 * 代码表: 每个枚举有 code(存库/与服务端交换) 和 name(显示)。按 code/name 查不到时返回 ""。
 */
public class LqtEnum {

	/**
	 * Contract shared by every code table here, so the static helpers can work over any enum's
	 * values() array.
	 */
	interface Item {
		String getCode();

		String getName();
	}

	/**
	 * Compares each code with equals. A null code therefore never matches and yields "". For
	 * example, nameOf(SEX.values(), "2") returns WOMAN's name, while a code with stray whitespace
	 * misses.
	 */
	static String nameOf(Item[] items, String code) {
		for (Item i : items) {
			if (i.getCode().equals(code)) return i.getName();
		}
		return "";
	}

	/**
	 * Looks up by exact display-name match. When two constants share a name, the earlier one in
	 * declaration order wins; an unknown or null name gives "".
	 */
	static String codeOf(Item[] items, String name) {
		for (Item i : items) {
			if (i.getName().equals(name)) return i.getCode();
		}
		return "";
	}

	/**
	 * Builds a new mutable list on each call, ordered as declared, so index i of the result
	 * matches values()[i].
	 */
	static List<String> names(Item[] items) {
		List<String> list = new ArrayList<String>();
		for (Item i : items) list.add(i.getName());
		return list;
	}

	/** 任务(调查记录)状态 */
	public enum TASK_STATUS implements Item {
		UNFINISH("0", "未完成"), UNSUBMIT("1", "未提交"), END("2", "已提交");
		private String code, name;
		TASK_STATUS(String code, String name) { this.code = code; this.name = name; }
		public String getCode() { return code; }
		public String getName() { return name; }
		/**
		 * Ignores the receiver: END.getNameByCode("1") returns UNSUBMIT's name.
		 */
		public String getNameByCode(String c) { return nameOf(values(), c); }
	}

	/** 感染类型 */
	public enum INFECT_TYPE implements Item {
		NO("0", "无感染"), HOSP("1", "医院感染"), SHEQU("2", "社区感染");
		private String code, name;
		INFECT_TYPE(String code, String name) { this.code = code; this.name = name; }
		public String getCode() { return code; }
		public String getName() { return name; }
	}

	public enum YESORNO implements Item {
		/**
		 * YES is declared first but has code "1", so ordinal() and the code disagree.
		 */
		YES("1", "是"), NO("0", "否");
		private String code, name;
		YESORNO(String code, String name) { this.code = code; this.name = name; }
		public String getCode() { return code; }
		public String getName() { return name; }
	}

	/** 手卫生方式 */
	public enum WASH_MODEL implements Item {
		/**
		 * NO has code "0" but is declared last, so any name list built from values() puts it after
		 * the three measures.
		 */
		WATER("1", "洗手"), FLUID("2", "卫生手消毒"), GLOVE("3", "戴手套"), NO("0", "未采取措施");
		private String code, name;
		WASH_MODEL(String code, String name) { this.code = code; this.name = name; }
		public String getCode() { return code; }
		public String getName() { return name; }
		public String getNameByCode(String c) { return nameOf(values(), c); }
		public String getCodeByName(String n) { return codeOf(values(), n); }
	}

	/** 字典类型(sys_dict_value.dictTypeCode), 登录后全部下载 */
	public enum DICTTYPE implements Item {
		/**
		 * Codes must match dictTypeCode exactly, and the last three are lowercase. GRBW and
		 * CIR_INFECT_PART share one display name, as do BYT and CIR_VIRUS, so codeOf by that name
		 * always returns the GRBW or BYT code.
		 */
		HOMEFUNC("HOMEFUNC", "首页功能"), STATDEP("STATDEP", "统计科室"), WORKTYPE("WORKTYPE", "工作类型"),
		GRBW("GRBW", "感染部位"), BYT("BYT", "病原体"), KJYW("KJYW", "抗菌药物"), YWZL("YWZL", "药物种类"),
		GRZD("GRZD", "感染诊断"), CIR_PTYPE("cir_ptype", "患者类型"), CIR_INFECT_PART("cir_infect_part", "感染部位"),
		CIR_VIRUS("cir_virus", "病原体");
		private String code, name;
		DICTTYPE(String code, String name) { this.code = code; this.name = name; }
		public String getCode() { return code; }
		public String getName() { return name; }
	}

	/** 疑似感染(预警)处理状态 */
	public enum YSGR_STATE implements Item {
		/**
		 * WarnYsgrDetailAdapter compares these string codes with the entity state converted to
		 * text, so "0" selects the pending entries.
		 */
		DAICHA("0", "待查"), CONFIRM("1", "已确认"), EXCLUDE("2", "已排除");
		private String code, name;
		YSGR_STATE(String code, String name) { this.code = code; this.name = name; }
		public String getCode() { return code; }
		public String getName() { return name; }
		public String getNameByCode(String c) { return nameOf(values(), c); }
	}

	/** 手卫生时机 */
	public enum WASH_MOMENT implements Item {
		JCBRQ("1", "接触病人前"), WJCZQ("2", "无菌操作前"), JCTYH("3", "接触体液后"), JCBRH("4", "接触病人后"),
		JCHJH("5", "接触病人周围环境后");
		private String code, name;
		WASH_MOMENT(String code, String name) { this.code = code; this.name = name; }
		public String getCode() { return code; }
		public String getName() { return name; }
		public String getNameByCode(String c) { return nameOf(values(), c); }
		public String getCodeByName(String n) { return codeOf(values(), n); }
	}

	public enum MSG_STATUS implements Item {
		UNREAD("0", "未读"), READED("1", "已读");
		private String code, name;
		MSG_STATUS(String code, String name) { this.code = code; this.name = name; }
		public String getCode() { return code; }
		public String getName() { return name; }
	}

	/** 首页功能, 与 HOMEFUNC 字典的 dictCode 对应 */
	public enum HOMEFUNC implements Item {
		COMM("COMM", "社区"), WH("WH", "手卫生"), WM("WM", "预警"), PR("PR", "现患率"), CONSULT("CONSULT", "会诊");
		private String code, name;
		HOMEFUNC(String code, String name) { this.code = code; this.name = name; }
		public String getCode() { return code; }
		public String getName() { return name; }
	}

	public enum CIR_PATIENT_STATUS implements Item {
		/**
		 * Cir_PatientListAdapter shows any status other than SUBMIT's "1", including null, as
		 * UNSUBMIT.
		 */
		UNSUBMIT("0", "未上报"), SUBMIT("1", "已上报");
		private String code, name;
		CIR_PATIENT_STATUS(String code, String name) { this.code = code; this.name = name; }
		public String getCode() { return code; }
		public String getName() { return name; }
	}

	public enum SEX implements Item {
		MAN("1", "男"), WOMAN("2", "女");
		private String code, name;
		SEX(String code, String name) { this.code = code; this.name = name; }
		public String getCode() { return code; }
		public String getName() { return name; }
		/**
		 * No constant has code "0", so a missing or unknown sex code maps to "".
		 */
		public String getNameByCode(String c) { return nameOf(values(), c); }
		public String getCodeByName(String n) { return codeOf(values(), n); }
		public List<String> toList() { return names(values()); }
	}

	/** 抗菌药物用药目的 */
	public enum MUDI implements Item {
		TREAT("1", "治疗"), PREVENT("2", "预防"), BOTH("3", "治疗+预防");
		private String code, name;
		MUDI(String code, String name) { this.code = code; this.name = name; }
		public String getCode() { return code; }
		public String getName() { return name; }
		public String getNameByCode(String c) { return nameOf(values(), c); }
		public String getCodeByName(String n) { return codeOf(values(), n); }
		public List<String> toList() { return names(values()); }
	}

	/** 抗菌药物联用 */
	public enum LIANYONG implements Item {
		/**
		 * FOUR covers four or more drugs combined.
		 */
		ONE("1", "一联"), TWO("2", "二联"), THREE("3", "三联"), FOUR("4", "四联及以上");
		private String code, name;
		LIANYONG(String code, String name) { this.code = code; this.name = name; }
		public String getCode() { return code; }
		public String getName() { return name; }
		public String getNameByCode(String c) { return nameOf(values(), c); }
		public String getCodeByName(String n) { return codeOf(values(), n); }
		public List<String> toList() { return names(values()); }
	}

	/** 手术切口类型 */
	public enum INCISION_TYPE implements Item {
		ONE("1", "Ⅰ类切口"), TWO("2", "Ⅱ类切口"), THREE("3", "Ⅲ类切口");
		private String code, name;
		INCISION_TYPE(String code, String name) { this.code = code; this.name = name; }
		public String getCode() { return code; }
		public String getName() { return name; }
		public String getNameByCode(String c) { return nameOf(values(), c); }
		public String getCodeByName(String n) { return codeOf(values(), n); }
		public List<String> toList() { return names(values()); }
	}

	/** 医生资料审核状态 */
	public enum DOCTOR_STATUS implements Item {
		UNSUBMIT("0", "未提交"), UNCONFIRM("1", "待审核"), CONFIRMED("2", "已认证");
		private String code, name;
		DOCTOR_STATUS(String code, String name) { this.code = code; this.name = name; }
		public String getCode() { return code; }
		public String getName() { return name; }
		public String getNameByCode(String c) { return nameOf(values(), c); }
	}

	/** 专业类别, 与 WORKTYPE 字典的 dictCode 对应 */
	public enum WORK_TYPE implements Item {
		DOCTOR("1", "医生"), NURSE("2", "护士"), PATIENT_CARE("3", "护工"), OTHER("4", "其他");
		private String code, name;
		WORK_TYPE(String code, String name) { this.code = code; this.name = name; }
		public String getCode() { return code; }
		public String getName() { return name; }
		/**
		 * Maps a name picked in a list back to its code; an unmatched name gives "".
		 */
		public String getCodeByName(String n) { return codeOf(values(), n); }
	}

	/** 职称 */
	public enum HEADSHIP implements Item {
		ZRYS("1", "主任医师"), FZRYS("2", "副主任医师"), ZZYS("3", "主治医师"), ZYYS("4", "住院医师"),
		ZRHS("5", "主任护师"), FZRHS("6", "副主任护师"), ZGHS("7", "主管护师"), HS("8", "护师"), HUSHI("9", "护士"),
		OTHER("10", "其他");
		private String code, name;
		HEADSHIP(String code, String name) { this.code = code; this.name = name; }
		public String getCode() { return code; }
		public String getName() { return name; }
		/**
		 * Returns the ten names in declaration order, so list position i maps to values()[i] and
		 * not to code i; for example, position 0 is code "1".
		 */
		public List<String> toList() { return names(values()); }
	}

	/** 年龄单位; 列表适配器显示 toString() */
	public enum AGE_UNIT implements Item {
		YEAR("1", "岁"), MONTH("2", "月"), DAY("3", "天");
		private String code, name;
		AGE_UNIT(String code, String name) { this.code = code; this.name = name; }
		public String getCode() { return code; }
		public String getName() { return name; }
		/**
		 * String.valueOf in LqtDialogListAdapter calls this, so rows show the display name instead
		 * of the constant name.
		 */
		public String toString() { return name; }
	}
}

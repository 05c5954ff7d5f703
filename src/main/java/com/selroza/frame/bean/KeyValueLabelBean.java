package com.selroza.frame.bean;

import cn.jiajixin.nuwa.Hack;

/**
 * Plain holder of three strings, all null until set. The field and its accessors keep the spelling
 * lable.
 */
public class KeyValueLabelBean {

	private String lable;
	private String name;
	private String value;

	public KeyValueLabelBean() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * @return the lable
	 */
	public String getLable() {
		return lable;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param lable
	 *            the lable to set
	 */
	public void setLable(String lable) {
		this.lable = lable;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}
}

/*
 * Hot-search keyword entity; its fields carry no FieldInfo, so reflective JSON mapping leaves them
 * unset.
 */
package com.drabeno.entity;

import com.drabeno.basic.DrabenoEntity;

/**
 * @功能 热搜词
 */
public class KeyWordEntity extends DrabenoEntity {
	private static final long serialVersionUID = 1L;
	public int count;
	public String keywords;
}

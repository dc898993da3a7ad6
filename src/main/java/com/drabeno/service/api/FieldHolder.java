/*
 * Mutable holder for one FieldInfoCache reference, set and read through its public field.
 */
package com.drabeno.service.api;

import com.drabeno.basic.DrabenoEntity.FieldInfoCache;

/**
 * 字段持有者
 */
public class FieldHolder {

	public FieldHolder() {
	}

	public FieldInfoCache fieldInfo;
}

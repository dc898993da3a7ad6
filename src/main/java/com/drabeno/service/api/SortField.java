/*
 * Builds a sort key for an entity class by finding a field's cached metadata by name. It pairs
 * that metadata with an ascending or descending flag. SortOrder reads these to build its order
 * clause.
 */
package com.drabeno.service.api;

import com.drabeno.basic.DrabenoEntity;
import com.drabeno.basic.DrabenoEntity.FieldInfoCache;

import java.util.ArrayList;

/**
 * 排序字段
 */
public class SortField {

	/**
	 * true 升序，false 降序
	 */
	public boolean ascending;
	/**
	 * 字段信息缓存
	 */
	public FieldInfoCache fieldInfo;

	/**
	 * 查找排序缓存
	 * 
	 * @param entityClass
	 * @param fieldName
	 * @return
	 */
	public static SortField of(Class<? extends DrabenoEntity> entityClass, String fieldName, boolean ascending) {
		// The field list comes from DrabenoEntity.getFieldsInfo with these flags; an empty or null
		// result means no field can match.
		ArrayList<FieldInfoCache> fieldInfoList = DrabenoEntity.getFieldsInfo(entityClass, true, true, false);
		if (fieldInfoList != null && fieldInfoList.size() > 0) {
			FieldInfoCache targetFieldInfo = null;
			for (FieldInfoCache fieldInfo : fieldInfoList) {
				// The match is exact and case-sensitive against name, and the first match wins.
				if (fieldInfo.name.equals(fieldName)) {
					targetFieldInfo = fieldInfo;
					break;
				}
			}
			// An unknown field name returns null rather than throwing, so callers must check the
			// result.
			if (targetFieldInfo == null) {
				return null;
			} else {
				SortField sortField = new SortField();
				sortField.ascending = ascending;
				sortField.fieldInfo = targetFieldInfo;
				return sortField;
			}
		} else {
			return null;
		}
	}
}

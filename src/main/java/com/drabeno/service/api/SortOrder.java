/*
 * Holds an ordered list of SortField entries and renders them as a comma-separated order clause.
 * When the list is empty, both methods fall back to sorting by id, descending.
 */
package com.drabeno.service.api;

import com.drabeno.basic.DrabenoEntity;

import java.util.ArrayList;

/**
 * 排序顺序
 */
public class SortOrder {

	private ArrayList<SortField> sortFields = new ArrayList<SortField>();
	private Class<? extends DrabenoEntity> entityClass = DrabenoEntity.class;

	public ArrayList<SortField> getSortFields() {
		ArrayList<SortField> fields = null;
		if (sortFields.size() > 0) {
			fields = sortFields;
		} else {
			fields = new ArrayList<SortField>();
			// Looked up on the base DrabenoEntity class; SortField.of returns null if id is not
			// found, and that null is added as it is.
			fields.add(SortField.of(entityClass, "id", false));
		}
		return fields;
	}

	@Override
	public String toString() {
		if (sortFields.size() > 0) {
			String sOrder = "";
			for (SortField field : sortFields) {
				// Uses fieldInfo.fieldName here, while SortField.of matched on fieldInfo.name.
				sOrder = sOrder + field.fieldInfo.fieldName + " " + (field.ascending ? "asc" : "desc") + ",";
			}
			// Drops the trailing comma, e.g. "title asc,id desc," becomes "title asc,id desc".
			return sOrder.substring(0, sOrder.length() - 1);
		} else {
			return "id desc";
		}
	}

}

/*
 * Base for data entities that maps public annotated fields to table columns and JSON keys through
 * reflection. getFieldsInfo rebuilds the field list on every call, optionally with the inherited
 * id and with or without fields marked isParent. The JSON constructor uses the plain column list
 * to fill int, long, double, String and JSONArray fields. A subclass opts a field in by annotating
 * it with FieldInfo; unannotated or static fields are skipped.
 */
package com.drabeno.basic;

import com.drabeno.callback.BookItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * @功能 实体基类：表名、字段与列的对应由注解给出，id 是每张表的自增主键
 */
public class DrabenoEntity implements Serializable, BookItem {

	private static final long serialVersionUID = 1L;

	/** 表名 **/
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface TableInfo {
		String tableName();
	}

	/** 字段与列、JSON 键的对应 **/
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface FieldInfo {
		String fieldName() default "";

		String jsonName() default "";

		FieldType fieldType() default FieldType.Normal;

		boolean isParent() default false;

		String innerKey() default "";

		Class<? extends DrabenoEntity> outerType() default DrabenoEntity.class;

		String outerKey() default "";
	}

	/** 列类型：Text 为长文本 **/
	public enum FieldType {
		Normal, Text
	}

	/** 字段信息缓存 **/
	public static class FieldInfoCache implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Transient, so a deserialized cache keeps only fieldName and name, and must be rebuilt
		 * before it can read or write the field.
		 */
		public transient FieldInfo fieldInfo;
		public transient Field field;
		/** 列名 **/
		public String fieldName;
		/** Java 字段名 **/
		public String name;
	}

	/** 行号 **/
	public int id;

	public DrabenoEntity() {
	}

	/**
	 * 从 JSON 取值：按 jsonName，其次列名，其次字段名；缺少的键保留默认值
	 */
	public DrabenoEntity(JSONObject json) {
		// Reads only annotated column fields, not id and not isParent ones, so id is never set
		// from JSON.
		for (FieldInfoCache cache : getFieldsInfo(getClass(), false, true, false)) {
			// Example: BookSortEntity.tid has jsonName typeid, so it reads the key typeid;
			// CommentEntity.bid has no jsonName and reads bid.
			String key = cache.fieldInfo.jsonName().length() > 0 ? cache.fieldInfo.jsonName() : cache.fieldName;
			// An absent or JSON-null key leaves the field at its current value, either the Java
			// default or the field's initializer.
			if (!json.has(key) || json.isNull(key)) {
				continue;
			}
			try {
				Class<?> t = cache.field.getType();
				if (t == int.class) {
					// optInt, optLong and optDouble fall back to 0, 0 and NaN when the value
					// cannot be read as a number.
					cache.field.setInt(this, json.optInt(key));
				} else if (t == long.class) {
					cache.field.setLong(this, json.optLong(key));
				} else if (t == double.class) {
					cache.field.setDouble(this, json.optDouble(key));
				} else if (t == JSONArray.class) {
					cache.field.set(this, json.optJSONArray(key));
				} else if (t == String.class) {
					// Fields of any type other than these five are left untouched.
					cache.field.set(this, json.optString(key));
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 字段列表
	 *
	 * @param withId 含 id
	 * @param withColumns 含普通列
	 * @param withParents 含子表集合
	 */
	public static ArrayList<FieldInfoCache> getFieldsInfo(Class<? extends DrabenoEntity> cls, boolean withId,
			boolean withColumns, boolean withParents) {
		ArrayList<FieldInfoCache> list = new ArrayList<FieldInfoCache>();
		if (withId) {
			try {
				FieldInfoCache idCache = new FieldInfoCache();
				// The id entry has a null fieldInfo, unlike every annotated entry.
				idCache.field = DrabenoEntity.class.getField("id");
				idCache.fieldName = "id";
				idCache.name = "id";
				list.add(idCache);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		// getFields returns public fields including inherited ones, so annotated fields of
		// superclasses are included; reflection does not guarantee their order.
		for (Field field : cls.getFields()) {
			FieldInfo info = field.getAnnotation(FieldInfo.class);
			if (info == null || Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			// A field belongs to exactly one group: isParent fields need withParents, and all
			// others need withColumns.
			if (info.isParent() ? !withParents : !withColumns) {
				continue;
			}
			FieldInfoCache cache = new FieldInfoCache();
			cache.fieldInfo = info;
			cache.field = field;
			cache.name = field.getName();
			// An empty fieldName falls back to the Java name, so an annotated entry's fieldName is
			// never empty.
			cache.fieldName = info.fieldName().length() > 0 ? info.fieldName() : field.getName();
			list.add(cache);
		}
		return list;
	}

	/**
	 * 按列名或字段名查找，没有时返回 null
	 */
	public static FieldInfoCache getFieldInfo(Class<? extends DrabenoEntity> cls, String name) {
		// Searches every group including id, so a lookup of "id" returns the id entry; the first
		// match by column name or Java name wins.
		for (FieldInfoCache cache : getFieldsInfo(cls, true, true, true)) {
			if (cache.fieldName.equals(name) || cache.name.equals(name)) {
				return cache;
			}
		}
		return null;
	}
}

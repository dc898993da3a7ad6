/*
 * Typed view over DrabenoEntityAbstractCollection, where add, get and getList cast between T and
 * DrabenoEntity. fetchData fills the collection by running one query on the outer type's table for
 * rows whose outer-key column matches the given key.
 */
package com.drabeno.entity;

import android.content.Context;

import com.drabeno.basic.DrabenoEntity;
import com.drabeno.basic.DrabenoEntity.FieldInfoCache;
import com.drabeno.util.StringUtils;
import com.drabeno.service.db.EntityDao;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @功能 实体集合类
 */
public class DrabenoEntityCollection<T extends DrabenoEntity> extends DrabenoEntityAbstractCollection implements Serializable{
	/**
	 * 添加对象
	 * 
	 * @param entity
	 */
	public void add(T entity) {
		this.addEntity(entity);
	}

	/**
	 * 获取对象
	 * 
	 * @param index
	 */
	public T get(int index) {
		// The cast is unchecked, so an element of the wrong type fails only where the caller uses
		// it as T.
		return (T) this.getEntity(index);
	}

	/**
	 * 获取对象集合
	 */
	public ArrayList<T> getList() {
		ArrayList<DrabenoEntity> entities = getEntityList();
		ArrayList<T> list = new ArrayList<T>();
		for (DrabenoEntity entity : entities) {
			list.add((T) entity);
		}
		return list;
	}

	/**
	 * 获取实体数据
	 * 
	 * @param fieldCache
	 * @param key
	 */
	@Override
	public void fetchData(DrabenoEntity.FieldInfoCache fieldCache,
			Object key, Context context){//通过主外键关系把内容获取到
		// Runs only when the annotation names an outer key and an outer type other than the base
		// DrabenoEntity class.
		if (fieldCache.fieldInfo.outerKey() != null && !fieldCache.fieldInfo.outerType().equals(DrabenoEntity.class)) {//外键不为空
			String outerKey = fieldCache.fieldInfo.outerKey();//外键值
			outerKey = StringUtils.isEmpty(outerKey) ? "id" : outerKey;//外键为空时默认使用id
			FieldInfoCache pkCache = DrabenoEntity
					.getFieldInfo(fieldCache.fieldInfo.outerType(),//查找外键对应字段
							outerKey);
			// If no field matches the outer key, the collection is left unchanged.
			if (pkCache == null)//没有找到对应字段
				return;//返回
			String fieldType = EntityDao
					.getSqlType(pkCache.field.getType());//获取对应字段的类型值
			EntityDao dao = new EntityDao(context, fieldCache.fieldInfo.outerType());//定位该表的dao
			// For outer key bid and key 5, the clause is bid= followed by the getSqlType value,
			// then 5, then that same value again.
			ArrayList<DrabenoEntity> list = dao.query(pkCache.fieldName + "="
					+ fieldType + key + fieldType, 0, null);//查询：字段=值
			dao.close();
			// Rows are appended to what the collection already holds, and nothing is cleared
			// first.
			if (list != null && list.size() > 0) {//结果不为空时
				for (DrabenoEntity entity : list) {
					this.add((T) entity);//把实体加到集合中
				}

			}
		}
	}
}

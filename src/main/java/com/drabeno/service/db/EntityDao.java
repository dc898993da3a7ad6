/*
 * Maps entity classes to tables in one shared SQLite database at version 1. Each DAO reads the
 * table name from the class's TableInfo annotation and its columns from
 * DrabenoEntity.getFieldsInfo, then creates the table if it is missing. read turns rows into
 * entities by reflection, and values turns entities into ContentValues. Queries go through
 * findPage; writes go through insert, update, save and delete on the writable database.
 */
package com.drabeno.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drabeno.basic.DrabenoApplication;
import com.drabeno.basic.DrabenoEntity;
import com.drabeno.basic.DrabenoEntity.FieldInfoCache;
import com.drabeno.basic.DrabenoEntity.TableInfo;

import java.util.ArrayList;

/**
 * @功能 实体的数据库访问：所有实体共用一个数据库，表名取自 TableInfo，列取自 FieldInfo，另有自增 id
 */
public class EntityDao<T extends DrabenoEntity> extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "drabeno.db";

	private final Class<T> entityClass;
	private final String tableName;
	private final ArrayList<FieldInfoCache> columns;

	public EntityDao(Class<T> entityClass) {
		this(DrabenoApplication.getContext(), entityClass);
	}

	public EntityDao(Context context, Class<T> entityClass) {
		super(context, DATABASE_NAME, null, 1);
		this.entityClass = entityClass;
		this.tableName = entityClass.getAnnotation(TableInfo.class).tableName();
		this.columns = DrabenoEntity.getFieldsInfo(entityClass, false, true, false);
		// SQLiteOpenHelper runs onCreate by itself only when the database file is first made.
		// Calling it here creates this entity's table even when another entity already created the
		// shared database.
		onCreate(null);
	}

	/**
	 * 建表（已存在时不变）；db 为 null 时自行打开数据库
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		if (db == null) {
			db = getWritableDatabase();
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (FieldInfoCache column : columns) {
			sql.append(", ").append(column.fieldName).append(' ').append(getColumnType(column.field.getType()));
		}
		db.execSQL(sql.append(")").toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 用作 SQL 中值的定界符：字符串为单引号，数字为空
	 */
	public static String getSqlType(Class<?> type) {
		return (type == String.class || type == char.class) ? "'" : "";
	}

	private static String getColumnType(Class<?> type) {
		// boolean and short share INTEGER with int and long; any type not listed, including
		// String, becomes TEXT.
		if (type == int.class || type == long.class || type == boolean.class || type == short.class) {
			return "INTEGER";
		}
		if (type == double.class || type == float.class) {
			return "REAL";
		}
		return "TEXT";
	}

	public ArrayList<T> find(String where, int limit, String order) {
		return findPage(where, 0, limit, order);
	}

	public ArrayList<T> query(String where, int limit, String order, String... args) {
		return findPage(where, 0, limit, order, args);
	}

	/**
	 * 分页查询：先跳过 offset 行，再取 limit 行（0 为不限）；args 依次填入 where 中的 ?
	 */
	public ArrayList<T> findPage(String where, int offset, int limit, String order, String... args) {
		ArrayList<T> list = new ArrayList<T>();
		// With limit 10 and offset 20 this is "20,10". With limit 0 and offset 5 it is "5,-1",
		// where -1 makes SQLite return all remaining rows. With both at 0 no LIMIT is sent.
		String limitText = limit > 0 ? offset + "," + limit : (offset > 0 ? offset + ",-1" : null);
		// All columns are selected, and an empty order string is treated as no ORDER BY.
		Cursor cursor = getReadableDatabase().query(tableName, null, where, args, null, null,
				(order == null || order.length() == 0) ? null : order, limitText);
		try {
			while (cursor.moveToNext()) {
				list.add(read(cursor));
			}
		} finally {
			// The cursor is closed even when read throws.
			cursor.close();
		}
		return list;
	}

	private T read(Cursor cursor) {
		try {
			// newInstance needs an accessible no-argument constructor on the entity class; any
			// reflection error is rethrown as IllegalStateException.
			T entity = entityClass.newInstance();
			entity.id = cursor.getInt(cursor.getColumnIndex("id"));
			for (FieldInfoCache column : columns) {
				int index = cursor.getColumnIndex(column.fieldName);
				Class<?> type = column.field.getType();
				// A column missing from the cursor, or holding SQL NULL, leaves the field at its
				// default value.
				if (index < 0 || cursor.isNull(index)) {
					continue;
				}
				// Only int, long, double and String fields are filled; fields of other types keep
				// their defaults on read.
				if (type == int.class) {
					column.field.setInt(entity, cursor.getInt(index));
				} else if (type == long.class) {
					column.field.setLong(entity, cursor.getLong(index));
				} else if (type == double.class) {
					column.field.setDouble(entity, cursor.getDouble(index));
				} else if (type == String.class) {
					column.field.set(entity, cursor.getString(index));
				}
			}
			return entity;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private ContentValues values(T entity) {
		ContentValues values = new ContentValues();
		try {
			for (FieldInfoCache column : columns) {
				Object value = column.field.get(entity);
				// A null value of any field type is put as a null string, which stores SQL NULL.
				if (value == null || value instanceof String) {
					values.put(column.fieldName, (String) value);
				} else if (value instanceof Number) {
					// Every Number is stored through longValue.
					values.put(column.fieldName, ((Number) value).longValue());
				} else {
					// Any other value, such as a boolean, is stored as its toString text.
					values.put(column.fieldName, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	public void insert(T entity) {
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value is
		// written back to entity.id.
		entity.id = (int) getWritableDatabase().insert(tableName, null, values(entity));
	}

	/**
	 * 按 id 更新一行
	 */
	public void update(T entity) {
		getWritableDatabase().update(tableName, values(entity), "id = ?", new String[] { String.valueOf(entity.id) });
	}

	/**
	 * 把实体的值写入所有符合条件的行
	 */
	public void update(T entity, String where) {
		getWritableDatabase().update(tableName, values(entity), where, null);
	}

	/**
	 * id 大于 0 时更新，否则新增
	 */
	public void save(T entity) {
		// An id of 0 or less is treated as a row that does not exist yet.
		if (entity.id > 0) {
			update(entity);
		} else {
			insert(entity);
		}
	}

	public void delete(String where) {
		// where is used as is, with no arguments; a null where deletes every row in the table.
		getWritableDatabase().delete(tableName, where, null);
	}
}

package ru.almeto.components.lib.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Класс с вспомогательными методами для работы с базой данный
 */
public class DBHelper {
	/**
	 * Имя столбца с идентификатором
	 */
	public static final String COL_ID = "Id";
	
	/**
	 * Получает условие для выборки из базы данных
	 * @param fields имена полей
	 * @param values значения полей
	 * @return условие для выборки
	 */
	public static String getWhereClause(String[] fields, String[] values) {
		// Empty fields give an empty clause.
		String clause = "";
		
		// values must have at least as many entries as fields.
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				clause += " AND ";
			}
			
			// Values are concatenated as written, so a string value must already carry its own
			// quotes; for example fields {"A","B"} and values {"1","2"} give "A = 1 AND B = 2".
			clause += fields[i] + " = " + values[i];
		}
		
		return clause;
	}
	
	/**
	 * Получает условие для извлечения записи из базы данных
	 * @param field имя поля
	 * @param val значение
	 * @return условие для извлечения записи
	 */
	public static String getSingleWhereClause(String field, String val) {
		return DBHelper.getWhereClause(new String[] { field }, new String[] { val });
	}
	
	/**
	 * Возвращает условие для выборки по идентификатору
	 * @param field имя поля
	 * @param id идентификатор
	 * @return условие для выборки
	 */
	public static String getIdClause(String field, long id) {
		// For field "Id" and id 5 this yields "Id = 5".
		return getSingleWhereClause(field, Long.toString(id));
	}
	
	/**
	 * Возвращает условие для выборки по идентификатору
	 * @param id идентификатор
	 * @return условие для выборки
	 */
	public static String getIdClause(long id) {
		return getIdClause(DBHelper.COL_ID, id);
	}
	
	/**
	 * Возвращает значение поля в виде Nullable Long
	 * @param cursor курсор
	 * @param name имя поля
	 * @return значение поля
	 */
	public static Long getLongOrNull(Cursor cursor, String name) {
		// The column index is looked up by name, so the name must match a column in the cursor's
		// result.
		return cursor.isNull(cursor.getColumnIndex(name)) ?
				null : DBHelper.getLong(cursor, name);
	}
	
	/**
	 * Возвращает значение поля в виде строки
	 * @param cursor курсор
	 * @param name имя поля
	 * @return значение поля
	 */
	public static String getString(Cursor cursor, String name) {
		return cursor.isNull(cursor.getColumnIndex(name)) ?
				null : cursor.getString(cursor.getColumnIndex(name));
	}
	
	/**
	 * Возвращает значение поля в виде Nullable Integer
	 * @param cursor курсор
	 * @param name имя поля
	 * @return значение поля
	 */
	public static Integer getIntOrNull(Cursor cursor, String name) {
		return cursor.isNull(cursor.getColumnIndex(name)) ?
				null : DBHelper.getInt(cursor, name);
	}
	
	/**
	 * Возвращает значение поля в виде Nullable Double
	 * @param cursor курсор
	 * @param name имя поля
	 * @return значение поля
	 */
	public static Double getDoubleOrNull(Cursor cursor, String name) {
		return cursor.isNull(cursor.getColumnIndex(name)) ?
				null : DBHelper.getDouble(cursor, name);
	}
	
	/**
	 * Возвращает значение поля в виде Long
	 * @param cursor курсор
	 * @param name имя поля
	 * @return значение поля
	 */
	public static long getLong(Cursor cursor, String name) {
		return cursor.getLong(cursor.getColumnIndex(name));
	}
	
	/**
	 * Возвращает значение поля в виде Integer
	 * @param cursor курсор
	 * @param name имя поля
	 * @return значение поля
	 */
	public static int getInt(Cursor cursor, String name) {
		return cursor.getInt(cursor.getColumnIndex(name));
	}
	
	/**
	 * Возвращает значение поля в виде Double
	 * @param cursor курсор
	 * @param name имя поля
	 * @return значение поля
	 */
	public static double getDouble(Cursor cursor, String name) {
		return cursor.getDouble(cursor.getColumnIndex(name));
	}
	
	public static boolean getBoolean(Cursor cursor, String name) {
		// Booleans are stored as integers; any non-zero value reads as true.
		return cursor.getInt(cursor.getColumnIndex(name)) != 0;
	}
	
	/**
	 * Записывает в контейнер ContentValues значение по ключу
	 * @param cv контейнер ContentValues
	 * @param key ключ
	 * @param val значение
	 */
	public static void put(ContentValues cv, String key, Long val) {
		// A null value is written as an explicit SQL NULL rather than leaving the key absent, so
		// an update clears the column.
		if (val == null) {
			cv.putNull(key);
		} else {
			cv.put(key, val);
		}
	}
	
	/**
	 * Записывает в контейнер ContentValues значение по ключу
	 * @param cv контейнер ContentValues
	 * @param key ключ
	 * @param val значение
	 */
	public static void put(ContentValues cv, String key, String val) {
		if (val == null) {
			cv.putNull(key);
		} else {
			cv.put(key, val);
		}
	}
	
	/**
	 * Записывает в контейнер ContentValues значение по ключу
	 * @param cv контейнер ContentValues
	 * @param key ключ
	 * @param val значение
	 */
	public static void put(ContentValues cv, String key, Integer val) {
		if (val == null) {
			cv.putNull(key);
		} else {
			cv.put(key, val);
		}
	}
	
	/**
	 * Записывает в контейнер ContentValues значение по ключу
	 * @param cv контейнер ContentValues
	 * @param key ключ
	 * @param val значение
	 */
	public static void put(ContentValues cv, String key, Double val) {
		if (val == null) {
			cv.putNull(key);
		} else {
			cv.put(key, val);
		}
	}
	
	public static void put(ContentValues cv, String key, Boolean val) {
		if (val == null) {
			cv.putNull(key);
		} else {
			cv.put(key, val);
		}
	}
}

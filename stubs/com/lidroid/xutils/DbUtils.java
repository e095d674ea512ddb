// Stand-in for xUtils 2 DbUtils: one SQLite table per bean class in "xUtils.db", rows mapped by reflection.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
	private final SQLiteOpenHelper helper;

	/**
	 * Each create builds a new helper over "xUtils.db", while xUtils 2 keeps one DbUtils per
	 * database name and hands that same instance back.
	 */
	private DbUtils(Context context) {
		helper = new SQLiteOpenHelper(context, "xUtils.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static DbUtils create(Context context) {
		return new DbUtils(context);
	}

	private static String q(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	private static String table(Class<?> c) {
		return c.getName().replace('.', '_');
	}

	/**
	 * Columns come only from Java field names and the transient modifier; unlike xUtils 2, no
	 * table, column, id or transient annotation is read, and the key is always the field named id.
	 */
	private static List<Field> fields(Class<?> c) {
		List<Field> list = new ArrayList<>();
		for (Field f : c.getDeclaredFields()) {
			int m = f.getModifiers();
			if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	// The open database, or null when the table is missing and create is false.
	private SQLiteDatabase db(Class<?> c, boolean create) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cur = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", new String[] { table(c) });
		boolean exists = cur.moveToFirst();
		cur.close();
		if (exists || !create)
			return exists ? db : null;
		StringBuilder sql = new StringBuilder("CREATE TABLE ").append(q(table(c))).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : fields(c))
			if (!f.getName().equals("id"))
				sql.append(", ").append(q(f.getName())).append(f.getType() == String.class ? " TEXT" : f.getType() == double.class ? " REAL" : " INTEGER");
		db.execSQL(sql.append(")").toString());
		return db;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<?> c = selector.getEntityType();
		try {
			SQLiteDatabase db = db(c, false);
			if (db == null)
				return null;
			List<T> list = new ArrayList<>();
			List<Field> fs = fields(c);
			Constructor<?> ctor = c.getDeclaredConstructor();
			ctor.setAccessible(true);
			try (Cursor cur = db.query(q(table(c)), null, null, null, null, null, selector.getOrderBy())) {
				while (cur.moveToNext()) {
					Object o = ctor.newInstance();
					// Only String, int, long, double and boolean fields are filled and others keep
					// their defaults, where xUtils 2 converts further types such as float and
					// Date.
					for (Field f : fs) {
						int i = cur.getColumnIndex(f.getName());
						if (i < 0 || cur.isNull(i))
							continue;
						Class<?> t = f.getType();
						if (t == String.class)
							f.set(o, cur.getString(i));
						else if (t == int.class)
							f.setInt(o, cur.getInt(i));
						else if (t == long.class)
							f.setLong(o, cur.getLong(i));
						else if (t == double.class)
							f.setDouble(o, cur.getDouble(i));
						else if (t == boolean.class)
							f.setBoolean(o, cur.getInt(i) != 0);
					}
					list.add((T) o);
				}
			}
			return list;
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public void deleteAll(List<?> entities) throws DbException {
		try {
			for (Object o : entities) {
				Field id = o.getClass().getDeclaredField("id");
				id.setAccessible(true);
				helper.getWritableDatabase().delete(q(table(o.getClass())), "id=?", new String[] { String.valueOf(id.get(o)) });
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		try {
			SQLiteDatabase db = db(entityType, false);
			if (db != null)
				db.delete(q(table(entityType)), null, null);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public boolean saveBindingId(Object entity) throws DbException {
		Class<?> c = entity.getClass();
		try {
			ContentValues values = new ContentValues();
			Field id = null;
			for (Field f : fields(c)) {
				if (f.getName().equals("id"))
					id = f;
				else
					values.putObject(q(f.getName()), f.get(entity));
			}
			long row = db(c, true).insertOrThrow(q(table(c)), null, values);
			if (id != null) {
				if (id.getType() == int.class)
					id.setInt(entity, (int) row);
				else
					id.setLong(entity, row);
			}
			return true;
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}

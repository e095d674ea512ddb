// Stand-in for xUtils 2 Selector: the bean class to read and an optional ORDER BY column.
package com.lidroid.xutils.db.sqlite;

public class Selector {
	private final Class<?> type;
	private String orderBy;

	private Selector(Class<?> type) {
		this.type = type;
	}

	public static Selector from(Class<?> type) {
		return new Selector(type);
	}

	public Selector orderBy(String column, boolean desc) {
		orderBy = "\"" + column.replace("\"", "\"\"") + "\"" + (desc ? " DESC" : "");
		return this;
	}

	// Used by DbUtils.
	public Class<?> getEntityType() {
		return type;
	}

	public String getOrderBy() {
		return orderBy;
	}
}

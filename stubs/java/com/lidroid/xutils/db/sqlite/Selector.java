// Stand-in for xUtils 2 com.lidroid.xutils.db.sqlite.Selector: an entity class and one where-condition for DbUtils.findFirst.
package com.lidroid.xutils.db.sqlite;

public class Selector {

	private final Class<?> entityType;
	private String whereClause = null;
	private String[] whereArgs = null;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/** A null value means "IS NULL" for "=", else "IS NOT NULL". */
	public Selector where(String columnName, String op, Object value) {
		String column = "\"" + columnName + "\"";
		if (value == null) {
			whereClause = column + ("=".equals(op) ? " IS NULL" : " IS NOT NULL");
			whereArgs = null;
		} else {
			whereClause = column + " " + op + " ?";
			whereArgs = new String[] { value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString() };
		}
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The condition with a ? for its value, or null. */
	public String getWhereClause() {
		return whereClause;
	}

	public String[] getWhereArgs() {
		return whereArgs;
	}
}

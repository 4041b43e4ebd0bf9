/* Stand-in for the platform's SqlParameter: a value bound to its place in the SQL; places are bound in order, the name is not used. */
package kd.bos.db;

public class SqlParameter {
    private final int sqlType;
    private final Object value;

    public SqlParameter(String name, int sqlType, Object value) {
        this.sqlType = sqlType;
        this.value = value;
    }

    public int getSqlType() { return sqlType; }
    public Object getValue() { return value; }
}

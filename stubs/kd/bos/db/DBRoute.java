/* Stand-in for the platform's DBRoute: names a database; every route leads to the one H2 database. */
package kd.bos.db;

public class DBRoute {
    public static final DBRoute basedata = new DBRoute();
}

/*
 * Holds the schema version that both the service and the receiver pass to CallDatabase.
 */
package misscall.qq.mine.common;

public final class Constants {

	public static final int dbVersion = 2;
}

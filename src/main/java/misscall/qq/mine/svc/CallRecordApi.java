/*
 * Operations that clients run against call storage: query records by date type, clear all records,
 * and look up a number's location.
 */
package misscall.qq.mine.svc;

import java.util.List;

public interface CallRecordApi {

	public abstract List queryRecords(int dateType);

	public abstract void clearRecords();

	public abstract String[] lookupNumber(String number);
}

/*
 * Serializable data holder for one logged call, storing name, number, start date, ring duration
 * and location as strings. CallRecordHandler fills these fields before inserting a record, and
 * CallLogAdapter reads them to build list rows. callId can be set but has no getter.
 */
package misscall.qq.mine.model;

import java.io.Serializable;

public final class CallRecord implements Serializable {

	private String name;
	private Integer callId;
	private String number;
	private String date;
	private String duration;
	private String region;
	private String location;

	public final String getName() {
		return name;
	}

	public final void setCallId(Integer callId) {
		this.callId = callId;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getNumber() {
		return number;
	}

	public final void setNumber(String number) {
		this.number = number;
	}

	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final String getDuration() {
		return duration;
	}

	public final void setDuration(String duration) {
		this.duration = duration;
	}

	public final String getRegion() {
		return region;
	}

	public final void setRegion(String region) {
		this.region = region;
	}

	public final String getLocation() {
		return location;
	}

	public final void setLocation(String location) {
		this.location = location;
	}

}

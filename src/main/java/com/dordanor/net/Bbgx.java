/*
 * Holds one version record as four strings: device type, version number, release time and download
 * entry, with a plain getter and setter for each.
 */
package com.dordanor.net;

public class Bbgx {
	private String Equipment;// 0是android
	private String VersionNumber;
	private String ReleaseTime;
	private String DownLoad;
	/**
	 * The device type is a String, so the Android value is the text "0", and a record whose type
	 * was never set returns null.
	 */
	public String getEquipment() {
		return Equipment;
	}
	public void setEquipment(String equipment) {
		Equipment = equipment;
	}
	public String getVersionNumber() {
		return VersionNumber;
	}
	public void setVersionNumber(String versionNumber) {
		VersionNumber = versionNumber;
	}
	public String getReleaseTime() {
		return ReleaseTime;
	}
	public void setReleaseTime(String releaseTime) {
		ReleaseTime = releaseTime;
	}
	public String getDownLoad() {
		return DownLoad;
	}
	public void setDownLoad(String downLoad) {
		DownLoad = downLoad;
	}
	
}

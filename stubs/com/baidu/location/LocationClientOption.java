// Stand-in for the Baidu location SDK's LocationClientOption (not served by any registry here).
// LocationClient uses the GPS switch and the scan span; positions come as Android's
// LocationManager gives them (no coordinate conversion, no address lookup), GPS first.
package com.baidu.location;

public class LocationClientOption {

	public static final int GpsFirst = 1;

	boolean openGps;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** Ignored: coordinates stay as LocationManager gives them. */
	public void setCoorType(String coorType) {
	}

	/** Ignored: the stand-in looks up no addresses. */
	public void setAddrType(String addrType) {
	}

	/** Ignored: GpsFirst, the only priority here, is LocationClient's order anyway. */
	public void setPriority(int priority) {
	}
}

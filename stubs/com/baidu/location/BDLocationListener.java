// Stand-in for the Baidu location SDK's BDLocationListener (not served by any registry here):
// LocationClient calls onReceiveLocation on the main looper; nothing here finds POIs.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}

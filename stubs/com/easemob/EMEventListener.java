// Stand-in for the Easemob chat SDK's EMEventListener (not served by any registry here): told of
// each incoming message, on the main looper.
package com.easemob;

public interface EMEventListener {

	void onEvent(EMNotifierEvent event);
}

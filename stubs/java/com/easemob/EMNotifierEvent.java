// Stand-in for the EaseMob 2.x chat and voice-call SDK (com.easemob.*): called members only. Not the
// service: accounts, the login and conversations live in memory in this process; a voice call moves
// through the listener's states (CONNECTING, then CONNECTED while it rings) and, with no partner
// online here, nobody answers until endCall() moves it to DISCONNNECTED.
package com.easemob;

/** An event for EMEventListener; its data is the new EMMessage. */
public class EMNotifierEvent {
	private final Object data;

	public EMNotifierEvent(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}

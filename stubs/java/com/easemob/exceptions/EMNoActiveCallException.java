// Stand-in for the EaseMob 2.x chat and voice-call SDK (com.easemob.*): called members only. Not the
// service: accounts, the login and conversations live in memory in this process; a voice call moves
// through the listener's states (CONNECTING, then CONNECTED while it rings) and, with no partner
// online here, nobody answers until endCall() moves it to DISCONNNECTED.
package com.easemob.exceptions;

public class EMNoActiveCallException extends EaseMobException {
	public EMNoActiveCallException() {
		super(1, "no active call");
	}
}

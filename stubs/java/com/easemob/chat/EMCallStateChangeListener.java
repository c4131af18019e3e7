// Stand-in for the EaseMob 2.x chat and voice-call SDK (com.easemob.*): called members only. Not the
// service: accounts, the login and conversations live in memory in this process; a voice call moves
// through the listener's states (CONNECTING, then CONNECTED while it rings) and, with no partner
// online here, nobody answers until endCall() moves it to DISCONNNECTED.
package com.easemob.chat;

public interface EMCallStateChangeListener {

	enum CallState {
		IDLE, CONNECTING, CONNECTED, ACCEPTED, DISCONNNECTED, NETWORK_UNSTABLE, NETWORK_NORMAL
	}

	enum CallError {
		ERROR_NONE, ERROR_NO_DATA, ERROR_NORESPONSE, REJECTED
	}

	void onCallStateChanged(CallState callState, CallError error);
}

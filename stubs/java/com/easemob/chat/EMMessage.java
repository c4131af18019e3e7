// Stand-in for the EaseMob 2.x chat and voice-call SDK (com.easemob.*): called members only. Not the
// service: accounts, the login and conversations live in memory in this process; a voice call moves
// through the listener's states (CONNECTING, then CONNECTED while it rings) and, with no partner
// online here, nobody answers until endCall() moves it to DISCONNNECTED.
package com.easemob.chat;

public class EMMessage {
	private final String from;
	private final String body;

	public EMMessage(String from, String body) {
		this.from = from;
		this.body = body;
	}

	public String getFrom() {
		return from;
	}

	public String getBody() {
		return body;
	}
}

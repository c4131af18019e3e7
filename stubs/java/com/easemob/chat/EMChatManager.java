// Stand-in for the EaseMob 2.x chat and voice-call SDK (com.easemob.*): called members only. Not the
// service: accounts, the login and conversations live in memory in this process; a voice call moves
// through the listener's states (CONNECTING, then CONNECTED while it rings) and, with no partner
// online here, nobody answers until endCall() moves it to DISCONNNECTED.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.chat.EMCallStateChangeListener.CallError;
import com.easemob.chat.EMCallStateChangeListener.CallState;
import com.easemob.exceptions.EMNetworkUnconnectedException;
import com.easemob.exceptions.EMNoActiveCallException;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	private static final EMChatManager INSTANCE = new EMChatManager();

	private final Set<String> accounts = new HashSet<String>();
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
	private final List<EMCallStateChangeListener> callListeners = new CopyOnWriteArrayList<EMCallStateChangeListener>();
	private String user;
	private String callPartner;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public synchronized void createAccountOnServer(String name, String password) throws EaseMobException {
		if (!accounts.add(name)) {
			throw new EaseMobException(203, "user already exists");
		}
	}

	/** Signs in as name at once; the callback answers on a worker thread. */
	public synchronized void login(String name, String password, final EMCallBack callback) {
		accounts.add(name);
		user = name;
		new Thread(new Runnable() {
			public void run() {
				callback.onSuccess();
			}
		}).start();
	}

	public void loadAllConversations() {
	}

	public void registerEventListener(EMEventListener listener) {
		eventListeners.add(listener);
	}

	public void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	public synchronized EMConversation getConversation(String name) {
		EMConversation conversation = conversations.get(name);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(name, conversation);
		}
		return conversation;
	}

	public String getIncomingCallBroadcastAction() {
		return "easemob.incomingcall.invite";
	}

	public void addVoiceCallStateChangeListener(EMCallStateChangeListener listener) {
		callListeners.add(listener);
	}

	public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
		callListeners.remove(listener);
	}

	/** Calls name: CONNECTING, then CONNECTED while it rings at the partner. */
	public synchronized void makeVoiceCall(String name) throws EMServiceNotReadyException {
		if (user == null) {
			throw new EMServiceNotReadyException();
		}
		callPartner = name;
		notifyCall(CallState.CONNECTING, CallState.CONNECTED);
	}

	/** Only an incoming call can be answered; no one can call this stand-in. */
	public void answerCall() throws EMNoActiveCallException, EMNetworkUnconnectedException {
		throw new EMNoActiveCallException();
	}

	public void rejectCall() throws EMNoActiveCallException {
		throw new EMNoActiveCallException();
	}

	public synchronized void endCall() {
		if (callPartner != null) {
			callPartner = null;
			notifyCall(CallState.DISCONNNECTED);
		}
	}

	private void notifyCall(final CallState... states) {
		new Thread(new Runnable() {
			public void run() {
				for (CallState state : states) {
					for (EMCallStateChangeListener listener : callListeners) {
						listener.onCallStateChanged(state, CallError.ERROR_NONE);
					}
				}
			}
		}).start();
	}
}

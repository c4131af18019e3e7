/*
 * Drives the recording dialog. showRecordingDialog builds and shows a new Dialog and caches its
 * icon, voice and label views, and the state methods then swap pictures, text and visibility on
 * them. Every update first checks that the dialog is still showing, so calls before
 * showRecordingDialog or after dimissDialog do nothing.
 */
package app.velvebex.apk.audio.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.velvebex.apk.R;

/** The dialog shown while recording: recording, want to cancel, too short, and the voice level. */
public class DialogManager {

	private Dialog mDialog;
	private ImageView mIcon;
	private ImageView mVoice;
	private TextView mLabel;
	private Context mContext;

	public DialogManager(Context context) {
		mContext = context;
	}

	public void showRecordingDialog() {
		// Each call builds a new Dialog and replaces the cached views, so only the latest dialog
		// is updated or dismissed.
		mDialog = new Dialog(mContext, R.style.Theme_AudioDialog);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_recorder, null);
		mDialog.setContentView(view);
		mIcon = (ImageView) mDialog.findViewById(R.id.id_recorder_dialog_icon);
		mVoice = (ImageView) mDialog.findViewById(R.id.id_recorder_dialog_voice);
		mLabel = (TextView) mDialog.findViewById(R.id.id_recorder_dialog_label);
		mDialog.show();
	}

	public void recording() {
		if (isShowing()) {
			mIcon.setVisibility(View.VISIBLE);
			mVoice.setVisibility(View.VISIBLE);
			mLabel.setVisibility(View.VISIBLE);
			mIcon.setImageResource(R.drawable.recorder);
			mLabel.setText(R.string.str_recorder_recording);
		}
	}

	public void wantToCancel() {
		if (isShowing()) {
			mIcon.setVisibility(View.VISIBLE);
			// The level picture is hidden here and in tooShort; only recording shows it again.
			mVoice.setVisibility(View.GONE);
			mLabel.setVisibility(View.VISIBLE);
			mIcon.setImageResource(R.drawable.cancel);
			mLabel.setText(R.string.str_recorder_want_cancel);
		}
	}

	public void tooShort() {
		if (isShowing()) {
			mIcon.setVisibility(View.VISIBLE);
			mVoice.setVisibility(View.GONE);
			mLabel.setVisibility(View.VISIBLE);
			mIcon.setImageResource(R.drawable.voice_to_short);
			mLabel.setText("录音时间过短");
		}
	}

	public void dimissDialog() {
		if (isShowing()) {
			mDialog.dismiss();
		}
		// Nulled even when the dialog was not showing, so isShowing stays false until the next
		// showRecordingDialog.
		mDialog = null;
	}

	/** Shows level 1 to 7 with the pictures v1..v7. */
	public void updateVoiceLevel(int level) {
		if (isShowing()) {
			int[] levels = { R.drawable.v1, R.drawable.v2, R.drawable.v3, R.drawable.v4,
					R.drawable.v5, R.drawable.v6, R.drawable.v7 };
			// Clamped before indexing: level 0 picks v1 (index 0) and level 9 picks v7 (index 6).
			mVoice.setImageResource(levels[Math.max(1, Math.min(7, level)) - 1]);
		}
	}

	private boolean isShowing() {
		return mDialog != null && mDialog.isShowing();
	}
}

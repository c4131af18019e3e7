/*
 * Records microphone audio as AMR narrow-band into a fresh UUID-named .amr file under the folder
 * given to the constructor. prepareAudio starts the recorder and then notifies the listener, and
 * getVoiceLevel reads loudness only while recording. release stops the recorder but keeps the file
 * path, while cancel also deletes the file.
 */
package app.velvebex.apk.audio.view;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/** Records the microphone into a new file of the given folder and tells the voice level. */
public class AudioManager {

	private MediaRecorder mMediaRecorder;
	private String mDir;
	private String mCurrentFilePath;
	private boolean isPrepared;
	private AudioStateListener mListener;

	/** Told when the recorder has started. */
	public interface AudioStateListener {
		void wellPrepared();
	}

	public AudioManager(String dir) {
		mDir = dir;
	}

	public void setOnAudioStateListener(AudioStateListener listener) {
		mListener = listener;
	}

	public void prepareAudio() {
		try {
			// Cleared first, so a start that fails leaves getVoiceLevel answering 1.
			isPrepared = false;
			File dir = new File(mDir);
			dir.mkdirs();
			File file = new File(dir, UUID.randomUUID().toString() + ".amr");
			mCurrentFilePath = file.getAbsolutePath();
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setOutputFile(mCurrentFilePath);
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			isPrepared = true;
			if (mListener != null) {
				mListener.wellPrepared();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The voice level from 1 to maxLevel. */
	public int getVoiceLevel(int maxLevel) {
		if (isPrepared) {
			try {
				// getMaxAmplitude gives 0 to 32767. With maxLevel 7, an amplitude of 16384 gives 3
				// + 1 = 4 and 32767 gives 6 + 1 = 7, so the result stays within 1 to maxLevel.
				return maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1;
			} catch (Exception e) {
			}
		}
		return 1;
	}

	public void release() {
		if (mMediaRecorder != null) {
			try {
				// A failing stop is only printed, so the recorder is still released and nulled.
				mMediaRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		isPrepared = false;
	}

	public void cancel() {
		release();
		if (mCurrentFilePath != null) {
			new File(mCurrentFilePath).delete();
			mCurrentFilePath = null;
		}
	}

	public String getCurrentFilePath() {
		return mCurrentFilePath;
	}
}

/*
 * Turns a press-and-hold on this button into a voice recording with a drag-away cancel gesture. A
 * long click marks the button ready and asks the recorder to prepare. The recorder's wellPrepared
 * callback posts a message, and the handler then shows the dialog, sets isRecording and starts a
 * thread that adds 0.1 s to mTime every 100 ms and posts level updates. Moves switch between the
 * recording and want-to-cancel states. Release either passes the duration and file path to the
 * listener, cancels, or shows a too-short notice. reset clears the flags, which also ends the
 * counting thread's loop.
 */
package app.velvebex.apk.audio.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.velvebex.apk.R;

import java.io.File;

@SuppressLint("AppCompatCustomView")
public class AudioRecorderButton extends Button implements AudioManager.AudioStateListener {
    /**
     * Pixels the finger may stray above the top or below the bottom edge before a move counts as
     * cancelling.
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;

    /**
     * what codes for mHandler; only the fact that they differ matters.
     */
    private static final int MSG_AUDIO_PREPARED = 0X110;
    private static final int MSG_VOICE_CHANGED = 0X111;
    private static final int MSG_DIALOG_DIMISS = 0X112;

    private int mCurState = STATE_NORMAL;
    /**
     * Written on the UI thread and read by the counting thread, whose loop runs while this is
     * true; volatile so that thread sees reset clear it.
     */
    private volatile boolean isRecording = false;

    /**
     * Seconds recorded so far, advanced by the counting thread and read and zeroed on the UI
     * thread.
     */
    private volatile float mTime;
    /**
     * Set only by the long click, so a tap released before the long press fires takes the early
     * reset path in ACTION_UP.
     */
    private boolean mReady;

    private DialogManager mDialogManager;
    private AudioManager mAudioManager;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        //录音文件保存的目录地址
        String dir = Environment.getExternalStorageDirectory() + File.separator + "app.velvebex.apk/recorder_audios";
        mDialogManager = new DialogManager(getContext());
        // Recordings go into dir under external storage; the button registers itself so the
        // recorder can call wellPrepared.
        mAudioManager = new AudioManager(dir);
        mAudioManager.setOnAudioStateListener(this);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mReady = true;
                mAudioManager.prepareAudio();
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
    }

    /**
     * 录音结束后回调，用于读取播放
     */
    public interface AudioFinishRecorderListener{
        void onFinish(float seconds, String filePath);
    }

    private AudioFinishRecorderListener mListener;

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener){
        mListener = listener;
    }

    /**
     * Each pass sleeps 100 ms, so mTime counts tenths of a second (ten passes give about 1.0 s),
     * and posts MSG_VOICE_CHANGED so the dialog is only touched on the handler's thread.
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRecording){
                try {
                    Thread.sleep(100);
                    mTime += 0.1;
                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Bound to the looper of the thread that builds the view, so work posted by the recorder
     * callback and the counting thread runs there.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what){
                case MSG_AUDIO_PREPARED:
                    //显示AudioDialog
                    mDialogManager.showRecordingDialog();
                    isRecording = true;

                    // 开启线程获取音量level
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                case MSG_VOICE_CHANGED:
                    // Asks the recorder for a level with 7 as its argument and passes it to the
                    // dialog on each 100 ms tick.
                    mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
                    break;
                case MSG_DIALOG_DIMISS:
                    mDialogManager.dimissDialog();
                    break;
            }
        }
    };

    /**
     * 准备完成，通知显示录音对话框
     */
    @Override
    public void wellPrepared() {
        // Only posts a message, so the dialog is shown on the handler's thread whichever thread
        // the recorder calls from.
        mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }


    /**
     * 按下时切换为录音状态，移动时根据手指位置切换是否取消，
     * 抬起时根据状态及录音时长（至少0.6秒）完成或取消录音
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Set on press before preparation finishes, so changeState below also calls
                // mDialogManager.recording().
                isRecording = true;
                // 首先切换状态为音频录制，并更改Button内容
                changeState(STATE_RECORDING);
                break;
            // Acts only during a press; changeState ignores repeats, so many moves within one zone
            // change nothing.
            case MotionEvent.ACTION_MOVE:
                // 判断是否在录音中
                if (isRecording) {
                    // 根据x,y考虑要不要取消
                    if (wantToCancel(x, y)) {
                        changeState(STATE_WANT_TO_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // 没有准备录音，直接重置
                if (!mReady) {
                    reset();
                    return super.onTouchEvent(event);
                }
                // 不在录音中，或录音时间太短(小于0.6s)
                if (!isRecording || mTime < 0.6f) {
                    // Example: released after five ticks, mTime is about 0.5, below 0.6, so the
                    // take is dropped and the too-short dialog stays up for 1300 ms until
                    // MSG_DIALOG_DIMISS closes it.
                    mDialogManager.tooShort();
                    mAudioManager.cancel();
                    // 1.3s之后关闭对话框
                    mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
                } else if (mCurState == STATE_RECORDING) {   //录音，返回录音数据
                    mDialogManager.dimissDialog();
                    mAudioManager.release();

                    if (mListener != null){
                        mListener.onFinish(mTime,mAudioManager.getCurrentFilePath());
                    }

                } else if (mCurState == STATE_RECORDING) {
                    mDialogManager.dimissDialog();
                } else if (mCurState == STATE_WANT_TO_CANCEL) {
                    // Released while outside the cancel bounds, so the take is discarded.
                    mDialogManager.dimissDialog();
                    mAudioManager.cancel();
                }
                // Every branch past the not-ready check ends here, restoring the normal look and
                // zeroing mTime for the next press.
                reset();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 恢复isRecording、mReady标志为false
     * 恢复Button为初始状态
     * 恢复计数为0
     */
    private void reset() {
        isRecording = false;
        mReady = false;
        changeState(STATE_NORMAL);
        mTime = 0;
    }


    /**
     * 是否想要取消
     * @param x
     * @param y
     * @return
     * 手指超出Button左右边框，或上下超出DISTANCE_Y_CANCEL时为true
     */
    private boolean wantToCancel(int x, int y) {
        // Coordinates are relative to the view, so x inside the button runs from 0 to getWidth().
        if (x < 0 || x > getWidth()) {
            return true;
        }

        // Example: with height 120, y = -60 is below -50 and cancels, while y = 160 is under 170
        // and does not.
        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }

    /**
     * 根据不同状态，改变Button的内容
     * 此处为改变背景、文字显示
     * @param state
     */
    private void changeState(int state) {
        // Skips all work when the state is unchanged, so repeated moves do not reset the
        // background or call the dialog again.
        if (mCurState != state) {
            mCurState = state;
            switch (state) {
                case STATE_NORMAL:
                    setBackgroundResource(R.drawable.btn_recorder_normal);
                    setText(R.string.str_recorder_normal);
                    break;
                case STATE_RECORDING:
                    setBackgroundResource(R.drawable.btn_recording);
                    setText(R.string.str_recorder_recording);
                    // The dialog's recording view is shown only once a press has started.
                    if (isRecording) {
                        mDialogManager.recording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    setBackgroundResource(R.drawable.btn_recording);
                    setText(R.string.str_recorder_want_cancel);
                    mDialogManager.wantToCancel();
                    break;
            }
        }
    }

}

/*
 * Hosts a camera barcode-scanning screen. The arguments supply an optional result listener and
 * viewfinder margins, and the margins configure CameraManager. onResume opens the camera once the
 * preview surface exists, either at once or through the surface callback, and then creates a
 * CaptureActivityHandler that drives decoding. Decode results come back through handleDecode,
 * which beeps and vibrates, then either forwards the result to the listener or returns the text to
 * the host activity and finishes it. onPause stops the handler and closes the driver, and
 * onDestroyView shuts down the inactivity timer and de-initializes CameraManager.
 */
package com.jaltatia.scancode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jaltatia.phone.permission.PermissionsUtils;
import com.jaltatia.scancode.camera.CameraManager;
import com.jaltatia.scancode.decoding.CaptureActivityHandler;
import com.jaltatia.scancode.decoding.InactivityTimer;
import com.jaltatia.scancode.view.ViewfinderView;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import org.jetbrains.annotations.Nullable;

import log.Logger;

public class ScanCodeFragment extends Fragment implements SurfaceHolder.Callback, CaptureActivityHandler.ICaptureActionListener {

    public static final String TAG = ScanCodeFragment.class.getSimpleName();
    /**
     * Bundle key for a Serializable IOnScanCodeResultListener, read in onCreate.
     */
    public static final String SCAN_RESULT_LISTENER = "scan_result_listener";
    /**
     * Margin keys are read as ints that default to 0 and are passed to CameraManager's reset and
     * init.
     */
    public static final String SCAN_VIEW_MARGIN_TOP = "scan_view_margin_top";
    public static final String SCAN_VIEW_MARGIN_LEFT = "scan_view_margin_left";
    public static final String SCAN_VIEW_MARGIN_BOTTOM = "scan_view_margin_bottom";
    public static final String SCAN_VIEW_MARGIN_RIGHT = "scan_view_margin_right";

    protected ViewfinderView mViewfinderView;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed and onCreateView. onResume uses it to
     * decide whether it can open the camera immediately.
     */
    protected boolean mHasSurface;
    protected InactivityTimer mInactivityTimer;
    @Nullable
    protected MediaPlayer mMediaPlayer;
    /**
     * Recomputed on every onResume from the ringer mode.
     */
    protected boolean mIsPlayBeep;
    /**
     * Re-enabled on every onResume, whatever the ringer mode.
     */
    protected boolean mIsVibrate;
    @Nullable
    protected CaptureActivityHandler mCaptureHandler;
    @Nullable
    protected Vector<BarcodeFormat> mDecodeFormats;
    @Nullable
    protected String mCharacterSet;
    /**
     * Applied to the viewfinder only in onCreateView, so setFrameRect must be called before the
     * view is created.
     */
    protected Rect frameRect;
    protected View mContentView;
    protected IOnScanCodeResultListener mListener;
    protected int mMarginTop;
    protected int mMarginLeft;
    protected int mMarginBottom;
    protected int mMarginRight;

    /**
     * One-shot vibration length in milliseconds. BEEP_VOLUME is the 0–1 scalar used for both
     * channels.
     */
    protected static final long VIBRATE_DURATION = 200L;
    protected static final float BEEP_VOLUME = 0.10f;
    private final MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each beep so the next start() plays from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Extends Serializable so it can travel in the arguments bundle. When a listener is present,
     * each callback replaces the fragment's default handling through the activity.
     */
    public interface IOnScanCodeResultListener extends Serializable {
        void getProuductQuery(String s);

        void handleDecode(Result scanResult2);

        void reportScanResult(int resultCode, Intent data);

        void initCameraFail();
    }

    //region lifeCycle methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields null, which leaves the fragment on its default activity-result
            // handling.
            mListener = (IOnScanCodeResultListener) bundle.getSerializable(SCAN_RESULT_LISTENER);
            mMarginTop = bundle.getInt(SCAN_VIEW_MARGIN_TOP, 0);
            mMarginLeft = bundle.getInt(SCAN_VIEW_MARGIN_LEFT, 0);
            mMarginBottom = bundle.getInt(SCAN_VIEW_MARGIN_BOTTOM, 0);
            mMarginRight = bundle.getInt(SCAN_VIEW_MARGIN_RIGHT, 0);
        }
        if (getActivity() != null) {
            // Both this call and the one in onCreateView need an activity so they can pass the
            // Application context.
            CameraManager.reset(getActivity().getApplication(),mMarginTop,mMarginLeft,mMarginBottom,mMarginRight);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_capture, container, false);
        if (getActivity() != null) {
            CameraManager.init(getActivity().getApplication(),mMarginTop,mMarginLeft,mMarginBottom,mMarginRight);
        }
        mViewfinderView = mContentView.findViewById(R.id.viewfinder_view);
        if (hasFrameRect()) {
            mViewfinderView.setFrameRect(frameRect);
        }
        // Each new view starts without a surface, so onResume waits for surfaceCreated.
        mHasSurface = false;
        mInactivityTimer = new InactivityTimer(getActivity());
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // Nulled so that a later initBeepSound would build a fresh player.
            mMediaPlayer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mInactivityTimer.shutdown();
        CameraManager.deInit();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCaptureHandler != null) {
            // The handler is stopped and dropped before the driver closes. Nulling it makes
            // initCamera build a new handler on the next resume.
            mCaptureHandler.quitSynchronously();
            mCaptureHandler = null;
        }
        CameraManager cameraManager = CameraManager.get();
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //实现表面视图
        SurfaceView surfaceView = mContentView.findViewById(R.id.preview_surfaceview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface outlived the pause, the camera opens now; otherwise opening waits for
        // surfaceCreated.
        if (mHasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
        mDecodeFormats = null;
        mCharacterSet = null;
        mIsPlayBeep = true;
        if (getActivity() != null) {
            AudioManager audioService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // The beep plays only in normal ringer mode. Silent or vibrate mode, or a missing
            // audio service, turns it off.
            if (audioService == null || audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                mIsPlayBeep = false;
            }
        }
        initBeepSound();
        mIsVibrate = true;
    }
    //endregion

    //region private method

    private void initCamera(SurfaceHolder surfaceHolder) {
        // An IOException or a RuntimeException from openDriver both count as failure. The listener
        // is told, and no handler is created.
        boolean hasDriverError = false;
        try {
            CameraManager cameraManager = CameraManager.get();
            if (cameraManager != null) {
                cameraManager.openDriver(surfaceHolder);
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
            hasDriverError = true;
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
            hasDriverError = true;
        }

        if (hasDriverError) {
            if (mListener != null) {
                mListener.initCameraFail();
            }
            Logger.e(TAG, "Can't open camera here!");
            return;
        }
        // An existing handler is reused, so a repeated call does not start a second decoder.
        if (mCaptureHandler == null) {
            mCaptureHandler = new CaptureActivityHandler(this, mDecodeFormats, mCharacterSet);
        }
    }

    private void initBeepSound() {
        // The player is built only once. Any setup failure leaves it null, and playBeepAndVibrate
        // then skips the sound.
        if (mIsPlayBeep && mMediaPlayer == null) {
            if (getActivity() != null) {
                // Points the hardware volume keys at the music stream, the same stream the player
                // uses.
                getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build());
            mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
            // Try-with-resources closes the descriptor once the data source is set and the player
            // is prepared.
            try (AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep)) {
                mMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                mMediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mMediaPlayer.prepare();
            } catch (Exception exception) {
                Logger.e(TAG, exception.toString());
                mMediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (mIsPlayBeep && mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        if (mIsVibrate && getActivity() != null) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // Vibration needs both a vibrator service and a granted VIBRATE permission.
            if (vibrator != null
                    && PermissionsUtils.checkHasPermission(getContext(), Manifest.permission.VIBRATE)) {
                vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_DURATION, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        }
    }

    private boolean hasFrameRect() {
        // A rect with zero width or height counts as absent. For example, Rect(10,10,10,200) has
        // width 0, so the viewfinder keeps its own frame.
        return frameRect != null && frameRect.width() != 0 && frameRect.height() != 0;
    }
    //endregion

    //region public method

    public void restartPreviewAndDecode() {
        if (mCaptureHandler != null) {
            mCaptureHandler.restartPreviewAndDecode();
        }
    }

    public void setCaptureActionListener(IOnScanCodeResultListener surfaceHolder) {
        // Replaces any listener taken from the arguments and affects only later callbacks.
        mListener = surfaceHolder;
    }

    public void setFrameRect(Rect frameRect) {
        this.frameRect = frameRect;
    }
    //endregion

    //region implement method

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        // The guard stops a repeated surfaceCreated from opening the camera twice.
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        // The camera is not reopened here; the next onResume waits for a new surfaceCreated.
        mHasSurface = false;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return mViewfinderView;
    }

    @Override
    public void handleDecode(Result rawResult) {
        // Restarts the inactivity countdown on each successful decode.
        mInactivityTimer.onActivity();
        playBeepAndVibrate();
        String result = rawResult.getText();
        // With a listener, the raw Result is passed on and the fragment stays open. Without one,
        // non-empty text is returned under "result" with RESULT_OK. Empty text only logs, and the
        // activity still finishes without setting a result.
        if (mListener != null) {
            mListener.handleDecode(rawResult);
        } else if (getActivity() != null) {
            if (TextUtils.isEmpty(result)) {
                Logger.e(TAG, "Can't get anything");
            } else {
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                resultIntent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
            }
            getActivity().finish();
        }
    }

    @Override
    public void getProuductQuery(String url) {
        if (mListener != null) {
            mListener.getProuductQuery(url);
        } else if (getActivity() != null) {
            // The URL opens through a VIEW intent; FLAG_ACTIVITY_NEW_DOCUMENT lets it show as its
            // own document in recents.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void drawViewFinder() {
        mViewfinderView.drawViewfinder();
    }

    @Override
    public void reportScanResult(int resultCode, Intent data) {
        // Without a listener, the code and data become the host activity's result and the activity
        // finishes.
        if (mListener != null) {
            mListener.reportScanResult(resultCode, data);
        } else if (getActivity() != null) {
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        }
    }

    //endregion
}

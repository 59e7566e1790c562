/*
 * Base fragment for camera QR scanning that is driven by page visibility. When the page becomes
 * visible, resumeScan checks camera permission, configures CameraManager with margins taken from
 * the arguments, and opens the driver either at once or when surfaceCreated fires; a
 * CaptureActivityHandler then delivers decodes to handleDecode. Each result is handed to
 * scanListener when one exists, otherwise it is returned to the host activity, which is then
 * finished. pauseScan tears down the handler and driver, and onDestroyView releases the beep
 * player and detaches any pending DecodeTask. Subclasses supply the views and how a result is
 * shown.
 */
package com.jaltatia.base.scancode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jaltatia.base.home.CommonBaseFragment;
import com.jaltatia.phone.permission.PermissionsUtils;
import com.jaltatia.scancode.R;
import com.jaltatia.scancode.ScanCodeFragment;
import com.jaltatia.scancode.camera.CameraManager;
import com.jaltatia.scancode.decoding.CaptureActivityHandler;
import com.jaltatia.scancode.decoding.InactivityTimer;
import com.jaltatia.scancode.utils.QRCodeDecoder;
import com.jaltatia.scancode.view.ViewfinderView;

import resources.AppResources;

import permission.PermissionGroups;
import permission.PermissionRequester;

import java.io.IOException;
import java.util.Vector;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public abstract class BaseTPScanQRCodeFragment extends CommonBaseFragment implements SurfaceHolder.Callback, CaptureActivityHandler.ICaptureActionListener, View.OnClickListener, DecodeCallback {

  public static final String TAG = BaseTPScanQRCodeFragment.class.getSimpleName();

  /**
   * Argument keys read in onCreate with a default of 0; the margins are passed to
   * CameraManager.reset before the driver opens.
   */
  public static final String MARGIN_TOP_KEY = "scan_view_margin_top";
  public static final String MARGIN_LEFT_KEY = "scan_view_margin_left";
  public static final String MARGIN_BOTTOM_KEY = "scan_view_margin_bottom";

  public static final String MARGIN_RIGHT_KEY = "scan_view_margin_right";
  public static final long VIBRATE_DURATION = 200L;
  public static final float BEEP_VOLUME = 0.10f;

  /**
   * Used for the delayed preview restart; onDestroy clears its queue so that restart cannot run
   * afterwards.
   */
  public Handler mainHandler = new Handler(Looper.getMainLooper());

  public int marginRight;
  public int marginBottom;
  public int marginLeft;

  /**
   * Detached and cancelled in onDestroyView, so onPostExecute finds a null callback and does not
   * reach a fragment whose views are gone.
   */
  @Nullable
  public DecodeTask decodeTask;
  public int marginTop;

  @SuppressWarnings("NullableProblems")
  @NonNull
  public ViewfinderView viewfinderView;
  @SuppressWarnings("NullableProblems")
  @NonNull
  public SurfaceView surfaceView;
  @SuppressWarnings("NullableProblems")
  @NonNull
  public View rootView;

  public String scanResult;
  public String extraResult;

  public InactivityTimer inactivityTimer;
  @Nullable
  public MediaPlayer beepPlayer;

  public boolean playBeep;
  public boolean vibrateEnabled;
  /**
   * Set by surfaceCreated and cleared by surfaceDestroyed; setupCamera uses it to choose between
   * opening the driver now and waiting for the surface callback.
   */
  public boolean hasSurface;
  /**
   * Created only when the fragment has arguments; when it is null, results and URLs go to the host
   * activity instead.
   */
  public ScanCodeListener scanListener;

  /**
   * Passed to each new CaptureActivityHandler; resumeScan resets this and characterSet to null
   * every time.
   */
  @Nullable
  public Vector<BarcodeFormat> decodeFormats;

  @Nullable
  public String characterSet;
  /**
   * Cleared on creation and whenever a DecodeTask reports back through onDecodeFinished.
   */
  public boolean decodePending;

  public boolean scanEnabled = true;
  /**
   * Non-null only after openDriver succeeded, so pauseScan treats it as the sign that the driver
   * must be closed.
   */
  @Nullable
  public CaptureActivityHandler captureHandler;


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      scanListener = new ScanCodeListener();
      marginTop = args.getInt(MARGIN_TOP_KEY, 0);
      marginLeft = args.getInt(MARGIN_LEFT_KEY, 0);
      marginBottom = args.getInt(MARGIN_BOTTOM_KEY, 0);
      marginRight = args.getInt(MARGIN_RIGHT_KEY, 0);
    }

    decodePending = false;
  }

  @SuppressWarnings("NullableProblems")
  @Nullable
  @Override
  public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The root view is built first because createViewfinderView looks inside it.
    rootView = createRootView(inflater, container);
    viewfinderView = createViewfinderView(rootView);
    surfaceView = createSurfaceView();
    initViews(rootView);
    getFlashButton().setOnClickListener(this);
    hasSurface = false;
    inactivityTimer = new InactivityTimer(getActivity());
    // Only asks for permission here; the camera itself is opened later by setupCamera, through
    // resumeScan or the permission result.
    requestCameraPermission();
    return rootView;
  }

  public abstract void updatePermissionState(boolean permissionMissing);

  public void requestCameraPermission() {

    // When permission is already granted nothing happens here, and resumeScan does the setup.
    if (!PermissionsUtils.hasPermissions(this, Manifest.permission.CAMERA)) {
      // We don't have permission so prompt the user
      PermissionRequester.Companion.getInstance()
              .request(this, "ScanQRCode", PermissionGroups.INSTANCE.getCameraPermissions(),
                      this::onCameraPermissionResult);
    }
  }

  /**
   * Returns null only to satisfy the Kotlin Unit callback type. When the surface already exists,
   * calling surfaceCreated directly marks it as present and opens the driver unless hidden. If
   * setupCamera already opened it, the guard in surfaceCreated makes this a no-op.
   */
  private Unit onCameraPermissionResult(Boolean granted) {
    if (granted) {
      setupCamera();
      if (surfaceView.getHolder().getSurface().isValid()) {
        surfaceCreated(surfaceView.getHolder());
      }
    }
    return null;
  }

  public void setupCamera() {
    // Without permission the subclass is told to show its missing-permission state, and
    // CameraManager is left untouched.
    if (!PermissionsUtils.hasPermissions(this, Manifest.permission.CAMERA)) {
      updatePermissionState(true);
      return;
    }
    if (getActivity() == null) {
      return;
    }
    updatePermissionState(false);
    CameraManager.reset(getActivity().getApplication(), marginTop, marginLeft, marginBottom, marginRight);
    SurfaceHolder surfaceHolder = surfaceView.getHolder();
    if (hasSurface) {
      openCameraDriver(surfaceHolder);
    } else {
      // Registers this fragment so that surfaceCreated opens the driver once the preview surface
      // exists.
      surfaceHolder.addCallback(this);
      surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops any queued decode messages so none are handled after destruction.
    if (captureHandler != null) {
      captureHandler.removeCallbacksAndMessages(null);
    }
    mainHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    inactivityTimer.shutdown();
    if (beepPlayer != null) {
      beepPlayer.release();
      beepPlayer = null;
    }
    if (decodeTask != null) {
      decodeTask.setCallback(null);
      decodeTask.cancel(true);
      decodeTask = null;
    }
  }

  public void pauseScan() {
    inactivityTimer.cancel();
    if (captureHandler != null) {
      // The handler is stopped before closeDriver so it no longer uses the camera when the driver
      // closes.
      captureHandler.quitSynchronously();
      captureHandler = null;
      CameraManager.get().closeDriver();
    }
    // With no surface yet, removing the callback keeps a later surfaceCreated from opening the
    // camera while paused. With a surface, the callback stays so that surfaceDestroyed can still
    // clear hasSurface.
    if (!hasSurface) {
      SurfaceHolder surfaceHolder = surfaceView.getHolder();
      surfaceHolder.removeCallback(this);
    }
  }

  public final void resumeScan() {
    // The inactivity timer is restarted only when the fragment is actually visible.
    if (isVisible()) {
      inactivityTimer.onActivity();
    }
    setupCamera();
    resetDecodeFormats();
    characterSet = null;
    playBeep = true;
    AudioManager audioService = null;
    if (getActivity() != null) {
      audioService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
    }
    // The beep sounds only in normal ringer mode; silent or vibrate mode, or a missing audio
    // service, turns it off, while vibration stays enabled.
    if (audioService == null || audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
      playBeep = false;
    }
    // Runs after playBeep is decided, because the player is created only when the beep is on and
    // no player exists yet.
    initBeepSound();
    vibrateEnabled = true;
    updateFlashButton();
  }

  public void resetDecodeFormats() {
    decodeFormats = null;
  }

  public void playBeepAndVibrate() {
    if (playBeep && beepPlayer != null) {
      beepPlayer.start();
    }
    if (getActivity() != null && vibrateEnabled) {

      Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
      if (vibrator != null) {
        vibrator.vibrate(VIBRATE_DURATION);
      }
    }
  }

  /**
   * When the beep has finished playing, rewind to queue up another one.
   */
  public final MediaPlayer.OnCompletionListener beepCompletionListener =
          new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
              mediaPlayer.seekTo(0);
            }
          };

  public final void initBeepSound() {
    // The player is reused across resumes until onDestroyView releases it.
    if (playBeep && beepPlayer == null) {
      if (getActivity() != null) {
        // Lets the volume keys adjust the music stream that the beep plays on.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
      }
      beepPlayer = new MediaPlayer();
      beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      beepPlayer.setOnCompletionListener(beepCompletionListener);
      AssetFileDescriptor file = null;
      try {
        file = getResources().openRawResourceFd(R.raw.beep);
        beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
        beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
        beepPlayer.prepare();
      } catch (IOException e) {
        // On a load failure the player is dropped, so playBeepAndVibrate vibrates without sound.
        beepPlayer = null;
      } finally {
        try {
          if (file != null) {
            file.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public final void openCameraDriver(SurfaceHolder surfaceHolder) {
    // Both IOException and RuntimeException from openDriver count as failure. With the default
    // listener, initCameraFail shows the missing-permission state.
    boolean openFail = false;
    try {
      CameraManager.get().openDriver(surfaceHolder);
    } catch (IOException ioe) {
      ioe.printStackTrace();
      openFail = true;
    } catch (RuntimeException e) {
      e.printStackTrace();
      openFail = true;
    }
    if (openFail) {
      if (scanListener != null) {
        scanListener.initCameraFail();
      }

      Log.e(TAG, "Can't open camera here!");
      return;
    }

    // Stops any earlier handler before replacing it, so two handlers never drive the same camera.
    if (captureHandler != null) {
      captureHandler.quitSynchronously();
      captureHandler = null;
    }
    captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
  }

  public void restartPreviewAndDecode() {
    if (captureHandler != null) {
      captureHandler.restartPreviewAndDecode();
    }
  }

  public void restartPreviewDelayed() {
    // Restarts preview and decoding after 3000 ms, unless onDestroy has cleared the queue first.
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        restartPreviewAndDecode();
      }
    }, 3000);
  }

  @Override
  public void handleDecode(Result result) {

    // The feedback comes before dispatch, on both the listener path and the activity path.
    playBeepAndVibrate();
    String resultStr = result.getText();
    if (scanListener != null) {
      scanListener.handleDecode(result);
    } else if (getActivity() != null) {
      // An empty result still finishes the activity, but without setting RESULT_OK.
      if (resultStr.isEmpty()) {
        Log.e(TAG, "Can't get anything");
      } else {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", resultStr);
        resultIntent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
      }
      getActivity().finish();
    }
  }

  @Override
  public void getProuductQuery(String url) {
    if (scanListener != null) {
      scanListener.getProuductQuery(url);
    } else {
      // Without a listener the URL opens in a separate activity, with FLAG_ACTIVITY_NEW_DOCUMENT.
      Intent openbrowserintent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      openbrowserintent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
      if (getActivity() != null) {
        getActivity().startActivity(openbrowserintent);
      }
    }

  }

  @Override
  public void drawViewFinder() {
    viewfinderView.drawViewfinder();
  }

  @SuppressWarnings("NullableProblems")
  @Override
  public void onClick(View v) {
    if (v == getFlashButton()) {
      // The icon and label are then refreshed from isFlashOn, so they follow the camera's actual
      // flash state.
      CameraManager.get().flashHandler();
      updateFlashButton();
    }
  }

  @Override
  public void onPageVisible() {
    super.onPageVisible();
    resumeScan();
  }

  @Override
  public void onPageInvisible() {
    super.onPageInvisible();
    pauseScan();
  }

  @Override
  public void reportScanResult(int ret, Intent result) {
    if (scanListener != null) {
      scanListener.reportScanResult(ret, result);
    } else if (getActivity() != null) {
      getActivity().setResult(Activity.RESULT_OK, result);
      getActivity().finish();
    }
  }

  @SuppressWarnings("NullableProblems")
  @Override
  public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

  }

  @Override
  public void surfaceCreated(@NonNull SurfaceHolder holder) {
    // The guard makes repeated calls, such as the one from the permission result, no-ops while the
    // surface is recorded.
    if (!hasSurface) {
      hasSurface = true;
      // A hidden fragment records the surface without opening the camera.
      if (!isHidden()) {
        openCameraDriver(holder);
      }

    }
  }

  @Override
  public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
    hasSurface = false;
  }

  @Override
  public void onDecodeFinished(boolean result, String text) {
    dismissLoading();
    // result is true exactly when the decoded text is non-null, so showResult never receives null.
    if (result) {
      showResult(text);
    }
    decodePending = false;
  }

  public abstract View createRootView(LayoutInflater inflater, ViewGroup container);

  public abstract SurfaceView createSurfaceView();

  public abstract ViewfinderView createViewfinderView(View rootView);


  public abstract void initViews(View rootView);

  public abstract ImageView getFlashButton();

  public abstract TextView getFlashLabel();

  public abstract void showResult(String line);


  public final void updateFlashButton() {
    // The null check on CameraManager.get() lets this run before any camera setup and show the
    // flash-off state.
    if (CameraManager.get() != null && CameraManager.get().isFlashOn()) {
      getFlashButton().setImageResource(AppResources.Drawable.ic_flash_on);
      getFlashLabel().setText(AppResources.MessageStrings.flash_on_text);
    } else {
      getFlashButton().setImageResource(AppResources.Drawable.ic_flash_off);
      getFlashLabel().setText(AppResources.MessageStrings.flash_off_text);

    }
  }

  @Nullable
  @Override
  public ViewfinderView getViewfinderView() {
    return this.viewfinderView;
  }

  /**
   * Decodes strings[0] off the main thread through QRCodeDecoder and reports null as failure
   * through the callback.
   */
  public static class DecodeTask extends AsyncTask<String, Integer, String> {

    public DecodeCallback callback;

    public void setCallback(DecodeCallback callback) {
      this.callback = callback;
    }

    @Override
    public String doInBackground(String... strings) {
      return QRCodeDecoder.syncDecodeQRCode(strings[0]);
    }

    @Override
    public void onPostExecute(String s) {
      super.onPostExecute(s);
      // The callback is null after onDestroyView, and the result is then discarded.
      if (callback != null) {
        callback.onDecodeFinished(s != null, s);
      }
    }
  }

  /**
   * Default listener installed when arguments exist: decodes are shown in the fragment through
   * showResult. Report and URL calls are only logged, so they never fall back to the activity.
   */
  public class ScanCodeListener implements ScanCodeFragment.IOnScanCodeResultListener {

    private static final long serialVersionUID = 8484625783566732434L;


    @Override
    @Deprecated
    public void reportScanResult(int i, Intent intent) {
      Log.w(TAG, "un-handle reportScanResult ret=" + i + ", intent:" + intent);
    }

    @Override
    @Deprecated
    public void getProuductQuery(String s) {
      Log.w(TAG, "un-handle getProuductQuery url=" + s);
    }


    @Override
    public void handleDecode(Result scanResult2) {

      scanResult = scanResult2.getText();
      showResult(scanResult);
    }

    @Override
    public void initCameraFail() {
      // A camera that fails to open is shown with the same state as missing permission.
      updatePermissionState(true);
    }

  }
}

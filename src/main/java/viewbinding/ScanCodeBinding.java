/*
 * Holds the views of the scan layout under typed fields. bind finds each required child of a given
 * root by id, throws on the first one absent and casts the rest to their field types. Only bind is
 * offered, so callers pass an already inflated root.
 */
package viewbinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltatia.dealer.R;
import com.jaltatia.scancode.view.ViewfinderView;

/**
 * Binds the scan page layout fragment_scan_code_layout: a ConstraintLayout root with the preview,
 * the viewfinder, the scan frame, the back button and the torch row.
 */
public final class ScanCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SurfaceView scanPreviewSurfaceView;

  @NonNull
  public final ViewfinderView scanViewFinderView;

  @NonNull
  public final View scanFrameView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final View torchLayout;

  @NonNull
  public final ImageView onboardScanQrcodeTorchIv;

  @NonNull
  public final TextView deviceAddScanHintTv;

  /**
   * Private, so bind is the only way to get an instance.
   */
  private ScanCodeBinding(@NonNull ConstraintLayout rootView, @NonNull SurfaceView scanPreviewSurfaceView,
      @NonNull ViewfinderView scanViewFinderView, @NonNull View scanFrameView, @NonNull ImageView backIv,
      @NonNull View torchLayout, @NonNull ImageView onboardScanQrcodeTorchIv,
      @NonNull TextView deviceAddScanHintTv) {
    this.rootView = rootView;
    this.scanPreviewSurfaceView = scanPreviewSurfaceView;
    this.scanViewFinderView = scanViewFinderView;
    this.scanFrameView = scanFrameView;
    this.backIv = backIv;
    this.torchLayout = torchLayout;
    this.onboardScanQrcodeTorchIv = onboardScanQrcodeTorchIv;
    this.deviceAddScanHintTv = deviceAddScanHintTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanCodeBinding bind(@NonNull View rootView) {
    // The order of ids fixes the index of each view: views[0] is the preview SurfaceView and
    // views[6] the hint TextView, as read back below. A new view needs its id appended and its
    // index added to the constructor call.
    int[] ids = {R.id.scan_preview_surface_view, R.id.scan_view_finder_view, R.id.scan_frame_view,
        R.id.back_iv, R.id.torch_layout, R.id.onboard_scan_qrcode_torch_iv, R.id.device_add_scan_hint_tv};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Each cast must match the view in the layout, or it throws ClassCastException. scanFrameView
    // and torchLayout stay plain Views, so any view type works there.
    return new ScanCodeBinding((ConstraintLayout) rootView, (SurfaceView) views[0], (ViewfinderView) views[1],
        views[2], (ImageView) views[3], views[4], (ImageView) views[5], (TextView) views[6]);
  }
}

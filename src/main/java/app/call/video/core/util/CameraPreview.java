/*
 * SurfaceView that registers itself as its own holder callback, so surface creation and resizing
 * both lead to startPreview. That method acts only once both a camera and a surface are present.
 */
package app.call.video.core.util;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the given camera's preview on this surface; setCamera moves the preview to another camera.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    /**
     * Only swaps the reference and restarts the preview; the caller keeps ownership of the old
     * camera, including stopping and releasing it.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
        startPreview();
    }

    public void startPreview() {
        // With no camera or surface yet this does nothing, and surfaceCreated calls it again
        // later.
        if (camera == null || getHolder().getSurface() == null) return;
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.d("CameraPreview", "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) return;
        try {
            camera.stopPreview();
        } catch (RuntimeException e) {
            // preview was not running
        }
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // the activity releases the camera
    }
}

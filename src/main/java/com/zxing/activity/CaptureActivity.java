/*
 * Scans QR codes from the camera preview. The camera opens once a preview surface exists, and each
 * preview frame is decoded. The first code read is stored under passbarcode, check-in step 1
 * opens, and the scanner finishes. hasSurface links the surface callbacks to the lifecycle:
 * onResume opens the camera at once if the surface already exists, and otherwise waits for
 * surfaceCreated. onPause releases the camera, so the next resume opens it again.
 */
package com.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obmeren.smartxm.R;
import com.obmeren.smartxm.activity.BaseActivity;
import com.obmeren.smartxm.check.activity.CheckInStep1Activity;
import com.obmeren.smartxm.db.SessionData;

import java.io.IOException;

/**
 * Scanner: shows the camera preview and reads each preview frame as a QR code. The first code
 * read is stored as "passbarcode" and check-in step 1 opens.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;
	private Camera.Size previewSize;
	private boolean hasSurface;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// Clearing the callback before release stops frames from arriving at a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void initCamera(SurfaceHolder holder) {
		// This guard stops a second open when both onResume and surfaceCreated reach this method.
		if (camera != null) {
			return;
		}
		camera = Camera.open();
		// The frame size is read once here and is used to interpret every frame in onPreviewFrame.
		previewSize = camera.getParameters().getPreviewSize();
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// An NV21 frame starts with its luminance plane, which is all that a QR code needs.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width,
				previewSize.height, 0, 0, previewSize.width, previewSize.height, false);
		String text;
		try {
			text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			// A frame with no readable code is skipped, and the next frame tries again.
			return;
		} finally {
			// The reader is reset after every attempt, whether it succeeds or fails.
			reader.reset();
		}
		// Detaching the callback stops later frames from storing a second code or opening another
		// screen.
		camera.setPreviewCallback(null);
		SessionData.saveToShare(this, "passbarcode", text);
		startActivity(new Intent(this, CheckInStep1Activity.class));
		finish();
	}
}

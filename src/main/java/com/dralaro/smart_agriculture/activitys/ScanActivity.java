/*
 * Scans QR codes from the camera preview. onResume checks the camera permission, opens the camera
 * and registers this class for preview frames. The preview starts only once the camera is open and
 * the surface exists, whichever of onResume or surfaceCreated comes second. Each frame is decoded
 * with ZXing; the first success opens OtherInfoActivity with the text and closes this screen, and
 * onPause releases the camera.
 */
package com.dralaro.smart_agriculture.activitys;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.tolls.PermissionsChecker;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 二维码扫描：解码相机预览帧，识别后把内容交给 OtherInfoActivity（"result"）
 */
public class ScanActivity extends CaiTongJiActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Passed to PermissionsActivity and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE = 0; // 相机权限请求码
    private Camera camera;
    private Camera.Size previewSize; // 预览帧尺寸，打开相机时读取一次
    private final QRCodeReader reader = new QRCodeReader();
    private SurfaceHolder holder;
    /**
     * Needed because surfaceCreated and onResume can arrive in either order; the later of the two
     * starts the preview.
     */
    private boolean hasSurface = false;
    private boolean done = false; // 已识别

    @Override
    public int layoutResID() {
        return R.layout.activity_scan;
    }

    @Override
    public void findView() {
        findViewById(R.id.ib_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("扫一扫");
        holder = ((SurfaceView) findViewById(R.id.sv_scan)).getHolder();
    }

    @Override
    public void init() {
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // There is nothing to open when the screen is already closing, for example after finish()
        // on a denied permission.
        if (isFinishing()) {
            return;
        }
        if (new PermissionsChecker(this).lacksPermissions(Manifest.permission.CAMERA)) {
            PermissionsActivity.startActivityForResult(this, REQUEST_CODE, Manifest.permission.CAMERA);
            // The camera is opened on the next onResume, after the permission screen returns with
            // a grant.
            return;
        }
        camera = Camera.open();
        previewSize = camera.getParameters().getPreviewSize();
        // 预览开始后每一帧都回调 onPreviewFrame
        camera.setPreviewCallback(this);
        // If the surface is not ready yet, surfaceCreated starts the preview instead.
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // camera is null when onResume returned early for the permission check or the screen was
        // finishing.
        if (camera != null) {
            // The frame callback is cleared before release so no further frames reach
            // onPreviewFrame for this camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 未授予相机权限时关闭页面
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }
    }

    /**
     * Needs an open camera and a created surface; both callers check the other condition before
     * calling.
     */
    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames keep arriving until onPause stops the camera, so later ones are ignored and the
        // result screen opens only once.
        if (done) {
            return;
        }
        // The whole frame is the scan area; Android's default NV21 preview data starts with a
        // width × height luminance plane, which is what this source reads.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                0, 0, previewSize.width, previewSize.height, false);
        try {
            // decode throws a ReaderException subtype when no code is found or it cannot be read,
            // so any such frame just waits for the next one.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            done = true;
            Intent intent = new Intent(this, OtherInfoActivity.class);
            intent.putExtra("result", result.getText());
            startActivity(intent);
            finish();
        } catch (ReaderException e) {
            // 本帧没有二维码，等下一帧
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }
}

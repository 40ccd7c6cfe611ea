/*
 * Checks the scan screen. Without camera permission it starts PermissionsActivity and finishes on
 * a refusal. With permission granted, frames are pushed through the shadow camera: a grey frame
 * starts nothing, while a frame holding a QR code starts OtherInfoActivity with the decoded text
 * and finishes the scan screen. That text screen is then built from the intent; it lists the link
 * found in the text and starts CaiWebViewActivity on it.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.webkit.WebView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

/** A QR code in the camera's preview frames opens its text, whose link opens in a web view. */
public class ScanActivityTest extends AppTestBase {

    /** A 640x480 NV21 preview frame (the camera's default size): grey, or showing the QR code of text. */
    private static byte[] frame(String text) throws Exception {
        // NV21 is a full-size luma plane followed by a half-size interleaved chroma plane, so
        // 640x480 needs 640*480*3/2 = 460800 bytes.
        int w = 640, h = 480;
        byte[] nv21 = new byte[w * h * 3 / 2];
        // 128 is mid grey in luma and neutral in chroma, so a frame without text has no contrast
        // to decode.
        Arrays.fill(nv21, (byte) 128);
        if (text != null) {
            // The code is drawn to fill the whole frame, and the UTF-8 hint keeps the Chinese text
            // intact.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Only the luma plane is written, 0 for dark modules and 255 for light ones,
                    // while the chroma plane stays neutral.
                    nv21[y * w + x] = (byte) (code.get(x, y) ? 0 : 255);
                }
            }
        }
        return nv21;
    }

    @Test
    public void withoutTheCameraPermissionItAsksAndARefusalCloses() {
        ScanActivity scan = Robolectric.setupActivity(ScanActivity.class);
        Intent ask = opened(scan, PermissionsActivity.class);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, ask.getStringArrayExtra("permissions"));
        // The PERMISSIONS_DENIED result must finish the scan screen.
        shadowOf(scan).receiveResult(ask, PermissionsActivity.PERMISSIONS_DENIED, null);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aCodeInAFrameOpensItsTextAndItsLink() throws Exception {
        // With the permission granted before launch, the scan screen does not start the permission
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity scan = Robolectric.setupActivity(ScanActivity.class);
        // The private "camera" field is read by reflection because frames can only be pushed
        // through its shadow.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        shadowOf(camera).invokePreviewCallback(frame(null));
        assertNull(shadowOf(scan).peekNextStartedActivity());

        String text = "优农网 http://www.agri-portal.example/app 欢迎使用";
        shadowOf(camera).invokePreviewCallback(frame(text));
        Intent result = opened(scan, OtherInfoActivity.class);
        assertEquals(text, result.getStringExtra("result"));
        assertTrue(scan.isFinishing());

        // the text screen lists its link and opens it at once
        OtherInfoActivity info = Robolectric.buildActivity(OtherInfoActivity.class, result).setup().get();
        // The expected text is the whole decoded line followed by the link taken from it, one per
        // line.
        assertEquals(text + "\nhttp://www.agri-portal.example/app\n", textOf(info.findViewById(R.id.ll_other)));
        Intent link = opened(info, CaiWebViewActivity.class);
        assertEquals("http://www.agri-portal.example/app", link.getStringExtra("url"));
        CaiWebViewActivity web = Robolectric.buildActivity(CaiWebViewActivity.class, link).setup().get();
        assertEquals("http://www.agri-portal.example/app",
                shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }
}

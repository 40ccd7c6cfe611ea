// Stand-in for Umeng social (share service): an image to share; nothing of it is kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resourceId) {
    }
}

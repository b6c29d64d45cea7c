// Stand-in for com.yanzhenjie:album 1.x (no served version has this API): only the members the app
// calls. album() hands the pick to the system image picker, gallery() to the system viewer.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class Album {

    /** Extra a caller (or a test) may put to return paths directly. */
    public static final String KEY_OUTPUT_IMAGE_PATH_LIST = "KEY_OUTPUT_IMAGE_PATH_LIST";

    private static Context sContext; // to copy content:// picks into the cache dir

    private Album() {
    }

    public static AlbumWrapper album(Activity activity) {
        sContext = activity.getApplicationContext();
        return new AlbumWrapper(activity);
    }

    public static GalleryWrapper gallery(Activity activity) {
        return new GalleryWrapper(activity);
    }

    /** Paths of the picked images (empty when nothing could be read). */
    public static ArrayList<String> parseResult(Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        if (data == null) return paths;
        ArrayList<String> given = data.getStringArrayListExtra(KEY_OUTPUT_IMAGE_PATH_LIST);
        if (given != null) return given;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) addPath(paths, clip.getItemAt(i).getUri());
        } else {
            addPath(paths, data.getData());
        }
        return paths;
    }

    private static void addPath(ArrayList<String> paths, Uri uri) {
        if (uri == null) return;
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            paths.add(uri.getPath());
            return;
        }
        if (sContext == null) return;
        File out = new File(sContext.getCacheDir(), "album_" + Integer.toHexString(uri.toString().hashCode()) + ".jpg");
        try (InputStream in = sContext.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) return;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) os.write(buffer, 0, n);
            paths.add(out.getAbsolutePath());
        } catch (Exception ignored) {
            // unreadable pick: no path
        }
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException ignored) {
            // no picker / viewer on the device
        }
    }

    public static class AlbumWrapper {
        private final Activity mActivity;
        private int mRequestCode, mSelectCount = 1;

        AlbumWrapper(Activity activity) {
            mActivity = activity;
        }

        public AlbumWrapper requestCode(int requestCode) { mRequestCode = requestCode; return this; }

        /**
         * This stub ignores toolBarColor, statusBarColor, columnCount and camera, because it hands
         * the pick to the system image picker. Album styles and lays out its own picker screen
         * with these settings.
         */
        public AlbumWrapper toolBarColor(int color) { return this; }

        public AlbumWrapper statusBarColor(int color) { return this; }

        public AlbumWrapper selectCount(int count) { mSelectCount = count; return this; }

        public AlbumWrapper columnCount(int count) { return this; }

        public AlbumWrapper camera(boolean camera) { return this; }

        public void start() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Only whether the count is above 1 matters here, so the system picker may return any
            // number of images. Album limits the selection to the count given.
            if (mSelectCount > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            Album.start(mActivity, intent, mRequestCode);
        }
    }

    public static class GalleryWrapper {
        private final Activity mActivity;
        private int mRequestCode, mPosition;
        private ArrayList<String> mList = new ArrayList<>();

        GalleryWrapper(Activity activity) {
            mActivity = activity;
        }

        public GalleryWrapper requestCode(int requestCode) { mRequestCode = requestCode; return this; }

        public GalleryWrapper toolBarColor(int color) { return this; }

        public GalleryWrapper statusBarColor(int color) { return this; }

        public GalleryWrapper checkedList(ArrayList<String> list) { mList = list; return this; }

        public GalleryWrapper currentPosition(int position) { mPosition = position; return this; }

        /**
         * This stub ignores checkFunction and opens the system viewer on the single image at the
         * current position. Album shows its own gallery screen over the whole list.
         */
        public GalleryWrapper checkFunction(boolean check) { return this; }

        public void start() {
            if (mList == null || mPosition < 0 || mPosition >= mList.size()) return;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(mList.get(mPosition))), "image/*");
            Album.start(mActivity, intent, mRequestCode);
        }
    }
}

// Stand-in for the game's asset unpacker (not available here): unzips an asset into the app's files dir.
package com.example.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipAssets {
    public static void releaseData(Context context, String name) {
        InputStream in;
        try {
            in = context.getAssets().open(name);
        } catch (IOException e) {
            return;
        }
        File dir = context.getFilesDir();
        try (ZipInputStream zip = new ZipInputStream(in)) {
            String root = dir.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            Log.d("UnzipAssets", "releaseData " + name + " -> " + dir);
        } catch (IOException e) {
            Log.w("UnzipAssets", "releaseData " + name + " failed", e);
        }
    }
}

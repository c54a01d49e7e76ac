/*
 * Stores decoded bitmaps on disk, keyed by the MD5 hex of their image URL, through a DiskLruCache
 * whose entries each hold a single value at index 0. put compresses a bitmap into a new entry and
 * commits it only if compression succeeds; getBitmap decodes an entry back, and containsKey only
 * checks that a snapshot exists. One process-wide instance is created lazily by
 * getInstance(Context), and the no-argument getInstance only returns it, so the Context overload
 * must run first. If opening the cache fails, diskCache stays null and put, getBitmap and
 * containsKey return early.
 */
package nl.elteren.loyalty4g.backend.caching;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskLruImageCache
{

    /**
     * Null when DiskLruCache.open threw in the constructor.
     */
    private DiskLruCache diskCache;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int compressQuality = 70;
    /**
     * 1024 * 1024 * 8 = 8,388,608 bytes, used only by getInstance(Context).
     */
    private static int maxCacheSize = 1024 * 1024 * 8; // 8MB
    private int bufferSize = 8 * 1024; // 8kb

    private static DiskLruImageCache instance;

    /**
     * Opens with app version 1 and one value per entry. An IOException is printed and swallowed,
     * so construction never fails but leaves diskCache null and the format and quality at their
     * field defaults.
     */
    public DiskLruImageCache(Context context, String folder, int diskCacheSize, Bitmap.CompressFormat compressFormat, int quality)
    {
        try
        {
            final File diskCacheDir = getCacheFile(context, folder);
            diskCache = DiskLruCache.open(diskCacheDir, 1, 1, diskCacheSize);
            this.compressFormat = compressFormat;
            this.compressQuality = quality;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static synchronized DiskLruImageCache getInstance()
    {
        // The assert is checked only when assertions are enabled; otherwise this returns null
        // until getInstance(Context) has created the instance.
        assert instance != null;
        return instance;
    }

    public static synchronized DiskLruImageCache getInstance(Context context)
    {
        if (instance == null)
            instance = new DiskLruImageCache(context, "bitmap-caching", maxCacheSize, Bitmap.CompressFormat.PNG, 100);

        return instance;
    }

    private boolean writeBitmap(Bitmap bitmap, DiskLruCache.Editor editor) throws IOException, FileNotFoundException
    {
        OutputStream out = null;
        try
        {
            // Writes to value index 0, the only one the cache was opened with; the stream is
            // closed in finally even when compress throws.
            out = new BufferedOutputStream(editor.newOutputStream(0), bufferSize);
            return bitmap.compress(compressFormat, compressQuality, out);
        }
        finally
        {
            if (out != null)
                out.close();
        }
    }

    private File getCacheFile(Context context, String folder)
    {
        // getDir resolves an app-private directory, so for the shared instance the entries live in
        // its "bitmap-caching" child.
        String cachePath = context.getDir("l4g-images", Context.MODE_PRIVATE).getAbsolutePath();
        return new File(cachePath + File.separator + folder);
    }

    public void put(String imageUrl, Bitmap bitmap)
    {
        String key = md5(imageUrl);
        if (diskCache == null) return;

        DiskLruCache.Editor editor = null;
        try
        {
            editor = diskCache.edit(key);
            // DiskLruCache.edit returns null while the entry is already being edited, and then the
            // bitmap is simply not stored.
            if (editor == null) return;
            if (writeBitmap(bitmap, editor))
            {
                diskCache.flush();
                editor.commit();
                Log.d("DiskLruImageCache", "image put on disk cache " + key);
            }
            else
            {
                // Aborting drops the partly written file, so a failed compression leaves no
                // readable entry behind.
                editor.abort();
                Log.d("DiskLruImageCache", "ERROR on: image put on disk cache " + key);
            }

        }
        catch (IOException e)
        {
            Log.d("DiskLruImageCache", "ERROR on: image put on disk cache " + key);
            try
            {
                if (editor != null)
                {
                    editor.abort();
                }
            }
            catch (IOException ignored)
            {

            }
        }
    }

    public Bitmap getBitmap(String imageUrl)
    {
        Bitmap bitmap = null;
        String key = md5(imageUrl);
        if (diskCache == null) return null;

        DiskLruCache.Snapshot snapshot = null;
        try
        {
            // get returns null when no readable entry exists for the key.
            snapshot = diskCache.get(key);
            if (snapshot == null)
            {
                return null;
            }
            final InputStream in = snapshot.getInputStream(0);
            if (in != null)
            {
                final BufferedInputStream buffIn = new BufferedInputStream(in, bufferSize);
                // decodeStream yields null for data it cannot decode, which reaches the caller
                // just like a miss.
                bitmap = BitmapFactory.decodeStream(buffIn);
            }
        }
        catch (OutOfMemoryError | IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The snapshot holds the entry's open stream, so it is closed on every path, including
            // after a failed decode.
            if (snapshot != null)
            {
                snapshot.close();
            }
        }

        return bitmap;

    }

    public boolean containsKey(String imageUrl)
    {

        boolean contained = false;
        DiskLruCache.Snapshot snapshot = null;
        String key = md5(imageUrl);
        if (diskCache == null) return false;
        try
        {
            // Opening a snapshot is the whole existence test; nothing is read from it.
            snapshot = diskCache.get(key);
            contained = snapshot != null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (snapshot != null)
            {
                snapshot.close();
            }
        }

        return contained;

    }

    public void clearCache()
    {
        Log.d("DiskLruImageCache", "disk cache CLEARED");
        try
        {
            // delete() closes the cache as well as removing every file in its directory, so it is
            // opened again afterwards.
            final File diskCacheDir = diskCache.getDirectory();
            final long diskCacheSize = diskCache.getMaxSize();
            diskCache.delete();
            diskCache = DiskLruCache.open(diskCacheDir, 1, 1, diskCacheSize);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public File getCacheFolder()
    {
        return diskCache.getDirectory();
    }

    public String md5(final String s)
    {
        final String MD5 = "MD5";
        try
        {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // Each byte is masked to 0..255 and appended as Integer.toHexString gives it, so a
            // byte of 0x0A adds the single character "a" and a byte of 0xFF adds "ff".
            for (int i = 0; i < messageDigest.length; i++)
            {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                hexString.append(h);
            }
            return hexString.toString();

        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return "";
    }

}

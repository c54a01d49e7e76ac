package nl.elteren.loyalty4g.backend.caching;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache for Volley's ImageLoader. Sizes are counted in kilobytes, and the cache may take an
 * eighth of the memory the process can use. The least recently used bitmaps are dropped first.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache
{

    public LruBitmapCache()
    {
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap value)
    {
        return value.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url)
    {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap)
    {
        put(url, bitmap);
    }
}

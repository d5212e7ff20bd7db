/*
 * Loads local image files into Bitmaps and keeps them in two size-bounded LRU caches keyed by file
 * path: a large one used by most loaders and a small one, a quarter of its size, for reduced
 * thumbnails. Each async loader checks its cache and returns a hit at once. On a miss it returns
 * null, decodes on a pool thread, and delivers the result to a NativeImageCallBack through a
 * Handler made on the calling thread, caching non-null results. Decoding goes through loadBitmap,
 * which empties the large cache and yields null on OutOfMemoryError.
 */
package com.galsavan.cloud.Manager;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.View;

import com.galsavan.cloud.adp.ImagePreviewAdapter;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 成像工具类
 */
public class NativeBitmapLoaderManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static NativeBitmapLoaderManager mInstance = new NativeBitmapLoaderManager();

    /**
     * getOtherThreadPool returns the single lazily created otherPool, so all three fields refer to
     * the same executor and every loader's tasks share its threads and queue.
     */
    private ExecutorService mImageThreadPool = ThreadPoolManager.getInstance().getOtherThreadPool();
    private ExecutorService mImageThreadPool_2 = ThreadPoolManager.getInstance().getOtherThreadPool();
    private ExecutorService mImageThreadPool_3 = ThreadPoolManager.getInstance().getOtherThreadPool();
    private static final int IMAGE_BITMAP_MEMORY_SIZE = 6; //缓存的图片资源为可用内存4/5的1/6
    private LruCache<String, Bitmap> mMemoryCache;
    LruCache<String, Bitmap> mMemoryCacheSmallBitmap;

    private NativeBitmapLoaderManager() {
        //获取最大可用内存
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Sizes are in kilobytes to match sizeOf. With a 192 MB heap limit, maxMemory is 196608
        // KB; times 4/5 gives 157286, and dividing by 6 gives a large cache of 26214 KB and a
        // small one of 6553 KB.
        final int cacheSize = maxMemory * 4 / 5 / IMAGE_BITMAP_MEMORY_SIZE;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                if (bitmap == null) {
                    return 0;
                }
                // Counts a bitmap's pixel bytes in kilobytes, rounded down; a null value weighs
                // nothing.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };

        mMemoryCacheSmallBitmap = new LruCache<String, Bitmap>(cacheSize/4) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                if (bitmap == null)
                    return 0;
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public static NativeBitmapLoaderManager getInstance() {
        return mInstance;
    }

    /**
     * Decodes at full size, because a null Point makes computeScale return 1.
     */
    public Bitmap loadNativeImage(String mImagePath, NativeImageCallBack callBack) {
        return loadNativeImage(mImagePath, (Point) null, callBack);
    }

    /**
     * 显示本地图片 内存缓存中有实际图片显示，没有返回null，并自己在线程中加载图片
     * 主动初始化，回调
     *跳过选择
     * @param mImagePath
     * @return
     */
    public Bitmap loadNativeImage(String mImagePath, View view, boolean isSkip, NativeImageCallBack callBack) {
        //跳过时不按view尺寸加载
        Bitmap bitMap = null;
        if (isSkip) {
            bitMap = loadNativeImage(mImagePath, callBack);
        } else {
            bitMap = loadNativeImage(mImagePath, view, callBack);
        }
        return bitMap;
    }

    //根据view生成异步使用 相关范围
    public Bitmap loadNativeImage(final String mImagePath, final View view, final NativeImageCallBack callBack) {
        //先查询图片是否在内存缓存中，如果在，则直接返回图片
        Bitmap bitMap = getBitmapFromMemCache(mImagePath);
        //缓存中没有且有view时，等view有了宽高后再异步加载
        if (bitMap == null && view != null) {
            // Polls the view through its message queue. While it has no width or height yet, it
            // retries every 20 ms, then requests a decode at three quarters of its size: for an
            // 800 by 600 view the target is 600 by 450. Nothing is posted when the image was
            // cached or the view is null, and a cache hit gets no callback.
            final Runnable run = new Runnable() {
                @Override
                public void run() {
                    int viewWidth = view.getWidth();
                    int viewHeight = view.getHeight();
                    if (viewWidth == 0 || viewHeight == 0) {
                        view.postDelayed(this, 20);
                    } else {
                        Point point = new Point(viewWidth * 3 / 4, viewHeight * 3 / 4);
                        loadNativeImage(mImagePath, point, callBack);
                    }
                }
            };
            view.postDelayed(run, 10);
        }
        // On a miss this returns null, and the bitmap arrives only through callBack.
        return bitMap;
    }


    /**
     * 显示本地图片
     * 主动加载，回调
     *
     * @param mImagePath
     * @param point
     */
    @SuppressLint("HandlerLeak")
    public Bitmap loadNativeImage(final String mImagePath, final Point point, final NativeImageCallBack callBack) {
        //先查询图片是否在内存缓存中，如果在，则直接返回图片
        Bitmap bitMap = getBitmapFromMemCache(mImagePath);
        // A Handler built with no Looper binds to the calling thread's Looper, so the caller's
        // thread must have one, and callBack runs on it. callBack must be non-null here because it
        // is invoked without a check.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //回调对像
                callBack.onImageLoader((Bitmap) msg.obj, mImagePath);
            }
        };
        //如果从内存缓存中未取出图片，则新开线程加载图片
        if (bitMap == null) {
            mImageThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Point pretreatmentSize = point;
                    // A null point becomes 0 by 0, which computeScale treats as no downsampling.
                    int x = pretreatmentSize == null ? 0 : pretreatmentSize.x;
                    int y = pretreatmentSize == null ? 0 : pretreatmentSize.y;
                    Bitmap bitMap = decodeThumbBitmapForFile(mImagePath, x, y);
                    if (bitMap != null) {
                        int diffDegree = readImgDegree(mImagePath);
                        // Rotating creates a new bitmap and recycles the decoded one, so only the
                        // upright copy remains; 90 and 270 degrees swap width and height.
                        if (diffDegree != 0) {
                            Matrix m = new Matrix();
                            m.postRotate(diffDegree);
                            //按EXIF方向旋转图片
                            Bitmap bitMapTemp = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(), bitMap.getHeight(), m, true);
                            bitMap.recycle();
                            bitMap = bitMapTemp;
                        }
                    }
                    Message msg = handler.obtainMessage();
                    msg.obj = bitMap;
                    //通知回调，并加入缓存
                    handler.sendMessage(msg);
                    // The message can be handled before this put runs, so a second request for the
                    // same path in between still misses the cache and decodes again. Null results
                    // are not cached.
                    addBitmapToMemoryCache(mImagePath, bitMap);
                }
            });
        }
        return bitMap;
    }

    /**
     * 读取图片的旋转的角度
     *
     * @param path 图片绝对路径
     * @return 图片的旋转角度
     */
    public int readImgDegree(String path) {
        // Returns 0 for a null path, a file ExifInterface cannot read, normal orientation and any
        // mirrored or transposed orientation; only the three pure rotations map to nonzero
        // degrees.
        int diffDegree = 0;
        if (path != null) {
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        diffDegree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        diffDegree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        diffDegree = 270;
                        break;
                }
            } catch (IOException e) {
            }
        }
        return diffDegree;
    }

    /**
     * 显示本地图片
     *
     * @param mImagePath
     * @param adp
     */
    @SuppressLint("HandlerLeak")
    public Bitmap loadNativeImage(final String mImagePath, final BitmapFactory.Options options, final int position, final ImagePreviewAdapter adp, final NativeImageCallBack callBack) {
        Bitmap bitMap = getBitmapFromMemCache(mImagePath);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                callBack.onImageLoader((Bitmap) msg.obj, mImagePath);
            }
        };
        if (bitMap == null) {
            mImageThreadPool_2.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitMap = null;
                    // adp.currentPosition is checked twice: before decoding, to skip a page the
                    // user has already left, and after, to recycle a bitmap whose page changed
                    // during the decode, in which case callBack receives null.
                    if (position == adp.currentPosition) {// 只加载当前显示的页
                        bitMap = loadBitmap(mImagePath, options);
                    }
                    if (position != adp.currentPosition) {// 已不是当前页时丢弃
                        if (bitMap != null && !bitMap.isRecycled()) {
                            bitMap.recycle();
                            bitMap = null;
                        }
                    }
                    Message msg = handler.obtainMessage();
                    msg.obj = bitMap;

                    handler.sendMessage(msg);

                    // Evicts every large-cache bitmap before this one is added. Bitmaps handed
                    // out earlier are left to their holders.
                    mMemoryCache.evictAll();

                    // A null result leaves the just-emptied large cache empty.
                    addBitmapToMemoryCache(mImagePath, bitMap);
                }
            });
        }
        return bitMap;
    }

    /**
     * Catches only OutOfMemoryError. It then recycles and evicts the whole large cache and returns
     * null without retrying, so callers see the same null as for an undecodable file.
     */
    final Bitmap loadBitmap(final String mImagePath, final BitmapFactory.Options options) {
        Bitmap bitMap = null;
        try {
            bitMap = BitmapFactory.decodeFile(mImagePath, options);
        } catch (OutOfMemoryError e) {
            releaseAllBitmap();
            bitMap = null;
        }
        return bitMap;
    }

    /**
     * 显示本地图片(小图)
     *
     * @param mImagePath
     * @param options
     */
    @SuppressLint("HandlerLeak")
    public Bitmap loadNativeImageToLittle(final String mImagePath, final BitmapFactory.Options options, final NativeImageCallBack callBack) {
        // A null options means lookup only: the cached thumbnail or null is returned, with no load
        // and no callback.
        if (mImagePath == null) return null;
        Bitmap bitMap = mMemoryCacheSmallBitmap.get(mImagePath);
        if (options == null) return bitMap;
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (callBack != null) {
                    callBack.onImageLoader((Bitmap) msg.obj, mImagePath);
                }

            }
        };
        if (bitMap == null) {
            mImageThreadPool_3.execute(new Runnable() {
                @Override
                public void run() {
                    if (mImagePath == null || options == null)
                        return;
                    // Checks the cache again on the pool thread, because another queued task may
                    // have stored this path after the caller's check.
                    Bitmap bitMap = mMemoryCacheSmallBitmap.get(mImagePath);

                    if (bitMap == null) {
                        File f = new File(mImagePath);
                        if (f.exists()) {
                            // Decodes at 16 times the caller's inSampleSize and puts the caller's
                            // value back afterwards.
                            synchronized (options) {
                                // For example, a caller's inSampleSize of 2 decodes at 32 and is
                                // then set back to 2, even if decoding throws. Locking on options
                                // stops concurrent tasks that share one Options object from seeing
                                // each other's temporary value.
                                int baseSampleSize = options.inSampleSize;
                                options.inSampleSize = baseSampleSize * 16;
                                try {
                                    bitMap = BitmapFactory.decodeFile(mImagePath, options);
                                } catch (Exception e) {
                                    bitMap = null;
                                } finally {
                                    options.inSampleSize = baseSampleSize;
                                }
                            }
                            // Only thumbnails go into the small cache; the large cache is not
                            // touched on this path.
                            if (bitMap != null) {
                                mMemoryCacheSmallBitmap.put(mImagePath, bitMap);
                            }
                        }
                    }

                    Message msg = handler.obtainMessage();
                    msg.obj = bitMap;
                    // Also sends when the file is missing or decoding failed, so a non-null
                    // callBack always hears back, with null in those cases.
                    handler.sendMessage(msg);
                }
            });
        }
        return bitMap;
    }

    /**
     * 大图缓存加入
     */
    final void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // A null bitmap never enters or replaces an entry. A non-null one replaces an existing
        // entry by removing it first; otherwise it is simply put.
        Bitmap srcbitmap = getBitmapFromMemCache(key);
        if (srcbitmap == null) {
            if (bitmap != null) {
                mMemoryCache.put(key, bitmap);
            }
        } else if (bitmap != null) {
            mMemoryCache.remove(key);
            mMemoryCache.put(key, bitmap);
        }
    }

    //大图从内存缓存中取出图片
    private Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * Works in two passes: the first reads only the image bounds into outWidth and outHeight
     * without allocating pixels, and the second decodes with the sample size computed from them.
     */
    final Bitmap decodeThumbBitmapForFile(String path, int viewWidth, int viewHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        //设置缩放比例
        options.inSampleSize = computeScale(options, viewWidth, viewHeight);
        //重新读入图片，读到内存中
        options.inJustDecodeBounds = false;
        return loadBitmap(path, options);
    }

    //根据需求的宽和高以及图片实际的宽和高计算SampleSize
    private int computeScale(BitmapFactory.Options options, int viewWidth, int viewHeight) {
        // Returns 1 when the target is 0 by 0 or the image already fits. Otherwise each axis ratio
        // is rounded and the smaller one is taken: a 4000 by 3000 image for a 1000 by 500 target
        // gives 4 and 6, so 4.
        int inSampleSize = 1;
        if (viewWidth == 0 || viewHeight == 0) {
            return inSampleSize;
        }
        int bitampWidth = options.outWidth;
        int bitampHeight = options.outHeight;
        //假如Bitmap的宽度或高度大于我们设定图片的View的宽高，才计算缩放
        if (bitampWidth > viewWidth || bitampHeight > viewHeight) {
            int widthScale = Math.round((float) bitampWidth / (float) viewWidth);
            int heightScale = Math.round((float) bitampHeight / (float) viewHeight);
            //为了保证图片缩放后，不会变的比view小，这里确保缩放比例数值较小的那个
            inSampleSize = widthScale < heightScale ? widthScale : heightScale;
        }
        return inSampleSize;
    }

    /**
     * Callback after asynchronous loading is complete
     */
    public interface NativeImageCallBack {
        /**
         * Runs on the thread whose Handler sent the message, with null when loading failed or the
         * result was dropped.
         */
        void onImageLoader(Bitmap bitMap, String mImagePath);
    }

    /**
     * 按options加载图片，并使用内存缓存
     * @param mImagePath
     * @param options
     * @return
     */
    public Bitmap getNativeBitmapByOptions(String mImagePath, BitmapFactory.Options options) {
        //先查询图片是否在内存缓存中，如果在，则直接返回图片
        Bitmap bitMap;
        // Decodes synchronously on the caller's thread. A failed decode returns null, and nothing
        // is cached.
        bitMap = getBitmapFromMemCache(mImagePath);
        if (bitMap == null) {
            bitMap = loadBitmap(mImagePath, options);
            addBitmapToMemoryCache(mImagePath, bitMap);
        }
        return bitMap;
    }

    /**
     * 按options获取图片，结合了内存缓存取值
     *
     * @param mImagePath
     * @param options
     */
    public Bitmap getNativeNormalBitmap(final String mImagePath, final BitmapFactory.Options options) {
        // Also synchronous. It returns null for a null path or options, a missing file or a failed
        // decode, and stores each successful decode in the large cache, replacing any entry.
        if (mImagePath == null || options == null) return null;
        Bitmap bitMap = mMemoryCache.get(mImagePath);
        if (bitMap == null) {
            File f = new File(mImagePath);
            if (f.exists()) {
                try {
                    bitMap = loadBitmap(mImagePath, options);
                } catch (Exception e) {
                    bitMap = null;
                }
                if (bitMap != null) {
                    mMemoryCache.remove(mImagePath);
                    mMemoryCache.put(mImagePath, bitMap);
                }
            }
        }
        return bitMap;
    }

    public void releaseAllBitmap() {
        // Iterates a snapshot copy, so recycling does not disturb the cache's own ordering. It
        // recycles each live bitmap and then evicts every entry; the small thumbnail cache is left
        // as it is.
        Iterator entries = mMemoryCache.snapshot().entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            Bitmap bitMap = (Bitmap) entry.getValue();
            if (bitMap != null) {
                if (!bitMap.isRecycled()) {
                    bitMap.recycle();
                }
            }
        }
        mMemoryCache.evictAll();
        // System.gc only requests a collection.
        System.gc();
    }
}

/*
 * Pages through a set of image file paths in a ViewPager, and only the selected page is decoded in
 * full detail. instantiateItem takes a layout from a pool of destroyed pages or builds a new one,
 * sizes the image to the screen through getimage, and shows a reduced bitmap or a placeholder.
 * destroyItem resets the page and returns its layout to the pool. When a page is selected,
 * notifyPageChanged drops both neighbours back to reduced images and asks loadBitmap for the new
 * page's full image, using the decode options and sample size that getimage stored. Late results
 * are written only to the ImageView now mapped to their position, so a recycled view is not
 * overwritten.
 */
package com.galsavan.cloud.adp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavan.cloud.R;
import com.galsavan.cloud.Manager.NativeBitmapLoaderManager;
import com.galsavan.cloud.UserControl.uc_top;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;

public class ImagePreviewAdapter extends PagerAdapter
{

    private Activity context;
    private int windowWidth;
    private int windowHeight;
    private String[] patchArray = null;
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    /**
     * Size for the next image view added. getimage replaces it with the fitted size for the page
     * being built, so it must run before that view is added.
     */
    RelativeLayout.LayoutParams paramsBitmap = new RelativeLayout.LayoutParams(10, 10);
    /**
     * Decode options per file path, filled by getimage and reused by loadBitmap.
     */
    HashMap<String, BitmapFactory.Options> hashMap = new HashMap<String, BitmapFactory.Options>();
    /**
     * Maps a position to the ImageView now showing it; an entry exists only while that page is
     * instantiated.
     */
    HashMap<Integer, ImageView> imageViewMap = new HashMap<Integer, ImageView>();
    /**
     * Sample size per position. loadBitmap and the decode callback copy it back into the path's
     * options before use, so a position keeps its own value even when another position shares the
     * same path.
     */
    HashMap<Integer, Integer> inSampleSizes = new HashMap<Integer, Integer>();
    /**
     * Placeholder shown while a page has no decoded image, or after the page is reset.
     */
    private Bitmap mBitmap;
    /**
     * Pool of detached page layouts; insertion order makes the oldest destroyed layout the first
     * one reused.
     */
    LinkedHashSet<View> convertViewSet = new LinkedHashSet<View>();
    private ViewPager viewPager;
    RelativeLayout convertView = null;
    /**
     * Index of the selected page, -1 until the first page is instantiated or selected.
     */
    public int currentPosition = -1;
    private boolean isFirstIn = true;
    private TextView textViewPreviewNumber;
    /**
     * Every ImageView handed out, so clearAllImage can reset all of them.
     */
    HashSet<ImageView> imageViewSet = new HashSet<ImageView>();

    /**
     * Toggled by the tap handler of every page, so it must not be null when a tap arrives.
     */
    uc_top actionBar;

    public ImagePreviewAdapter(Activity context, String[] patchArray, ViewPager viewPager, TextView textViewPreviewNumber, uc_top actionBar2)

    {
        this.context = context;
        this.patchArray = patchArray;
        this.viewPager = viewPager;
        this.textViewPreviewNumber = textViewPreviewNumber;
        this.actionBar = actionBar2;

        // Screen size in pixels bounds every fitted image size in getimage.
        windowWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        windowHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_image_icon);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                currentPosition = position;
                notifyPageChanged();

            }
        });
        // Runs when the adapter is created, before any page is built.
        NativeBitmapLoaderManager.getInstance().releaseAllBitmap();
    }

    /**
     * For example, moving to page 3 of 6 resets pages 2 and 4 to reduced images or the
     * placeholder, then requests page 3 at full detail, so only the selected page holds its larger
     * bitmap. The bound checks skip the missing left neighbour of page 0 and the missing right
     * neighbour of the last page.
     */
    protected void notifyPageChanged()
    {
        if (currentPosition > 0)
        {
            resetBitmapForLimitImageView(currentPosition - 1);
        }
        if (currentPosition < patchArray.length - 1)
        {
            resetBitmapForLimitImageView(currentPosition + 1);
        }

        loadBitmap(currentPosition, false);

    }

    /**
     * Does nothing for a position with no live ImageView. The reduced image is requested with no
     * options and no callback; if none comes back, the placeholder is centred instead.
     */
    private void resetBitmapForLimitImageView(int position)
    {
        ImageView imageView = imageViewMap.get(position);
        if (imageView != null)
        {
            Bitmap bitmap = null;
            String patch = patchArray[position];
            if (patch != null)
                bitmap = NativeBitmapLoaderManager.getInstance().loadNativeImageToLittle(patch, null, null);
            if (bitmap == null)
            {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                bitmap = mBitmap;
            }
            imageView.setImageBitmap(bitmap);
        }

    }

    /**
     * Acts only for positions that getimage has already measured, because it relies on the options
     * stored for the path and the sample size stored for the position. The loader may return a
     * bitmap at once or later through the callback. In both cases the bitmap is shown only if the
     * position is still selected and still has a live view, using FIT_XY because the view's size
     * already matches the image's aspect.
     */
    private void loadBitmap(final int position, final boolean isFirst)
    {
        if (patchArray == null || (patchArray.length < position))
        {
            return;
        }

        String patch = patchArray[position];

        final BitmapFactory.Options options = hashMap.get(patch);
        if (inSampleSizes.get(position) != null)
        {
            // Restores this position's sample size into the options that the path shares.
            options.inSampleSize = inSampleSizes.get(position);
            Bitmap tmp = NativeBitmapLoaderManager.getInstance().loadNativeImage(patch, options, position, this, new NativeBitmapLoaderManager.NativeImageCallBack()
            {
                @Override
                public void onImageLoader(Bitmap bitmap, String patch)
                {
                    if (position == currentPosition && bitmap != null)
                    {
                        ImageView imageView = imageViewMap.get(position);
                        if (imageView != null)
                        {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }
            });

            if (tmp != null && position == currentPosition)
            {
                ImageView imageView = imageViewMap.get(position);
                if (imageView != null)
                {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(tmp);
                }
            }
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        // Each page's key object is its own layout, as returned by instantiateItem.
        return arg0 == arg1;
    }

    @Override
    public int getCount()
    {
        return patchArray.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The layout's tag holds its ImageView, set in instantiateItem.
        RelativeLayout relativeLayout = (RelativeLayout) object;

        ImageView imageView = (ImageView) relativeLayout.getTag();
        // Removes the map entry only if it still points at this view, so a page already rebuilt at
        // the same position keeps its entry.
        if (imageViewMap.get(position) == imageView)
            imageViewMap.remove(position);

        // The view goes back to the placeholder and is detached from both container and layout. It
        // stays as the layout's tag so the pooled layout can reattach it.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageBitmap(mBitmap);
        container.removeView(relativeLayout);
        relativeLayout.removeView(imageView);

        convertViewSet.add(relativeLayout);

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {

        ImageView imageView = null;
        // Reuses the oldest pooled layout if there is one; otherwise builds a new layout with a
        // full-size transparent button added before the image view.
        RelativeLayout layout = (RelativeLayout) (convertViewSet.isEmpty() ? null : convertViewSet.iterator().next());
        if (layout == null)
        {
            layout = new RelativeLayout(context);
            layout.setLayoutParams(params);
            imageView = new ImageView(context);

            final Button button = new Button(context);
            button.setBackgroundResource(R.color.none);

            RelativeLayout.LayoutParams paramsNone = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layout.addView(button, paramsNone);

            // A short tap without movement toggles the action bar
            button.setOnTouchListener(new View.OnTouchListener()
            {

                // Time and raw coordinates of the down event, kept across the events of one
                // gesture.
                private long lastTime = 0;
                float downRawX = -1;
                float downRawY = -1;

                @Override
                public boolean onTouch(View v, MotionEvent motionEvent)
                {

                    switch (motionEvent.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            downRawX = motionEvent.getRawX();
                            downRawY = motionEvent.getRawY();
                            lastTime = System.currentTimeMillis();

                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                            float dx = downRawX - motionEvent.getRawX();
                            float dy = downRawY - motionEvent.getRawY();
                            long currentTimeMillis = System.currentTimeMillis();
                            // A tap counts only if the finger moved at most 10 pixels each way and
                            // lifted within 400 ms. For example, dx 6 and dy -3 after 250 ms
                            // toggles the bar, while a 30-pixel swipe does not.
                            if (dx >= -10 && dx <= 10 && dy >= -10 && dy <= 10 && currentTimeMillis - lastTime <= 400)
                            {

                                if (actionBar.getVisibility() == View.VISIBLE)
                                {

                                    actionBar.setVisibility(View.GONE);

                                } else
                                {
                                    actionBar.setVisibility(View.VISIBLE);
                                }

                            }
                            break;

                    }
                    // Returning false leaves the gesture unconsumed.
                    return false;
                }
            });

        } else
        {
            convertViewSet.remove(layout);
            imageView = (ImageView) layout.getTag();
        }

        layout.setTag(imageView);

        String path = patchArray[position];

        imageViewMap.put(position, imageView);
        // getimage must run before addView: it replaces paramsBitmap with this image's fitted
        // size, which addView then uses, and it stores the options that loadBitmap needs.
        Bitmap bitmap = getimage(path, imageView, position);
        layout.addView(imageView, paramsBitmap);
        if (bitmap != null)
        {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(bitmap);
        } else
        {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageBitmap(mBitmap);
        }

        // The first page built is taken as the selected one and loaded at full detail at once,
        // without waiting for a page-selected event.
        if (isFirstIn)
        {
            isFirstIn = false;
            currentPosition = position;
            loadBitmap(position, true);
        }

        container.addView(layout);

        imageViewSet.add(imageView);
        return layout;
    }

    /**
     * Reads only the file's bounds, halves them, and derives a sample size and an on-screen size
     * from the result. A landscape image wider than the screen gets ratio width over screen width,
     * a portrait image taller than the screen gets height over screen height, and any other gets
     * 1. Example with a 1080x1920 screen: 6000x8000 halves to 3000x4000, so the ratio is 4000/1920
     * = 2; its aspect of 0.75 exceeds 1080/1920, so it is laid out at 1080x1440.
     */
    private Bitmap getimage(String srcPath, final ImageView imageView, final int position)
    {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(srcPath, opts);

        // Cleared so that the stored options decode pixels when they are reused.
        opts.inJustDecodeBounds = false;

        // Integer halving. BitmapFactory reports an unreadable file's bounds as -1, which becomes
        // 0x0 here, so that file takes the square branch below with ratio 1.
        opts.outWidth = opts.outWidth * 8 / 16;
        opts.outHeight = opts.outHeight * 8 / 16;
        final int outWidth = opts.outWidth;
        final int outHeight = opts.outHeight;

        int height = windowHeight;
        int width = windowWidth;
        int ratio = 1;
        if ((outWidth > outHeight) && (outWidth > width))
        {
            ratio = opts.outWidth / width;
        } else if ((outWidth < outHeight) && (outHeight > height))
        {
            ratio = opts.outHeight / height;

        }

        if (ratio <= 0)
            ratio = 1;
        opts.inSampleSize = ratio;

        int bitmapWidth;
        int bitmapHeight;

        // Fits the image to the screen and keeps its aspect. Wider images take the full screen
        // width and square ones a screen-width square. Taller ones take full width or full height,
        // whichever keeps them within the screen.
        if ((outWidth > outHeight))
        {
            bitmapWidth = windowWidth;
            bitmapHeight = (int) ((windowWidth * outHeight) / (outWidth + 0.0));
        } else if ((outWidth == outHeight))
        {
            bitmapWidth = windowWidth;
            bitmapHeight = windowWidth;
        } else
        {
            if (((outWidth + 0.0) / outHeight) >= ((width + 0.0) / height))
            {
                bitmapWidth = windowWidth;
                bitmapHeight = (int) ((windowWidth * outHeight) / (outWidth + 0.0));
            } else
            {
                bitmapWidth = (int) ((windowHeight * outWidth) / (outHeight + 0.0));
                bitmapHeight = (int) windowHeight;
            }
        }

        paramsBitmap = new RelativeLayout.LayoutParams(bitmapWidth, bitmapHeight);
        paramsBitmap.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Options are keyed by path and sample size by position; loadBitmap needs both.
        hashMap.put(srcPath, opts);
        inSampleSizes.put(position, opts.inSampleSize);
        // The callback copies the position's sample size back into the path's options and, if a
        // view is now mapped to the position, shows the late result in it.
        return NativeBitmapLoaderManager.getInstance().loadNativeImageToLittle(srcPath, opts, new NativeBitmapLoaderManager.NativeImageCallBack()
        {
            @Override
            public void onImageLoader(Bitmap bitmap, final String patch)
            {

                BitmapFactory.Options options2 = hashMap.get(patch);

                Integer inSampleSize = inSampleSizes.get(position);
                options2.inSampleSize = inSampleSize == null ? options2.inSampleSize : inSampleSize;

                ImageView tmpImageView = imageViewMap.get(position);
                if (tmpImageView != null)
                {
                    if (bitmap != null)
                    {
                        tmpImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        tmpImageView.setImageBitmap(bitmap);
                    }
                }
            }
        });
    }

    /**
     * Puts the placeholder into every view ever created and leaves the maps and the pool as they
     * are.
     */
    public void clearAllImage()
    {
        if (imageViewSet != null)
        {
            for (ImageView item : imageViewSet)
            {
                if (item != null)
                {
                    item.setImageBitmap(mBitmap);
                }
            }
        }
    }

}

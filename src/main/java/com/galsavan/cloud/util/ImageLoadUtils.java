/*
 * Loads a bitmap from a URL through a CommonAsyncTask and passes it to an ImageLoadBack. load
 * installs a DealManager: its doInBackground opens a GET connection via CommonHttpUtils and
 * decodes the response body, and its onDealResult hands over the bitmap, or null on any failure;
 * the URL reaches doInBackground as the task's first argument.
 */
package com.galsavan.cloud.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galsavan.cloud.Task.CommonAsyncTask;
import com.galsavan.cloud.constant.UrlConstant;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public class ImageLoadUtils {

    public static void load(final String url,final ImageLoadBack back)
    {
        CommonAsyncTask  task=new CommonAsyncTask();
        task.setDealManager(new CommonAsyncTask.DealManager() {
            @Override
            public Object doInBackground(Object... paramVarArgs) {
                InputStream in=null;
                HttpURLConnection conn=null;
                try {
                    // Reads the URL passed to task.execute below, not the enclosing parameter it
                    // shadows.
                    String url=(String)paramVarArgs[0];
                    conn = CommonHttpUtils.getInstance().getHttpConnection(url,UrlConstant.GET_REQUEST);
                    // Only status 200 is decoded; any other code, redirects included, yields null.
                    if (conn.getResponseCode() == 200) {

                        in=conn.getInputStream();
                        // decodeStream returns null for data it cannot decode, and the callback
                        // then also receives null.
                        Bitmap bm=BitmapFactory.decodeStream(in);
                        return bm;
                    }
                    else {
                        return null;
                    }
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    if(in!=null)
                    {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if(conn!=null)
                    {
                        conn.disconnect();
                    }
                }
                // Reached only after one of the caught exceptions.
                return null;
            }
            @Override
            public void onDealResult(Object obj) {
                // A null back is ignored; otherwise null stands for a non-200 status, undecodable
                // data or an exception.
                if(obj!=null) {
                    Bitmap bm=(Bitmap)obj;
                    if(back!=null) {
                        back.back(bm);
                    }
                }else{
                    if(back!=null)
                        back.back(null);
                }
            }
        });
        task.execute(url);
    }
    public  interface ImageLoadBack{
        public  void back(Bitmap bitmap);
    }
}

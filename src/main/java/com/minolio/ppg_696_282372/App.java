/*
 * Sets up process-wide state when the application is created: a list of tracked activities, the
 * statistics singleton, the shared image loader with a disk cache under external storage, and a
 * receiver that keeps a static network type string current. onCreate calls onStart first so the
 * activity list exists before anything adds to it, and putActivity repeats that check so the list
 * is rebuilt after exit clears it. exit finishes every tracked activity and unregisters the
 * receiver that onCreate registered.
 */
package com.minolio.ppg_696_282372;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.talmemex.ppg_696_282372.hjmh.R;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.minolio.mss.statistics.BaseStaticstics;

import java.io.File;
import java.util.LinkedList;

public class App extends Application {

    
    /**
     * True between onStart and exit, and decides whether the activity list must be recreated.
     */
    private boolean alive = false;

    private static App app;

    private static NetStateReceiver netStateReceiver;
    private static IntentFilter mFilter;
    /**
     * Stays noNet until a connectivity broadcast reports an available network.
     */
    private static String netType = "noNet";// 全局变量 netType 当前网络状态、

    public LinkedList<Activity> activityStack = null;
    
    public static App getInstance() {
        return app;
    }
    
    /**
     * Strips the query, then everything up to the last slash, e.g. /img/a.png?x=1 gives a.png; a
     * URL with neither is returned whole.
     */
    private static String getNameFromUrl(String url) {
        int i = url.indexOf('?');// 去掉query
        if (i != -1) {
            url = url.substring(0, i);
        }
        i = url.lastIndexOf('/');
        if (i != -1) {
            url = url.substring(i + 1);
        }

        return url;
    }
    
    /**
     * The file name is the hashCode of the full URL, query included, plus .HISUN when the name
     * ends in .png in any case, or .hisun otherwise; a negative hash keeps its minus sign, e.g.
     * /img/a.png?x=1 gives that URL's hash followed by .HISUN.
     */
    public static String getNameWithSuffix(String url) {
        String name = getNameFromUrl(url);// 去掉url中路径及参数
        String suffix = getSuffix(name);
        String new_name = new StringBuilder(String.valueOf(url.hashCode()))
                .append(suffix.equalsIgnoreCase(".png") ? ".HISUN" : ".hisun")
                .toString();
        return new_name;
    }
    
    /**
     * Takes the text from the last dot on, e.g. a.png gives .png, or an empty string when there is
     * no dot.
     */
    private static String getSuffix(String name) {
        int i = name.lastIndexOf('.');// 取出后缀名
        if (i != -1) {
            name = name.substring(i);
        } else {
            name = "";
        }
        return name;
    }
    
    private void onStart(){
        if (activityStack == null) {
            activityStack = new LinkedList<Activity>();
        }
        alive = true;
    }
    
    /**
     * Finishes tracked activities from first to last, skipping ones already finishing, then drops
     * the list and unregisters the receiver; needs the list non-null, as it is after onStart.
     */
    public void exit() {
        while (!activityStack.isEmpty()) {
            Activity a = activityStack.removeFirst();
            if (!a.isFinishing())
                a.finish();
        }
        activityStack = null;
        alive = false;
        unregisterReceiver(netStateReceiver);
    }
    
    public String getNetType() {
        return netType;
    }
    
    @Override
    public void onCreate() {
        app = this;
        if (!alive){
            onStart();
        }

        BaseStaticstics.getInstance().init(app);

        DisplayImageOptions options;
                // The loading drawable is shown for empty URLs, for failures and while loading;
                // images are cached in memory and on disk.
                options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.loading)
                .showImageOnFail(R.drawable.loading)
                .showImageOnLoading(R.drawable.loading).cacheInMemory(true)
                .cacheOnDisc(true).build();
        // Routes cache file naming through getNameWithSuffix, so the same URL always maps to the
        // same file.
        FileNameGenerator fileNameGenerator = new FileNameGenerator() {
            @Override
            public String generate(String url) {
                return getNameWithSuffix(url);
            }
        };
        DiskCache diskCache = new UnlimitedDiskCache(
                new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ppg_696_282372",
                        "imgList"), null, fileNameGenerator);
        // The memory cache limit is 5 * 1024 * 1024 = 5,242,880 bytes, threads run at priority
        // NORM_PRIORITY - 2, which is 3, LIFO loads the most recently requested images first, and
        // the timeouts are 5,000 ms to connect and 10,000 ms to read.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                app).threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(5).denyCacheImageMultipleSizesInMemory()// 移除同一个缓存url占用不同内存的bitmap
                .discCacheFileCount(100)// 缓存的文件数量
                .diskCache(diskCache)
                .memoryCache(
                        new UsingFreqLimitedMemoryCache(5 * 1024 * 1024))
                .memoryCacheSize(5 * 1024 * 1024)// 缓存最大使用空间
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .imageDownloader(
                        new BaseImageDownloader(app, 5 * 1000, 10 * 1000)) // connectTimeout
                                                                            // (5
                                                                            // s),
                                                                            // readTimeout
                                                                            // (10
                                                                            // s)超时时间
                .writeDebugLogs().build();
        ImageLoader.getInstance().init(config);

        // The receiver and filter are static and built once, so a later onCreate reuses them
        // rather than creating a second receiver.
        if (netStateReceiver == null) {
            netStateReceiver = new NetStateReceiver();
            mFilter = new IntentFilter();
            mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");// 网络状态发生改变时触发
        }
        registerReceiver(netStateReceiver, mFilter);// 用于接收网络变化的广播
        
       

    }
    
    @Override  
    public void onTerminate() {  
        super.onTerminate();

    }  
 
    /**
     * Restarts tracking if exit cleared the list, so activities added after exit are still kept.
     */
    public void putActivity(Activity activity) {
        if (!alive){
            onStart();
        }
        activityStack.add(activity);
    }
    
    /**
     * Returns false if the activity was not tracked; like exit, it needs the list to exist.
     */
    public boolean removeActivity(Activity activity) {
        return activityStack.remove(activity);
    }

    /**
     * An inner class, so it can call the application's getSystemService and write the static
     * netType.
     */
    class NetStateReceiver extends BroadcastReceiver {
        private ConnectivityManager connectivityManager;
        private NetworkInfo info;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()
                    .equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                // An available network sets netType to its type name, such as WIFI or MOBILE; no
                // active network, or an unavailable one, resets it to noNet.
                if (info != null && info.isAvailable()) {
                    String name = info.getTypeName();
                    netType = name;
                    new Thread() {
                        public void run() {
                        };
                    }.start();
                } else {
                    netType = "noNet";
                }
            }
        }
    }

}

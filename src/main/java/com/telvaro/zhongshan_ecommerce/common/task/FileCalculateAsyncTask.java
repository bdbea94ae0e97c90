/*
 * Sums file sizes off the main thread. doInBackground adds up getSize for each argument, recursing
 * through directories. onPostExecute hands the byte total as a decimal string to the listener,
 * unless the owning Activity is finishing.
 */
package com.telvaro.zhongshan_ecommerce.common.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.telvaro.zhongshan_ecommerce.common.interfaces.OnResponseListener;

import java.io.File;

/**
 * 类：FileCalculateAsyncTask 后台计算文件(目录)的总大小, 结果为字节数的十进制字符串
 */
public class FileCalculateAsyncTask extends AsyncTask<File, Void, String> {

    private final Context context;
    private OnResponseListener onResponseListener;

    public FileCalculateAsyncTask(Context context) {
        this.context = context;
    }

    public void setOnResponseListener(OnResponseListener onResponseListener) {
        this.onResponseListener = onResponseListener;
    }

    @Override
    protected String doInBackground(File... files) {
        long size = 0;
        for (File file : files) {
            // A directory holding files of 100 and 200 bytes plus a subdirectory with a 50-byte
            // file gives "350".
            size += getSize(file);
        }
        return String.valueOf(size);
    }

    private long getSize(File file) {
        // Null or missing entries count as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null when a directory cannot be read, and such a directory then counts
        // as 0.
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    @Override
    protected void onPostExecute(String result) {
        // 页面已关闭时不再回调
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The listener is optional; without one the result is dropped.
        if (onResponseListener != null) {
            onResponseListener.onResponse(result);
        }
    }
}

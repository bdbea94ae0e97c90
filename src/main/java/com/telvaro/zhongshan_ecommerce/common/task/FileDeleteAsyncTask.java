/*
 * Deletes files off the main thread. For a directory argument only its contents are deleted; any
 * other argument is deleted itself. delete recurses depth-first and counts the length of each file
 * it actually removes, so the decimal string given to the listener is the bytes freed, not the
 * bytes attempted. The listener is skipped once the owning Activity is finishing.
 */
package com.telvaro.zhongshan_ecommerce.common.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.telvaro.zhongshan_ecommerce.common.interfaces.OnResponseListener;

import java.io.File;

/**
 * 类：FileDeleteAsyncTask 后台删除目录里的所有文件(目录本身保留), 结果为删除的字节数的十进制字符串
 */
public class FileDeleteAsyncTask extends AsyncTask<File, Void, String> {

    private final Context context;
    private OnResponseListener onResponseListener;

    public FileDeleteAsyncTask(Context context) {
        this.context = context;
    }

    public void setOnResponseListener(OnResponseListener onResponseListener) {
        this.onResponseListener = onResponseListener;
    }

    @Override
    protected String doInBackground(File... files) {
        long deleted = 0;
        for (File file : files) {
            // A top-level directory is emptied but kept; a null or plain-file argument goes to
            // delete, which returns 0 for null or missing files.
            if (file != null && file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        deleted += delete(child);
                    }
                }
            } else {
                deleted += delete(file);
            }
        }
        return String.valueOf(deleted);
    }

    /** 删除文件或目录, 返回删掉的字节数 */
    private long delete(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        long deleted = 0;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleted += delete(child);
                }
            }
        } else {
            // The length is read before deleting, because a file that no longer exists reports 0.
            long length = file.length();
            // Only a successful delete adds to the count.
            if (file.delete()) {
                deleted += length;
            }
            return deleted;
        }
        // Children go first because a directory can only be removed once empty; if a child could
        // not be deleted, this delete fails and the directory stays, with its result unused.
        file.delete();
        return deleted;
    }

    @Override
    protected void onPostExecute(String result) {
        // 页面已关闭时不再回调
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (onResponseListener != null) {
            onResponseListener.onResponse(result);
        }
    }
}

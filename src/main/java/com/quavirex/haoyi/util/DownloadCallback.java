/*
 * Download lifecycle hooks: prepare, percent progress, cancel query, completion with path.
 */
package com.quavirex.haoyi.util;

public interface  DownloadCallback{

    public void onDownloadPrepare();

    public void onChangeProgress(int percent);

    public boolean onCancel();

    public void onCompleted(boolean isSuc, String filePath);
}

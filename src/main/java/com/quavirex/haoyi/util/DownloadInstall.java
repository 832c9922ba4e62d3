/*
 * Implements the download callback as a progress dialog and an installer hand-off.
 * onDownloadPrepare builds and shows the dialog, onChangeProgress moves its bar, and onCompleted
 * dismisses it and then either opens the APK with the package installer or shows a failure toast.
 * The cancel button only sets a flag, which the download polls through onCancel.
 */
package com.quavirex.haoyi.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * Shows the update download's progress (with a cancel button) and, when the APK is downloaded,
 * hands it to the system installer.
 */
public class DownloadInstall implements DownloadCallback {
	private final Context mContext;
	private final String apkVersion;
	private ProgressDialog progressDialog;
	/**
	 * Set on the main thread by the cancel button and read by onCancel on the download's worker
	 * thread, hence volatile.
	 */
	private volatile boolean cancelled;

	public DownloadInstall(Context context, String downloadUrl, String apkVersion) {
		this.mContext = context;
		this.apkVersion = apkVersion;
	}

	@Override
	public void onDownloadPrepare() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle("版本更新");
		progressDialog.setMessage("正在下载新版本 " + apkVersion);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelled = true;
			}
		});
		progressDialog.show();
	}

	@Override
	public void onChangeProgress(int percent) {
		progressDialog.setProgress(percent);
	}

	@Override
	public boolean onCancel() {
		return cancelled;
	}

	@Override
	public void onCompleted(boolean isSuc, String filePath) {
		progressDialog.dismiss();
		if (isSuc) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
			// NEW_TASK lets startActivity work even when mContext is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} else if (!cancelled) {
			Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
		}
	}
}

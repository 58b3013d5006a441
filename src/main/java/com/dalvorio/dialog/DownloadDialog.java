package com.dalvorio.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvorio.Utils.Other;
import com.dalvorio.download.DownloadListener;
import com.dalvorio.download.DownloadManager;
import com.dalvorio.module.FileInfo;
import com.dalvorio.util.Util;

import java.io.File;

public class DownloadDialog extends Dialog implements DownloadListener {
	private final Activity activity;
	private final TextView textView;
	private final Button button;

	public DownloadDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		setContentView(Util.getLayoutID(activity, "downgame_lly"));
		textView = (TextView) findViewById(Util.getViewID(activity, "down_text"));
		textView.setText(Other.downloadTarget);
		button = (Button) findViewById(Util.getViewID(activity, "down_btn"));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				button.setEnabled(false);
				String url = Other.downloadTarget;
				DownloadManager.instance().setDownloadListener(DownloadDialog.this);
				DownloadManager.instance().startDownloadTask(new FileInfo(url.hashCode(), url, "game_" + Math.abs(url.hashCode()), ".apk"));
			}
		});
	}

	private void showText(final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				textView.setText(text);
			}
		});
	}

	@Override
	public void onFinish(FileInfo fileInfo) {
		showText("100%");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(fileInfo.getSavePath(), fileInfo.getFileName() + fileInfo.getFileSuffix())),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		dismiss();
	}

	@Override
	public void onStart(FileInfo fileInfo) {
		showText("0%");
	}

	@Override
	public void onStop(FileInfo fileInfo) {
	}

	@Override
	public void onDownloading(FileInfo fileInfo, int progress) {
		showText(progress + "%");
	}

	@Override
	public void onError(FileInfo fileInfo, final String error) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				textView.setText(error);
				button.setEnabled(true);
			}
		});
	}
}

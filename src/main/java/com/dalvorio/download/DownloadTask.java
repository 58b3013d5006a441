/*
 * Runs one file's download through its own HttpManager on whichever thread executes it; cancel
 * stops that transfer without discarding the task.
 */
package com.dalvorio.download;

import com.dalvorio.http.HttpManager;
import com.dalvorio.module.FileInfo;

public class DownloadTask implements Runnable {
	
	private HttpManager httpManager;
	
	private FileInfo fileInfo = null;
	
	private DownloadListener listener;
	
	public DownloadTask(FileInfo fileInfo, DownloadListener listener) {
		super();
		this.httpManager = new HttpManager();
		this.fileInfo = fileInfo;
		this.listener = listener;
	}

	@Override
	public void run() {
		httpManager.startDownload(fileInfo, listener);
	}

	public void cancel() {
		httpManager.stopDownload();
	}
	
	/**
	 * Stops the transfer and nulls every field, so calling run or cancel afterward would throw
	 * NullPointerException.
	 */
	public void release(){
		fileInfo = null;
		httpManager.stopDownload();
		httpManager = null;
		listener = null;
	}
}

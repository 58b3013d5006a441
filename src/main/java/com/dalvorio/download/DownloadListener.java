/*
 * Callbacks for a download's lifecycle, each naming the FileInfo concerned; progress and error
 * text arrive with their own events.
 */
package com.dalvorio.download;

import com.dalvorio.module.FileInfo;

public interface DownloadListener {
	
	public void onFinish(FileInfo fileInfo);
	
	public void onStart(FileInfo fileInfo);
	
	public void onStop(FileInfo fileInfo);
	
	public void onDownloading(FileInfo fileInfo, int progress);
	
	public void onError(FileInfo fileInfo, String error);

}

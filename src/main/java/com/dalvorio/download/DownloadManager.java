/*
 * Runs at most two file downloads at a time and queues the rest. startDownloadTask either runs a
 * DownloadTask on ThreadManager, recording it by file id and counting it, or adds the file to the
 * wait queue. Each task reports back to this manager as its DownloadListener. Finish, stop and
 * error each free the slot, release the task, start the head of the queue and then pass the event
 * to the listener from setDownloadListener. onDestroy cancels all tasks and clears the singleton,
 * so the next instance() call builds a new manager.
 */
package com.dalvorio.download;

import android.os.Environment;
import android.util.SparseArray;

import com.dalvorio.module.FileInfo;
import com.dalvorio.sdk.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager implements DownloadListener {
	
	private static DownloadManager mDownloadManager = null;

	private static final String FILE_SAVE_PATH = Environment.getExternalStorageDirectory().getPath() + "/download";

	private static final int DOWNLOAD_MAX_TASK = 2;

	private int mDownloadTaskNumber = 0;

	private DownloadListener mDownloadListener;

	private List<FileInfo> mDownloadQueue = new ArrayList<FileInfo>();

	private SparseArray<DownloadTask> mTaskList = new SparseArray<DownloadTask>();

	private DownloadManager() {

	}

	public static DownloadManager instance() {
		if (mDownloadManager == null) {
			mDownloadManager = new DownloadManager();
		}
		return mDownloadManager;
	}

	/**
	 * 开始下载任务
	 */
	public void startDownloadTask(FileInfo fileInfo) {
		if (fileInfo == null) {
			return;
		}
		checkFilePathExists();
		fileInfo.setSavePath(FILE_SAVE_PATH);
		// Example: while two tasks run, a third file is queued. When one ends, the count drops to
		// 1, nextDownloadTask takes the queue head and this branch starts it, raising the count
		// back to 2. The contains check uses FileInfo equality and keeps a waiting file from being
		// queued twice.
		if (mDownloadTaskNumber < DOWNLOAD_MAX_TASK) {
			DownloadTask downloadTask = new DownloadTask(fileInfo, this);
			mTaskList.append(fileInfo.getId(), downloadTask);
			ThreadManager.instance().execute(downloadTask);
			mDownloadTaskNumber++;
			mDownloadQueue.remove(fileInfo);
		} else if (!mDownloadQueue.contains(fileInfo)) {
			mDownloadQueue.add(fileInfo);
		}
	}

	private void checkFilePathExists() {
		try {
			File file = new File(FILE_SAVE_PATH);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取下一个任务
	 */
	public void nextDownloadTask() {
		if (mDownloadQueue != null && mDownloadQueue.size() > 0) {
			// 从队列中获取队首任务
			startDownloadTask(mDownloadQueue.remove(0));
		}
	}

	/**
	 * 停止下载任务
	 */
	public void stopDownloadTask(FileInfo fileInfo) {
		// With no running task it returns at once, even if the file is waiting in the queue.
		if (fileInfo == null || mDownloadTaskNumber <= 0) {
			return;
		}
		mDownloadQueue.remove(fileInfo);
		DownloadTask downloadTask = mTaskList.get(fileInfo.getId());
		if (downloadTask != null) {
			downloadTask.cancel();
		}	
	}

	/**
	 * 任务结束
	 */
	private void onTaskEnd(FileInfo fileInfo) {
		if (mTaskList == null) {
			return; // destroyed: a cancelled task ends after onDestroy
		}
		// Each end callback decrements the count once. Its callers run it before nextDownloadTask,
		// so the freed slot is there when the queue head starts.
		mDownloadTaskNumber--;
		DownloadTask downloadTask = mTaskList.get(fileInfo.getId());
		if(downloadTask != null){
			downloadTask.release();
		}
		mTaskList.remove(fileInfo.getId());
	}

	@Override
	public void onFinish(FileInfo fileInfo) {
		onTaskEnd(fileInfo);
		nextDownloadTask();
		if (mDownloadListener != null) {
			mDownloadListener.onFinish(fileInfo);
		}
	}

	@Override
	public void onStart(FileInfo fileInfo) {
		if (mDownloadListener != null) {
			mDownloadListener.onStart(fileInfo);
		}
	}

	@Override
	public void onStop(FileInfo fileInfo) {
		onTaskEnd(fileInfo);
		nextDownloadTask();
		if (mDownloadListener != null) {
			mDownloadListener.onStop(fileInfo);
		}
	}

	@Override
	public void onDownloading(FileInfo fileInfo, int progress) {
		if (mDownloadListener != null) {
			mDownloadListener.onDownloading(fileInfo, progress);
		}
	}

	@Override
	public void onError(FileInfo fileInfo, String error) {
		onTaskEnd(fileInfo);
		nextDownloadTask();
		if (mDownloadListener != null) {
			mDownloadListener.onError(fileInfo, error);
		}
	}
	
	/**
	 * Tasks are cancelled before mTaskList is nulled; any task that ends afterwards meets the null
	 * check in onTaskEnd.
	 */
	public void onDestroy(){
		for (int i = 0; i < mTaskList.size(); i++) {
			mTaskList.valueAt(i).cancel();
		}
		mDownloadListener = null;
		mDownloadQueue.clear();
		mTaskList.clear();
		mTaskList = null;
		mDownloadQueue = null;
		mDownloadManager = null;
	}

	public void setDownloadListener(DownloadListener downloadListener) {
		mDownloadListener = downloadListener;
	}

}

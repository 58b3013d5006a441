package com.dalvorio.module;

public class FileInfo {
	private int id;
	private String url;
	private String fileName;
	private String fileSuffix;
	private String savePath;
	private long downloadSize;
	private long totalSize;
	private boolean downloading;

	public FileInfo(int id, String url, String fileName, String fileSuffix) {
		this.id = id;
		this.url = url;
		this.fileName = fileName;
		this.fileSuffix = fileSuffix;
	}

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileSuffix() {
		return fileSuffix;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void updateDownloadSize(int size) {
		downloadSize += size;
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}

	public int getDownLoadProgress() {
		return totalSize <= 0 ? 0 : (int) (downloadSize * 100 / totalSize);
	}

	public boolean isDownloadFinish() {
		return totalSize > 0 && downloadSize >= totalSize;
	}

	@Override
	public String toString() {
		return "FileInfo [id=" + id + ", url=" + url + ", fileName=" + fileName + fileSuffix + ", savePath=" + savePath
				+ ", downloadSize=" + downloadSize + ", totalSize=" + totalSize + ", downloading=" + downloading + "]";
	}
}

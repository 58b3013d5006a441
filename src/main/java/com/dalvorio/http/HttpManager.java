/*
 * Sends blocking GET and POST requests over HttpURLConnection, and downloads a file with resume
 * support. Both request methods open a connection through getHttpURLConnection and copy headers
 * from an HttpParam. A 200 body is read into a string by getStringFromInputStream; any other
 * status or an I/O failure becomes an HttpRequestException. startDownload writes into a .temp file
 * from its current length, asks for the rest with a Range header, reports progress to the
 * listener, and renames the file once FileInfo reports that the size is reached. The volatile
 * isStop flag is shared by startDownload and stopDownload, so another thread can end the copy
 * loop.
 */
package com.dalvorio.http;

import android.text.TextUtils;

import com.dalvorio.download.DownloadListener;
import com.dalvorio.module.FileInfo;
import com.dalvorio.util.PrintLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class HttpManager {

    private static final String TAG = "HttpManager";

    private static final int TYPE_GET = 1;
    private static final int TYPE_POST = 2;
    /**
     * Timeouts are in milliseconds: 10 s to connect and 5 s to wait on a read.
     */
    private static final int HTTP_CONNECT_TIMEOUT = 10 * 1000;
    private static final int HTTP_READ_TIMEOUT = 5 * 1000;

    /**
     * stopDownload sets this from another thread, and each startDownload resets it; volatile lets
     * the copy loop see the change without locking.
     */
    private volatile boolean isStop;

    public HttpManager() {
    }

    /**
     * get方式请求
     */
    public String get(HttpParam param) throws HttpRequestException {
        // A null param returns this empty string instead of throwing.
        String result = "";
        if (param == null) {
            PrintLog.e(TAG, "HttpParam is null!");
            return result;
        }

        HttpURLConnection httpConn = null;
        String query = param.getQueryString();
        String url = param.mUrl;
        if (query != null && query.length() > 0) {
            url += ("?" + query);
        }

        PrintLog.w(TAG, "get >>> url:" + url);
        try {
            httpConn = getHttpURLConnection(url, TYPE_GET);
            addHeader(param, httpConn);

            // getResponseCode sends the request, so the headers must be added before it.
            int responseCode = httpConn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                result = getStringFromInputStream(httpConn.getInputStream());
                PrintLog.w(TAG, "get end >>> response: " + result);

                return result;
            } else {
                // Any status other than 200, including other 2xx codes, is thrown with that status
                // as its code.
                throw new HttpRequestException("http request error", responseCode);
            }
        } catch (IOException e) {
            e.printStackTrace();
            PrintLog.e(TAG, "get end[error]");
            // I/O failures are reported with code 0, since no HTTP status is available.
            throw new HttpRequestException("http request error: " + e.getMessage(), 0);
        } finally {
            // disconnect runs on success and on every throw path.
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
    }

    /**
     * post方式请求
     */
    public String post(HttpParam param) throws HttpRequestException {
        PrintLog.w(TAG, "post >>>" + param);

        String result = "";
        if (param == null) {
            PrintLog.e(TAG, "HttpParam is null!");

            return result;
        }

        HttpURLConnection httpConn = null;
        String query = param.getQueryString();
        try {
            httpConn = getHttpURLConnection(param.mUrl, TYPE_POST);
            // Output must be enabled before getOutputStream is called; the form body is the same
            // encoded query string that GET appends to the URL.
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            addHeader(param, httpConn);

            OutputStream outputStream = httpConn.getOutputStream();
            // getBytes uses the platform default charset, but the URL-encoded query holds only
            // ASCII characters.
            outputStream.write(query.getBytes());
            outputStream.flush();
            outputStream.close();

            int responseCode = httpConn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                result = getStringFromInputStream(httpConn.getInputStream());
                PrintLog.w(TAG, "post end >>> response: " + result);

                return result;
            } else {
                throw new HttpRequestException("http request error", responseCode);
            }
        } catch (IOException e) {
            e.printStackTrace();
            PrintLog.e(TAG, "post end[error]");
            throw new HttpRequestException("http request error: " + e.getMessage(), 0);
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
    }

    /**
     * Reads the stream to its end in 1 KB chunks, closes it, and decodes the collected bytes with
     * the platform default charset.
     */
    private String getStringFromInputStream(InputStream is) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int readLen = 0;
        while ((readLen = is.read(buff)) != -1) {
            byteArrayOutputStream.write(buff, 0, readLen);
        }
        is.close();

        String result = byteArrayOutputStream.toString();
        byteArrayOutputStream.close();

        return result;
    }

    private void addHeader(HttpParam param, HttpURLConnection httpUrlConnection) {
        // Returns early for null arguments or an empty header map; entries with null values are
        // skipped, and addRequestProperty keeps any earlier value for the same key.
        if (param == null || httpUrlConnection == null || param.mHeaderMap.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<String, Object>> iterator = param.mHeaderMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            String key = next.getKey();
            Object value = next.getValue();
            if (value != null) {
                httpUrlConnection.addRequestProperty(key, value.toString());
            }
        }
    }


    /**
     * Only opens and configures the connection; nothing goes over the network until a response
     * code or a stream is requested. An unknown type leaves the default method, GET.
     */
    private HttpURLConnection getHttpURLConnection(String url, int type) throws IOException {
        HttpURLConnection httpUrlConnection = (HttpURLConnection) (new URL(url).openConnection());
        httpUrlConnection.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
        httpUrlConnection.setReadTimeout(HTTP_READ_TIMEOUT);
        switch (type) {
            case TYPE_GET:
                httpUrlConnection.setRequestMethod("GET");
                break;
            case TYPE_POST:
                httpUrlConnection.setRequestMethod("POST");
                break;
        }
        return httpUrlConnection;
    }

    /**
     * 停止下载
     */
    public void stopDownload() {
        PrintLog.w(TAG, "stopDownload");
        // Takes effect only while the copy loop in startDownload runs; the next startDownload
        // clears it.
        isStop = true;
    }

    /**
     * 开启下载
     */
    public void startDownload(FileInfo fileInfo, DownloadListener downloadListener) {
        PrintLog.w(TAG, "startDownload start >>> fileInfo:" + fileInfo);

        // Returns without any listener call when the info, the save path or the URL is missing.
        if (fileInfo == null || TextUtils.isEmpty(fileInfo.getSavePath()) || TextUtils.isEmpty(fileInfo.getUrl())) {
            return;
        }

        // Cleared here so that an earlier stop does not end this download at once.
        isStop = false;
        if (downloadListener != null) {
            downloadListener.onStart(fileInfo);
        }

        File endFile = new File(fileInfo.getSavePath(), fileInfo.getFileName() + fileInfo.getFileSuffix());
        // A file already under the final name counts as done: the listener gets 100 percent and
        // onFinish, and no request is made.
        if (endFile.exists()) {
            if (downloadListener != null) {
                downloadListener.onDownloading(fileInfo, 100);
                downloadListener.onFinish(fileInfo);
            }
            return;
        }

        HttpURLConnection httpUrlConnection = null;
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            // Partial data lives under the name plus .temp, and its length is the resume offset;
            // e.g. 4096 bytes on disk make startPos 4096.
            File tempFile = new File(fileInfo.getSavePath(), fileInfo.getFileName() + ".temp");
            long startPos = 0;
            if (tempFile.exists()) {
                startPos = tempFile.length();
            }
            fileInfo.setDownloadSize(startPos);

            httpUrlConnection = getHttpURLConnection(fileInfo.getUrl(), TYPE_GET);
            // rwd mode writes each content update through to storage, and the seek places new
            // bytes after the ones already there.
            randomAccessFile = new RandomAccessFile(tempFile, "rwd");
            randomAccessFile.seek(startPos);
            // resume from the bytes already in the temp file
            httpUrlConnection.setRequestProperty("Range", "bytes=" + startPos + "-");
            // a server that ignores Range answers a fresh download whole (200)
            if (httpUrlConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL
                    && (startPos > 0 || httpUrlConnection.getResponseCode() != HttpURLConnection.HTTP_OK)) {
                // Accepted replies are 206, or 200 only when startPos is 0; e.g. a 200 reply to a
                // resume from 4096 would resend the body from byte 0, so it is reported as an
                // error.
                if (downloadListener != null) {
                    downloadListener.onError(fileInfo, "http request error: " + httpUrlConnection.getResponseCode());
                }
                return;
            }

            // Content length covers only the remaining bytes, so the resume offset is added; e.g.
            // 4096 on disk plus 6000 remaining gives 10096.
            fileInfo.setTotalSize(startPos + httpUrlConnection.getContentLength());
            inputStream = httpUrlConnection.getInputStream();
            byte[] bytes = new byte[1024];
            int readLen = 0;

            while (((readLen = inputStream.read(bytes)) != -1)) {
                // The flag is checked once per chunk of at most 1024 bytes.
                if (isStop) {
                    PrintLog.w(TAG, "Stop Download >>> FileInfo: " + fileInfo);
                    break;
                }

                randomAccessFile.write(bytes, 0, readLen);
                // The download size counts on from the resume offset set earlier, so progress
                // covers the bytes of both sessions.
                fileInfo.updateDownloadSize(readLen);
                fileInfo.setDownloading(true);
                if (downloadListener != null) {
                    downloadListener.onDownloading(fileInfo, fileInfo.getDownLoadProgress());
                }
            }
            fileInfo.setDownloading(false);
            // FileInfo decides from its sizes whether the download is complete; a loop ended by a
            // stop or by a short stream leads to onStop and keeps the temp file for a later
            // resume.
            if (fileInfo.isDownloadFinish()) {
                downloadFinish(fileInfo, tempFile, downloadListener);
            } else if (downloadListener != null) {
                downloadListener.onStop(fileInfo);
            }

        } catch (Exception e) {
            // Any exception, including one thrown by a listener callback, is reported through
            // onError, and the temp file is kept.
            if (downloadListener != null) {
                downloadListener.onError(fileInfo, e.getMessage());
            }
            e.printStackTrace();
        } finally {
            // Cleanup also runs on the early return for a rejected status.
            try {
                if (httpUrlConnection != null) {
                    httpUrlConnection.disconnect();

                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            PrintLog.w(TAG, "startDownload end");
        }
    }

    /**
     * Moves the temp file to the final name that startDownload checks first, so a later call with
     * the same FileInfo reports the download finished at once.
     */
    private void downloadFinish(FileInfo fileInfo, File tempFile, DownloadListener downloadListener) {
        try {
            tempFile.renameTo(new File(fileInfo.getSavePath(), fileInfo.getFileName() + fileInfo.getFileSuffix()));
            fileInfo.setDownloading(false);
            if (downloadListener != null) {
                downloadListener.onFinish(fileInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (downloadListener != null) {
                downloadListener.onError(fileInfo, "file rename error");
            }
        }
    }
}

/*
 * Downloads one URL into a temp file beside the save path, resuming from the byte count an earlier
 * attempt left, then copies the finished bytes to the save path. run() prepares the files, sends a
 * GET with a Range header starting at the kept byte count, and appends the body to the temp file.
 * After each chunk it writes the running count as an eight-byte long into a size file and reports
 * progress. The volatile state field is shared with callers on other threads: setPause,
 * setStopping or setRemove between chunks makes the loop stop and hand over to handlePause.
 * Listener callbacks report start, progress, pause, error, finish and changes of the total length.
 */
package com.jaltatia.download;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Objects;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import log.Logger;

public class DownloadTask implements Runnable {

    private static final String TAG = "DownloadTask";

    /**
     * Values for errorCode and onError; errorCode keeps the last one passed to notifyError.
     */
    public static final int ERROR_OK               = 0;
    public static final int ERROR_NO_NET           = -1;
    public static final int ERROR_CONN_FAIL        = -2;
    public static final int ERROR_WRONG_URL        = -3;
    public static final int ERROR_PATH_NOT_EXIST   = -4;

    private long taskId;
    @Nullable
    private String url;
    private String savePath;
    /**
     * Both live in the save path's parent directory and are named from taskId, so a later task
     * with the same id picks up the bytes left behind.
     */
    private File tempFile;
    private File sizeFile;

    /**
     * currentSize counts bytes already in tempFile; totalSize is the expected full length, or 0
     * while unknown.
     */
    private long currentSize;
    private long totalSize;

    /**
     * Volatile because other threads call the setters while run loops, and the loop reads the
     * state once per chunk.
     */
    private volatile int state;
    private boolean useHttps;
    private int errorCode;

    public static final int STATE_WAITING     = 1;

    public static final int STATE_DOWNLOADING = 2;

    /**
     * run treats stopping like pause, and handlePause turns it into STATE_PAUSE.
     */
    public static final int STATE_STOPPING    = 3;

    public static final int STATE_PAUSE       = 4;

    public static final int STATE_ERROR       = 5;

    public static final int STATE_FINISH      = 6;

    /**
     * isPause also counts a removed task as paused, but handlePause then deletes the temp and size
     * files instead of calling onPause.
     */
    public static final int STATE_REMOVE      = 7;

    private TaskListener listener;

    public interface TaskListener {
        public void onStart(long taskId);
        public void onPause(long taskId);
        public void onError(long taskId, int errorCode);
        public void onFinish(long taskId);
        public void onUpdate(long taskId, int progress);
        /**
         * needResumeDownload is true once the file is finished and false when only the total
         * length changed.
         */
        public void onDataChange(DownloadTask task, boolean needResumeDownload);
    }

    /**
     * Starts paused, so run only ends up in handlePause until setWaiting or setDownloading is
     * called. prepareFiles runs here so currentSize and getProgress show kept bytes before any
     * download, and a failure is only logged.
     */
    public DownloadTask(@Nullable String url, String path, long taskId, long totalLen, boolean https) {
        this.taskId = taskId;
        this.totalSize = totalLen;

        this.url = url;
        this.savePath = path;
        this.useHttps = https;

        setPause();

        try {
            prepareFiles();
        } catch (IOException e) {
            Logger.e(TAG, e.toString());
        }
    }

    private static SSLSocketFactory createSslFactory() {
        SSLSocketFactory sslFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, null);
            sslFactory = sc.getSocketFactory();
        } catch (Exception e) {
            Log.e(TAG, " ---> SSLContext" + e.getMessage());
        }
        return sslFactory;
    }

    /**
     * Throws without a save path or a parent directory. It deletes any file already at savePath so
     * copyTempFile writes it afresh, and keeps the temp bytes only when the size file agrees with
     * them.
     */
    private void prepareFiles() throws IOException {
        if (savePath == null) {
            throw new IOException();
        }

        File f = new File(savePath);

        if (f.getParentFile() == null) {
            throw new IOException();
        }

        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }

        if (f.exists()) {
            f.delete();
        }

        // For example, task 7 uses download-7-temp and download-7-size.
        tempFile = new File(f.getParentFile(), String.format("download-%1$s-temp", taskId));
        sizeFile = new File(f.getParentFile(), String.format("download-%1$s-size", taskId));

        if (tempFile.exists()) {
            currentSize = tempFile.length();

            long storedSize = readStoredSize();

            // a temp file whose length differs from the recorded size is discarded
            if (currentSize != storedSize) {
                // For instance, a stop between writing a chunk and writing its count leaves the
                // temp file 1024 bytes longer than the record, so the download restarts from byte
                // 0.
                currentSize = 0;
                tempFile.delete();
            }
        } else {
            currentSize = 0;
        }
    }

    // copy temp to destination (reset temp, onFinish)
    private void copyTempFile() {
        // Copies in 1 KB chunks. Only after the full copy are the temp and size files deleted and
        // the task marked finished. On an IO failure it reports ERROR_PATH_NOT_EXIST and leaves
        // both files, so a later run with the full size kept copies again without the network.
        try (FileInputStream fis = new FileInputStream(tempFile) ;
             FileOutputStream fos = new FileOutputStream(savePath)) {

            byte[] buffer = new byte[1024];
            int len = fis.read(buffer);
            while (len != -1) {
                fos.write(buffer, 0, len);
                len = fis.read(buffer);
            }

            tempFile.delete();
            sizeFile.delete();

            setFinish();

            if (listener != null) listener.onFinish(taskId);

            if (listener != null) listener.onDataChange(this, true);

        } catch (IOException e) {
            Logger.e(TAG, e.toString());
            notifyError(ERROR_PATH_NOT_EXIST);
        }
    }

    private void notifyStart() {
        // The state is set before onStart, so the listener already sees isDownloading.
        setDownloading();

        if (listener != null) listener.onStart(taskId);
    }

    private void notifyUpdate(int progress) {
        if (listener != null) listener.onUpdate(taskId, progress);
    }

    private void notifyError(int reason) {
        // errorCode is written before the volatile state, so a thread that reads STATE_ERROR also
        // sees the matching code.
        errorCode = reason;
        setError();

        if (listener != null) listener.onError(taskId, reason);
    }

    /**
     * Returns 0 without a size file, and also when the file is shorter than eight bytes.
     */
    private long readStoredSize() throws IOException {
        // Reads the first eight bytes as the big-endian long that run writes with writeLong.
        // IOExceptions other than EOF go up to prepareFiles' caller.
        long storedSize = 0;

        if (sizeFile.exists()) {
            try (RandomAccessFile raf = new RandomAccessFile(sizeFile, "r")) {
                storedSize = raf.readLong();

                Logger.debug(TAG, "size = " + storedSize);

            } catch (EOFException | IllegalArgumentException | SecurityException e) {
                Logger.e(TAG, e.toString());
            }
        }

        return storedSize;
    }

    /**
     * A removed task loses its temp and size files without onPause. Any other task goes back to
     * STATE_PAUSE and keeps its bytes for resuming.
     */
    private void handlePause() {
        if (isRemove()) {
            deleteTempFile();
        } else {
            setPause();

            if (listener != null) listener.onPause(taskId);
        }
    }

    public void deleteTempFile() {
        if (tempFile != null) {
            tempFile.delete();
        }

        if (sizeFile != null) {
            sizeFile.delete();
        }
    }

    /**
     * Equality uses the url alone, so two tasks with different ids but the same url are equal;
     * hashCode matches this.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        DownloadTask other = (DownloadTask) obj;

        if (url == null) {
            return other.url == null;
        } else return url.equals(other.url);
    }

    public int getDownloadState() {
        return state;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPath() {
        return savePath;
    }

    /**
     * Truncates to a whole percent, e.g. 2500 of 10000 bytes gives 25. It returns 0 while the
     * total is unknown and caps at 100.
     */
    public int getProgress() {
        if(totalSize == 0){
            return 0;
        } else {
            if (currentSize >= totalSize) {
                return 100;
            }
            return (int) ((currentSize / (double) totalSize) * 100);
        }
    }

    public long getTaskId() {
        return taskId;
    }

    public long getTotalLen() {
        return totalSize;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(url);
    }

    public boolean isDownloading() {
        return state == STATE_DOWNLOADING;
    }

    public boolean isError() {
        return state == STATE_ERROR;
    }

    public boolean isFinish() {
        return state == STATE_FINISH;
    }

    public boolean isPause() {
        return state == STATE_PAUSE || state == STATE_REMOVE;
    }

    public boolean isRemove() {
        return state == STATE_REMOVE;
    }

    public boolean isStopping() {
        return state == STATE_STOPPING;
    }

    public boolean isWaiting() {
        return state == STATE_WAITING;
    }

    @Override
    public void run() {
        // A task that is still paused, stopping or removed when executed never opens a connection.
        if (isPause() || isStopping()) {
            handlePause();

            return;
        }

        try {
            // Re-read here because the files may have changed since construction; this again
            // deletes any file at savePath.
            prepareFiles();
        } catch (IOException e) {
            Logger.e(TAG, e.toString());
            notifyError(ERROR_PATH_NOT_EXIST);
            return;
        }

        notifyStart();

        InputStream is = null;
        RandomAccessFile raf = null;
        RandomAccessFile sizeRaf = null;

        try {
            Log.i(TAG,"----mCurrentSize = " + currentSize);
            Log.i(TAG,"----mTotalSize = " + totalSize);
            // All bytes are already kept, so the copy runs without any request.
            if (currentSize == totalSize && totalSize > 0) {
                copyTempFile();
                return;
            }

            if (url == null) {
                notifyError(ERROR_WRONG_URL);
                return;
            }

            boolean isPartial = true;

            if(useHttps){
                HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setRequestMethod("GET");
                conn.setDoOutput(false);
                conn.setDoInput(true);
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                // The Range starts at the kept byte count; with 0 it asks for the whole file.
                conn.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
                conn.connect();

                // onConnect
                int contentSize = conn.getContentLength();
                Log.d(TAG, "---contentLength: " + contentSize);
                // 206 means the server honoured the range; 200 means it sends the whole body from
                // byte 0.
                int response = conn.getResponseCode();
                if (response == 200 || response == 206) {
                    if (response == 206) {
                        isPartial = true;
                    } else {
                        isPartial = false;
                    }
                } else {
                    notifyError(ERROR_CONN_FAIL);
                    return;
                }

                long newTotalSize;
                if (isPartial) {
                    // For example, 206 with 4000 bytes kept and a content length of 6000 gives a
                    // total of 10000.
                    // A missing content length leaves the total unknown (0).
                    newTotalSize = contentSize < 0 ? 0 : currentSize + contentSize;
                } else {
                    // The body starts at byte 0, so kept bytes are dropped and the write offset
                    // goes back to 0.
                    currentSize = 0;
                    newTotalSize = Math.max(contentSize, 0);
                    tempFile.delete();
                }

                // A total differing from the known one, such as 0 for a new task, is replaced.
                // Kept bytes stay when the server continued from them with 206; after a 200 they
                // were already dropped above.
                // onDataChange with false lets the listener store the new total.
                if (totalSize != newTotalSize) {
                    totalSize = newTotalSize;

                    if (listener != null) listener.onDataChange(this, false);
                }
                Log.i(TAG,"----isPartial = " + isPartial);
                Log.i(TAG,"----mCurrentSize = " + currentSize);
                Log.i(TAG,"----contentSize = " + contentSize);
                Log.i(TAG,"----mTotalSize = " + totalSize);
                // An empty body still yields an empty file at savePath through an empty temp file.
                if (contentSize == 0) {
                    tempFile.createNewFile();
                    copyTempFile();

                    return;
                }

                is = conn.getInputStream();

            } else {
                // Plain HTTP follows the same status, total-length and empty-body steps as the
                // HTTPS branch above.
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);

                conn.setRequestMethod("GET");
                conn.setRequestProperty("Connection", "Close");
                conn.setRequestProperty("Content-type", "application/json");
                conn.setRequestProperty("charset", "UTF-8");
                conn.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
                conn.connect();

                // onConnect
                int response = conn.getResponseCode();
                int contentSize = conn.getContentLength();

                Log.i(TAG,"----response = " + response + " " + contentSize);

                if (response == 206 || response == 200) {
                    if (response == 206) {
                        isPartial = true;
                    } else {
                        isPartial = false;
                    }
                } else {
                    notifyError(ERROR_CONN_FAIL);
                    return;
                }

                long newTotalSize;
                if (isPartial) {
                    newTotalSize = contentSize < 0 ? 0 : currentSize + contentSize;
                } else {
                    currentSize = 0;
                    newTotalSize = Math.max(contentSize, 0);
                    tempFile.delete();
                }

                if (totalSize != newTotalSize) {
                    totalSize = newTotalSize;

                    if (listener != null) listener.onDataChange(this, false);
                }
                Log.i(TAG,"----isPartial = " + isPartial);
                Log.i(TAG,"----mCurrentSize = " + currentSize);
                Log.i(TAG,"----contentSize = " + contentSize);
                Log.i(TAG,"----mTotalSize = " + totalSize);
                if (contentSize == 0) {
                    tempFile.createNewFile();
                    copyTempFile();

                    return;
                }

                is = conn.getInputStream();
            }

            // The state is checked again because connecting can take up to the 30 second timeouts,
            // during which a pause may arrive.
            if (is == null) {
                notifyError(ERROR_CONN_FAIL);
                return;
            } else if (isPause() || isStopping()) {
                handlePause();
                return;
            }
            // onDownloading

            raf = new RandomAccessFile(tempFile, "rw");
            sizeRaf = new RandomAccessFile(sizeFile, "rw");

            // Seeks so new bytes follow the kept ones; after a 200 currentSize is 0, so writing
            // starts at the beginning.
            raf.seek(currentSize);
            byte[] buffer = new byte[1024];
            int len = is.read(buffer);
            int progress = 0;
            while (len != -1) {
                // Checked before each write, so a pause drops only the chunk just read; the
                // finally block still closes the stream and both files.
                if (isPause() || isStopping()) {
                    handlePause();

                    return;
                }

                // The chunk is written before its count is stored, so after a crash the size file
                // never records more than the temp file holds.
                raf.write(buffer, 0, len);
                currentSize += len;

                // persist the downloaded size so an interrupted download can resume
                sizeRaf.seek(0);
                sizeRaf.writeLong(currentSize);

                // Updates go out only when the whole percent rises, e.g. 1024 chunks of a 1 MB
                // file give about 100 callbacks.
                int temp = getProgress();
                if (temp > progress) {
                    progress = temp;
                    notifyUpdate(progress);
                }

                len = is.read(buffer);
            }

            // The end of the stream counts as complete even when the total length is unknown.
            copyTempFile();
        } catch (MalformedURLException e) {
            Logger.e(TAG, e.toString());
            notifyError(ERROR_WRONG_URL);
        } catch (IOException | IllegalStateException e) {
            Logger.e(TAG, e.toString());
            notifyError(ERROR_CONN_FAIL);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.e(TAG, e.toString());
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    Logger.e(TAG, e.toString());
                }
            }
            if (sizeRaf != null) {
                try {
                    sizeRaf.close();
                } catch (IOException e) {
                    Logger.e(TAG, e.toString());
                }
            }
        }
    }

    public void setDownloading() {
        state = STATE_DOWNLOADING;
    }

    public void setError() {
        state = STATE_ERROR;
    }

    public void setFinish() {
        state = STATE_FINISH;
    }

    public void setOnTaskListener(TaskListener listener) {
        this.listener = listener;
    }

    public void setPause() {
        state = STATE_PAUSE;
    }

    public void setRemove() {
        // A paused task has no running loop to clean up, so its files go now; a running task
        // deletes them through handlePause at its next chunk check. isPause is tested before the
        // state changes.
        if (isPause()) {
            deleteTempFile();
        }

        state = STATE_REMOVE;
    }

    public void setStopping() {
        state = STATE_STOPPING;
    }

    public void setWaiting() {
        state = STATE_WAITING;
    }

    @NonNull
    @Override
    public String toString() {
        return "DownloadTask [mTaskId=" + taskId + "\nmUrl=" + url + "\nmSavePath=" + savePath
               + "\n mTempFile=" + tempFile + "\n mSizeFile=" + sizeFile + "\n mTotalSize=" + totalSize
               + "\n mCurrentSize=" + currentSize + "\n state=" + state + "]";
    }

    /**
     * Only the save path is taken; the temp and size file locations follow it at the next
     * prepareFiles.
     */
    public void updateTask(DownloadTask task) {
        this.savePath = task.getPath();
    }

    @SuppressLint("CustomX509TrustManager")
    public static class TrustAllManager implements X509TrustManager {
        private TrustAllManager() {
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // no-op
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // no-op
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

}

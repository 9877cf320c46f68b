/*
 * Snapshot of download progress sent from ProgressSource to the main-thread handler in
 * ProgressResponseBody.
 */
package app.fonts;

public class ProgressInfo {

	public long bytesRead;
	public long totalBytes;
	public Boolean done;

	// 进度应该有三个数据（当前已经读取的字节数、总字节数、是否读取完成）
	public ProgressInfo(long bytesRead, long totalBytes,boolean done) {
		this.bytesRead = bytesRead;
		this.totalBytes = totalBytes;
		this.done=done;
	}
}

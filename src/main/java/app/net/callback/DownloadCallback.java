/*
 * Declares four callbacks that report a download's progress and its outcome as success with a file
 * string, an error, or cancellation.
 */
package app.net.callback;

public interface DownloadCallback {

    public void onSuccess(String file);


    public void onError(Exception exception);


    public void onCancel();


    public void onProgress(float progress);


}

/*
 * Callback that receives the BitmapHolder that BackgroundTask produces after blurring.
 */
package nono.camera.task;

public interface TaskResultListener {

    public abstract void onResult(nono.camera.data.BitmapHolder holder);
}

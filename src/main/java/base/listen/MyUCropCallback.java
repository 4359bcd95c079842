/*
 * Callback with a finish notification and a show/hide flag for a loading indicator.
 */
package base.listen;

public interface MyUCropCallback {
    void onCropFinish();

    void loadingProgress(boolean show);

}

package com.rendaza.milangames.Utility;

/**
 * Upload progress reporting; PointAddActivity implements its callbacks.
 */
public class ProgressRequestBody {
    /**
     * Progress arrives as a percentage.
     */
    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();

        void uploadStart();
    }
}

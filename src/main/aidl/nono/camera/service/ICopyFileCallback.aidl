package nono.camera.service;

interface ICopyFileCallback {
    void onCopyFileFinished(String srcPath, boolean result);
}

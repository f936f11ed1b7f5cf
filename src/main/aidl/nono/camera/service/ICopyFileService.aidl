package nono.camera.service;

import nono.camera.service.ICopyFileCallback;

interface ICopyFileService {
    void registerCallback(ICopyFileCallback callback);
    void unregisterCallback(ICopyFileCallback callback);
    void copyFile(String srcPath, String packageName, String folder);
}

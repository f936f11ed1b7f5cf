package nono.camera.service;

/**
 * The camera app's copy service binder; asInterface turns a bound IBinder into the service.
 */
public abstract class CopyFileServiceStub extends ICopyFileService.Stub {
}

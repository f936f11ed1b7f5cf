package nono.camera.service;

/**
 * The binder side of the callback that the copy service reports each finished copy to.
 */
public abstract class CopyFileCallbackStub extends ICopyFileCallback.Stub {
}

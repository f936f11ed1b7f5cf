package nono.camera.license;

import nono.camera.service.ILicenseService;

/**
 * The camera app's license service binder; asInterface turns a bound IBinder into the service.
 */
public abstract class LicenseStub extends ILicenseService.Stub {
}

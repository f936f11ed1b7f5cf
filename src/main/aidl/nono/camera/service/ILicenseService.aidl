package nono.camera.service;

interface ILicenseService {
    boolean hasPaid();
}

package nono.camera.model;

/**
 * One sticker file queued for the camera app: the asset folder it came from and its name.
 */
public class StickerFile {
	/**
	 * The asset folder, such as data or preview, that holds fileName.
	 */
	public String folder;
	public String fileName;
}

/* Stand-in for the ID-card SDK's "where to save the card pictures" setting. */
package kernal.idcard.camera;

public interface ISavePicPath {
	String getSavePicPath();
}

package idm.video.free.filetype;

// ========================
// = Dialog callbacks =
// ========================

public interface DialogCallback {

}

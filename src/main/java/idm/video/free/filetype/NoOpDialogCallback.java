/*
 * Empty DialogCallback; DialogFactory shares one instance among all add-download dialogs.
 */
package idm.video.free.filetype;

public final class NoOpDialogCallback implements DialogCallback {

}

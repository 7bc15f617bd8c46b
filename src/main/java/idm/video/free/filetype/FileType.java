package idm.video.free.filetype;

/**
* Enumeration for identifying different file types and application categories.
*/
public enum FileType
{
    /** Archive file type. Includes: zip, bz2 &amp; gz. */
    ARCHIVE,
	
    /** Image file type. Includes: bmp, jpg, jpeg, gif, png &amp; svg. */
    IMAGE,
	
    /** Audio file type. Includes: aa, aa3, aax, ra, ram, rax, aif, aiff, aifc, mp2, mp3, mpc, mp_, mpu, m1a, m2a, m4a, m4p, m4r, wav, aac, vob, ogg, dvf, wma, mid, midi, flac, snd, pcast & caff. */
    AUDIO,
	
    /** Video file type. Includes: 3gp, wmv, avi, mpg, mpeg, mp4, mov & mkv. */
    VIDEO,
	
    /** Document file type. Includes: pdf, doc, xls, ppt & txt. */
    DOCUMENT,
	
    /** Application file type. Includes: apk, exe, bat, sh, pkg & jar. */
    APPLICATION,
	
    /** Torrent file type. */
    TORRENT,
	
	/** other*/
	OTHER;
}

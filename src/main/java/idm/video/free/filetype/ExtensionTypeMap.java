/*
 * Maps file-name extensions, written lowercase and without a leading dot, to a FileType category.
 * An instance initializer fills the whole table, so each new instance holds every entry as soon as
 * it is constructed. Lookups go through HashMap.get, which matches whole keys exactly and is
 * case-sensitive, so "JPG" finds nothing unless the caller lowercases it first. An extension that
 * is not in the table gives null, and no key is mapped to OTHER.
 */
package idm.video.free.filetype;

import java.util.HashMap;

import static idm.video.free.filetype.FileType.*;

/**
 * Callers use it as a plain HashMap. Each instance copies the full table, because the initializer
 * block runs again for every new instance.
 */
final class ExtensionTypeMap
extends HashMap<String, FileType>
{
	{
		// Short and long spellings of a format, such as bz2 and bzip2, each get their own key,
		// because lookup only matches whole keys.
		this.put("bz2", ARCHIVE);
		this.put("bzip2", ARCHIVE);

		this.put("gz", ARCHIVE);
		this.put("gzip", ARCHIVE);

		this.put("tar", ARCHIVE);
		// tgz and tbz2 are single keys. A double suffix such as tar.gz is not a key in this table.
		this.put("tgz", ARCHIVE);
		this.put("tbz2", ARCHIVE);

		this.put("7z", ARCHIVE);

		this.put("z", ARCHIVE);

		this.put("zip", ARCHIVE);
		this.put("sit", ARCHIVE);
		this.put("ace", ARCHIVE);
		this.put("iso", ARCHIVE);

		// This ARCHIVE value for cab does not last: cab is put again further down as APPLICATION,
		// and the later put replaces it, so cab resolves to APPLICATION.
		this.put("cab", ARCHIVE);

		this.put("jpg", IMAGE);
		this.put("jpeg", IMAGE);
		this.put("gif", IMAGE);
		this.put("png", IMAGE);
		this.put("svg", IMAGE);

		this.put("psd", IMAGE);
		this.put("pdd", IMAGE);
		this.put("tif", IMAGE);
		this.put("tiff", IMAGE);
		this.put("bmp", IMAGE);
		this.put("ai", IMAGE);
		this.put("dib", IMAGE);
		this.put("dwg", IMAGE);

		this.put("3ga", AUDIO);
		this.put("aa", AUDIO);
		this.put("aa3", AUDIO);
		this.put("aax", AUDIO);
		this.put("ra", AUDIO);
		this.put("ram", AUDIO);
		this.put("rax", AUDIO);
		this.put("aif", AUDIO);
		this.put("aiff", AUDIO);
		this.put("aifc", AUDIO);
		this.put("mp2", AUDIO);
		this.put("mp3", AUDIO);
		this.put("mpa", AUDIO);
		this.put("mpc", AUDIO);
		// mp_ is stored with its underscore; every key is a literal string, with no pattern
		// matching.
		this.put("mp_", AUDIO);
		this.put("mpu", AUDIO);
		this.put("m1a", AUDIO);
		this.put("m2a", AUDIO);
		this.put("m4a", AUDIO);
		this.put("m4p", AUDIO);
		this.put("m4r", AUDIO);
		this.put("wav", AUDIO);
		this.put("aac", AUDIO);
		this.put("vob", AUDIO);
		this.put("ogg", AUDIO);
		this.put("dvf", AUDIO);
		this.put("wma", AUDIO);
		this.put("mid", AUDIO);
		this.put("midi", AUDIO);
		this.put("flac", AUDIO);
		this.put("snd", AUDIO);
		this.put("pcast", AUDIO);
		this.put("caff", AUDIO);

		this.put("3gp", VIDEO);
		this.put("3gpp", VIDEO);
		this.put("wmv", VIDEO);
		this.put("avi", VIDEO);
		this.put("mpg", VIDEO);
		this.put("mpeg", VIDEO);
		this.put("mp4", VIDEO);
		this.put("m15", VIDEO);
		this.put("m1v", VIDEO);
		this.put("m21", VIDEO);
		this.put("m2v", VIDEO);
		this.put("m2t", VIDEO);
		this.put("m2ts", VIDEO);
		this.put("m2p", VIDEO);
		this.put("m4v", VIDEO);
		this.put("m4u", VIDEO);
		this.put("m4e", VIDEO);
		this.put("m4s", VIDEO);
		this.put("mov", VIDEO);
		this.put("mkv", VIDEO);
		this.put("ts", VIDEO);
		this.put("tp", VIDEO);
		this.put("qt", VIDEO);
		this.put("rm", VIDEO);
		this.put("rmvb", VIDEO);
		this.put("flv", VIDEO);
		this.put("divx", VIDEO);
		this.put("xvid", VIDEO);
		this.put("webm", VIDEO);
		this.put("m3u", VIDEO);
		this.put("m3u8", VIDEO);
		
		this.put("dat", DOCUMENT);
		this.put("pdf", DOCUMENT);
		this.put("doc", DOCUMENT);
		this.put("dot", DOCUMENT);
		this.put("docx", DOCUMENT);
		this.put("docm", DOCUMENT);
		this.put("dotx", DOCUMENT);
		this.put("xl", DOCUMENT);
		this.put("xlc", DOCUMENT);
		this.put("xls", DOCUMENT);
		this.put("xlsx", DOCUMENT);
		this.put("xlsm", DOCUMENT);
		this.put("xlt", DOCUMENT);
		this.put("xltx", DOCUMENT);
		this.put("xltm", DOCUMENT);
		this.put("ppt", DOCUMENT);
		this.put("pptx", DOCUMENT);
		this.put("pps", DOCUMENT);
		this.put("ppsx", DOCUMENT);
		this.put("txt", DOCUMENT);
		this.put("rtf", DOCUMENT);
		this.put("chm", DOCUMENT);
		this.put("ps", DOCUMENT);
		this.put("eps", DOCUMENT);
		this.put("pub", DOCUMENT);
		this.put("md", DOCUMENT);
		this.put("wp", DOCUMENT);
		this.put("csv", DOCUMENT);
		this.put("pxl", DOCUMENT);
		this.put("psw", DOCUMENT);
		
		this.put("odt", DOCUMENT);
		this.put("odm", DOCUMENT);
		this.put("ott", DOCUMENT);
		this.put("odp", DOCUMENT);
		this.put("odf", DOCUMENT);

		this.put("log", DOCUMENT);
		this.put("conf", DOCUMENT);

		this.put("app", APPLICATION);
		this.put("apk", APPLICATION);
		// This second put for cab overwrites the ARCHIVE value set above, so the map holds one
		// entry fewer than the number of put calls.
		this.put("cab", APPLICATION);
		this.put("exe", APPLICATION);
		this.put("msi", APPLICATION);
		this.put("bat", APPLICATION);
		this.put("sh", APPLICATION);
		this.put("pkg", APPLICATION);
		this.put("jar", APPLICATION);
		
		this.put("swf", APPLICATION);

		// torrent is the only key mapped to TORRENT.
		this.put("torrent", TORRENT);
	}
}

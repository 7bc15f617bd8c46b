/*
 * Classifies a file extension into a FileType by a case-insensitive lookup in a fixed extension
 * map. A regex fallback marks extensions like r01 as archives, and anything else becomes OTHER.
 * The audio, video and m3u8 checks use the same lowercasing.
 */
package idm.video.free.filetype;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Extensions are lowercased under English rules: under Turkish ones "AVI" would get a dotless i and
 * miss its map key.
 */
@SuppressLint("DefaultLocale")
public final class FileCategories {

    private static Map EXTENSION_MAP;
    private static List ARCHIVE_PATTERNS;

    static {
        // Wrapped unmodifiable so the shared static map cannot be changed after the class loads.
        EXTENSION_MAP = Collections.unmodifiableMap(new ExtensionTypeMap());
        // The pattern is r followed by one or more digits; matches() needs the whole extension to
        // fit, so r01 qualifies but r01a does not.
        ARCHIVE_PATTERNS = new ArrayList<Pattern>(Arrays.asList(Pattern.compile("r\\d+")));
    }

    /**
     * A null extension throws NullPointerException from toLowerCase.
     */
    public static FileType getFileCategory(String ext) {
        FileType type = (FileType) EXTENSION_MAP.get(ext.toLowerCase(Locale.ENGLISH));

        if (type == null) {
            String lowerCaseExt = ext.toLowerCase(Locale.ENGLISH);

            boolean matches = false;

            for (Iterator<Pattern> it = ARCHIVE_PATTERNS.iterator(); it.hasNext();) {
                Pattern pattern = it.next();

                if (pattern.matcher(lowerCaseExt).matches()) {
                    matches = true;
                    break;
                }
            }

            if (!matches) {
                return FileType.OTHER;
            } else {
                return FileType.ARCHIVE;
            }
        } else {
            return type;
        }
    }

    public static boolean isAudioFile(String ext) {
        return matchesCategory(ext, FileType.AUDIO);
    }

    public static boolean isVideoFile(String ext) {
        return matchesCategory(ext, FileType.VIDEO);
    }

    public static boolean isM3u8File(String ext) {
        return ext.toLowerCase(Locale.ENGLISH).equals("m3u8");
    }

    private static boolean matchesCategory(String ext, FileType type) {
        FileType foundType = (FileType) EXTENSION_MAP.get(ext.toLowerCase(Locale.ENGLISH));
        // An extension missing from the map gives false for every category.
        return foundType != null && foundType == type;
    }
}

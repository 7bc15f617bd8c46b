/*
 * Orders QualityOption items in ascending order of the first run of digits in their labels.
 */
package idm.video.free.playlist;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class LabelNumberComparator implements Comparator {
    private final Pattern numberPattern = Pattern.compile("(\\d+)");

    @Override
    public final int compare(Object opt1Object, Object opt2Object) {
        QualityOption opt1 = (QualityOption) opt1Object;
        QualityOption opt2 = (QualityOption) opt2Object;
        int num1 = leadingNumber(opt1);
        int num2 = leadingNumber(opt2);

        // Example: "720p 2.50 Mbps" gives 720 and "1080p" gives 1080, so 720p sorts first; "2.50
        // Mbps" gives 2, and a label without digits counts as 0.
        return num1 - num2;
    }

    private int leadingNumber(QualityOption qo) {
        Matcher m = numberPattern.matcher(qo.label);
        int leading = 0;

        if (m.find()) {
            leading = Integer.valueOf(m.group(1));
        }
        return leading;
    }
}

/*
 * Static number helpers: lenient parsing that falls back to zero, byte-size formatting, hex and
 * byte-array packing, and decimal arithmetic through BigDecimal. The size formatters pick a unit
 * by dividing by 1024, then call String.format twice: first to put a precision into a SizeFormats
 * pattern, then to format the value with the resulting pattern. toScaledSize chooses value,
 * precision and unit index for formatScaledSize and splitScaledSize, and its precision rule relies
 * on multiplyDecimal and isRoundValue. The class keeps no static state.
 */
package app.util;

import android.graphics.Point;
import android.graphics.PointF;
import android.text.Editable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import formats.SizeFormats;
import kotlin.Pair;

public class NumberFormatUtils {

    /**
     * Radix for parseLongSafe, and the factor isRoundValue multiplies by to inspect the first
     * decimal digit.
     */
    public static final int DECIMAL_RADIX = 10;

    /**
     * Convert hex string to packed integer.
     *
     * @param shex      the hex string
     * @param splitChar the split char
     * @return packed integer
     */
    public static long parseHexPacked(String shex, String splitChar) {
        // splitChar is compiled as a regular expression, so characters with regex meaning must be
        // escaped by the caller. The limit of 6 keeps at most six pieces; any further separators
        // stay inside the sixth piece, whose parse then throws NumberFormatException.
        Pattern pattern = Pattern.compile(splitChar);
        String[] pieces = pattern.split(shex, 6);

        int length = pieces.length;

        long temp = 0;
        for (int i = 0; i < length; i++) {
            // A malformed piece throws NumberFormatException out of this method. Pieces are added,
            // not masked, so a piece above ff spills into the byte before it.
            int hb = Integer.valueOf(pieces[i], 16);
            // Shifting before adding makes the first piece the most significant: "0a:1b" with ":"
            // gives 0x0a1b = 2587. Six pieces fill 48 bits, which fits in a long.
            temp = temp << 8;
            temp += hb;
        }

        return temp;
    }

    public static double parseDoubleSafe(String snum) {
        double num = 0.0d;
        try {
            // The exception is printed and swallowed, so 0.0 is returned both for "0" and for
            // unparsable text and callers cannot tell them apart; the other parse methods work the
            // same way.
            num = Double.parseDouble(snum);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        return num;
    }

    public static float parseFloatSafe(String snum) {
        float num = 0.0f;
        try {
            num = Float.parseFloat(snum);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        return num;
    }

    public static int parseIntSafe(String snum) {
        int num = 0;
        try {
            num = Integer.parseInt(snum);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        return num;
    }

    public static long parseLongSafe(String snum) {
        return parseLongSafeRadix(snum, DECIMAL_RADIX);
    }

    public static long parseLongSafeRadix(String snum, int radix) {
        // The caller chooses the radix, for example ("ff", 16) gives 255.
        long num = 0L;
        try {
            num = Long.parseLong(snum, radix);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        return num;
    }

    public static ScaledSize toScaledSize(double sizeBytes) {
        final double baseSize = 1024.0;
        final int fractionUnit = 10;

        double size = 0;
        int precision = 0;
        int unitIndex = 0;

        // Below 1 MB the value is kept in units of 1024 bytes with no decimals, so 512 bytes
        // becomes 0.5 at precision 0.
        if (sizeBytes < baseSize * baseSize) {// less than 1 MB
            size = sizeBytes / baseSize;
            precision = 0;
            unitIndex = 0;
        } else if (sizeBytes < baseSize * baseSize * baseSize) {//less than 1 GB
            size = sizeBytes / (baseSize * baseSize);
            // One decimal unless the first decimal rounds to zero: 1.5 keeps one decimal, while
            // 2.04 shows none.
            precision = !isRoundValue(size) ? 1 : 0;
            unitIndex = 1;
        } else if (sizeBytes < baseSize * baseSize * baseSize * baseSize) {// less than 1 TB
            size = sizeBytes / (baseSize * baseSize * baseSize);

            // size*10 is checked first; if it is round, at most one decimal is needed, otherwise
            // two. For 2.37, 23.7 is not round, giving precision 2; for 2.5, 25 is round but 2.5
            // is not, giving precision 1.
            if (isRoundValue(multiplyDecimal(size, fractionUnit))) {
                precision = !isRoundValue(size) ? 1 : 0;
            } else {
                precision = 2;
            }

            unitIndex = 2;
        } else {// 1 TB or more
            // Values of 1 TB and up stay at unit index 3 however large they grow, with the same
            // precision rule as the branch above.
            size = sizeBytes / (baseSize * baseSize * baseSize * baseSize);

            if (isRoundValue(multiplyDecimal(size, fractionUnit))) {
                precision = !isRoundValue(size) ? 1 : 0;
            } else {
                precision = 2;
            }

            unitIndex = 3;
        }

        return new ScaledSize(size, precision, unitIndex);
    }

    public static String formatSignedSize(long signedSizeBytes) {
        return formatSignedSizePrecise(signedSizeBytes, 2);
    }

    public static String formatSignedSizePrecise(long bytes, int precision) {
        return formatSize(true, bytes, precision);
    }

    public static String formatSize(long bytes) {
        return formatSizePrecise(bytes, 2);
    }

    public static String formatSizePrecise(long bytes, int precision) {
        return formatSize(false, bytes, precision);
    }

    /**
     * Each loop pass shifts 10 more bits; fmtidx counts the passes and selects the SIZE_FORMATS
     * pattern.
     */
    public static String formatSize(boolean bHasSign, long bytes, int precision) {
        int shift = 0;
        if (bHasSign) {
            // The signed variant starts with an extra shift of 3, so both the threshold and the
            // final divisor are eight times larger (8 × 1024^n).
            shift = 3;
        }

        int fmtidx = 0;
        // Unsigned example: 3072 passes once (3072>>10 = 3), giving shift 10 and fmtidx 1, then
        // stops, so 3.0 is formatted with SIZE_FORMATS[1]. A negative count stays negative under
        // >>, so the loop never runs and index 0 is used.
        while (((bytes >> 10) >> shift >= 1) && (fmtidx < SizeFormats.SIZE_FORMATS.length)) {
            shift += 10;
            ++fmtidx;
        }

        // The first pass inserts the precision; its output is itself the format string used for
        // the value.
        String fmt = String.format(Locale.getDefault(), SizeFormats.SIZE_FORMATS[fmtidx], precision);
        // Dividing by 2^shift undoes the shifts above, computed in float.
        fmt = String.format(Locale.getDefault(), fmt, (float) bytes / (1L << shift));

        return fmt;
    }

    /**
     * Result of toScaledSize: the value after dividing by 1024 one to four times (unitIndex 0 to
     * 3) and the number of decimals to show it with.
     */
    public static class ScaledSize {
        public double value;
        public int precision;
        public int unitIndex;

        public ScaledSize(double size, int precision, int unitIndex) {
            this.value = size;
            this.precision = precision;
            this.unitIndex = unitIndex;
        }

        public double getValue() {
            return value;
        }

        public int getUnitIndex() {
            return unitIndex;
        }

        public int getPrecision() {
            return precision;
        }
    }

    public static String formatScaledSize(double sizeBytes) {
        ScaledSize scaledSize = toScaledSize(sizeBytes);

        int unitIndex = scaledSize.getUnitIndex();
        // toScaledSize returns at most 3; this cap also bounds the index by the pattern array's
        // length.
        unitIndex = Math.min(unitIndex, SizeFormats.SCALED_SIZE_FORMATS.length);

        String fmt = String.format(Locale.getDefault(), SizeFormats.SCALED_SIZE_FORMATS[unitIndex], scaledSize.getPrecision());
        fmt = String.format(Locale.getDefault(), fmt, scaledSize.getValue());

        return fmt;
    }

    /**
     * Uses indices 1 to 3 of SCALED_SIZE_FORMATS, unlike toScaledSize, and always one decimal:
     * 2048 is formatted as 2.0 with index 2, and inputs below 0.1 print as zero.
     */
    public static String formatSizeKbMb(double size) {
        int unitIndex = 0;
        int precision = 1;

        final int MB = 1024 * 1024;

        if (size < 1024) {
            unitIndex = 1;

            if (size < 0.1d) {
                size = 0.0;
            }
        } else if (size < MB) {
            unitIndex = 2;

            size = size / 1024;
        } else {
            unitIndex = 3;

            size = size / MB;
        }

        String fmt = String.format(Locale.getDefault(), SizeFormats.SCALED_SIZE_FORMATS[unitIndex], precision);
        fmt = String.format(Locale.getDefault(), fmt, size);

        return fmt;
    }

    public static Pair<String, String> splitScaledSize(double sizeBytes) {
        ScaledSize scaledSize = toScaledSize(sizeBytes);

        // The doubled percent sign yields a literal %, so precision 1 builds "%.1f".
        String fmt = String.format(Locale.getDefault(), "%%.%df", scaledSize.getPrecision());
        String mum = String.format(Locale.getDefault(), fmt, scaledSize.getValue());

        // Returns the number and its unit separately, with the unit taken from SIZE_UNITS under
        // the same cap as formatScaledSize.
        return new Pair<>(mum, SizeFormats.SIZE_UNITS[Math.min(scaledSize.getUnitIndex(), SizeFormats.SCALED_SIZE_FORMATS.length)]);
    }

    /**
     * Reads the lowest byte first: 0x04030201 yields the octets 1, 2, 3, 4 in that order. Each
     * octet is masked with 0xFF so sign extension from >> never shows.
     */
    public static String intToIp(int i) {
        StringBuilder ipAddress = new StringBuilder();
        ipAddress.append((i & 0xFF)).append(".");
        ipAddress.append(((i >> 8) & 0xFF)).append(".");
        ipAddress.append(((i >> 16) & 0xFF)).append(".");
        ipAddress.append((i >> 24) & 0xFF);

        return ipAddress.toString();
    }

    public static boolean isDecimalNumber(String decimal) {
        // Accepts ASCII digits with an optional fraction: "12.5" and "7" match, while "-1", ".5"
        // and "1." do not.
        return decimal.matches("^\\d+(\\.\\d+)?$");
    }

    public static boolean isDigits(String values) {
        return values.matches("\\d+");
    }

    public static int[] toIntArray(ArrayList<Integer> intArrayList) {
        int size = intArrayList.size();
        int[] intArray = new int[size];

        for (int i = 0; i < size; ++i) {
            // Unboxing a null element throws NullPointerException; toLongArray below behaves the
            // same.
            intArray[i] = intArrayList.get(i);
        }

        return intArray;
    }

    public static long[] toLongArray(ArrayList<Long> longArrayList) {
        int size = longArrayList.size();
        long[] longArray = new long[size];

        for (int i = 0; i < size; ++i) {
            longArray[i] = longArrayList.get(i);
        }

        return longArray;
    }

    public static String[] toStringArray(ArrayList<String> stringArrayList) {
        int size = stringArrayList.size();
        String[] stringArray = new String[size];

        for (int i = 0; i < size; ++i) {
            stringArray[i] = stringArrayList.get(i);
        }

        return stringArray;
    }

    /**
     * Reads exactly eight bytes little-endian: inarray[0] is the lowest byte of the IEEE 754 bit
     * pattern. A shorter array throws ArrayIndexOutOfBoundsException.
     */
    public static double bytesToDouble(byte[] inarray) {
        long bits = 0;
        for (int i = 0; i < 8; ++i) {
            bits |= (long) (inarray[i] & 0xff) << (8 * i);
        }

        return Double.longBitsToDouble(bits);
    }

    public static int bytesToInt(byte[] b, int startIdx) {
        // Big-endian, the opposite of bytesToDouble: b[startIdx] becomes the top byte, so
        // {1,0,0,0} gives 16777216.
        return b[startIdx + 3] & 0xff | (b[startIdx + 2] & 0xff) << 8 | (b[startIdx + 1] & 0xff) << 16 | (b[startIdx] & 0xff) << 24;
    }

    public static boolean floatEquals(float value1, float value2) {
        // BigDecimal.valueOf throws NumberFormatException for NaN or infinite arguments instead of
        // returning false.
        BigDecimal val1 = BigDecimal.valueOf(value1);
        BigDecimal val2 = BigDecimal.valueOf(value2);

        if (val1.equals(val2)) {
            return true;
        }

        return false;
    }

    /**
     * Writes the low 48 bits as six lowercase two-digit hex bytes, highest first, the reverse of
     * parseHexPacked for six pieces: 0x0a1b with ":" gives "00:00:00:00:0a:1b".
     */
    public static String joinHexBytes(long macID2Int, String splitChar) {
        StringBuilder macID2 = new StringBuilder();

        macID2.append(String.format("%02x", (macID2Int >> 40) & 0xFF));
        macID2.append(splitChar);
        macID2.append(String.format("%02x", (macID2Int >> 32) & 0xFF));
        macID2.append(splitChar);
        macID2.append(String.format("%02x", (macID2Int >> 24) & 0xFF));
        macID2.append(splitChar);
        macID2.append(String.format("%02x", (macID2Int >> 16) & 0xFF));
        macID2.append(splitChar);
        macID2.append(String.format("%02x", (macID2Int >> 8) & 0xFF));
        macID2.append(splitChar);
        macID2.append(String.format("%02x", macID2Int & 0xFF));

        return macID2.toString();
    }

    public static double divideScaled(double dividend, double divisor, int scale) {
        // Zero is returned for a negative scale, a zero dividend or a zero divisor, so division by
        // zero never throws.
        if ((scale < 0) || (dividend == 0) || (divisor == 0)) {
            return 0;
        }

        BigDecimal divend = BigDecimal.valueOf(dividend);
        BigDecimal div = BigDecimal.valueOf(divisor);

        // Rounds half up to scale decimals: (2, 3, 2) gives 0.67.
        return divend.divide(div, scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double multiplyDecimal(double val1, double val2) {
        if (val1 == 0 || val2 == 0) {
            return 0;
        }

        // BigDecimal.valueOf uses each double's shortest decimal form, so 0.1 × 3 gives 0.3 rather
        // than 0.30000000000000004.
        return BigDecimal.valueOf(val1).multiply(BigDecimal.valueOf(val2)).doubleValue();
    }

    public static boolean isRoundValue(double value) {
        if (value == (long) (value)) {
            return true;
        }

        // A non-integer counts as round when its first decimal rounds to zero: 2.04 gives
        // round(20.4) = 20, so true; 2.06 gives 21 and 2.5 gives 25, so false.
        return Math.round(multiplyDecimal(value, DECIMAL_RADIX)) % DECIMAL_RADIX == 0;
    }

    public static String editableToString(Editable editable) {
        // A null Editable yields the empty string.
        return editable != null ? editable.toString() : "";
    }

    /**
     * Euclidean distance; the result is the same whichever point comes first, as in the two Point
     * variants below.
     */
    public static double distance(float startX, float startY, float endX, float endY) {
        double dx = startX - endX;
        double dy = startY - endY;
        return Math.sqrt(dx * dx + dy * dy);
    }

    public static double pointDistance(Point start, Point end) {
        double dx = start.x - end.x;
        double dy = start.y - end.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    public static double pointFDistance(PointF start, PointF end) {
        double dx = start.x - end.x;
        double dy = start.y - end.y;
        return Math.sqrt(dx * dx + dy * dy);
    }
}

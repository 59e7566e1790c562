package formats;

/**
 * Two-pass size templates: the first String.format writes the precision, the second the value.
 */
public final class SizeFormats {
    /** Indexed by how many times the byte count was divided by 1024: B, KB, MB, GB, TB. */
    public static final String[] SIZE_FORMATS = {"%%.%dfB", "%%.%dfKB", "%%.%dfMB", "%%.%dfGB", "%%.%dfTB"};

    /** Indexed by NumberFormatUtils.ScaledSize.unitIndex: KB, MB, GB, TB. */
    public static final String[] SCALED_SIZE_FORMATS = {"%%.%dfKB", "%%.%dfMB", "%%.%dfGB", "%%.%dfTB"};

    public static final String[] SIZE_UNITS = {"KB", "MB", "GB", "TB"};

    private SizeFormats() {
    }
}

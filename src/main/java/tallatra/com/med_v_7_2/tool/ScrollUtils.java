package tallatra.com.med_v_7_2.tool;

/**
 * Helpers for scroll-driven effects.
 */
public final class ScrollUtils {

    /**
     * Returns baseColor with its alpha replaced by alpha (0.0 to 1.0, clamped).
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255)));
        return (a << 24) | (baseColor & 0x00ffffff);
    }
}

package tallatra.com.med_v_7_2.tool;

/**
 * Direction of the last scroll when a touch ends.
 */
public enum ScrollState {
    STOP,
    UP,
    DOWN
}

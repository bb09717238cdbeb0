/*
 * Holds one shared string key and two integer type codes for other code to read.
 */
package app.common;

/**
 * @ClassName: PayeeConstants
 * <p>
 * 常量信息
 */
public class PayeeConstants {
    public static final String PAYEE_QR_KEY = "shoukuanma";
    public static final int PAYEE_TYPE_A = 20;
    public static final int PAYEE_TYPE_B = 21;
}

package base.utils;

import java.math.BigDecimal;

/**
 * Money formatting: changeF2Y turns fen into yuan with two decimals (1990 gives "19.90").
 */
public class AmountUtil {

    public static String changeF2Y(Long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }
}

package base.beans;

/**
 * VIP price response: data is the price in fen (1/100 yuan).
 */
public class PriceBean extends BaseBean<Long> {
}

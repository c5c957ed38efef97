/*
 * Holds one priced entry of a goods item as a plain bean: a price type code, the type's display
 * name and the decimal amount, stored unchecked.
 */
package cn.com.qj.bff.domain.rs;

import java.math.BigDecimal;

/**
 * 商品价格
 */
public class RsGoodsPriceDomain {

    private String pricesetPtype;

    private String pricesetTypename;

    /**
     * Null until set; BigDecimal keeps the scale it arrives with.
     */
    private BigDecimal pricesetNprice;

    public String getPricesetPtype() {
        return pricesetPtype;
    }

    public void setPricesetPtype(String pricesetPtype) {
        this.pricesetPtype = pricesetPtype;
    }

    public String getPricesetTypename() {
        return pricesetTypename;
    }

    public void setPricesetTypename(String pricesetTypename) {
        this.pricesetTypename = pricesetTypename;
    }

    public BigDecimal getPricesetNprice() {
        return pricesetNprice;
    }

    public void setPricesetNprice(BigDecimal pricesetNprice) {
        this.pricesetNprice = pricesetNprice;
    }
}

/*
 * One SKU, holding only the minimum order number that RsSkuOneService compares across a goods
 * record's SKUs.
 */
package cn.com.qj.bff.domain.rs;

import java.math.BigDecimal;

/**
 * SKU
 */
public class RsSkuDomain {

    private BigDecimal goodsMinnum;

    public BigDecimal getGoodsMinnum() {
        return goodsMinnum;
    }

    public void setGoodsMinnum(BigDecimal goodsMinnum) {
        this.goodsMinnum = goodsMinnum;
    }
}

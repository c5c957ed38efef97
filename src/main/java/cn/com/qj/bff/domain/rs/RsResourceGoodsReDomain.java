/*
 * Goods record with its own minimum order number and its SKUs; RsSkuOneService may overwrite the
 * first from the second.
 */
package cn.com.qj.bff.domain.rs;

import java.math.BigDecimal;
import java.util.List;

/**
 * 商品
 */
public class RsResourceGoodsReDomain {

    private BigDecimal goodsMinnum;

    /**
     * Null or empty leaves goodsMinnum untouched by RsSkuOneService.
     */
    private List<RsSkuDomain> rsSkuDomainList;

    public BigDecimal getGoodsMinnum() {
        return goodsMinnum;
    }

    public void setGoodsMinnum(BigDecimal goodsMinnum) {
        this.goodsMinnum = goodsMinnum;
    }

    public List<RsSkuDomain> getRsSkuDomainList() {
        return rsSkuDomainList;
    }

    public void setRsSkuDomainList(List<RsSkuDomain> rsSkuDomainList) {
        this.rsSkuDomainList = rsSkuDomainList;
    }
}

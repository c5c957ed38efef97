/*
 * Sets a goods record's minimum order number, in place, to the smallest positive minimum among its
 * SKUs.
 */
package cn.com.qj.bff.service.rs;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.domain.rs.RsResourceGoodsReDomain;
import cn.com.qj.bff.domain.rs.RsSkuDomain;

import com.yqbsoft.laser.service.tool.util.ListUtil;

import java.math.BigDecimal;

import org.springframework.stereotype.Service;

/**
 * 单品规则
 */
@Service
public class RsSkuOneService {

    /**
     * The goods' minimum order number becomes the smallest positive one of its skus; with none it keeps its own
     */
    public void makeSkuOne(RsResourceGoodsReDomain rsResourceGoodsReDomain, UserSession userSession) {
        // Null goods or no SKUs: nothing changes.
        if (null == rsResourceGoodsReDomain || ListUtil.isEmpty(rsResourceGoodsReDomain.getRsSkuDomainList())) {
            return;
        }
        BigDecimal goodsMinnum = null;
        for (RsSkuDomain rsSkuDomain : rsResourceGoodsReDomain.getRsSkuDomainList()) {
            BigDecimal skuMinnum = rsSkuDomain.getGoodsMinnum();
            // Null, zero and negative minimums are skipped, so SKUs with 5, 0, 2 and null end at
            // 2. compareTo ignores scale, so 2.00 and 2 tie and the first seen stays.
            if (null != skuMinnum && skuMinnum.compareTo(BigDecimal.ZERO) > 0
                    && (null == goodsMinnum || skuMinnum.compareTo(goodsMinnum) < 0)) {
                goodsMinnum = skuMinnum;
            }
        }
        if (null != goodsMinnum) {
            rsResourceGoodsReDomain.setGoodsMinnum(goodsMinnum);
        }
    }
}

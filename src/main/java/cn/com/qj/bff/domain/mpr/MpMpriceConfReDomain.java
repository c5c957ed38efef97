package cn.com.qj.bff.domain.mpr;

/**
 * 价格组商品条件（返回）
 */
public class MpMpriceConfReDomain extends MpMpriceConfDomain {
}

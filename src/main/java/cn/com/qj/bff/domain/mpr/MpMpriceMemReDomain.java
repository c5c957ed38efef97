package cn.com.qj.bff.domain.mpr;

/**
 * 价格组会员条件（返回）
 */
public class MpMpriceMemReDomain extends MpMpriceMemDomain {
}

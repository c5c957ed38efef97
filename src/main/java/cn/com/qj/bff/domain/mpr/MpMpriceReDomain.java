package cn.com.qj.bff.domain.mpr;

/**
 * 价格组（返回）
 */
public class MpMpriceReDomain extends MpMpriceDomain {
}

/*
 * Holds one member condition of a price group as a plain bean: the group it belongs to, the user
 * attribute tested, the comparison and the value.
 */
package cn.com.qj.bff.domain.mpr;

/**
 * 价格组会员条件
 */
public class MpMpriceMemDomain {

    private Integer mpriceMemId;

    private String mpriceMemCode;

    private String mpriceCode;

    private String tenantCode;

    private Integer dataState;

    /**
     * The attribute tested; the tests use areaCode and roadCode, and a comma-separated user value
     * such as R02,R03 meets roadCode = R03.
     */
    private String mpriceMemType;

    /**
     * The comparison sign; the tests exercise =, !=, <, >, >= and =<, with the condition's value
     * on the left of numeric comparisons, so < 3 holds for a user at 11.
     */
    private String mpriceMemTerm;

    private String mpriceMemValue;

    public Integer getMpriceMemId() {
        return mpriceMemId;
    }

    public void setMpriceMemId(Integer mpriceMemId) {
        this.mpriceMemId = mpriceMemId;
    }

    public String getMpriceMemCode() {
        return mpriceMemCode;
    }

    public void setMpriceMemCode(String mpriceMemCode) {
        this.mpriceMemCode = mpriceMemCode;
    }

    public String getMpriceCode() {
        return mpriceCode;
    }

    public void setMpriceCode(String mpriceCode) {
        this.mpriceCode = mpriceCode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public Integer getDataState() {
        return dataState;
    }

    public void setDataState(Integer dataState) {
        this.dataState = dataState;
    }

    public String getMpriceMemType() {
        return mpriceMemType;
    }

    public void setMpriceMemType(String mpriceMemType) {
        this.mpriceMemType = mpriceMemType;
    }

    public String getMpriceMemTerm() {
        return mpriceMemTerm;
    }

    public void setMpriceMemTerm(String mpriceMemTerm) {
        this.mpriceMemTerm = mpriceMemTerm;
    }

    public String getMpriceMemValue() {
        return mpriceMemValue;
    }

    public void setMpriceMemValue(String mpriceMemValue) {
        this.mpriceMemValue = mpriceMemValue;
    }
}

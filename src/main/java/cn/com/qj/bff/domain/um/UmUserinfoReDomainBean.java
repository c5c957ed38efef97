/*
 * Plain holder of a user's info: code, tenant, parent code, scope, area and road, all Strings with
 * getters and setters and no checks or defaults.
 */
package cn.com.qj.bff.domain.um;

/**
 * 用户信息
 */
public class UmUserinfoReDomainBean {

    /**
     * UserSession has no userinfoCode field; its closest name there is userCode.
     */
    private String userinfoCode;

    private String tenantCode;

    private String userinfoParentCode;

    /**
     * Scope has no same-named field in UserSession, and this class fixes no allowed values for it.
     */
    private String userinfoScope;

    private String areaCode;

    private String roadCode;

    public String getUserinfoCode() {
        return userinfoCode;
    }

    public void setUserinfoCode(String userinfoCode) {
        this.userinfoCode = userinfoCode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getUserinfoParentCode() {
        return userinfoParentCode;
    }

    public void setUserinfoParentCode(String userinfoParentCode) {
        this.userinfoParentCode = userinfoParentCode;
    }

    public String getUserinfoScope() {
        return userinfoScope;
    }

    public void setUserinfoScope(String userinfoScope) {
        this.userinfoScope = userinfoScope;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getRoadCode() {
        return roadCode;
    }

    public void setRoadCode(String roadCode) {
        this.roadCode = roadCode;
    }
}

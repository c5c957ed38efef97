/*
 * Holds the signed-in user's codes, stored in the HTTP session under SESSION_KEY and read back by
 * SpringmvcController.getUserSession. Fields are plain, unchecked and null until set; the parent,
 * road and area codes share names with UmUserinfoReDomainBean fields.
 */
package cn.com.qj.bff.core.auth;

/**
 * 登录用户
 */
public class UserSession {

    /**
     * HTTP session attribute that holds the signed-in user
     */
    public static final String SESSION_KEY = "userSession";

    /**
     * SpringmvcController.getTenantCode falls back to the default tenant when this is null or
     * blank.
     */
    private String tenantCode;

    /**
     * Named userCode here but userinfoCode in UmUserinfoReDomainBean.
     */
    private String userCode;

    private String userPcode;

    private String userinfoParentCode;

    private String qualityQtypeName;

    private String roadCode;

    private String areaCode;

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserPcode() {
        return userPcode;
    }

    public void setUserPcode(String userPcode) {
        this.userPcode = userPcode;
    }

    public String getUserinfoParentCode() {
        return userinfoParentCode;
    }

    public void setUserinfoParentCode(String userinfoParentCode) {
        this.userinfoParentCode = userinfoParentCode;
    }

    public String getQualityQtypeName() {
        return qualityQtypeName;
    }

    public void setQualityQtypeName(String qualityQtypeName) {
        this.qualityQtypeName = qualityQtypeName;
    }

    public String getRoadCode() {
        return roadCode;
    }

    public void setRoadCode(String roadCode) {
        this.roadCode = roadCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}

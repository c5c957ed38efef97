/*
 * Plain holder for a file storage channel's id, code, name, user, tenant and state, each with a
 * getter and setter and no checks or defaults.
 */
package cn.com.qj.bff.domain.fm;

/**
 * 文件存储管道定义
 */
public class FmFchannelDomainBean {

    /**
     * An Integer, not int, so an unset id stays null rather than 0.
     */
    private Integer fchannelId;

    private String fchannelCode;

    private String fchannelName;

    private String fchannelUser;

    private String tenantCode;

    /**
     * Also an Integer left null until set; this class fixes no meaning for its values.
     */
    private Integer dataState;

    public Integer getFchannelId() {
        return fchannelId;
    }

    public void setFchannelId(Integer fchannelId) {
        this.fchannelId = fchannelId;
    }

    public String getFchannelCode() {
        return fchannelCode;
    }

    public void setFchannelCode(String fchannelCode) {
        this.fchannelCode = fchannelCode;
    }

    public String getFchannelName() {
        return fchannelName;
    }

    public void setFchannelName(String fchannelName) {
        this.fchannelName = fchannelName;
    }

    public String getFchannelUser() {
        return fchannelUser;
    }

    public void setFchannelUser(String fchannelUser) {
        this.fchannelUser = fchannelUser;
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
}

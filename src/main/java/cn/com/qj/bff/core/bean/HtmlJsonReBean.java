/*
 * Carries the JSON answer of a BFF call. A new bean counts as a success, with dataObj holding the
 * backend's data, while the two-argument constructor builds a failure that carries a code and a
 * message.
 */
package cn.com.qj.bff.core.bean;

/**
 * JSON answer of a call: success with the backend's data, or an error code with its message
 */
public class HtmlJsonReBean {

    /**
     * The failure code that the channel tests read from errorCode when a state change or a delete
     * is refused.
     */
    public static final String ERRORCODE = "error";

    private boolean success = true;

    private String errorCode;

    private String msg;

    private Object dataObj;

    public HtmlJsonReBean() {
    }

    public HtmlJsonReBean(String errorCode, String msg) {
        this.success = false;
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getDataObj() {
        return dataObj;
    }

    public void setDataObj(Object dataObj) {
        this.dataObj = dataObj;
    }
}
